/*
 * Carries one page of outbox entries; total is a separate count starting at 0, so it can differ
 * from ret's size.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class OutboxList : CommunityBase() {

    var total: Int = 0

    /**
     * ret starts empty rather than null, so callers can iterate it directly.
     */
    var ret: ArrayList<Outbox> = ArrayList()

    class Outbox : Serializable {
        var receiver: String? = null
        var replyContext: String? = null
        var replyTime: Long? = null
        var msgSourceType: Int? = null
        var title: String? = null
        var content: String? = null
        var sender: String? = null
        var important: Int? = null
        // isRead and important are nullable Ints rather than Booleans.
        var isRead: Int? = null
        var id: Int? = null
        var mid: String? = null
        var publishTime: Long? = null
    }
}
