/*
 * Reuses Express.ExpressBean as its row type, so both share one parcel shape.
 */
package com.torrilor.icommunity.kotlin.struct

/**
 * A page of the resident's parcel records.
 */
class ExpressRecord : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<Express.ExpressBean> = ArrayList()
}
