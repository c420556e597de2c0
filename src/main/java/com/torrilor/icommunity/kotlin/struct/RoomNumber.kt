/*
 * BasicMessage response whose ret list of RoomNumberBean entries starts empty rather than null,
 * alongside a nullable Int state.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class RoomNumber : BasicMessage() {
    var state: Int? = null
    var ret: ArrayList<RoomNumber.RoomNumberBean> = arrayListOf()

    class RoomNumberBean : Serializable {
        var building: String? = null
        // The three description fields start as empty strings, while ids, type, raw names, address
        // and area start null.
        var buildingDes: String = ""
        var roomDes : String = ""
        var roomId: Int? = null
        var type: Int? = null
        var room: String? = null
        var unit: String? = null
        var unitDes : String = ""
        var address: String? = null
        var houseArea: Double? = null
    }
}
