/*
 * Holds one smart list entry with id, title, content and an enabled flag.
 */
package com.torrilor.icommunity.kotlin.struct

class SmartListBean(var id: Int, var title: String, var content: String, var enable: Boolean = false) {
    var state: Int = 0   //0为主机发出 1为App发出
    var type: Int = 0   //0为联动 1为定时
    var tag: String = ""

}
