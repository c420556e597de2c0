/*
 * Holds the open emergencies as title-and-content notices; total stays 0 and ret stays empty until
 * they are filled.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * The emergencies open in the resident's community; total is their number, ret the notices.
 */
class Emergency : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<Notice> = ArrayList()

    class Notice : Serializable {
        var title: String? = null
        var content: String? = null
    }
}
