/*
 * Shows a parcel's box code as a QR image and as text, with an icon named after the parcel's
 * expressCode, and lets the user share the code or close the screen. Everything is read once in
 * onCreate from the "content" extra. A missing extra leaves item null, so the code is empty and
 * the title falls back to the storage wording.
 */
package com.torrilor.icommunity.kotlin.ui.express

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityQrCodeNewBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.QrCodeUtil

/**
 * The QR code that opens the parcel box (extra "content" = Express.ExpressBean): the pick-up code
 * of a parcel to collect (orderType 1) or the storage code of a parcel to send or deposit.
 */
class ExpressQrCodeActivity : BaseActivity() {

    private lateinit var mViewBinding: ActivityQrCodeNewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityQrCodeNewBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        // as? gives null instead of throwing when the extra is absent or of another type.
        val item = intent.getSerializableExtra("content") as? Express.ExpressBean
        val code = item?.openPwd ?: ""
        mViewBinding.run {
            // Any orderType other than 1, including null, shows the storage-code title.
            expressCodeTitle.text = getString(if (item?.orderType == 1) R.string.express_pickup_code else R.string.express_storage_code)
            expressCodeBottom.text = code
            expressCodeAlert.text = item?.boxAddress
            expressCodeAlert.visibility = if (item?.boxAddress.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Example: on a screen 1080 pixels wide, the QR bitmap is 540 by 540 pixels.
            val width = resources.displayMetrics.widthPixels / 2
            expressCode.setImageBitmap(
                QrCodeUtil.createQRCodeBitmapWithoutFrame(code, width, width, "utf-8", ErrorCorrectionLevel.H, Color.BLACK, Color.WHITE)
            )
            val pref = PreferenceUtils.getInstance(this@ExpressQrCodeActivity)
            // The stored app token is sent in a Cookie header with the icon request.
            val iconUrl = GlideUrl(
                "https://" + pref?.getStringParam("cloud_ip") + "/express/img/" + item?.expressCode + ".png",
                LazyHeaders.Builder()
                    .addHeader("Cookie", "token=" + pref?.getStringParam("app_token"))
                    .addHeader("Content-type", "application/json")
                    .build()
            )
            // The deposit icon is shown both while the image loads and when the download fails.
            Glide.with(this@ExpressQrCodeActivity).load(iconUrl)
                .placeholder(R.drawable.ic_deposit).error(R.drawable.ic_deposit).into(expressCodeCover)
            expressCodeDone.setOnClickListener { finish() }
            expressCodeClose.setOnClickListener { finish() }
            expressCodeShare.setOnClickListener {
                // Sharing is ignored when the code is empty; the shared text is the title, a colon
                // and the code.
                if (CommonUtils.isSingleClick() && code.isNotEmpty()) {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, expressCodeTitle.text.toString() + ": " + code)
                    startActivity(Intent.createChooser(send, expressCodeTitle.text))
                }
            }
        }
    }
}
