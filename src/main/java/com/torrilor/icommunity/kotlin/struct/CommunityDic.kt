/*
 * Holds a method, a path and a data map; reading data before it is assigned throws.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class CommunityDic : Serializable {
    /*
    方法
    */
    var method: String? = null
    var path: String? = null
    lateinit var data: Map<String, Any>
}
