/*
 * Holds one comment with its author, text, time and picture path, plus its replies. Each ReplyInfo
 * names its sender and target and carries the id of the comment it belongs to.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable
import java.util.ArrayList

class CommentInfo : Serializable {
    var commentId: Int? = null
    var userId: String? = null
    var proFlag: Int? = null
    var commUser: String? = null
    var proId: Int? = null
    var commFlag: Int? = null
    var context: String? = null
    var commTime: Long? = null
    var picPath: String? = null
    var nickname: String? = null
    var fromUserId: String? = null
    var avatar: String? = null
    var gender: Int? = null

    /**
     * replyList starts empty rather than null, so it can be iterated at once.
     */
    var replyList: ArrayList<ReplyInfo> = ArrayList()

    class ReplyInfo : Serializable {
        var replyId: Int? = null
        var context: String? = null
        var fromUserId: String? = null
        var toUser: String? = null
        var fromUser: String? = null
        var replyTime: Long? = null
        var commentId: Int? = null         //所在评论ID
        var proId: Int? = null
        var level: Int? = null
    }
}
