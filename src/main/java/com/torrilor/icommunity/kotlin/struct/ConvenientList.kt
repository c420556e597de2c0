/*
 * Holds one page of convenience services in ret, with total counting all rows across pages; each
 * row's fields are nullable and start null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * A page of convenience services near the community.
 */
class ConvenientList : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<Convenient> = ArrayList()

    class Convenient : Serializable {
        var serInfoId: Int? = null
        var title: String? = null
        var address: String? = null
        /** Picture paths, comma-separated. */
        var picPath: String? = null
    }
}
