/*
 * Turns a successful access-code response into the access screen: it reveals the card, picks one
 * entry of the response's ret list, and writes that entry's QR payload, permission text, location
 * and expiry into AccessActivity fields and bound views. The pick depends on mLocation, which the
 * previous call set. This call then overwrites mLocation with the chosen entry's location, so the
 * next response keeps the same location if that location is still present. With more than one
 * entry it also fills mPopupData and calls initPopupWindow.
 */
package com.torrilor.icommunity.kotlin.ui.access

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Access
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.QrCodeUtil
import java.util.Locale

/**
 * Holds the activity for as long as the observer lives, and every view-binding access below is
 * null-guarded.
 */
class AccessCodeObserver internal constructor(private val accessActivity: AccessActivity) :
    ApiResponseObserver<Access>(accessActivity) {
    override fun onSuccess(value: Access?) {
        value ?: return
        // Only code 0 together with state 1 is handled; any other response returns before the card
        // is shown or the loading view is hidden.
        if (value.code != 0 || value.state != 1) return

        accessActivity.mViewBinding?.apply {
            accessTitle.visibility = View.VISIBLE
            card.visibility = View.VISIBLE
            noAccess.visibility = View.GONE
        }
        accessActivity.mIsVisibleL = true
        accessActivity.invalidateOptionsMenu()
        accessActivity.mViewBinding?.loading?.visibility = View.GONE

        // The fallback below reads ret[0], so a handled response must carry at least one entry.
        accessActivity.mAccess = value
        // Prefer the entry matching the current location, otherwise the first one.
        val ret = value.ret.firstOrNull {
            accessActivity.mLocation == accessActivity.getLocation(
                it
            )
        } ?: value.ret[0]
        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the QR side equals
        // the activity_h1 dimension in pixels.
        val qrCodeWidth =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                accessActivity.resources.getDimensionPixelSize(R.dimen.activity_h1)
                    .toFloat(), accessActivity.resources.displayMetrics
            ).toInt()
        // The QR content is the JSON serialisation of the selected entry's whole qrcode object.
        accessActivity.mQrCode = Gson().toJson(ret.qrcode)
        accessActivity.mPermissions = ""
        // Sorted in place with longer remarks first, which fixes the order in which names appear
        // in the permission text.
        ret.deviceInfo.sortWith(Comparator(RemarkLengthComparator))
        for (deviceInfo in ret.deviceInfo) {
            // Each device contributes its remark, or the text CommonUtils.accessParse derives from
            // its deviceId when the remark is empty, followed by the "、" separator.
            accessActivity.mPermissions += (deviceInfo.remark?.let { info ->
                info.takeUnless { it.isEmpty() } ?: CommonUtils.accessParse(
                    accessActivity,
                    deviceInfo.deviceId
                )
            }) + "、"
        }
        // Drops the trailing separator; an empty device list leaves an empty string.
        accessActivity.mPermissions = accessActivity.run {
            mPermissions.substring(
                0,
                mPermissions.lastIndex.coerceAtLeast(0)
            )
        }
        // Remembered so that the next response prefers the entry at this location.
        accessActivity.mLocation = accessActivity.getLocation(ret)
        accessActivity.mViewBinding?.accessPermission?.text =
            accessActivity.getString(R.string.worker_location, accessActivity.mLocation)
        // With several entries, show the info line, a trailing more icon and a popup for switching
        // location.
        if (value.ret.size > 1) {
            accessActivity.mViewBinding?.accessPermissionInfo?.visibility = View.VISIBLE
            val drawable =
                ResourcesCompat.getDrawable(accessActivity.resources, R.drawable.jf_icon_more, null)?.also {
                    // setCompoundDrawables uses the drawable's own bounds, so they are set here to
                    // its minimum size.
                    it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                }
            accessActivity.mViewBinding?.accessPermission?.setCompoundDrawables(
                null,
                null,
                drawable,
                null
            )
            accessActivity.mViewBinding?.accessPermission?.compoundDrawablePadding =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    accessActivity.resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn)
                        .toFloat(),
                    accessActivity.resources.displayMetrics
                ).toInt()

            // Rebuilt from scratch each time; type 1 marks index 0 of the response list, which is
            // not necessarily the selected entry.
            accessActivity.mPopupData.clear()
            for ((index, accessInfo) in value.ret.withIndex()) {
                accessActivity.mPopupData.add(
                    DeviceInfo(accessActivity.getLocation(accessInfo)).apply {
                        type = if (index == 0) 1 else 0
                    })
            }
            accessActivity.initPopupWindow()
        } else {
            // INVISIBLE rather than GONE keeps the info line's space in the layout.
            accessActivity.mViewBinding?.accessPermissionInfo?.visibility = View.INVISIBLE
            accessActivity.mViewBinding?.accessPermission?.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }

        // Square bitmap at high error correction, black on white; the ImageView's layout size is
        // set to the same width below.
        accessActivity.mViewBinding?.qrCode?.setImageBitmap(
            QrCodeUtil.createQRCodeBitmapWithoutFrame(
                accessActivity.mQrCode,
                qrCodeWidth,
                qrCodeWidth,
                "utf-8",
                ErrorCorrectionLevel.H,
                Color.BLACK,
                Color.WHITE
            )
        )
        accessActivity.mViewBinding?.qrCode?.layoutParams?.run {
            width = qrCodeWidth
            height = qrCodeWidth
        }

        accessActivity.mViewBinding?.accessRefresh?.visibility = View.VISIBLE

        // Chinese locales get a year-month-day pattern, and all others get the time first and then
        // day/month/year.
        val time =
            if ("zh" == Locale.getDefault().language) "yyyy年M月d日 HH:mm" else "HH:mm dd/MM/yyyy"
        // qe is taken as seconds and scaled to milliseconds; a null qe throws at this line.
        accessActivity.mViewBinding?.accessDeadline?.text = accessActivity.getString(
            R.string.access_deadline,
            DateUtils.getCurrentTime(ret.qrcode.rd.qe!! * 1000L, time)
        )
    }
}
