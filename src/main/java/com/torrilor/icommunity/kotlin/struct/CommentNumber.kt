/*
 * Holds a single Int in ret, zero until set.
 */
package com.torrilor.icommunity.kotlin.struct

class CommentNumber : CommunityBase()  {
    var ret: Int = 0
}
