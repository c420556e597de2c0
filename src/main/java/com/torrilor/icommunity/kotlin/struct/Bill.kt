/*
 * Holds bill selection values for room, user, page, month and direction; all start null except
 * per_page, which defaults to 20.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Description  账单
 */
class Bill : Serializable {
    /**缴费月份*/
    var monthsAgo: Int? = null
    var roomId: Int? = null
    var page: Int? = null
    var perPage: Int? = null
    var userId: String? = null
    var per_page: Int = 20
    var direction: Int? = null
    var yearMonth: String? = null
}
