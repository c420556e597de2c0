/*
 * Serializable holder of twelve nullable fields, seven String and five Int; every one starts null,
 * so readers must handle null for each.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Rd:Serializable{
    var ad:String? = null
    var an:String? = null
    var at:String? = null
    var ay:Int? = null
    var ca:String? = null
    var cd:Int? = null
    var ct:Int? = null
    var di:String? = null
    var fn:String? = null
    var ln:String? = null
    var qe:Int? = null
    var qs:Int? = null
}
