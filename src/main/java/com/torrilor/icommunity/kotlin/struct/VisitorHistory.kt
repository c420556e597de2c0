/*
 * Holds visitor history entries in ret, an empty list until entries are assigned.
 */
package com.torrilor.icommunity.kotlin.struct

class VisitorHistory : CommunityBase() {
    var ret: ArrayList<VisitorHistoryRet> = ArrayList()
}
