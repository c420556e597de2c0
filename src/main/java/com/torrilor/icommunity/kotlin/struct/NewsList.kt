/*
 * Holds one page of news rows in ret, with total counting all rows; each row carries a short and a
 * full text, and its fields start null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * A page of news or bulletins: total rows in all, this page in ret.
 */
class NewsList : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<News> = ArrayList()

    class News : Serializable {
        var id: Int? = null
        var title: String? = null
        var shortContent: String? = null
        var content: String? = null
        var picPath: String? = null
        /** Publication time and bulletin start, in seconds. */
        var datetime: Long? = null
        var startTime: Long? = null
    }
}
