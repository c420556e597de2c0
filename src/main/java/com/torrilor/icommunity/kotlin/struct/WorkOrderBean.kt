package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Paging fields default to the first page of 20; per_page and perPage both exist and are set
 * independently.
 */
class WorkOrderBean : Serializable { var userId: String? = null
    var roomId: Int? = null
    var page: String = "1"
    var per_page: String = "20"
    var rest: Int? = null
    var source: Int = 0
    var shop_user: String? = null
    var shopUser : String? = null
    var repairStatus: Int? = null
    var appPhone: String? = null

    var carNo: String? = null //	否 	支持模糊查询
    /**
     * Defaults to 4 unless a caller overrides it.
     */
    var payMode: Int = 4
    var shopId: Int? = null                //庭院 ID
    var carPosId: Int? = null             // 车位 ID
    /**
     * Year and month joined as six digits, for example January 2018 is 201801.
     */
    var month: String? = null      //   end     查询年月份: 格式：201801（2018 年 1 月)
    var record_type: Int? = null         // 0：保养历史记录 1：维修历史记录
    var phone: String? = null
    var perPage: String = "20"
    var payMonth: Int? = null      //  0：本月
    var orderStatus: Int? = null          // 	推修订单状态 1：待处理 2：处理中 3：待报价 4：待支付 5：已支付
}
