/*
 * Holds a household's address parts and the resident's name, phone and avatar, all as nullable
 * strings.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Household : Serializable {
    var areaCode: String? = null
    var buildingNo: String? = null
    var roomNo: String? = null
    var unitNo: String? = null
    var userAvatar: String? = null
    var userName: String? = null
    var userPhone: String? = null
}
