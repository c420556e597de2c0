/*
 * Comment list response: total count plus CommentInfo entries, empty by default.
 */
package com.torrilor.icommunity.kotlin.struct

//单个论坛评论请求
class ForumComment: CommunityBase(){
    var total: Int = 0 //返回的评论总数
    var ret: ArrayList<CommentInfo> = ArrayList()
}
