/*
 * Serializable timer record; repeat is a set, so a value added twice is kept once, and text fields
 * start empty.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * func:定时器实体类
 */
class DisplayTimer : Serializable{
    var enable : Boolean = false
    var create_time: String = ""
    var repeat : MutableSet<Int> = mutableSetOf()
    var switch: String = ""
    var time: String = ""
    var repeatInfo: String = ""
    var key: String = ""
}
