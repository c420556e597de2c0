/*
 * Shows one visitor invitation code, fetched by id, with its location, QR code, password, deadline
 * and car plates, and lets the user share an image of it or cancel it. onCreate works out mId,
 * then each onResume calls getInfo, whose successful reply goes to initView to fill the views and
 * attach listeners. The cancel menu item leads through reconfirmNullify to nullify, which calls
 * exit on success. The share button leads to createShareImage, after a storage permission check on
 * API 28 and below. mMenu starts hidden, and only initView makes it visible.
 */
package com.torrilor.icommunity.kotlin

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityVisitorDetailBinding
import com.torrilor.icommunity.kotlin.utils.FileUtils
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.PhotoShareDialog
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.helper.SystemSharePictures
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.PlateState
import com.torrilor.icommunity.kotlin.struct.VisitorCodeState
import com.torrilor.icommunity.kotlin.struct.VisitorDetail
import com.torrilor.icommunity.kotlin.struct.VisitorInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.QrCodeUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.lang.reflect.Type
import java.util.Locale

class VisitorDetailActivity : BaseActivity() {

    /**
     * Set in onCreate before any other member reads it; the later code still reaches views through
     * ?. calls.
     */
    private var mViewBinding: ActivityVisitorDetailBinding? = null
    /**
     * The cancel item, captured in onCreateOptionsMenu; it stays null until the menu has been
     * created.
     */
    private var mMenu: MenuItem? = null
    /**
     * Visitor code record id, sent as the id in both the detail and the cancel requests.
     */
    private var mId = 0
    /**
     * Created on the first share and reused by later shares.
     */
    private var mShareDialog: ShareDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityVisitorDetailBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // A serialized VisitorInfo under "page_data" takes priority; otherwise the plain int extra
        // "id" is used, which falls back to 0 when it is absent.
        mId = if (intent.hasExtra("page_data")) {
            val visitor = intent.getSerializableExtra("page_data") as VisitorInfo
            visitor.content.id
        } else {
            intent.getIntExtra("id", 0)
        }
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.invitation_details))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation, so the details are requested again when the
        // user returns from another screen such as the parking bill.
        getInfo()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.invalid, menu)
        mMenu = menu?.findItem(R.id.invalid_info)  // 作废按钮

        // The title is wrapped in a span covering its full length so that the whole label is drawn
        // in the verify_button color.
        val spannableString = SpannableString(mMenu?.title)
        val color = ContextCompat.getColor(this, R.color.verify_button)
        spannableString.setSpan(ForegroundColorSpan(color), 0, spannableString.length, 0)
        mMenu?.title = spannableString

        // Hidden until initView has checked the status and plate payment state.
        mMenu?.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.invalid_info -> { // 作废邀请码
                // When isSingleClick rejects a repeated tap, the code falls through to super
                // instead of opening the dialog again.
                if (CommonUtils.isSingleClick()) {
                    reconfirmNullify()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 获取邀请码信息
     */
    private fun getInfo() {
        val community = Community()
        community.path = "regiapi/parking/getVisitorDetail"

        /**
         * id	访客code记录id	是	int	上一个页面传递
         */
        val state = VisitorCodeState()
        state.id = mId
        community.data = state

        // The request runs on the io scheduler and is observed on the main thread, so onSuccess
        // can touch views directly; the subscription is stored in mDisposable.
        val disposable = RetrofitClient.api()
            ?.getVisitorInfo(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<VisitorDetail?>(this) {
                public override fun onSuccess(visitDetail: VisitorDetail?) {
                    if (visitDetail != null) {
                        val code = visitDetail.code
                        // The view is filled only when both code is 0 and state is 1; any other
                        // reply leaves the screen as it was.
                        if (code == 0) {
                            val state = visitDetail.state
                            if (state != null && state == 1) {
                                initView(visitDetail)
                            }
                        }
                    }
                }
            }, Consumer { throwable: Throwable? ->
                LogCatUtil.log_e("throwable=" + throwable)
            })
        mDisposable = disposable
    }

    fun initView(info: VisitorDetail?) {
        val preferenceUtils = PreferenceUtils.getInstance(this)
        // The compound name comes from preferences and becomes an empty string when no value is
        // stored.
        val compoundName = preferenceUtils?.getStringParam("key_compound_name") ?: ""

        /**
         * address	地址
         */
        val address = info?.ret?.address
        if (address != null && address.isNotEmpty()) {
            // The first three characters are the block and the next two the unit, each with
            // leading zeros removed. For example, "01203" gives blk "12" and unit "3".
            var blk = address.substring(0, 3)
            blk = blk.replace(Regex("^(0+)"), "")
            var unit = address.substring(3, 5)
            unit = unit.replace(Regex("^(0+)"), "")
            val language = Locale.getDefault().language
            // The same format string gets its arguments in a different order, block then unit for
            // Chinese and unit then block otherwise.
            if (language == "zh") {
                mViewBinding?.placeContent?.text = getString(R.string.blk_location, compoundName, blk, unit)
            } else {
                mViewBinding?.placeContent?.text = getString(R.string.blk_location, compoundName, unit, blk)
            }
        }

        // The QR content is the record id in JSON, for example {"id":42}, encoded as Base64.
        val json = "{\"id\":${info?.ret?.id}}"
        val encode = Base64.encodeToString(json.toByteArray(), Base64.DEFAULT)

        /**
         * id	方案主键id	是	int
         */
        val bitmap = QrCodeUtil.createQRCodeBitmap(encode, 800, 800, "utf-8",
            ErrorCorrectionLevel.H, 1, Color.BLACK, Color.WHITE)
        mViewBinding?.qrCode?.setImageBitmap(bitmap)
        mViewBinding?.passwordTV?.text = info?.ret?.password

        // Chinese locales show the date first, for example 2024/05/01 09:30, while other locales
        // show the time first, for example 09:30 01/05/2024.
        var timeFormat = "yyyy/MM/dd HH:mm"
        val language = Locale.getDefault().language
        if (language != "zh") {
            timeFormat = "HH:mm dd/MM/yyyy"
        }
        val deadline = info?.ret?.deadline
        // The deadline is multiplied by 1000 before formatting. When it is null, validDate is null
        // and the string is still formatted with that value.
        val validDate = deadline?.let { DateUtils.getCurrentTime(it*1000, timeFormat) }
        mViewBinding?.deadline?.text = getString(R.string.valid_date, validDate)

        /**
         * [{"num":"1234","state":0},{"num":"4321","state":1}]
         * 其中，num为车牌号码信息，state为车牌缴费状态,state:0-未缴费,1-已缴费
         */
        val carNo = info?.ret?.carNo
        // carNo is parsed as a JSON list only when it contains "num". Any other value, including
        // null, hides the whole car section.
        if (carNo != null && carNo.contains("num")) {
            val type: Type = object : TypeToken<List<PlateState?>?>() {}.type
            val state = Gson().fromJson<List<PlateState>>(carNo, type)
            mViewBinding?.carPlate1Title?.text = state[0].num
            // An unpaid first plate, state 0, shows the "to be paid" label and keeps the cancel
            // item hidden. A paid first plate hides the label and lets the status decide.
            if (state[0].state == 0) {
                mViewBinding?.carPlate1Value?.text = getString(R.string.to_be_paid)
                mViewBinding?.carPlate1Value?.setTextColor(ContextCompat.getColor(this, R.color.not_visited))
                mViewBinding?.carPlate1Value?.visibility = View.VISIBLE
                mMenu?.isVisible = false
            } else {
                mViewBinding?.carPlate1Value?.visibility = View.GONE
                val status = info?.ret?.status
                // The cancel item is shown only when the status is neither 2 nor 0. The second
                // plate's payment state has no effect on this item.
                if (status != 2 && status != 0) {
                    mMenu?.isVisible = true
                }
            }
            // Only the first two entries are shown, and the second plate row appears only when the
            // list has more than one entry.
            if (state.size > 1) {
                mViewBinding?.carPlate2Title?.text = state[1].num
                if (state[1].state == 0) {
                    mViewBinding?.carPlate2Value?.text = getString(R.string.to_be_paid)
                    mViewBinding?.carPlate2Value?.setTextColor(ContextCompat.getColor(this, R.color.not_visited))
                    mViewBinding?.carPlate2Value?.visibility = View.VISIBLE
                } else {
                    mViewBinding?.carPlate2Value?.visibility = View.GONE
                }
                mViewBinding?.carPlate2Title?.visibility = View.VISIBLE
            }
            mViewBinding?.carView?.visibility = View.VISIBLE
        } else {
            mViewBinding?.carView?.visibility = View.GONE
            val status = info?.ret?.status
            if (status != 2 && status != 0) {
                mMenu?.isVisible = true
            }
        }

        val status = info?.ret?.status
        // The share button uses the same status test as the cancel item. INVISIBLE keeps its space
        // in the layout, whereas GONE would remove it.
        if (status != 2 && status != 0) {
            mViewBinding?.shareBtn?.visibility = View.VISIBLE
        } else {
            mViewBinding?.shareBtn?.visibility = View.INVISIBLE
        }

        mViewBinding?.shareBtn?.setOnClickListener {
            // Above API 28 the image is built straight away; at 28 and below, checkWritePermission
            // asks for storage access first and shares only when it is granted.
            if (Build.VERSION.SDK_INT > 28) {
                mViewBinding?.infoView?.let { createShareImage(it) }
            } else {
                checkWritePermission()
            }
        }

        /**
         * 点击打开停车账单
         */
        mViewBinding?.carPlate1Value?.setOnClickListener {
            val intent = Intent(this, ParkingBillActivity::class.java)
            // Passes the plate text shown in the title view as the "id" extra to the bill screen.
            intent.putExtra("id", mViewBinding?.carPlate1Title?.text)
            startActivity(intent)
        }
        mViewBinding?.carPlate2Value?.setOnClickListener {
            val intent = Intent(this, ParkingBillActivity::class.java)
            intent.putExtra("id", mViewBinding?.carPlate2Title?.text)
            startActivity(intent)
        }
    }

    private fun createShareImage(view: View) {
        val file: File = FileUtils.resultShareImageFile(this)
        // The bitmap is recycled right after it is saved, so later code must use picPath and not
        // the bitmap.
        val createViewBitmap = SystemSharePictures.createViewBitmap(view)
        val picPath = SystemSharePictures.saveImage(createViewBitmap, file)
        LogCatUtil.log_w("path=$file, picPath=$picPath")
        if (!createViewBitmap.isRecycled) {
            createViewBitmap.recycle()
        }
        // The first call builds the dialog with the new file. Later calls only show the existing
        // dialog, which was built with the first file.
        if (mShareDialog == null) {
            mShareDialog = ShareDialog(this, picPath)
        } else {
            mShareDialog?.show()
        }
    }

    inner class ShareDialog(activity: Activity, shareFile: File) : PhotoShareDialog(activity, shareFile) {

        override fun saveShare() {
            // Renders infoView again into a new bitmap instead of reusing the saved share file.
            // Only SUCCESS and FAILURE produce a toast.
            val state = SystemSharePictures.saveImageToGallery(this@VisitorDetailActivity,
                SystemSharePictures.createViewBitmap(mViewBinding!!.infoView))
            if (state == SystemSharePictures.State.SUCCESS.value) {
                showSingleToast(R.string.saved_done)
            } else if (state == SystemSharePictures.State.FAILURE.value) {
                showSingleToast(R.string.failed)
            }
        }
    }

    private fun reconfirmNullify() {
        // The negative button does nothing beyond closing the dialog; only the positive button
        // calls nullify.
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.confirm_discard)
            .setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface?, i: Int -> }
            .setPositiveButton(R.string.sure) { dialogInterface: DialogInterface?, i: Int -> this@VisitorDetailActivity.nullify() }
            .create().show()
    }

    /**
     * 作废访客码
     */
    private fun nullify() {
        val community = Community()
        community.path = "regiapi/parking/cancelVisitor"

        /**
         * id	访客码id	是	int
         */
        val state = VisitorCodeState()
        state.id = mId
        community.data = state

        mDisposable = RetrofitClient.api()
            ?.cancelVisitor(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase?>(this) {
                public override fun onSuccess(base: CommunityBase?) {
                    // The screen closes only when code is 0 and state is 1. Any other reply leaves
                    // it open and shows no message here.
                    if (base != null && base.code == 0) {
                        val state = base.state
                        if (state != null && state == 1) {
                            exit()
                        }
                    }
                }
            }, Consumer { throwable: Throwable? ->
                LogCatUtil.log_e("throwable=" + throwable)
            })
    }

    private fun checkWritePermission() {

        var mAlertDialog: AlertDialog? = null
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        // When the permission is not granted yet, an explanation dialog is pinned to the top of
        // the screen while the system request is shown. The gravity is set after show.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            // 未授权
            mAlertDialog = AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(R.string.storage_permission_alert)
                .create()
            val params = mAlertDialog.window?.attributes
            params?.y = 0
            mAlertDialog.window?.attributes = params
            mAlertDialog.show()
            mAlertDialog.window?.setGravity(Gravity.TOP)
        }
        // The request is made even when the permission is already granted, so that the granted
        // branch goes on to create the share image.
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .request(permission)
            .subscribe(Consumer { granted: Boolean ->
                LogCatUtil.log_d("{accept}granted=$granted")
                // On denial the explanation dialog stays up for another 2 seconds, and a snackbar
                // offers a shortcut to the app settings page.
                if (!granted) {
                    val mHandler = Handler(Looper.getMainLooper())
                    mHandler.postDelayed({ mAlertDialog?.dismiss() }, 2000L)
                    val view = findViewById<View>(android.R.id.content)
                    val snackBar = Snackbar.make(view, R.string.permission_deny, Snackbar.LENGTH_SHORT)
                    val snackView = snackBar.view
                    snackView.setBackgroundColor(ContextCompat.getColor(this, R.color.theme_color))
                    snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.snack_bar_action))
                    snackBar.setAction(R.string.settings, View.OnClickListener {
                        val intent = Intent()
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        // Builds the settings URI from a fixed package string rather than from the
                        // running package name.
                        val uri: Uri = Uri.fromParts("package", "com.torrilor.icommunity", null)
                        intent.data = uri
                        val bundle = Bundle()
                        val permissionList: MutableList<String> = ArrayList()
                        permissionList.add(permission)
                        // These extras are attached to the settings intent along with the
                        // requested permission.
                        bundle.putStringArrayList("permissionList", permissionList as java.util.ArrayList<String>?)
                        intent.putExtras(bundle)
                        intent.putExtra("isGetPermission", true)
                        startActivity(intent)
                    })
                    snackBar.show()
                } else {
                    // On grant the explanation dialog is closed and the share image is built from
                    // infoView, as it is above API 28.
                    mAlertDialog?.dismiss()
                    mViewBinding?.infoView?.let { createShareImage(it) }
                }
            }, Consumer { throwable: Throwable? ->
                LogCatUtil.log_e("throwable=" + throwable)
                // A failed request also closes the explanation dialog, so it is not left on
                // screen.
                mAlertDialog?.dismiss()
            }, Action { LogCatUtil.log_e("{run}") })
    }
}
