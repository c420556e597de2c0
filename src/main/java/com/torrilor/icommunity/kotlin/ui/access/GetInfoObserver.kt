/*
 * Renders a visitor access pass on AccessActivity from a VisitorAccessInfo response. onSuccess
 * does its work only when code is 0 and state is 1. It then writes results into activity fields
 * (mLocation, mVisitorId, mQrCode, mPermissions, mIsVisibleL, mIsVisibleR) and into views reached
 * through the nullable mViewBinding. Steps run top to bottom: hide loading, draw the QR image and
 * access window, the visitor summary, any car plates, section visibility, validity dimming, and
 * creation time. Each menu flag change is followed by invalidateOptionsMenu so Android rebuilds
 * the options menu.
 */
package com.torrilor.icommunity.kotlin.ui.access

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.PlateState
import com.torrilor.icommunity.kotlin.struct.VisitorAccessInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.QrCodeUtil
import java.util.Locale

class GetInfoObserver(private val activity: AccessActivity) :
    ApiResponseObserver<VisitorAccessInfo>(activity) {

    override fun onSuccess(value: VisitorAccessInfo?) {
        // Any other code or state leaves the screen untouched, including the loading view.
        if (value != null && value.code == 0) {
            if (value.state != null && value.state == 1) {
                activity.mViewBinding?.loading?.visibility = View.GONE
                // 获取业务地址参数
                activity.mLocation = CommonUtils.getAddress(activity, value.ret.detail.address)
                activity.mVisitorId = value.ret.detail.id

                // COMPLEX_UNIT_PX returns its input unchanged, so size is just the activity_h1
                // dimension in pixels, used as both the QR width and height.
                val size = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    activity.resources.getDimensionPixelSize(R.dimen.activity_h1)
                        .toFloat(), activity.resources.displayMetrics
                ).toInt()
                val bean = value.ret.qr
                // The QR payload is the JSON form of bean.qrcode, kept on the activity as well as
                // drawn.
                activity.mQrCode = Gson().toJson(bean.qrcode)

                // Reset before appending so that a repeated response does not add onto an older
                // permission list.
                activity.mPermissions = ""
                // sortBy reorders deviceInfo in place, so the response object itself ends up
                // sorted by deviceId.
                if (bean.deviceInfo != null) {
                    //设备排序
                    bean.deviceInfo.sortBy { it.deviceId }

                    for (item in bean.deviceInfo) {
                        // 备注为空时按设备号解析名称
                        activity.mPermissions += item.remark?.ifEmpty {
                            CommonUtils.accessParse(activity, item.deviceId)
                        } + '、'
                    }
                    // dropLast(1) removes the trailing separator: devices A and B give "A、B、",
                    // which becomes "A、B". An empty device list leaves an empty string.
                    activity.mPermissions =
                        activity.mPermissions.dropLast(1)
                }

                activity.mViewBinding?.qrCode?.setImageBitmap(
                    QrCodeUtil.createQRCodeBitmap(
                        activity.mQrCode,
                        size,
                        size,
                        "utf-8",
                        ErrorCorrectionLevel.H,
                        1,
                        Color.BLACK,
                        Color.WHITE
                    )
                )
                activity.mViewBinding?.accessId?.text = value.ret.detail.password
                // A non-zero openCount picks single_time, and zero picks many_times.
                val accessTimes =
                    activity.getString(if (bean.openCount != 0) R.string.single_time else R.string.many_times)
                // Chinese locales get a year-month-day pattern. All others show the time first,
                // then day/month/year.
                val pattern =
                    if (Locale.getDefault().language == "zh")
                        "yyyy年M月d日 HH:mm"
                    else
                        "HH:mm dd/MM/yyyy"
                activity.mViewBinding?.accessTimes?.let {
                    // Start and end stamps are scaled by 1000 before formatting. The text has
                    // three lines: access times, start time, end time.
                    it.text = "${activity.getString(
                        R.string.access_times_value,
                        accessTimes
                    )}\n${activity.getString(R.string.time_on)}：" +
                            bean.startTime?.let { time -> DateUtils.getCurrentTime(time * 1000, pattern) } +
                            "\n${activity.getString(R.string.end_time)}：" +
                            bean.endTime?.let { time -> DateUtils.getCurrentTime(time * 1000, pattern) }
                }
                activity.mViewBinding?.accessTimes?.visibility = View.VISIBLE
                activity.mViewBinding?.visitorDivider?.visibility = View.VISIBLE

                // Name and phone lines are added only when non-empty. Each starts with a newline
                // so it sits under the visitor count.
                val visitorName = if (value.ret.detail.name?.isNotEmpty() == true) {
                    "\n${activity.getString(R.string.visitor_name)}：${value.ret.detail.name}"
                } else {
                    ""
                }
                val visitorPhone = if (value.ret.detail.visitorPhone?.isNotEmpty() == true) {
                    "\n${activity.getString(R.string.visitor_phone)}：${value.ret.detail.visitorPhone}"
                } else {
                    ""
                }
                val visitorPeople = value.ret.detail.visitors
                // German uses a singular and a plural unit: 1 gives "1"+person, 2 or 3 give
                // personen, and anything else (0 included) gives more_than_three_people. Other
                // locales use person up to 3, so 0 gives "0"+person and 4 gives
                // more_than_three_people.
                val nums =
                    if (Locale.getDefault().language == "de") {
                        when (visitorPeople) {
                            1 -> "$visitorPeople${activity.getString(R.string.person)}"
                            2, 3 -> "$visitorPeople${activity.getString(R.string.personen)}"
                            else -> activity.getString(R.string.more_than_three_people)
                        }
                    } else {
                        if (visitorPeople > 3) {
                            activity.getString(R.string.more_than_three_people)
                        } else {
                            "$visitorPeople${activity.getString(R.string.person)}"
                        }
                    }
                activity.mViewBinding?.visitorInfo?.text =
                    "${activity.getString(R.string.visitor)}：$nums$visitorName$visitorPhone"
                activity.mViewBinding?.visitorInfo?.visibility = View.VISIBLE

                // carNo is parsed as a JSON list of PlateState only when its text contains "num".
                // Otherwise no plate section is shown.
                if (value.ret.detail.carNo?.contains("num") == true) {
                    activity.mViewBinding?.apply {
                        carTitle.text = "${activity.getString(R.string.visitor_car)}："
                        carDivider.visibility = View.VISIBLE
                        carTitle.visibility = View.VISIBLE
                        carPlate1Title.visibility = View.VISIBLE
                    }

                    val plateList = Gson().fromJson<List<PlateState>>(
                        value.ret.detail.carNo,
                        object : TypeToken<List<PlateState>>() {}.type
                    )
                    // Only the first two plates are drawn; any further entries are ignored.
                    activity.mViewBinding?.carPlate1Title?.text = plateList[0].num
                    // When the first plate's state is 0, it shows to_be_paid in the not_visited
                    // colour and turns mIsVisibleR off, whatever the status is.
                    if (plateList[0].state == 0) {
                        activity.mViewBinding?.carPlate1Value?.text =
                            activity.getString(R.string.to_be_paid)
                        activity.mViewBinding?.apply {
                            carPlate1Value.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.not_visited
                                )
                            )
                        }
                        activity.mViewBinding?.carPlate1Value?.visibility = View.VISIBLE

                        activity.mIsVisibleR = false
                        activity.invalidateOptionsMenu()
                    } else {
                        activity.mViewBinding?.carPlate1Value?.visibility = View.GONE

                        // For a first plate with a non-zero state, mIsVisibleR turns on only when
                        // status is neither 0 nor 2. Otherwise the flag keeps its previous value.
                        if (value.ret.detail.status != 0 && value.ret.detail.status != 2) {
                            activity.mIsVisibleR = true
                            activity.invalidateOptionsMenu()
                        }
                    }
                    // The second plate title is made visible only here. Its value follows the same
                    // state-0 rule as the first plate.
                    if (plateList.size > 1) {
                        activity.mViewBinding?.carPlate2Title?.text = plateList[1].num
                        if (plateList[1].state == 0) {
                            activity.mViewBinding?.carPlate2Value?.text =
                                activity.getString(R.string.to_be_paid)
                            activity.mViewBinding?.apply {
                                carPlate2Value.setTextColor(
                                    ContextCompat.getColor(
                                        activity,
                                        R.color.not_visited
                                    )
                                )
                            }
                            activity.mViewBinding?.carPlate2Value?.visibility = View.VISIBLE
                        } else {
                            activity.mViewBinding?.carPlate2Value?.visibility = View.GONE
                        }
                        activity.mViewBinding?.carPlate2Title?.visibility = View.VISIBLE
                    }
                } else {
                    // With no plate list, this status rule alone decides mIsVisibleR.
                    if (value.ret.detail.status != 0 && value.ret.detail.status != 2) {
                        activity.mIsVisibleR = true
                        activity.invalidateOptionsMenu()
                    }
                }

                activity.mViewBinding?.permissionDivider?.visibility = View.VISIBLE
                activity.mViewBinding?.permissionTitle?.visibility = View.VISIBLE
                // Only a hasPassRec of 1 shows the open section.
                activity.mViewBinding?.openDivider?.visibility =
                    if (value.ret.detail.hasPassRec == 1) View.VISIBLE else View.GONE
                activity.mViewBinding?.openTitle?.visibility =
                    if (value.ret.detail.hasPassRec == 1) View.VISIBLE else View.GONE

                // Status 0 dims the card to half opacity, shows qrInvalid and turns mIsVisibleL
                // off. Any other status restores full opacity and turns it on.
                if (value.ret.detail.status == 0) {
                    activity.mViewBinding?.card?.alpha = 0.5f
                    activity.mViewBinding?.qrInvalid?.visibility = View.VISIBLE
                    activity.mIsVisibleL = false
                    activity.invalidateOptionsMenu()
                } else {
                    activity.mViewBinding?.card?.alpha = 1.0f
                    activity.mViewBinding?.qrInvalid?.visibility = View.GONE
                    activity.mIsVisibleL = true
                    activity.invalidateOptionsMenu()
                }

                // The create time uses the same pattern and the same scaling by 1000 as the start
                // and end times.
                val createDate =
                    value.ret.detail.createTime?.let { DateUtils.getCurrentTime(it * 1000, pattern) }
                activity.mViewBinding?.apply {
                    createTime.text = activity.getString(R.string.create_time, createDate)
                    createTimeDivider.visibility = View.VISIBLE
                    createTime.visibility = View.VISIBLE
                }
            }
        }
    }
}
