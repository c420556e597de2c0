package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Status and price filters are strings; an empty string is the unset value for the non-null ones.
 */
class WorkerOrderBean : Serializable { var userId: String? = null
    var appPhone: String? = null
    var phone: String? = null
    var repairStatus: String? = null
    var carNo: String? = null
    var month: String? = null    //   end     查询年月份: 格式：201801（2018 年 1 月)
    var page: String = "1"
    var per_page: String = "20"
    var shop_id: Int? = null     //  庭院 ID
    var orderStatus: String? = null
    var shop_user: String? = null
    var proflag: Int? = null
    var record_type: Int? = null//    0：保养历史记录 1：维修历史记录


    var isNewFlag: String="" //    新车 ID（请求单个新车推修订单时必须加此属性)
    var priceStart: String="" //    价格区间
    var priceEnd: String="" //    价格区间
    var perPage: String="20"
    /**
     * Several ids go out as repeated proTypeId parameters, not one joined value.
     */
    var proTypeId: String="" //    服务项目 ID 列表 具体格式: isNewFlag=1&proTypeId=1&proTypeId=2&proTypeId=3


}
