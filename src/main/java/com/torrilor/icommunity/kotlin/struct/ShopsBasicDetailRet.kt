/*
 * Holds one shop's basic profile under ret, which is created with the object, so ret itself is not
 * null after construction. Every profile field is nullable and unset by default, including picture
 * paths, licence fields, working hours and location data. Readers must therefore handle null for
 * any of these fields.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ShopsBasicDetailRet : BasicMessage() {
    var state: Int? = null
    var ret = ShopsBasicDetail()
    class ShopsBasicDetail: Serializable {
        var linkName: String? = null
        var shopTypeId: Int? = null
        var week: String? = null
        var areaCode: String? = null
        var workTime: String? = null
        var position: String? = null
        var gisPos: String? = null
        var introduction: String? = null
        var workLicense: String? = null
        var shopId: Int? = null
        var businessLicense: String? = null
        var shopPicPath: String? = null
        var gisPic: String? = null
        var shopType: Int? = null
        var doorPicPath: String? = null
        var userId: String? = null
        var handIdPhoto: String? = null
        var logo: String? = null
        var workStatus: Int? = null
        var shopName: String? = null
        var tel: String? = null
    }
}
