/*
 * Carries one news item in ret, which is non-null by type, but every field inside it starts null
 * until it is filled.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class NewsDetail : CommunityBase() {

    var ret: Info = Info()

    class Info : Serializable{
        var title: String? = null
        var picPath: String? = null
        var author: String? = null
        var publishState: Int? = null
        var type: Int? = null
        var content: String? = null
        var id: Int? = null
        var shortContent: String? = null
        var target: String? = null
        // datetime and publishTime are separate nullable Longs, and nothing here derives one from
        // the other.
        var datetime: Long? = null
        var publishTime: Long? = null
    }
}
