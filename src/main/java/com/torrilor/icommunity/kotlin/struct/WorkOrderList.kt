package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable
import java.util.ArrayList

/**
 * Decodes the reply shown below; ret starts empty, so a reply with no orders leaves an empty list,
 * never null.
 */
class WorkOrderList:BasicMessage() {
    /**
     *{"ret":[{"realPayAmount":0,
     * "roomNo":"N.201",
     * "repairNo":"18012900002",
     * "serviceComment":"",
     * "deptName":"",
     * "priorityLevel":4,
     * "reportMode":12,
     * "picPath":"",
     * "starLevel":"",
     * "isLeader":1,
     * "title":"人员聚集",
     * "visitDate":0,
     * "cancellerFlag":4,
     * "payAmountMinute":0,
     * "respLevel":0,
     * "isSysDis":0,
     * "visitTime":"1971-08-05 18:00",
     * "serviceLevel":0,
     * "repairMasterId":6418,
     * "isGroup":0,
     * "totalAmount":0,
     * "reportTime":1517195406621,
     * "orderType":0,
     * "repairMstId":90,
     * "repairStatus":1,
     * "dispatchWay":0,
     * "depTypeId":4}],
     * "state":1,"total":1}
     * */
    //总数量
    var total:Int = 0
    //请求状态 1请求成功
    var state:Int? = null
    //返回的数据
    var ret:ArrayList<WorkOrder> = ArrayList<WorkOrder>()
    class WorkOrder : Serializable {
        var realPayAmount: Double? = null//实际支付费用
        var roomNo: String? = null//房间号
        var userId: String? = null//业主Id
        var repairNo: String? = null//推修号
        var serviceComment: String? = null
        var deptName: String? = null
        var priorityLevel: Int? = null// 推修等级
        var reportMode: Int? = null
        var picPath: String? = null
        // Text rather than a number, because the sample reply sends an empty string here.
        var starLevel: String? = null
        var isLeader: Int? = null
        var title: String? = null
        var visitDate: Long? = null
        var linkPhone: String? = null//联系勇气电话
        var des: String? = null//描述
        var cancellerFlag: Int? = null
        var payAmountMinute: Long? = null
        var respLevel: Int? = null
        var isSysDis: Int? = null
        var repairAddress: String? = null
        var visitTime: String? = null
        var serviceLevel: Int? = null
        var repairMasterId: Int? = null
        var isGroup: Int? = null
        var totalAmount: Double? = null//总共费用
        // Epoch milliseconds, as in the sample value 1517195406621.
        var reportTime: Long? = null
        var orderType: Int? = null//状态类型
        var repairMstId: Int? = null
        var repairStatus: Int? = null// 推修状态
        var repairType: Int? = null
        var dispatchWay: Int? = null
        var depTypeId: Int? = null//可以点击去拨打电话
        // 楼栋
        var buildingDes: String = ""
        // 单元
        var unitDes: String = ""
        // 房间
        var roomDes: String = ""
        var appPhone: String? = null
    }
}
