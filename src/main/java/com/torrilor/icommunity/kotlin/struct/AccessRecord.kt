/*
 * A CommunityBase response with a total count beside its ret list of AccessRecordRet entries; both
 * start at zero or empty.
 */
package com.torrilor.icommunity.kotlin.struct

class AccessRecord : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<AccessRecordRet> = arrayListOf()

}
