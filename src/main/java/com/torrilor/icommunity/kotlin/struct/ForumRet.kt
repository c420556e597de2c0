/*
 * Holds a page of forum posts with a separate total count beside the ret list, and each ForumInfo
 * carries its own commList of CommentInfo entries.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ForumRet : CommunityBase() {
    /**
     * Kept apart from ret.size; nothing here ties the two together.
     */
    var total = 0
    var ret = ArrayList<ForumInfo>()

    /**
     * Differs from ForumDetail.ForumInfo: it has commTime and isOnSale but lacks appOwnerId,
     * proTypeId, visitCount and proTypeName.
     */
    class ForumInfo : Serializable {
        var proId: Int? = null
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
        var commTime: Long? = null
        var visits: Long? = null
        var supportCount: Long? = null
        var collectCount: Long? = null
        var commentCount: Long? = null
        var isSelfCollect: Int? = null
        var isSelfSupport: Int? = null
        var isOnSale: String? = null
        var isNewFlag: Int? = null
        var commList = ArrayList<CommentInfo>()
    }

    class CommentInfo : Serializable {
        var commentId: Int? = null
        var commTime: Long? = null
        var fromUserId: String? = null
        var context: String? = null
    }
}
