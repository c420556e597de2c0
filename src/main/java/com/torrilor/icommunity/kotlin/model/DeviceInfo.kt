/*
 * Describes one device entry with a title, value and display attributes, plus optional connection
 * details and flags; it is Serializable and can nest further entries through bean.
 */
package com.torrilor.icommunity.kotlin.model

import java.io.Serializable

/**
 * Every constructor parameter has a default, so DeviceInfo() builds an empty entry with
 * LineNumber.None.
 */
class DeviceInfo(var title: String="", var value: String?="", var lineAttr: LineNumber=LineNumber.None,var index:Int=0,
                 var type: Int = 0,                  //设备类型
                 var image: Int = 0                  //显示设备图片
) : Serializable {

    var tag: String? = null            //设备返回的token
    var url: String? = null            //设备内部存放URL
    var name: String? = null           //设备名称
    var channel: String? = null        //网关蓝牙channel
    var isEnable: Boolean = false             //设备是否启用
    var checkIn: Long? = null          //签入时的时间戳
    var checkOut: Long? = null
    var repeat: Set<Int>? = null
    var anyData: Any? = null           //记录不指定类型的数据

    /**
     * Fixed length: indices 0 to 7 only, each null until set.
     */
    var plate:Array<String?> = arrayOfNulls(8) //当前绑定的板块 最多8板块

    var bean:List<DeviceInfo>?= null //当前是否绑定有各种信息

    var isMqtt: Boolean = false        //是否mqtt连接
    var isRtmp: Boolean = false        //是否自建流媒体
    var isSip: Boolean = false         //是否是SIP主机

    /**
     * Prints only the text fields, type and image.
     */
    override fun toString(): String {
              return "title=" + title + " ,value=" + value + " ,name=" +
                      name + " ,tag=" + tag + " ,url=" + url + " ,type=" + type +
                      " ,image=" + image + " ,channel="+channel
    }

}
