package com.torrilor.icommunity.kotlin.struct

import com.google.gson.JsonObject
import java.io.Serializable
import java.util.ArrayList

/**
 * Carries only an empty subUrl until set; both nullable fields stay null unless a caller fills
 * them.
 */
class WebJumpParam : Serializable {
    var subUrl: String = ""
    var urlData: JsonObject? = null//url参数，不带cookie
    var cookieData: ArrayList<String>? = null//需要带的cookie类型
}
