/*
 * Implements a QR code scanning screen that reads codes either from a live camera preview hosted
 * in a CaptureFragment or from one image the user picks from the gallery with Matisse. Both paths
 * end in the same routing: one fixed prefix after "code=" opens WifiDeviceOperationActivity
 * directly, text shaped like digits, a dot and more text is sent to the server through
 * addDeviceByCode, and everything else goes to failed(). failed() and a successful add both show a
 * toast and close the screen after a delay. Camera and storage permissions are requested once the
 * views and fragment are set up.
 */
package com.torrilor.icommunity.kotlin

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCaptureBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfoResult
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.SmartDeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uuzuche.lib_zxing.activity.CaptureFragment
import com.uuzuche.lib_zxing.activity.CodeUtils
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.regex.Pattern
import org.apache.commons.lang3.StringUtils

/**
 * 二维码识别界面
 */
class CaptureActivity : BaseActivity() {

    /**
     * Filled in onCreate before any click listener can run; the listeners still read it through
     * safe calls.
     */
    private var mViewBinding: ActivityCaptureBinding? = null

    /**
     * Torch state for the flashlight button; it starts false, so the first tap turns the light on
     * and the next turns it off.
     */
    private var isOpen = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCaptureBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        this.initToolbar(toolbar)
        toolbar.myCenterTitle = getString(R.string.qrcode_scan)

        val captureFragment = CaptureFragment()

        // 为二维码扫描界面设置定制化界面

        CodeUtils.setFragmentArgs(captureFragment, R.layout.camera_view)

        // Every result the camera preview decodes, or fails to decode, goes to mAnalyzeCallback.
        captureFragment.setAnalyzeCallback(mAnalyzeCallback)

        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_my_container, captureFragment).commit()

        // Each tap flips isOpen, switches the torch through CodeUtils and swaps the top icon to
        // match.
        mViewBinding?.flashlight?.setOnClickListener {
            val drawable: Drawable
            if (!isOpen){
                CodeUtils.isLightEnable(true)
                this.isOpen = true
                drawable = ResourcesCompat.getDrawable(resources, R.drawable.btn_flash_on, null)!!
                // setCompoundDrawables uses the bounds exactly as set, so without setBounds the
                // icon would be drawn with zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mViewBinding?.flashlight?.setCompoundDrawables(null, drawable, null, null)
            }else{
                CodeUtils.isLightEnable(false)
                this@CaptureActivity.isOpen = false
                drawable = ResourcesCompat.getDrawable(resources, R.drawable.btn_flash_off, null)!!
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mViewBinding?.flashlight?.setCompoundDrawables(null, drawable, null, null)
            }
        }

        // isSingleClick drops rapid repeat taps so the picker opens only once; the chosen image
        // comes back to onActivityResult under REQUEST_CODE_CHOOSE.
        mViewBinding?.dynamic?.setOnClickListener {
            if (CommonUtils.isSingleClick()){
                Matisse.from(this)
                    .choose(MimeType.ofImage(), false)
                    .theme(R.style.CustomMatisse)
                    .countable(false)
                    .maxSelectable(1)
                    .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(GlideEngine())
                    .showSingleMediaType(true)
                    .autoHideToolbarOnSingleTap(true)
                    .capture(false)
                    .forResult(REQUEST_CODE_CHOOSE)
            }
        }

        requestPermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores results from other requests and a cancelled picker, where resultCode is not
        // RESULT_OK.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK && null != data){
            // The picker allows at most one selection, so the first URI is the picked image.
            val uri = Matisse.obtainResult(data)[0]
            analyzeImage(uri)
        }
    }

    private var mAnalyzeCallback: CodeUtils.AnalyzeCallback = object: CodeUtils.AnalyzeCallback {
        override fun onAnalyzeSuccess(mBitmap: Bitmap, result: String) {
            LogCatUtil.log_i("result: $result")
            // The text after the first "code=" is cut to eight characters and compared with the
            // fixed string; for "a?code=12345678xyz" the compared value is "12345678". If "code="
            // is absent, substringAfter yields an empty string and the check fails.
            if ("13550230" == StringUtils.substring(StringUtils.substringAfter(result, "code="), 0, 8)){
                val intent = Intent(this@CaptureActivity, WifiDeviceOperationActivity::class.java)
                intent.putExtra("type", 6)
                intent.putExtra("title", getString(DeviceManagement.DEV_TYPE_NAME[2]))
                intent.putExtra("model", DeviceManagement.GATEWAY_MODEL_NAME[1])
                startActivity(intent)
                this@CaptureActivity.exit()
            }else {
                // Pattern.matches must match the whole text: "12.ABC" passes, while "ABC" and
                // "12." fail because at least one character must follow the dot.
                if (Pattern.matches("\\d+\\..+", result)){
                    addDeviceByCode(result)
                } else {
                    failed()
                }
            }

        }

        override fun onAnalyzeFailed() {
            failed()
        }

    }

    /**
     * Posts exit() to the main looper 2000 ms after the toast so the message can be seen before
     * the screen closes.
     */
    internal fun failed(){
        this.showSingleToast(R.string.scan_qr_failed)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ exit() }, 2000)
    }

    private fun requestPermission(){
        // RxPermissions combines both permissions into one boolean, which is true only when both
        // are granted.
        RxPermissions(this)
            .request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe({
                LogCatUtil.log_d("{accept}granted=" + it)
                if (!it) {
                    val snackGranted = Snackbar.make(findViewById<View>(android.R.id.content),
                        getString(R.string.permission_deny), Snackbar.LENGTH_SHORT)
                    val context: Context = this@CaptureActivity
                    snackGranted.view.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.theme_color))
                    snackGranted.setActionTextColor(
                        ContextCompat.getColor(context, R.color.snack_bar_action))
                    snackGranted.setAction(this@CaptureActivity.getString(R.string.settings)) {
                        // The snackbar action opens this package's app details page in system
                        // settings, where the user can grant the permissions by hand.
                        val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                        val selfPackage: Uri = Uri.fromParts("package", "com.torrilor.icommunity", null)
                        intent.data = selfPackage
                        val bundle = Bundle()
                        bundle.putStringArrayList("permissionList",
                            arrayListOf("android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.CAMERA"))
                        intent.putExtras(bundle)
                        intent.putExtra("isGetPermission", true)
                        this@CaptureActivity.startActivity(intent)
                    }
                    snackGranted.show()
                }
            }, {
                        LogCatUtil.log_e("throwable=$it")
            }) {
                LogCatUtil.log_e("{run}")
            }
    }

    /**
     * Decodes the picked image with ZXing instead of the camera pipeline; a null bitmap makes the
     * method return without calling failed().
     */
    private fun analyzeImage(uri: Uri) {
        val bitmap: Bitmap? = getBitmapFromUri(uri)
        if (bitmap != null) {
            try {
                // One ARGB int per pixel; a 1000 x 800 image needs 800,000 entries, read row by
                // row with the width as stride.
                val intArray = IntArray(bitmap.width * bitmap.height)
                bitmap.getPixels(intArray, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
                val luminanceSource = RGBLuminanceSource(bitmap.width, bitmap.height, intArray)
                val binaryBitmap = BinaryBitmap(HybridBinarizer(luminanceSource))
                // QRCodeReader.decode throws when no QR code is found, so the catch below turns an
                // unreadable image into failed().
                val result = QRCodeReader().decode(binaryBitmap)
                if (Pattern.matches("\\d+\\..+", result.text)) {
                    addDeviceByCode(result.text)
                } else {
                    failed()
                }
            } catch (e: Exception) {
                failed()
                LogCatUtil.log_exception(e)
            } finally {
                // Runs on both the success and failure paths; the bitmap is not used after this
                // method returns.
                bitmap.recycle()
            }
        }
    }

    /**
     * Returns null when the resolver gives no stream or reading throws IOException; decodeStream
     * also returns null for data it cannot decode. use() closes the stream in every case.
     */
    private fun getBitmapFromUri(uri: Uri): Bitmap? {
        return try {
            val inputStream = contentResolver.openInputStream(uri)
            if (inputStream != null) {
                inputStream.use {
                    BitmapFactory.decodeStream(it)
                }
            } else {
                null
            }
        } catch (e: IOException) {
            LogCatUtil.log_exception(e)
            null
        }
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread, so the
     * toast and handler run on the UI thread; the subscription is stored in mDisposable.
     */
    private fun addDeviceByCode(code: String) {
        val deviceInfo = SmartDeviceInfo()
        deviceInfo.code = code
        mDisposable = RetrofitClient.api()?.addDeviceByCode(deviceInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<DeviceInfoResult>(this){
                override fun onSuccess(deviceInfoResult: DeviceInfoResult?) {
                    // Only a non-null result whose code is 0 counts as success; any other code
                    // ends in failed().
                    if (deviceInfoResult != null && deviceInfoResult.code == 0){
                        showSingleToast(R.string.successfully)
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({ exit() }, 1500)
                    } else {
                        failed()
                    }
                }

            }, {
                // Network or parsing errors take the same path as a rejected code.
                failed()
                LogCatUtil.log_e("throwable=$it")
            })
    }

    companion object {
        /**
         * Links the Matisse request in the dynamic button listener to the check in
         * onActivityResult.
         */
        private const val REQUEST_CODE_CHOOSE = 23
    }
}
