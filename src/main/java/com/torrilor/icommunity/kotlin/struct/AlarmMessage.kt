/*
 * A plain alarm message in which id -1 and the empty strings mark a message not yet filled in; it
 * starts unread.
 */
package com.torrilor.icommunity.kotlin.struct

class AlarmMessage {
    var message = ""
    var time = ""
    var isRead = false
    var id = -1
    var description = ""

    constructor()//用于创建对象时的默认值
}
