/*
 * Groups an Rd, an Rh, a nullable String and a nullable Int; rd and rh start as new instances.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Qrcode:Serializable{
    var rd = Rd()
    var rh = Rh()
    var ru:String? = null
    var vw:Int? = null
}
