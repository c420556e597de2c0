/*
 * Wraps timer settings from a BasicMessage response in a nested Data object, next to a list of
 * path strings.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * 返回定时信息
 */
class TimerInfo : BasicMessage() {
    var data: Data = Data()
    var path: List<String> = ArrayList()

    class Data : Serializable {
        var create_time: String = ""
        var enable: Boolean = false  //是否激活定时
        // Duplicates are dropped and insertion order is kept.
        var repeat: Set<Int> = LinkedHashSet()  //重复时间（数组）
        var time: String = "00:00" //定时时间
        var switch: String = "off" //操作场景（开、关、入口门、出口门、车位）
    }
}
