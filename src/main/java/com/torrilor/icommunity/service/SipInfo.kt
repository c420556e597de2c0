/*
 * Parcelable holder of four nullable strings: name, sipId, deviceId and code. CREATOR rebuilds an
 * instance through the parcel constructor.
 */
package com.torrilor.icommunity.service

import android.os.Parcel
import android.os.Parcelable

class SipInfo(var name: String?, var sipId: String?, var deviceId: String?, var code: String?) :
    Parcelable {
    /**
     * Reads by position, so adding a field means changing this constructor and writeToParcel in
     * the same order.
     */
    protected constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(name)
        parcel.writeString(sipId)
        parcel.writeString(deviceId)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SipInfo> = object : Parcelable.Creator<SipInfo> {
            override fun createFromParcel(parcel: Parcel): SipInfo {
                return SipInfo(parcel)
            }

            override fun newArray(size: Int): Array<SipInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
