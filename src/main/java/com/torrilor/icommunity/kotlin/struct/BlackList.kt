/*
 * Holds one page of blocked users in ret and the count of all of them in total, which stays 0
 * unless set.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * A page of the market users the resident has blocked.
 */
class BlackList : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<Black> = ArrayList()

    class Black : Serializable {
        var blackId: Int? = null
        var nickname: String? = null
        var avatar: String? = null
        /** 1 male, else female. */
        var gender: Int? = null
    }
}
