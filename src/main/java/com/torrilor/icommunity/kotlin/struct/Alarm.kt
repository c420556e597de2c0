/*
 * A serializable alarm report for one home, holding its location, the zone and the sensor and
 * event type codes listed beside the fields. Left unchanged, it describes an SOS call: description
 * "SOS", eventType 5 and sensorType 4.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Alarm : Serializable {
    var userId: String? = null  //房屋的id
    var building: String? = null
    var unit: String? = null
    var room: String? = null
    var description: String = "SOS"
    var zoneId: Int = 0  //防区id
    var zoneType: Int = 0 //防区类型
    //SensorComfort                     =  1,  //舒适防区，联动回家布防 监测人体红外，并且门窗都是关闭状态就触发
    //SensorFire                         =  2,  //火警防区,  监测火灾报警红外 触发
    //SensorDoor                        =  3,  //门磁（门铃）防区  监测门开关一次 触发后解除
    //SensorWindow                   =  4,  //窗磁防区（燃气） 监测窗户开关一次 触发后解除
    //SensorRoom                       =  5,  //监测人体红外，并且门窗都是关闭状态就触发
    //SensorUniversal                  = 18,  //通用防区,监测通用传感器 触发后解除
    var sensorType: Int = 4  //传感器类型，客户端需要使用
    /**
     * The default 5 is the EventSOS code listed below, which matches the "SOS" default
     * description.
     */
    var eventType: Int = 5  //报警事件类型
    //	EventArming          = 1,    //布防
    //	EventDisarm          = 2,    //撤防
    //	EventSurveillance    = 3,    //监视
    //	EventAlarm           = 4,    //告警
    //	EventSOS             = 5,    //呼救
}
