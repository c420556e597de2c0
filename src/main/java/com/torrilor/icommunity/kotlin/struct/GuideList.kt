/*
 * Holds a page of Guide records with a separate total count; GuideDetail reuses Guide for a single
 * record.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class GuideList : CommunityBase() {
    /**
     * Not derived from ret.size; it is set independently.
     */
    var total = 0
    var ret: ArrayList<Guide> = ArrayList()

    class Guide : Serializable {
        var goverGuideId: Int? = null
        var title: String? = null
        var materialPath: String? = null
        var processPath: String? = null
        var publishState: Int? = null
        var dealTime: Long? = null
        var dealPlace: String? = null
        var des: String? = null
        var author: String? = null
        var duration: Int? = null
    }
}
