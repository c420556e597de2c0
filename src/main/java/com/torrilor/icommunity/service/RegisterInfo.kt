/*
 * Holds a registration made of building, block and room, plus a server address, a password and a
 * username derived from the three location parts. Instances built from location parts start
 * enabled. The class is both Parcelable and Serializable. For parceling, the parcel constructor
 * and writeToParcel must handle the seven fields in the same order.
 */
package com.torrilor.icommunity.service

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

open class RegisterInfo : Parcelable,Serializable {
    /**
     * The location parts can be set only through the constructors.
     */
    var building: String? = null
        private set
    var block: String? = null
        private set
    var room: String? = null
        private set
    var username: String? = null
    var serverIp: String? = null
    var password: String? = null
    var isEnabled = false
    @JvmOverloads
    constructor(building : String,block: String,room: String, serverIp : String? = "", password : String? = ""){
        this.building = building
        this.block = block
        this.room = room
        this.serverIp = serverIp
        this.password = password
        // The username is computed once here; it changes later only if it is assigned directly,
        // because the location setters are private.
        username = constructUsername(building, block, room)
        isEnabled = true
    }
    protected constructor(parcel: Parcel) {
        building = parcel.readString()
        block = parcel.readString()
        room = parcel.readString()
        username = parcel.readString()
        serverIp = parcel.readString()
        password = parcel.readString()
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        isEnabled = parcel.readByte() != 0.toByte()
    }

    override fun toString(): String {
        return "RegisterInfo{" +
                "building='" + building + '\'' +
                ", block='" + block + '\'' +
                ", room='" + room + '\'' +
                ", username='" + username + '\'' +
                ", serverIp='" + serverIp + '\'' +
                ", password='" + password + '\'' +
                ", isEnabled=" + isEnabled +
                '}'
    }

    /**
     * Pads each part with zeros and keeps its tail, giving 3 building, 2 block and 4 room digits
     * between "12" and "00". For example, building 5, block 1 and room 203 give "1200501020300".
     * Longer parts are cut to their last digits, so room 12345 becomes 2345.
     */
    private fun constructUsername(building: String, block: String, room: String): String {
        val building14 = "000$building"
        val building3 = building14.substring(building14.length - 3)
        val block14 = "00$block"
        val block2 = block14.substring(block14.length - 2)
        val room14 = "0000$room"
        val room4 = room14.substring(room14.length - 4)
        return ("12"
                + building3 + block2 + room4 + "00")
    }

    /**
     * The write order must match the parcel constructor's read order exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(building)
        parcel.writeString(block)
        parcel.writeString(room)
        parcel.writeString(username)
        parcel.writeString(serverIp)
        parcel.writeString(password)
        parcel.writeByte(if (isEnabled) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterInfo> = object : Parcelable.Creator<RegisterInfo> {
            override fun createFromParcel(parcel: Parcel): RegisterInfo {
                return RegisterInfo(parcel)
            }

            override fun newArray(size: Int): Array<RegisterInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
