/*
 * Lets a device record and its nested scope record travel between Android components as Parcelable
 * objects. writeToParcel writes the fields in a fixed order, and the Parcel constructor, called by
 * each class's CREATOR, reads them back in that same order, so both sides must change together.
 * Device embeds DeviceScopeBean through writeParcelable and readParcelable.
 */
package com.torrilor.icommunity.kotlin.model

import android.os.Parcel
import android.os.Parcelable

class Device protected constructor(device: Parcel) : Parcelable {
    var device_type: String? = null
    var device_ip: String? = null
    var device_uuid: String? = null
    var device_scope: DeviceScopeBean? = null
    var device_name: String? = null
    var device_token: String? = null

    init {

        // Reads must follow writeToParcel order exactly; swapping two strings would silently swap
        // their values, and a type mismatch would misread everything after it.
        this.device_type = device.readString()
        this.device_ip = device.readString()
        this.device_uuid = device.readString()
        // The class loader lets Android find DeviceScopeBean's CREATOR; a null written for
        // device_scope comes back as null.
        this.device_scope = device.readParcelable<DeviceScopeBean>(DeviceScopeBean::class.java!!.getClassLoader())
        this.device_name = device.readString()
        this.device_token = device.readString()
    }

    override fun describeContents(): Int {
        // Zero: no file descriptors are written.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(device_type)
        parcel.writeString(device_ip)
        parcel.writeString(device_uuid)
        parcel.writeParcelable(device_scope, flags)
        parcel.writeString(device_name)
        parcel.writeString(device_token)
    }

    override fun toString(): String {
        return " device_type:" + device_type +
                " device_ip:" + device_ip +
                " device_uuid:" + device_uuid +
                " device_scope:" + device_scope +
                " device_name:" + device_name +
                " device_token:" + device_token
    }

    class DeviceScopeBean protected constructor(device: Parcel) : Parcelable {
        var mac: String? = null
        var model: String? = null
        var type: Int = 0
        var id: String? = null
        var name: String? = null

        init {
            this.mac = device.readString()
            this.model = device.readString()
            // type is the only int, so it is read and written with readInt and writeInt at the
            // third position.
            this.type = device.readInt()
            this.id = device.readString()
            this.name = device.readString()

        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(mac)
            parcel.writeString(model)
            parcel.writeInt(type)
            parcel.writeString(id)
            parcel.writeString(name)
        }



        override fun toString(): String {
            return " mac:" + mac +
                    " model:" + model +
                    " type:" + type +
                    " id:" + id +
                    " name:" + name
        }

        companion object {


            @JvmField
            val CREATOR: Parcelable.Creator<DeviceScopeBean> = object : Parcelable.Creator<DeviceScopeBean> {
                override fun createFromParcel(device: Parcel): DeviceScopeBean {
                    return DeviceScopeBean(device)
                }

                override fun newArray(size: Int): Array<DeviceScopeBean?> {
                    // Returns an array of the requested size filled with nulls.
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Device> = object : Parcelable.Creator<Device> {
            override fun createFromParcel(device: Parcel): Device {
                return Device(device)
            }

            override fun newArray(size: Int): Array<Device?> {
                return arrayOfNulls(size)
            }
        }
    }
}
