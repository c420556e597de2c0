/*
 * Paged goods list that reuses the HotPro item type from the shop home page.
 */
package com.torrilor.icommunity.kotlin.struct

/**
 * A page of a shop's goods.
 */
class ShopsProList : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<ShopsHomeRet.ShopsHomeDetails.HotPro> = ArrayList()
}
