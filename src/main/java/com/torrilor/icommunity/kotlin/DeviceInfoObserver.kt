/*
 * Fills the device-detail screen from a DeviceShowInfo response by writing straight into
 * DeviceModifyActivity's shared state. One pass over mInfo sets each row's value by its lineAttr
 * and, for binding_type 2, locks most rows. It then sets mDetail, mParam, the location text and
 * mSwitchLocationItem, inserts rows for a local video URL and for authorization codes, and
 * refreshes the adapter. A null response or a non-zero code changes nothing.
 */
package com.torrilor.icommunity.kotlin

import android.text.TextUtils
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.model.LineNumber
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.DeviceShowInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement

class DeviceInfoObserver(private val activity: DeviceModifyActivity) :
    ApiResponseObserver<DeviceShowInfo>(activity) {
    override fun onSuccess(value: DeviceShowInfo?) {
        if (value != null) {
            if (value.code == 0) {
                // Index of the VideoSource row and the row itself; they stay 0 and null if mInfo
                // has no such row, and they anchor the rows inserted later.
                var videoPosition = 0
                var urlInfo: DeviceInfo? = null

                activity.mInfo.forEachIndexed { index, it ->
                    when (it.lineAttr) {
                        LineNumber.DeviceId -> {
                            it.value = value.id?.let { it1 -> CommonUtils.clipId(it1) }
                        }
                        LineNumber.CreateTime -> {
                            it.value = value.create_time
                        }
                        LineNumber.VideoSource -> {
                            it.value = value.video_url.toString()
                            urlInfo = it
                            videoPosition = index
                        }

                        LineNumber.DeviceState -> {
                            activity.setDeviceStatus(value)

                            // mOnlineStatus is read after setDeviceStatus(value) runs; only text
                            // containing the not_logged_in string gives the red not-logged-in
                            // label, and null or empty text counts as logged in.
                            if (!activity.mOnlineStatus.isNullOrEmpty()) {
                                if (activity.mOnlineStatus!!.contains(activity.getString(R.string.not_logged_in))) {
                                    it.value = activity.getString(R.string.not_logged_in)
                                    it.tag = "red"
                                } else {
                                    it.value = activity.getString(R.string.logged_in)
                                    it.tag = "blue"
                                }
                            } else {
                                it.value = activity.getString(R.string.logged_in)
                                it.tag = "blue"
                            }
                        }
                        LineNumber.SipId -> {
                            it.value = value.sip_id?.let { it1 -> CommonUtils.clipId(it1) }
                        }
                        LineNumber.Model -> {
                            it.value = DeviceManagement.MODEL_TO_UI[value.model]
                        }
                        LineNumber.Params -> {
                            // Rows with index 0 are skipped; index n reads the first number of the
                            // n-th entry in conf["param"], e.g. index 2 with [[5.0],[15.0]] gives
                            // "15", and a missing list gives "10".
                            if (it.index != 0) {
                                it.value =
                                    if (value.conf?.get("param") == null) {
                                        "10"
                                    } else {
                                        val list =
                                            value.conf?.get("param") as ArrayList<*>
                                        ((list[it.index - 1] as ArrayList<*>)[0] as Double)
                                            .toInt().toString()
                                    }
                            }
                        }
                        LineNumber.TimeZone -> {
                            // The tz value arrives as a Double and is shown as a whole number,
                            // e.g. 9.0 becomes "9"; without a tz key the text is "8".
                            it.value = if (value.conf != null && value.conf!!.containsKey("tz")) (value.conf!!["tz"] as Double).toInt()
                                .toString() else "8"
                        }
                        LineNumber.DevPassWd -> {
                            it.value = value.password
                        }
                        LineNumber.VideoChannel -> {
                            it.value = if (value.info?.channel == null) "1" else value.info!!.channel.toString()
                        }
                        LineNumber.Remark -> {
                            if (it.index != 0) {
                                // The key is built from the row index, so index 3 reads
                                // conf["name3"]; an absent key leaves the value null.
                                val remark = value.conf?.get("name${it.index}")
                                it.value = remark?.toString()
                            }
                        }
                        LineNumber.GateAddress -> {
                            // A missing device_button gives an empty value rather than a default
                            // number.
                            it.value = if (value.conf != null && value.conf!!.containsKey("device_button")) (value.conf!!["device_button"] as Double).toInt()
                                .toString() else ""
                        }
                        LineNumber.Nickname -> {
                            it.value = value.name
                        }
                        else -> {}
                    }
                    // Runs for every row after its value is set: when binding_type is 2, all rows
                    // except those titled more_details and device_status are disabled and their
                    // image set to 0.
                    if (value.binding_type == 2 && activity.getString(R.string.more_details) != it.title && activity.getString(
                            R.string.device_status
                        ) != it.title) {
                        it.isEnable = false
                        it.image = 0
                    }
                }
                activity.mDetail = value.param

                // Only the first number of the first two conf["param"] entries is kept, each
                // paired with 0, so a present list needs at least two entries; e.g.
                // [[12.0],[20.0]] gives [[12,0],[20,0]], and no list gives [[10,0],[10,0]].
                activity.mParam = if (value.conf != null && value.conf!!["param"] != null) {
                    arrayOf(
                        intArrayOf(
                            (((value.conf!!["param"] as ArrayList<*>)[0] as ArrayList<*>)[0] as Double)
                                .toInt(), 0
                        ),
                        intArrayOf(
                            (((value.conf!!["param"] as ArrayList<*>)[1] as ArrayList<*>)[0] as Double)
                                .toInt(), 0
                        )
                    )
                } else {
                    arrayOf(
                        intArrayOf(10, 0),
                        intArrayOf(10, 0)
                    )
                }

                // A local video URL adds an editable row (image 2, tag "url") at videoPosition,
                // which pushes the VideoSource row down by one and retitles it with the RTMP
                // label.
                if (!TextUtils.isEmpty(value.video_local)) {
                    val info = value.video_local?.let {
                        DeviceInfo(
                            activity.getString(R.string.add_scan_device_rtsp), it
                        )
                    }
                    info?.isEnable = true
                    info?.image = 2
                    info?.tag = "url"

                    activity.mInfo.add(videoPosition, info!!)
                    urlInfo?.title = activity.getString(R.string.add_scan_device_rtmp)
                }

                // An empty location is shown as the localized none text, which is also what gets
                // matched against mLocationArray below.
                if (TextUtils.isEmpty(value.location)) {
                    activity.mLocation?.value = activity.getString(R.string.none)
                } else {
                    activity.mLocation?.value = value.location.toString()
                }

                // The loop does not stop at a match, so the last matching index wins, e.g.
                // ["A","B","A"] with "A" sets 2; no match keeps the previous mSwitchLocationItem.
                if (activity.mLocationArray != null) {
                    var i = 0
                    activity.mLocationArray!!.forEach {
                        if (it == activity.mLocation?.value) {
                            activity.mSwitchLocationItem = i
                        }
                        i++
                    }
                }

                // For type-6 devices with key_role 1, an authorization-code row goes in at
                // videoPosition + 2, just after the VideoSource row when a local-video row was
                // inserted, and getCode() is requested.
                if (activity.mDeviceObj != null && activity.mDeviceObj!!.type == 6 && value.key_role == 1) {
                    DeviceInfo(
                        activity.getString(R.string.authorization_code),
                        ""
                    ).let {
                        it.image = 2
                        it.isEnable = true
                        activity.mInfo.add(videoPosition + 2, it)
                        activity.getCode()
                    }
                }

                // The VDS70 model with key_role 1 gets the same row at fixed position 7 instead of
                // relative to the video row.
                if (activity.mDeviceObj?.model == "VDS70" && value.key_role == 1) {
                    DeviceInfo(
                        activity.getString(R.string.authorization_code),
                        ""
                    ).let {
                        it.image = 2
                        it.isEnable = true
                        activity.mInfo.add(7, it)
                        activity.getCode()
                    }
                }
                activity.mAdapter?.refresh(activity.mInfo)
            }
        }
    }
}
