/*
 * Nullable car, shop, status and user fields plus page and perPage values.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class VisitorBill: Serializable {
    var carCode: String?=null
    var page: Int?=null
    var perPage: Int?=null
    var shopId: Int?=null
    var status: Int?=null
    var userId: String?=null
}
