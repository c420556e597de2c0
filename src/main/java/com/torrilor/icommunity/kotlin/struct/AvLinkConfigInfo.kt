/*
 * A serializable relay configuration with two relay values and up to four names, each of them
 * nullable.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class AvLinkConfigInfo : Serializable {
    var relay1: String? = null
    var relay2: String? = null
    var name1: String? = null
    var name2: String? = null
    /**
     * 以后节点使用，如未使用 动态获取消失
     */
    var name3: String? = null
    var name4: String? = null
}
