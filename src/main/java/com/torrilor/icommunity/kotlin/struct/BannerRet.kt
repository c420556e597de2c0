/*
 * Holds a count and a BannerInfo list that starts empty.
 */
package com.torrilor.icommunity.kotlin.struct

import java.util.ArrayList

class BannerRet : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<BannerInfo> = ArrayList()
}
