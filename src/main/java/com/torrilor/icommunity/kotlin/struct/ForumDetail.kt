/*
 * Holds one forum post in full: ret starts as an empty ForumInfo, so it is non-null until
 * reassigned. Its nullable fields describe the post, its author and its counters. Its commList
 * holds comments typed as ForumRet.CommentInfo, so both forum classes share one comment shape.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ForumDetail : CommunityBase() {
    var ret = ForumInfo()

    class ForumInfo : Serializable {
        var appOwnerId: String? = null
        var proId: Int? = null
        var proTypeId: Int? = null
        var title: String? = null
        var price: Double? = null
        var isPriceFace: Int? = null
        var timeUnit: String? = null
        var des: String? = null
        var picPath: String? = null
        var publishTime: Long? = null
        var userId: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var gender: String? = null
        var visits: Long? = null
        var visitCount: Long? = null
        var supportCount: Long? = null
        var collectCount: Long? = null
        var commentCount: Long? = null
        var isSelfCollect: Int? = null
        var isSelfSupport: Int? = null
        var isNewFlag: Int? = null
        var proTypeName: String? = null
        // Starts empty rather than null; entries reuse the comment class declared in ForumRet.
        var commList = ArrayList<ForumRet.CommentInfo>()
    }
}
