package com.torrilor.icommunity.kotlin.struct

/**
 * The emergencies open in the resident's community; total is their number.
 */
class Emergency : CommunityBase() {
    var total: Int = 0
}
