/*
 * Serializable triple of nullable push settings: a language string, a token string and an integer
 * type.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PushInfo:Serializable{
    var lang:String? = null
    var token:String? = null
    var type:Int? = null
}
