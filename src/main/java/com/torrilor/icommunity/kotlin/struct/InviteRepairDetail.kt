/*
 * Describes a repair invitation together with the repair order it concerns: ret wraps one
 * InviteRepairBean saying who invited whom, and one RepairOrderBean with the order's contact,
 * scheduling, location and status data. Both nested holders are non-null types filled with default
 * instances, so ret.inviteInfo and ret.repairOrder can be read before any data is set. All three
 * nested classes implement Serializable.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable
import java.util.ArrayList

class InviteRepairDetail : CommunityBase() {
    /**
     * Starts as an empty bean, so callers never see ret as null.
     */
    var ret:InviteRepairDetailBean = InviteRepairDetailBean()

    class InviteRepairDetailBean :Serializable{
        var inviteInfo :InviteRepairBean = InviteRepairBean()
        var repairOrder :RepairOrderBean = RepairOrderBean()
    }

    /**
     * Nearly every field is nullable with a null default, so a missing value stays apart from 0 or
     * an empty string.
     */
    class RepairOrderBean:Serializable{
        var repairNo : String? = null
        var name : String? = null
        var gender : Int? = null
        var linkPhone : String? = null
        var maintainer : String? = null
        var isPublicFunded : Int? = null//公共费用 0 为自费，1 为公费
        var reportTime : Long? = null// 报修时间
        var priorityLevel : Int? = null//维修等级     1 不重要不紧急  2 不重要但紧急  3 重要不紧急  4 重要并紧急
        var repairType : Int? = null//维修类型  1 公区   2 房屋
        var depTypeId : Int? = null//部门id
        var parentId : Int? = null//报修主类型id
        var isAutoDispatch : Int? = null//是否分配维修工 0 不分配  1 分配
        var repairMasterId : Int? = null//分派给维修工的id  仅在 isAutoDispatch 等于 1 时生效
        var visitDate : Long? = null//工单预约时间
        var visitTime : String? = null//工单预约的大概时间区间
        var repairAddress:String? = null//如果是公区，则填写地址，房屋则不填写
        var repairContent : String? = null//报修内容描述
        var picPath : String? = null
        var des : String? = null//备注
        var deptName : String? = null
        var userId : String? = null
        var repairStatus : Int? = null//投诉处理状态
        var dispatchWay:Int? = null//工单派单方式    1：手机接单    2：上门预约      3：电话预约
        var reportMode:Int? = null//工单上报方式    1：手机报修    2：邮箱/电话补录
        /**
         * These three descriptions default to an empty string instead of null, so reading them
         * needs no null check.
         */
        var buildingDes:String = ""
        var unitDes:String = ""
        var roomDes:String = ""
        var roomNo:String? = null
    }

    class InviteRepairBean : Serializable {
        var id: Int? = null
        var inviterId : Int? = null
        var inviterName : String? = null
        var inviterPhone : String? = null
        var inviteeId : Int? = null
        var inviteeName : String? = null
        var inviteePhone : String? = null
        var repairMasterId : Int? = null
        var comment : String? = null
        var title : String? = null
        var status : Int? = null
        var createTime : Long? = null        // 邀请创建时间
        var inviterAvatar : String? = null
        var primaryDeptTaskName : UserConf.WorkerInfo = UserConf.WorkerInfo()//社区物业维修工主部门任务数量,社区物业维修工主部门待办任务数量,社区物业维修工主部门预约任务数量
        /**
         * Starts empty, so iterating it needs no null check, unlike most fields here.
         */
        var secondDeptTaskName  : ArrayList<UserConf.WorkerInfo> =  ArrayList()//社区物业维修工次部门任务数量,社区物业维修工次部门待办任务数量,社区物业维修工次部门预约任务数量
    }
}
