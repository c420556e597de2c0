/*
 * A BasicMessage response carrying the fields of an app payment order, each one a nullable string.
 */
package com.torrilor.icommunity.kotlin.struct

class AppPayOrder : BasicMessage() {

    var partnerid: String? = null
    var sign: String? = null
    var appid: String? = null
    var timestamp: String? = null
    var noncestr: String? = null
    //    Sign=WXPay
    var package_a: String? = null
    var prepayid: String? = null


}
