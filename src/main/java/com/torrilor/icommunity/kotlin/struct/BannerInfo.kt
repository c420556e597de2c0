/*
 * A serializable banner definition holding its path and name, position and order ID, start and end
 * times, a redirect type and value, and its creation and update times. Status, flag and deletion
 * markers are stored as integers. Every field is nullable, so unset values stay null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class BannerInfo : Serializable {
    var startTime: Long? = null
    var createTime: Long? = null
    var redirectType: Int? = null
    var isDeleted: Int? = null
    var path: String? = null
    var endTime: Long? = null
    var flag: Int? = null
    var status: Int? = null
    var id: Int? = null
    var position: Int? = null
    var name: String? = null
    var orderId: Int? = null
    var redirectVal: String? = null
    var updateTime: Long? = null
}
