/*
 * Serializable timer settings, with a remaining duration that may be null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * 定时器内容相关Bean
 */
class TimerCountDown : Serializable {
    var create_time: String = ""
    var enable: Boolean = false  //是否激活定时
    /**
     * LinkedHashSet drops duplicate entries and keeps insertion order.
     */
    var repeat: Set<Int> = LinkedHashSet()  //重复时间（数组）
    var time: String = "00:00" //定时时间
    var switch: String = "off" //操作场景（开、关、入口门、出口门、车位）
    var duration: String? = "00:00"//剩余时间
}
