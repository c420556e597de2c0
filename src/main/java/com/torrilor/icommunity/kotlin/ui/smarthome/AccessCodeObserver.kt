/*
 * Handles a successful access-code response for the smart-home screen by writing the result
 * straight into SmartHomeFragment's fields and views. A response is applied only when its code is
 * 0 and its state is 1. It then picks one community entry and builds the permission text from that
 * entry's devices. It shows a community picker when there are several entries, and renders the
 * entry's qrcode as a QR bitmap with its deadline. The chosen location is kept in owner.mLocation,
 * so the next response selects the same community again.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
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

class AccessCodeObserver(
    private val owner: SmartHomeFragment,
    activity: FragmentActivity
) : ApiResponseObserver<Access>(activity) {

    override fun onSuccess(t: Access?) {
        if (t?.code == 0 && t.state == 1) {
            owner.mViewBinding?.accessShare?.visibility = View.VISIBLE
            owner.mViewBinding?.card?.visibility = View.VISIBLE
            owner.mViewBinding?.noAccess?.visibility = View.GONE
            owner.mViewBinding?.loading?.visibility = View.GONE
            owner.mAccess = t
            // Prefers the entry whose location matches the one shown before; if none matches, the
            // first entry is used.
            val ret = t.ret.firstOrNull { owner.mLocation == owner.getLocation(it) } ?: t.ret[0]
            t.apply {
                // 二维码尺寸
                val dimension =
                    owner.resources.getDimensionPixelSize(R.dimen.activity_h1).toFloat()
                // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so this is the
                // dimen's pixel size; it sets both the bitmap size and the view size below.
                val dimensionPixelSize = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    dimension,
                    owner.resources.displayMetrics
                ).toInt()
                // qrcode 转 json 字符串
                owner.mQrCode = Gson().toJson(ret.qrcode)
                // 权限设备
                owner.mPermissions = ""
                // 对 ret.deviceInfo 按 remark 长度降序排序
                ret.deviceInfo.sortWith { info1, info2 ->
                    if ((info1.remark?.length ?: 0) > (info2.remark?.length ?: 0)) {
                        -1
                    } else {
                        // A pair that is not strictly longer is placed after, so a 10-character
                        // remark comes before a 4-character one.
                        1
                    }
                }
                // Each device adds its remark, or CommonUtils.accessParse of its deviceId when the
                // remark is empty, plus 、; remarks "Gate" and "Lobby" give "Lobby、Gate、" before
                // the last character is dropped, and no devices leave an empty string.
                ret.deviceInfo.forEach {
                    owner.mPermissions += "${it.remark?.ifEmpty { CommonUtils.accessParse(owner.requireActivity(), it.deviceId) }}、"
                }
                // 去掉最末尾的逗号
                owner.mPermissions =
                    owner.mPermissions.dropLast(1)

                // 小区
                owner.mLocation = owner.getLocation(ret)
                // Runs after mLocation is updated, so the label names the community just chosen.
                owner.mViewBinding?.accessPermission?.text = owner.getString(R.string.worker_location, owner.mLocation)
                // 多小区
                if (t.ret.size > 1) {
                    owner.mViewBinding?.accessPermissionInfo?.visibility = View.VISIBLE
                    val drawable = ResourcesCompat.getDrawable(
                        owner.resources,
                        R.drawable.jf_icon_more,
                        null
                    )
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first; without this the arrow would not appear.
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    owner.mViewBinding?.accessPermission?.setCompoundDrawables(
                        null, null, drawable, null
                    )
                    owner.mViewBinding?.accessPermission?.compoundDrawablePadding =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            owner.resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn)
                                .toFloat(),
                            owner.resources.displayMetrics
                        ).toInt()
                    // The popup list is rebuilt from scratch on every multi-community response.
                    owner.mPopupData.clear()
                    var index = 0
                    t.ret.forEach {
                        val info = DeviceInfo(owner.getLocation(it))
                        // The first entry of t.ret gets type 1 and the rest get 0, so three
                        // communities give types 1, 0, 0.
                        info.type = if (index == 0) 1 else 0
                        owner.mPopupData.add(info)
                        index++
                    }
                    // Called after mPopupData is filled, so the popup is built from the new list.
                    owner.initPopupWindow()
                } else {
                    owner.mViewBinding?.accessPermissionInfo?.visibility = View.INVISIBLE
                    // A single community removes any arrow left over from an earlier
                    // multi-community response.
                    owner.mViewBinding?.accessPermission?.setCompoundDrawables(null, null, null, null)
                }

                // Encodes the JSON in mQrCode as UTF-8 with the H error-correction level, drawn
                // black on white.
                owner.mViewBinding?.qrCode?.setImageBitmap(
                    QrCodeUtil.createQRCodeBitmapWithoutFrame(
                        owner.mQrCode,
                        dimensionPixelSize,
                        dimensionPixelSize,
                        "utf-8",
                        ErrorCorrectionLevel.H,
                        Color.BLACK,
                        Color.WHITE
                    )
                )
                // The view is sized to the same pixel size as the bitmap.
                owner.mViewBinding?.qrCode?.layoutParams?.width = dimensionPixelSize
                owner.mViewBinding?.qrCode?.layoutParams?.height = dimensionPixelSize
                owner.mViewBinding?.accessRefresh?.visibility = View.VISIBLE
                // The qe value is multiplied by 1000 before DateUtils formats it; Chinese locales
                // get a year-month-day pattern and all others get "HH:mm dd/MM/yyyy".
                val date = ret.qrcode.rd.qe
                val formatter =
                    if (Locale.getDefault().language == "zh") "yyyy年M月d日 HH:mm" else "HH:mm dd/MM/yyyy"
                owner.mViewBinding?.accessDeadline?.text =
                    owner.getString(R.string.access_deadline, DateUtils.getCurrentTime(date!! * 1000L, formatter))
            }
        }
    }
}
