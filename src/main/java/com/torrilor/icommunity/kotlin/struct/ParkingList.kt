/*
 * Carries parking entries in ret, which starts empty and is non-null by type.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ParkingList : CommunityBase() {

    var ret: ArrayList<Parking> = ArrayList()

    class Parking : Serializable {
        var ukey: String? = null
        var parkId: Long? = null
        var parkName: String? = null
    }
}
