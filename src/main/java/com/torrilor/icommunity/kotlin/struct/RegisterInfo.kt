/*
 * Serializable record of an app version, a phone model and two Long time fields, all nullable and
 * null by default.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class RegisterInfo:Serializable{
    var appVersion:String? = null
    var lastLoginTime:Long? = null
    var phoneModel:String? = null
    var regTime:Long? = null
}
