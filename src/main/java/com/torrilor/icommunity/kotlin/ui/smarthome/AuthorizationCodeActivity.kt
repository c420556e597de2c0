/*
 * Builds the authorization code screen from one serialized CodeInfo.Info extra. The code becomes
 * the label text, a QR bitmap kept in mBitmap, and the text the share button sends. The bitmap is
 * made once in onCreate and reused by the save button. Without a code, the QR and both action
 * buttons are turned off.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityAuthorizationCodeBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.helper.SystemSharePictures
import com.torrilor.icommunity.kotlin.struct.CodeInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.QrCodeUtil

/**
 * Shows a device's authorization code (extra content: CodeInfo.Info) as text and QR code, so
 * another user can add the device by scanning it; the code can be saved to the gallery or shared.
 */
class AuthorizationCodeActivity : BaseActivity() {

    private lateinit var mViewBinding: ActivityAuthorizationCodeBinding
    /**
     * Null when there is no code, which makes the save button do nothing.
     */
    private var mBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityAuthorizationCodeBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        title = getString(R.string.authorization_code)

        // A missing extra gives null info: the title falls back to the authorization_code string,
        // and the address and code show nothing.
        val info = intent.getSerializableExtra("content") as CodeInfo.Info?
        val code = info?.binding_code
        mViewBinding.codeTitle.text = info?.name ?: getString(R.string.authorization_code)
        mViewBinding.codeAddress.text = info?.deviceId?.let { CommonUtils.clipId(it) }
        mViewBinding.codeValue.text = code
        // A null or empty binding code shows code_failed and hides the QR.
        if (code.isNullOrEmpty()) {
            mViewBinding.codeState.text = getString(R.string.code_failed)
            // INVISIBLE keeps the QR's space in the layout, so the rest of the screen does not
            // move.
            mViewBinding.qrcode.visibility = View.INVISIBLE
            mViewBinding.codeSave.isEnabled = false
            mViewBinding.codeShare.isEnabled = false
        } else {
            // The QR is square with its side taken from activity_h1, uses the highest error
            // correction level and draws black on white.
            val size = resources.getDimensionPixelSize(R.dimen.activity_h1)
            mBitmap = QrCodeUtil.createQRCodeBitmapWithoutFrame(
                code, size, size, "utf-8", ErrorCorrectionLevel.H, Color.BLACK, Color.WHITE
            )
            mViewBinding.qrcode.setImageBitmap(mBitmap)
        }

        mViewBinding.codeInfo.setOnClickListener {
            // The dialog shows whatever text codeAlert holds, and its one button only closes it.
            AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.authorization_code)
                .setMessage(mViewBinding.codeAlert.text)
                .setPositiveButton(R.string.sure) { _, _ -> }
                .create().show()
        }
        mViewBinding.codeSave.setOnClickListener {
            mBitmap?.let {
                // Only a return equal to State.SUCCESS.value counts as saved; every other value
                // shows operate_failure.
                when (SystemSharePictures.saveImageToGallery(this, it)) {
                    SystemSharePictures.State.SUCCESS.value -> showSingleToast(R.string.saved_done)
                    else -> showSingleToast(R.string.operate_failure)
                }
            }
        }
        mViewBinding.codeShare.setOnClickListener {
            // The code read in onCreate is shared as plain text through the system chooser, titled
            // with the authorization_code string.
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, code)
            }, getString(R.string.authorization_code)))
        }
    }
}
