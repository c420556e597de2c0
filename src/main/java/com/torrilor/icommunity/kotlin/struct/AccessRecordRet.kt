/*
 * A serializable record of one access-control opening, holding the building, unit and room, the
 * person and phone number, the device by ID, name and IP, and the opening time. Every field is
 * nullable, so a value the source leaves out stays null rather than taking a default.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * openType and entranceFlag hold the integer codes listed in their comments; other values have no
 * meaning given here.
 */
class AccessRecordRet : Serializable {
    /**
     * 门禁记录ID（人员信息）
     */
    var acrId: Int? = null
    /**
     * 门禁设备编号（备用）
     */
    var accModeNo: String? = null
    /**
     * 单元
     */
    var unitNo: String? = null
    /**
     * 楼栋
     */
    var buildingNo: String? = null
    /**
     * 房号
     */
    var roomNo: String? = null
    /**
     * 电话号码
     */
    var phone: String? = null
    var name: String? = null
    /**
     * 门禁设备IP
     */
    var devIp: String? = null
    /**
     * 门禁开锁时间
     */
    var openTime: Long? = null
    var photo: String? = null
    /**
     * 1：一代门禁， 2：二代门禁
     */
    var openType: Int? = null
    /**
     * 三代门禁标识：0：单元门禁，1：可视对讲设备的门禁
     */
    var entranceFlag: Int? = null
    /**
     * 楼栋梯口编号（三代门禁）
     */
    var commCloudId: String? = null
    var openStatus: Int? = null
    /**
     * 门禁设备ID（三代门禁）
     */
    var devId: String? = null
    /**
     * 门禁设备名称
     */
    var devName: String? = null
}
