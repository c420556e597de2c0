/*
 * Holds a trade number, a type and an optional CommunityDic, all starting null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PayEndInfo : Serializable {
    var out_trade_no: String? = null
    var type: Int? = null
    var town_action: CommunityDic? = null
}
