/*
 * Shows one visitor invitation or one shop order's pickup code, either as a QR code or as a
 * copyable password, and lets the user share or save a picture of the info panel. onCreate reads
 * the "page" extra to choose the mode. Visitor mode takes a VisitorInfo from the intent and calls
 * setUI at once. Shop mode fetches the order's code from the server, builds visitorObj from the
 * reply and then calls setUI. Sharing renders mInfoView to a bitmap; on API 28 and below it first
 * asks for storage permission. Cancelling a visitor code posts to the server and returns the
 * changed content to the caller as the activity result.
 */
package com.torrilor.icommunity.kotlin

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.util.TypedValue
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityVisitorInvitationBinding
import com.torrilor.icommunity.kotlin.utils.FileUtils
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.PhotoShareDialog
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.helper.SystemSharePictures
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.GetOrderDetail
import com.torrilor.icommunity.kotlin.struct.TradeOrderDetail
import com.torrilor.icommunity.kotlin.struct.VisitorCodeState
import com.torrilor.icommunity.kotlin.struct.VisitorContent
import com.torrilor.icommunity.kotlin.struct.VisitorInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.QrCodeUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Locale
import kotlin.text.Regex

class VisitorInvitationActivity : BaseActivity() {
    var mViewBinding : ActivityVisitorInvitationBinding? = null
    /**
     * Set in onCreate in visitor mode, but in shop mode only when the getQRCode reply succeeds, so
     * code reached before that must not read it.
     */
    lateinit var visitorObj : VisitorInfo
    /**
     * Position of this visitor in the caller's list, sent back unchanged with the cancel result;
     * it stays -1 when the "index" extra is absent.
     */
    var mIndex = -1
    private lateinit var mInfoView: View
    private var mShareDialog : ShareDialog? = null
    /**
     * Compared with FuncType.value; a "page" value matching neither mode leaves the screen with no
     * content set.
     */
    private var mCurrentFunc = FuncType.Visitor.value
    private var mGoodsOrderId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityVisitorInvitationBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        mInfoView = findViewById(R.id.infoView)
        intent
        mCurrentFunc = intent.getIntExtra("page", FuncType.Visitor.value)
        // Both start hidden; setUI shows the one that suits the code type.
        mViewBinding?.qrCodeCardView?.visibility = View.INVISIBLE
        mViewBinding?.copyImage?.visibility = View.INVISIBLE
        if (mCurrentFunc == FuncType.Visitor.value) {
            toolbar.setMyCenterTitle(getString(R.string.invitation_details))
            intent
            visitorObj = intent.getSerializableExtra("page_data") as VisitorInfo
            mIndex = intent.getIntExtra("index", -1)
            val address = visitorObj.content.address
            val compoundName = PreferenceUtils.getInstance(this)?.getStringParam(
                "key_compound_name") ?: ""
            // A non-empty address must have at least five characters: the first three are the
            // block and the next two the unit. Example: "00512" gives blockPart "5" and unitPart
            // "12". A segment made only of zeros becomes "".
            if (address.isNotEmpty()) {
                // Both address segments are shown without leading zeros
                val blockPart = Regex("^(0+)").replace(address.substring(0, 3), "")
                val unitPart = address.substring(3, 5).replace(Regex("^(0+)"), "")
                // The same format string gets the two parts in the opposite order for Chinese
                // locales, so each language's string decides where block and unit appear.
                if ("zh" == Locale.getDefault().language) {
                    mViewBinding?.placeContent?.text = getString(R.string.blk_location,
                        compoundName, blockPart, unitPart)
                } else {
                    mViewBinding?.placeContent?.text = getString(R.string.blk_location,
                        compoundName, unitPart, blockPart)
                }
            }
            setUI()
        } else if (mCurrentFunc == FuncType.ShopsDelivery.value) {
            toolbar.setMyCenterTitle(getString(R.string.qr_code))
            intent
            mCurrentFunc = intent.getIntExtra("page", FuncType.Visitor.value)
            mGoodsOrderId = intent.getIntExtra("page_data",0)
            getQRCode(mGoodsOrderId)
        }
        // On API 29 and above the picture is made at once; older versions first go through the
        // storage permission request, which makes the picture once it is granted.
        mViewBinding?.shareBtn?.setOnClickListener {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                createShareImage(mInfoView)
            } else {
                checkWritePermission()
            }
        }
    }

    /**
     * Fills the code area, share button and validity date from visitorObj.content. openFlag is
     * matched against Page ordinals: 0 shows a QR code and 1 shows the password with a copy icon.
     * Any other value changes neither view.
     */
    internal fun setUI() {
        val openFlag = visitorObj.content.openFlag
        if (openFlag == Page.QRCode.ordinal) {
            mViewBinding?.qrCodeCardView?.visibility = View.VISIBLE
            mViewBinding?.passwordTV?.text = ""
            mViewBinding?.copyImage?.visibility = View.INVISIBLE
            // The QR payload is the JSON {"id":<id>} in Base64. With Base64.DEFAULT the text ends
            // in a newline, and that newline is part of the encoded payload too.
            val bytes = "{\"id\":${visitorObj.content.id}}".toByteArray()
            val qrCodeWeb = Base64.encodeToString(bytes, Base64.DEFAULT)
            // With COMPLEX_UNIT_PX, applyDimension returns its input, so the QR side is simply the
            // dialog_w dimension in pixels, used for width and height.
            val qrCodeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.dialog_w).toFloat(), resources.displayMetrics
            ).toInt()
            val bitmap = QrCodeUtil.createQRCodeBitmap(
                qrCodeWeb, qrCodeWidth, qrCodeWidth, "utf-8", ErrorCorrectionLevel.H,
                1, Color.BLACK, Color.WHITE)
            mViewBinding?.qrCode?.setImageBitmap(bitmap)
        } else if (openFlag == Page.PassWd.ordinal) {
            mViewBinding?.qrCodeCardView?.visibility = View.INVISIBLE
            mViewBinding?.passwordTV?.visibility = View.VISIBLE
            mViewBinding?.passwordTV?.text = visitorObj.content.password
            mViewBinding?.copyImage?.visibility = View.VISIBLE
            mViewBinding?.copyImage?.setOnClickListener {
                copyText(mViewBinding?.passwordTV?.text.toString())
            }
        }
        // Status 0 and 2 hide sharing here, and onCreateOptionsMenu drops the cancel item for the
        // same values; nullify sets 0 on success.
        val status = visitorObj.content.status
        if ((status == 2) ||
            (status == 0)) {
            mViewBinding?.shareBtn?.visibility = View.INVISIBLE
        } else {
            mViewBinding?.shareBtn?.visibility = View.VISIBLE
        }
        val language = Locale.getDefault().language
        val dateFormat = if ("zh" == language) "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
        // deadline takes priority over endTime. The value is multiplied by 1000, so it is read as
        // seconds and formatted as milliseconds. If both are null, the format gets null in place
        // of a date.
        val expireTime = if (visitorObj.content.deadline != null) visitorObj.content.deadline else visitorObj.content.endTime
        val deadline = expireTime?.let { DateUtils.getCurrentTime(it * 1000, dateFormat) }
        mViewBinding?.deadline?.text = getString(R.string.valid_date, deadline)
    }

    /**
     * Only visitor mode with a status other than 0 or 2 inflates the cancel menu. Returning true
     * in the other cases still shows an empty menu.
     */
    override fun onCreateOptionsMenu(menu: Menu? ): Boolean {
        if (mCurrentFunc == FuncType.Visitor.value) {
            when (visitorObj.content.status) {
                0, 2 -> return true
                else -> {
                    menuInflater.inflate(R.menu.invalid, menu)
                    return super.onCreateOptionsMenu(menu)
                }
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        when (item.itemId) {
            // isSingleClick filters out repeated taps. A tap it rejects falls through to the
            // superclass handler.
            R.id.invalid_info -> if (CommonUtils.isSingleClick()) {
                reconfirmNullify()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The clip has no label; the toast confirms the copy.
     */
    private fun copyText(copiedText: String?) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, copiedText)
        clipboard.setPrimaryClip(clipData)
        showSingleToast(R.string.copy_done)
    }

    /**
     * Asks for confirmation first, and only the positive button leads to the server call. Cancel
     * just closes the dialog.
     */
    private fun reconfirmNullify() {
        val alertDialog = AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.confirm_discard)
            .setNegativeButton(R.string.cancel) { d, _ -> }
            .setPositiveButton(R.string.sure) { d, _ ->
                nullify()
            }
            .create()
        alertDialog.show()
    }

    /**
     * Sends the visitor id to the cancel endpoint. The request runs on the io scheduler and the
     * reply is handled on the main thread.
     */
    private fun nullify() {
        val community = Community()
        community.path = "regiapi/parking/cancelVisitor"
        val cancelVisitor = VisitorCodeState()
        cancelVisitor.id = visitorObj.content.id
        community.data = cancelVisitor
        val requestTask = RetrofitClient.api()?.cancelVisitor(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase>(this@VisitorInvitationActivity) {
                override fun onSuccess(value: CommunityBase?) {
                    value?.let {
                        // Only code 0 together with state 1 counts as success; any other reply
                        // leaves the screen as it is.
                        if (it.code == 0 && it.state == 1) {
                            //成功作废访客
                            visitorObj.content.status = 0
                            val page = VisitorRecordsActivity.PageHandler.Nullify.value
                            val intent = Intent()
                            intent.putExtra("page_data", visitorObj.content)
                            intent.putExtra("index", mIndex)
                            // The result code is the Nullify page value, not RESULT_OK. The
                            // updated content and mIndex let the records screen change its own
                            // row.
                            setResult(page, intent)
                            exit()
                        }
                    }
                }
            },
                { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                })
        // Only the latest request is kept here, so a second call replaces the first one's
        // disposable.
        mDisposable = (requestTask)
    }

    /**
     * Requests the order detail by order id. Its QRcode field is a JSON string in VisitorContent
     * form, so the shop code then goes through the same setUI path as a visitor invitation.
     */
    private fun getQRCode(id: Int) {
        val community = Community()
        community.path = "regiapi/commMarket/getTradeOrderDetailByOrderMstId"
        val orderDetail = GetOrderDetail()
        orderDetail.orderMstId = id
        community.data = orderDetail
        val requestTask = RetrofitClient.api()?.getQRCode(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<TradeOrderDetail>(this@VisitorInvitationActivity) {
                override fun onSuccess(value: TradeOrderDetail?) {
                    value?.let {
                        if (it.code == 0 && it.state == 1) {
                            // A new VisitorInfo is made for each reply, and the parsed content
                            // replaces whatever was shown before.
                            visitorObj = VisitorInfo()
                            visitorObj.content = Gson().fromJson(it.ret.QRcode,
                                VisitorContent::class.java)
                            setUI()
                            val address = visitorObj.content.address
                            // Uses the same five-character address split as visitor mode, but
                            // blk_t_location takes no compound name.
                            if (address.isNotEmpty()) {
                                val blockPart = Regex("^(0+)").replace(address.substring(0, 3), "")
                                val unitPart = address.substring(3, 5).replace(Regex("^(0+)"), "")
                                if ("zh" == Locale.getDefault().language) {
                                    mViewBinding?.placeContent?.text =
                                        getString(R.string.blk_t_location, blockPart, unitPart)
                                } else {
                                    mViewBinding?.placeContent?.text =
                                        getString(R.string.blk_t_location, unitPart, blockPart)
                                }
                            }
                        }
                    }
                }
            },
                { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                })
        mDisposable = (requestTask)
    }

    /**
     * Renders the given view to a bitmap, saves it to the share file, then recycles the bitmap,
     * which is no longer needed once it is written.
     */
    private fun createShareImage(view: View?) {
        val path = FileUtils.resultShareImageFile(this)
        val bitmap = SystemSharePictures.createViewBitmap(view)
        val picPath = SystemSharePictures.saveImage(bitmap, path)
        LogCatUtil.log_w("path=$path, picPath=$picPath")
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
        // The dialog is built once with the first picPath. Later calls only show it again, and it
        // keeps the file it was created with.
        if (mShareDialog == null) {
            mShareDialog = ShareDialog(this@VisitorInvitationActivity, picPath)
        } else {
            mShareDialog?.show()
        }
    }

    /**
     * While the permission is missing, a top-aligned note explains the request. The note closes at
     * once on grant or error, and 2000 ms after a denial.
     */
    private fun checkWritePermission() {
        var dialog : AlertDialog? = null
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            dialog = AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(R.string.storage_permission_alert)
                .create()
            dialog?.window?.attributes?.y = 0
            dialog?.window?.attributes = dialog?.window?.attributes
            dialog?.show()
            dialog?.window?.setGravity(Gravity.TOP)
        }
        // The request runs even when permission is already held; the subscriber then gets granted
        // and goes on to createShareImage.
        val rxPermission = RxPermissions(this)
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe({ granted ->
                LogCatUtil.log_d("{accept}granted=$granted")
                if (!granted) {
                    val mHandler = Handler(Looper.getMainLooper())
                    mHandler.postDelayed({
                        dialog?.dismiss()
                    }, 2000)
                    val snackbar = Snackbar.make(findViewById(android.R.id.content),
                        getString(R.string.permission_deny),
                        Snackbar.LENGTH_SHORT)
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(this,
                        R.color.theme_color))
                    snackbar.setActionTextColor(ContextCompat.getColor(this,
                        R.color.snack_bar_action))
                    // The action opens the system app-details page for the fixed package name. The
                    // extras name the storage permission that was refused.
                    snackbar.setAction(getString(R.string.settings)) {
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts("package", "com.torrilor.icommunity", null)
                        intent.data = uri
                        val bundle = Bundle()
                        bundle.putStringArrayList("permissionList",
                            arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        intent.putExtras(bundle)
                        intent.putExtra("isGetPermission", true)
                        startActivity(intent)
                    }
                    snackbar.show()
                } else {
                    dialog?.dismiss()
                    createShareImage(mInfoView)
                }
                },
                { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    dialog?.dismiss()
                },
                {
                    LogCatUtil.log_e("{run}")
                })
    }

    /**
     * saveShare renders mInfoView again instead of reading the shared file, so the gallery copy
     * reflects the panel at the time of saving.
     */
    inner class ShareDialog(activity: Activity?, shareFile: File?) : PhotoShareDialog(activity, shareFile) {
        override fun saveShare() {
            val bitmap = SystemSharePictures.createViewBitmap(mInfoView)
            val saveResult = SystemSharePictures.saveImageToGallery(this@VisitorInvitationActivity, bitmap)
            // Only SUCCESS and FAILURE show a toast; any other result value shows nothing.
            if (saveResult == SystemSharePictures.State.SUCCESS.value) {
                showSingleToast(R.string.saved_done)
            } else if (saveResult == SystemSharePictures.State.FAILURE.value) {
                showSingleToast(R.string.failed)
            }
        }
    }

    /**
     * Only the ordinal is used, so the order of the entries must match the openFlag values: QRCode
     * is 0 and PassWd is 1.
     */
    enum class Page {
        QRCode,
        PassWd
    }

    /**
     * The values are compared with the "page" intent extra, so they must match what the launching
     * screen puts there.
     */
    enum class FuncType(val value: Int) {
        ShopsDelivery(1),
        Visitor(2),
    }
}
