/*
 * Carries product ids packed into one nullable string, jsonArrProId.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class GoodsId : Serializable {
    var jsonArrProId: String? = null
}
