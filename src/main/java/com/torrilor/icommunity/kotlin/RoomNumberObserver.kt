/*
 * Chooses the current room from a room-list response and saves it to preferences. This happens
 * only for code 0, state 1 and a non-empty list. The saved room_number is compared with each
 * room's building, unit and room joined together. The first match's id and description are stored;
 * if nothing matches, the first room replaces room_number. It also records whether the user has
 * more than one room.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.RoomNumber
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class RoomNumberObserver(private val activity: RootActivity) : ApiResponseObserver<RoomNumber>(activity) {
    override fun onSuccess(value: RoomNumber?) {
        if (value?.code == 0 && value.state == 1) {
            if (value.ret.size > 0) {
                var found = false
                for (bean in value.ret) {
                    // The parts are joined with no separator, so building "3", unit "2", room
                    // "101" gives "32101".
                    val addr = bean.building + bean.unit + bean.room
                    val roomNumber = PreferenceUtils.getInstance(activity)?.getStringParam("room_number")
                    if (addr == roomNumber) {
                        val id = bean.roomId
                        // A null roomId keeps the previously stored room_id, while room_des is
                        // still overwritten.
                        if (id != null) {
                            PreferenceUtils.getInstance(activity)?.saveParam("room_id", id)
                        }
                        val des = bean.buildingDes + "," + bean.unitDes + "," + bean.roomDes
                        PreferenceUtils.getInstance(activity)?.saveParam("room_des", des)
                        found = true
                        break
                    }
                }
                // No stored room matched, so the first room becomes the current one
                if (!found) {
                    val first = value.ret[0]
                    PreferenceUtils.getInstance(activity)?.saveParam("room_number", first.building + first.unit + first.room)
                    val id = first.roomId
                    if (id != null) {
                        PreferenceUtils.getInstance(activity)?.saveParam("room_id", id)
                    }
                    val des = first.buildingDes + "," + first.unitDes + "," + first.roomDes
                    PreferenceUtils.getInstance(activity)?.saveParam("room_des", des)
                }
                // This flag is rewritten on every accepted response, so a drop from two rooms to
                // one resets it to false.
                if (value.ret.size > 1) {
                    PreferenceUtils.getInstance(activity)?.saveParam("multi_room", true)
                } else {
                    PreferenceUtils.getInstance(activity)?.saveParam("multi_room", false)
                }
            }
        }
    }
}
