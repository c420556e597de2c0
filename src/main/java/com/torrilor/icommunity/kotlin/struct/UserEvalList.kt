/*
 * Paged list of shop reviews that reuses ShopsHomeRet's UserBean rows; the list starts empty.
 */
package com.torrilor.icommunity.kotlin.struct

/**
 * A page of the reviews users left for a shop.
 */
class UserEvalList : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<ShopsHomeRet.ShopsHomeDetails.UserBean> = ArrayList()
}
