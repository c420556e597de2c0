/*
 * Wraps a single MessageList.Message in ret, created empty by default.
 */
package com.torrilor.icommunity.kotlin.struct

class MessageDetail : CommunityBase() {
    var ret = MessageList.Message()
}
