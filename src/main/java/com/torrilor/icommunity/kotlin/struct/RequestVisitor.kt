/*
 * Serializable set of nullable request fields, with paging preset to page "1" and per_page "20",
 * both held as strings.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * 用于访客相关请求参数的结构体
 */

class RequestVisitor : Serializable{
    var userId: String? = null
    var phone : String? = null
    var appPhone : String? = null
    var roomNo : String? = null
    var ownerPhone : String? = null
    var page: String = "1"
    var per_page : String = "20"
}
