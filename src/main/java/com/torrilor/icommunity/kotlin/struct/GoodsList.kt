/*
 * Holds a list of ProDetailRet.ProDetail items that starts empty.
 */
package com.torrilor.icommunity.kotlin.struct

class GoodsList : CommunityBase() {
    var ret = ArrayList<ProDetailRet.ProDetail>()
}
