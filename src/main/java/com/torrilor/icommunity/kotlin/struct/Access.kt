/*
 * A CommunityBase response whose payload is the ret list of Ret entries, empty by default.
 */
package com.torrilor.icommunity.kotlin.struct

class Access : CommunityBase() {

    var ret: ArrayList<Ret> = arrayListOf()
}
