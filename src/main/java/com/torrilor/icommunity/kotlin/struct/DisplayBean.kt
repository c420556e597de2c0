package com.torrilor.icommunity.kotlin.struct

/**
 * func: 展示类数据封装
 */
class DisplayBean(var id : Int, var title: String, var content: String,
                  var image : Int = -1, var enable: Boolean = false)
