/*
 * Request parameters for the express list; paging is sent as strings, defaulting to page "1" with
 * "20" per page.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * func: 请求快递列表的参数
 */
class ExpressInfo: Serializable{
    var userId: String? = null
    var page: String = "1"
    var perPage: String = "20"
    var status: String? = null
    var range: Int? = null
    var receiveSendFlag : Int? = null
    var orderType: Int? = null
}
