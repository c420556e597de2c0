/*
 * Holds VisitorContent entries in ret alongside total, which starts at zero.
 */
package com.torrilor.icommunity.kotlin.struct

class VisitorInfoList : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<VisitorContent> = ArrayList()
}
