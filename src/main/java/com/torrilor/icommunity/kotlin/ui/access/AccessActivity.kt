/*
 * Shows a resident's access QR code or, when started with an invitation id, a visitor invitation's
 * details, and lets the user share, save, cancel or inspect that code. The mode comes from the
 * "id" extra: onResume calls getCode when it is -1 and getInfo otherwise, and observer classes
 * handle the replies. Clicks, menu items and popup choices mostly just write an integer action
 * code or a value into HomeViewModel LiveData. The observers registered in viewModelCallBack then
 * run the matching step, so initView and viewModelCallBack must both have run before the user
 * interacts. Sharing and saving rebuild an off-screen copy of the card from the current on-screen
 * texts and mQrCode, render it to a bitmap, and report the share to the server through shared().
 */
package com.torrilor.icommunity.kotlin.ui.access

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityAccessBinding
import com.torrilor.icommunity.databinding.ActivityAccessShareBinding
import com.torrilor.icommunity.kotlin.ParkingBillActivity
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.PhotoShareDialog
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.helper.SystemSharePictures
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Access
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Household
import com.torrilor.icommunity.kotlin.struct.Ret
import com.torrilor.icommunity.kotlin.struct.VisitorCodeState
import com.torrilor.icommunity.kotlin.struct.VisitorHistoryRet
import com.torrilor.icommunity.kotlin.struct.VisitorRecord
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.FileUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.QrCodeUtil
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.Locale
import org.apache.commons.lang3.StringUtils
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

/**
 * Works as a small dispatcher: views write action codes into mHomeViewModel.activity, and one
 * observer maps each code to a dialog, a screen change or a request. Most of the state lives in
 * the fields below and is shared between these handlers.
 */
class AccessActivity : BaseActivity() {
    /**
     * -1 selects the resident's own access code; any other value is the invitation id sent to the
     * detail and cancel requests. It is read from the "id" extra in onCreate and again in
     * onNewIntent.
     */
    private var mId = -1
    private lateinit var mHomeViewModel: HomeViewModel

    /**
     * Content encoded into every rendered share image. While it is empty, getCode and getInfo show
     * the loading indicator, so a refresh after the first load keeps the current card on screen.
     */
    var mQrCode = ""
    /**
     * Text placed in the authorisation bottom sheet when action code 11 runs.
     */
    var mPermissions = ""
    /**
     * Visibility of the nullify menu item; onPrepareOptionsMenu applies it only in invitation
     * mode.
     */
    var mIsVisibleR = false
    /**
     * Visibility of the share menu item; getCode's error handler sets it false so nothing can be
     * shared without a code.
     */
    var mIsVisibleL = true
    /**
     * WeChat API handle, created and registered once in initView and reused after that, even
     * though initView can run again from onNewIntent.
     */
    private var api: IWXAPI?= null

    lateinit var mViewBinding: ActivityAccessBinding
    private var mShareView: View? = null
    private var mShareDialog: BottomSheetDialog? = null
    private var mPermissionView: View? = null
    private var mPermissionDialog: BottomSheetDialog? = null
    private var mVisitorView: View? = null
    private var mVisitorDialog: BottomSheetDialog? = null
    /**
     * Rebuilt around a freshly written share file each time the "more" share option produces one.
     */
    private var mMoreDialog: ShareDialog? = null

    private var mPopupWindow: PopupWindow? = null
    private var mPopupAdapter: TextViewAdapter? = null
    /**
     * Last off-screen card rendering from createShareImage or checkWritePermission. The gallery
     * save and ShareDialog.saveShare read it with !!, so a rendering must have happened first.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Locations for the entrance popup. Each item's type is 1 for the selected entry and 0 for the
     * others, and the popup adapter displays that marking.
     */
    val mPopupData:MutableList<DeviceInfo> = ArrayList()
    /**
     * Title of the chosen location; used to mark the selected popup row and to head the
     * authorisation sheet.
     */
    var mLocation = ""
    /**
     * When its ret list has more than one entry, tapping the permission label opens the location
     * popup.
     */
    var mAccess: Access? = null
    /**
     * Backing list for the visit history sheet; mVisitorAdapter wraps this same list instance and
     * is recreated whenever initView runs.
     */
    val mVisitorData:MutableList<VisitorHistoryRet> = ArrayList()
    lateinit var mVisitorAdapter: VisitorHistoryAdapter
    /**
     * Visitor id used by the share notification and history requests; while it is -1, shared()
     * sends nothing.
     */
    var mVisitorId = -1

    /**
     * Order matters here. The binding must exist before initView touches its views. HomeViewModel
     * is only obtained in viewModelCallBack, after initView, which works because initView's
     * listeners read mHomeViewModel only when clicked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mId = intent.getIntExtra("id", -1)

        mViewBinding = ActivityAccessBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        // Status bar and toolbar are made transparent and the toolbar title is blanked; the page
        // title is shown by accessTitle instead.
        val color = ContextCompat.getColor(this, R.color.transparent)
        window.statusBarColor = color
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.title = ""
        toolbar.setBackgroundColor(color)

        initView()
        viewModelCallBack()
    }

    /**
     * Own-code mode inflates the access menu and invitation mode inflates access_visitor.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (mId == -1)
            menuInflater.inflate(R.menu.access, menu)
        else
            menuInflater.inflate(R.menu.access_visitor, menu)

        return true
    }

    /**
     * Runs after invalidateOptionsMenu. findItem returns null when the inflated menu lacks an
     * item, so each lookup is null-safe across both menu resources.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.run {
            findItem(R.id.share)?.run {
                this.isVisible = mIsVisibleL
            }
        }
        if (mId != -1) {
            menu?.run {
                findItem(R.id.nullify)?.isVisible = mIsVisibleR
            }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Menu items only post action codes for the viewModelCallBack observer: 1 opens the share
     * sheet, 2 opens the records screen and 4 asks to confirm cancellation. When isSingleClick
     * returns false, the item falls through to super instead.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            item.itemId == R.id.share && CommonUtils.isSingleClick() -> mHomeViewModel.activity?.value = 1
            item.itemId == R.id.record && CommonUtils.isSingleClick() -> mHomeViewModel.activity?.value = 2
            item.itemId == R.id.nullify && CommonUtils.isSingleClick() -> mHomeViewModel.activity?.value = 4
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Replaces the stored intent so later getIntent calls see the new id, then rebuilds views and
     * dialogs for the new mode. The onResume that follows loads the matching data.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        setIntent(intent)
        intent?.run {
            mId = this.getIntExtra("id", -1)
            initView()
        }
    }

    /**
     * Reloads on every resume, so returning from the records or billing screens shows fresh data.
     */
    override fun onResume() {
        super.onResume()

        if (mId == -1)
            getCode()
        else
            getInfo()
    }

    override fun onDestroy() {
        super.onDestroy()

        // -1 is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, which hands brightness back
        // to the user's setting after initView forced it to full (1.0).
        val params = window.attributes
        params.screenBrightness = -1.0f
        window.attributes = params
    }

    /**
     * Can run more than once, from onCreate and from onNewIntent. Each run rebinds the listeners
     * and builds new bottom sheet dialogs that replace the earlier ones in the fields.
     */
    private fun initView() {
        /**
         * 打开此页面时调亮屏幕
         * */
        val params = window.attributes
        params.screenBrightness = 1.0f
        window.attributes = params

        mViewBinding.run {
            // Own-code mode hides the title and card until data arrives; invitation mode drops the
            // location selector and the alert.
            if (mId == -1) {
                this.accessTitle.text = getString(R.string.access)
                this.accessTitle.visibility = View.INVISIBLE
                this.card.visibility = View.INVISIBLE
            } else {
                this.accessTitle.text = getString(R.string.invitation_details)
                this.accessPermission.visibility = View.GONE
                this.accessAlert.visibility = View.INVISIBLE
            }

            this.accessRefresh.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    getCode()
            }
            this.accessPermission.setOnClickListener {
                // The location popup opens only when the access data lists more than one location;
                // with zero or one there is nothing to choose.
                if (mAccess?.ret?.run { this.size > 1 } == true && CommonUtils.isSingleClick())
                    openPopupWindow(it)
            }
            // Plate taps post 9 or 10, and the observer then opens ParkingBillActivity with that
            // plate's title text as the "id" extra.
            this.carPlate1Value.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mHomeViewModel.activity?.value = 9
            }
            this.carPlate2Value.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mHomeViewModel.activity?.value = 10
            }
            // Both the info label and the permission title post 11, which fills and opens the
            // authorisation sheet.
            this.accessPermissionInfo.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mHomeViewModel.activity?.value = 11
            }
            this.permissionTitle.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mHomeViewModel.activity?.value = 11
            }
            // Posts 14, which requests the visit history and opens its sheet.
            this.openTitle.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mHomeViewModel.activity?.value = 14
            }
        }

        // Share sheet buttons: 3 closes it, 5 and 6 send to the WeChat timeline and chat, 7 builds
        // a share file and dialog, and 8 saves to the gallery.
        mShareView = View.inflate(this, R.layout.share_bottom_sheet, null)
        mShareView?.run {
            this.findViewById<ImageView>(R.id.share_customer_hide)?.setOnClickListener {
                mHomeViewModel.activity?.value = 3
            }
            this.findViewById<TextView>(R.id.share_timeline)?.setOnClickListener {
                mHomeViewModel.activity?.value = 5
            }
            this.findViewById<TextView>(R.id.share_session)?.setOnClickListener {
                mHomeViewModel.activity?.value = 6
            }
            this.findViewById<TextView>(R.id.share_more)?.setOnClickListener {
                mHomeViewModel.activity?.value = 7
            }
            this.findViewById<TextView>(R.id.share_save)?.setOnClickListener {
                mHomeViewModel.activity?.value = 8
            }
        }
        // The dialogs are stored in fields so the observer shows and dismisses the same instance
        // that initView built.
        mShareDialog = BottomSheetDialog(this).apply { setContentView(mShareView!!) }

        mPermissionView = View.inflate(this, R.layout.access_permission_bottom_sheet, null)
        mPermissionView?.run {
            this.findViewById<ImageView>(R.id.access_permission_hide)?.setOnClickListener {
                mHomeViewModel.activity?.value = 12
            }
        }
        // The hide button posts 12. It is the only close path, because code 11 makes this sheet
        // non-hideable.
        mPermissionDialog = BottomSheetDialog(this).apply { setContentView(mPermissionView!!) }

        mVisitorView = View.inflate(this, R.layout.visitor_history_bottom_sheet, null)
        mVisitorView?.run {
            this.findViewById<ImageView>(R.id.visitor_history_hide)?.setOnClickListener {
                mHomeViewModel.activity?.value = 13
            }

            // The history list uses mVisitorData directly, so entries added to that list are what
            // the sheet can display.
            this.findViewById<RecyclerView>(R.id.visitor_history_rv).run {
                this.layoutManager = LinearLayoutManager(context)
                mVisitorAdapter = VisitorHistoryAdapter(context, mVisitorData)
                this.adapter = mVisitorAdapter
            }
        }
        mVisitorDialog = BottomSheetDialog(this).apply { setContentView(mVisitorView!!) }

        // Registration happens only when no handle exists yet, so a second initView does not
        // create another one.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID")
            api?.registerApp("WECHAT_APP_ID")
        }
    }

    /**
     * 微信分享
     * */
    private fun shareImage(scene: Int) {
        // Closes the share sheet first through action code 3.
        mHomeViewModel.activity?.value = 3

        // Without WeChat installed, only a toast is shown and no share is reported.
        if (CommonUtils.isWxAppInstalled(this)) {
            val layoutBind = ActivityAccessShareBinding.inflate(layoutInflater)
            val bitmapLayout = layoutBind.root

            // Keeps only the text before the first full-width comma, so "A，B" becomes "A"; with no
            // comma, substringBefore keeps the whole text.
            layoutBind.accessDeadline.text = StringUtils.substringBefore(mViewBinding.accessDeadline.text.toString(), "，")
            layoutBind.accessId.text = mViewBinding.accessId.text.toString()

            @Suppress("SetTextI18n")
            layoutBind.run {
                this.accessTimes.text = mViewBinding.accessTimes.text.toString()
                // The usage count appears on the shared image only for invitations.
                this.accessTimes.visibility = if (mId == -1) View.INVISIBLE else View.VISIBLE
                // A car line is added only when the on-screen card shows one. A second plate is
                // joined with the 丨 separator, so plates P1 and P2 give the visitor_car string,
                // then "：P1丨P2".
                if (mViewBinding.carDivider.visibility == View.VISIBLE) {
                    this.carDivider.visibility = View.VISIBLE
                    val title2 = if (mViewBinding.carPlate2Title.visibility == View.VISIBLE) {
                        "丨${mViewBinding.carPlate2Title.text}"
                    }else{
                        ""
                    }
                    this.carTitle.text = "${getString(R.string.visitor_car)}：${mViewBinding.carPlate1Title.text}$title2"
                    this.carTitle.visibility = View.VISIBLE
                }
            }
            // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so dimen is simply
            // the pixel size of activity_h1. The QR bitmap is that square size and uses level H
            // error correction.
            val dimen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.activity_h1).toFloat(), resources.displayMetrics).toInt()
            layoutBind.qrCode.setImageBitmap(QrCodeUtil.createQRCodeBitmap(mQrCode, dimen, dimen, "utf-8", ErrorCorrectionLevel.H, 1, Color.BLACK, Color.WHITE))

            // The inflated layout is never attached to a window. It is measured with UNSPECIFIED
            // specs to take its natural size and laid out at 0,0, which is required before its
            // drawing cache can hold anything.
            bitmapLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            bitmapLayout.layout(0, 0, bitmapLayout.measuredWidth, bitmapLayout.measuredHeight)
            bitmapLayout.isDrawingCacheEnabled = true
            // The cache is copied into a bitmap, then switched off and destroyed so the off-screen
            // layout keeps no cache.
            val bitmap = Bitmap.createBitmap(bitmapLayout.drawingCache)

            bitmapLayout.isDrawingCacheEnabled = false
            bitmapLayout.destroyDrawingCache()

            // A 120×120 scaled copy becomes the message thumbnail; the full bitmap goes into
            // WXImageObject.
            val thumbBitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true)

            api?.let {
                val req = SendMessageToWX.Req()
                req.transaction = "img"

                val imgObj = WXImageObject(bitmap)
                val msg = WXMediaMessage()

                msg.mediaObject = imgObj
                msg.thumbData = CommonUtils.bmpToByteArray(thumbBitmap, true)
                req.message = msg
                // The scene comes from the observer: WXSceneTimeline for code 5 and WXSceneSession
                // for code 6.
                req.scene = scene

                it.sendReq(req)
            }
            // The full bitmap is recycled right after sendReq, and then the share is reported to
            // the server.
            bitmap.recycle()
            shared()
        }else{
            showSingleToast(R.string.wechat_not_found)
        }

    }

    /**
     * 更多
     * */
    private fun createShareImage(needDialog: Boolean) {
        // Handles the "more" and "save" options: needDialog true builds a share file and dialog,
        // and false saves the image to the gallery.
        mHomeViewModel.activity?.value = 3

        // Above API 28 the card is rendered straight away. On 28 and below, the same work goes
        // through checkWritePermission, which first asks for WRITE_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P)
        {
            val layoutBind = ActivityAccessShareBinding.inflate(layoutInflater)
            val bitmapLayout = layoutBind.root

            layoutBind.accessDeadline.text = StringUtils.substringBefore(mViewBinding.accessDeadline.text.toString(), "，")
            layoutBind.accessId.text = mViewBinding.accessId.text.toString()

            @Suppress("SetTextI18n")
            layoutBind.run {
                this.accessTimes.text = mViewBinding.accessTimes.text.toString()
                this.accessTimes.visibility = if (mId == -1) View.INVISIBLE else View.VISIBLE
                if (mViewBinding.carDivider.visibility == View.VISIBLE) {
                    this.carDivider.visibility = View.VISIBLE
                    val title2 = if (mViewBinding.carPlate2Title.visibility == View.VISIBLE) {
                        "丨${mViewBinding.carPlate2Title.text}"
                    }else{
                        ""
                    }
                    this.carTitle.text = "${getString(R.string.visitor_car)}：${mViewBinding.carPlate1Title.text}$title2"
                    this.carTitle.visibility = View.VISIBLE
                }
            }
            val dimen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.activity_h1).toFloat(), resources.displayMetrics).toInt()
            layoutBind.qrCode.setImageBitmap(QrCodeUtil.createQRCodeBitmap(mQrCode, dimen, dimen, "utf-8", ErrorCorrectionLevel.H, 1, Color.BLACK, Color.WHITE))

            bitmapLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            bitmapLayout.layout(0, 0, bitmapLayout.measuredWidth, bitmapLayout.measuredHeight)
            bitmapLayout.isDrawingCacheEnabled = true
            mBitmap = Bitmap.createBitmap(bitmapLayout.drawingCache)

            bitmapLayout.isDrawingCacheEnabled = false
            bitmapLayout.destroyDrawingCache()

            if (needDialog) {
                // The share file is written again on each call so the dialog shares the current
                // code.
                val shareFile = FileUtils.resultShareImageFile(this)
                // A second rendering from createViewBitmap is written to the file and recycled
                // once saved, while mBitmap is kept for ShareDialog.saveShare.
                val shareImageBitmap = SystemSharePictures.createViewBitmap(bitmapLayout)
                val file = SystemSharePictures.saveImage(shareImageBitmap, shareFile)
                if (!shareImageBitmap.isRecycled)
                    shareImageBitmap.recycle()
                mMoreDialog = ShareDialog(this, file)

                shared()
            }else{
                // Only SUCCESS and FAILURE produce a toast. Any other returned value shows nothing
                // and does not call shared().
                when (SystemSharePictures.saveImageToGallery(this, mBitmap!!)) {
                    SystemSharePictures.State.SUCCESS.value -> {
                        shared()
                        showSingleToast(R.string.saved_done)
                    }
                    SystemSharePictures.State.FAILURE.value -> showSingleToast(R.string.operate_failure)
                }
            }
        }else
            checkWritePermission(needDialog)
    }

    /**
     * Asks for a new access code for the phone stored in preferences; AccessCodeObserver handles
     * the reply. unsubscribe() runs before mDisposable is overwritten with this request.
     */
    private fun getCode() {
        mViewBinding.loading.visibility = if (mQrCode.isEmpty()) View.VISIBLE else View.GONE
        unsubscribe()

        val disposable = RetrofitClient.api()?.getCode(Community().apply {
            this.path = "regiapi/access/createQR"
            this.data = Household().apply {
                // If no phone is stored, getStringParam's result (possibly null) is sent as
                // userPhone.
                this.userPhone = PreferenceUtils.getInstance(this@AccessActivity)?.getStringParam("phone")
            }
        })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                AccessCodeObserver(this),
            { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // On failure the card is replaced by the no-access view and the share item is
                // hidden; invalidateOptionsMenu makes onPrepareOptionsMenu apply the new
                // mIsVisibleL.
                mViewBinding.run {
                    this.loading.visibility = View.GONE
                    this.accessTitle.visibility = View.INVISIBLE
                    this.card.visibility = View.INVISIBLE
                    this.noAccess.visibility = View.VISIBLE
                }
                mIsVisibleL = false
                invalidateOptionsMenu()
            })
        mDisposable = (disposable)
    }

    /**
     * Invitation-mode counterpart of getCode, run from onResume when mId is not -1.
     */
    private fun getInfo() {
        mViewBinding.loading.visibility = if (mQrCode.isEmpty()) View.VISIBLE else View.GONE
        unsubscribe()

        // Loads the invitation with id mId; results and errors go to GetInfoObserver and
        // GetInfoErrorHandler.
        val disposable = RetrofitClient.api()?.getVisitorAccess(Community().apply { this.path = "regiapi/parking/getVisitorDetail"; this.data = VisitorRecord().apply { this.id = mId } })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(GetInfoObserver(this), GetInfoErrorHandler)
        mDisposable = (disposable)
    }

    /**
     * Runs only after the confirmation in reconfirmNullify. Success goes to NullifyObserver, and
     * errors are logged and shown as a failure toast.
     */
    private fun nullify() {
        val disposable = RetrofitClient.api()?.cancelVisitor(Community().apply { this.path = "regiapi/parking/cancelVisitor"; this.data = VisitorCodeState().apply { this.id = mId } })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                NullifyObserver(this),
                 { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    showSingleToast(R.string.operate_failure)
                })
        mDisposable = (disposable)
    }

    /**
     * 分享是通知服务
     * */
    private fun shared(){
        // The notification is sent only once a visitor id is known. Its reply goes to
        // SharedObserver and its errors go to SharedErrorHandler.
        if (mVisitorId != -1) {
            val disposable = RetrofitClient.api()
                    ?.common(Community().apply {
                        this.path = "regiapi/parking/visitQRShared"
                        this.data = VisitorCodeState().apply {
                            this.visitorId = mVisitorId
                        }
                    })
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(SharedObserver(this), SharedErrorHandler)
            mDisposable = (disposable)
        }
    }

    /**
     * 拜访记录
     * */
    private fun history(){
        // Requests the visit records for mVisitorId; HistoryObserver receives them while the sheet
        // opened by code 14 is already showing.
        val disposable = RetrofitClient.api()?.getVisitorRecordList(Community().apply { this.path = "regiapi/access/getAccRecLstOfVisitor"; this.data = VisitorCodeState().apply { this.visitorId = mVisitorId } })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(HistoryObserver(this), HistoryErrorHandler)
        mDisposable = (disposable)
    }

    /**
     * 请求存储写入权限
     * */
    @SuppressLint("SetTextI18n")
    private fun checkWritePermission(isShare: Boolean) {
        // Asks for WRITE_EXTERNAL_STORAGE, then does the same rendering and save or share as
        // createShareImage. The explanation dialog exists only while permission is missing;
        // otherwise dialog stays null, and the later ?. calls allow for that.
        val collectActivity: AlertDialog?
        var dialog: AlertDialog? = null
        /**
         * 不具有写入权限时，显示提示框
         * */
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            collectActivity = AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(R.string.storage_permission_alert)
                .create()
            dialog = collectActivity
            // Setting y to 0 and gravity to TOP places the explanation at the top edge of the
            // screen.
            with(dialog.window)
            {
                val wlp = this?.attributes
                wlp?.y = 0
                this?.attributes = wlp
            }
            dialog.show()
            dialog.window?.setGravity(Gravity.TOP)
        }

        val suc = Consumer<Boolean> { granted ->
            LogCatUtil.log_d("{accept}granted=$granted")
            // On denial, the explanation closes after a 2000 ms delay and a Snackbar offers a
            // Settings action.
            if (!granted) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ dialog?.dismiss() }, 2000)
                Snackbar.make(
                    findViewById(android.R.id.content), getString(R.string.permission_deny),
                    Snackbar.LENGTH_SHORT
                ).apply {
                    this.view.setBackgroundColor(this@AccessActivity.statusBarColor)
                    this.setActionTextColor(ContextCompat.getColor(this@AccessActivity, R.color.snack_bar_action))
                    this.setAction(this@AccessActivity.getString(R.string.settings))
                    {
                        // Opens the app details settings page for the com.torrilor.icommunity
                        // package and adds the permissionList and isGetPermission extras to the
                        // intent.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", "com.torrilor.icommunity", null)
                        val bundle = Bundle()
                        bundle.putStringArrayList(
                            "permissionList",
                            arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        )
                        intent.putExtras(bundle)
                        intent.putExtra("isGetPermission", true)
                        this@AccessActivity.startActivity(intent)
                    }
                }.show()
            }else{
                // On grant, the explanation closes and the card is rendered exactly as in
                // createShareImage.
                dialog?.dismiss()

                val layoutBind = ActivityAccessShareBinding.inflate(layoutInflater)
                val bitmapLayout = layoutBind.root

                layoutBind.accessDeadline.text = StringUtils.substringBefore(mViewBinding.accessDeadline.text.toString(), "，")
                layoutBind.accessId.text = mViewBinding.accessId.text.toString()

                layoutBind.run {
                    this.accessTimes.text = mViewBinding.accessTimes.text.toString()
                    this.accessTimes.visibility = if (mId == -1) View.INVISIBLE else View.VISIBLE
                    if (mViewBinding.carDivider.visibility == View.VISIBLE) {
                        this.carDivider.visibility = View.VISIBLE
                        val title2 = if (mViewBinding.carPlate2Title.visibility == View.VISIBLE) {
                            "丨${mViewBinding.carPlate2Title.text}"
                        }else{
                            ""
                        }
                        this.carTitle.text = "${getString(R.string.visitor_car)}：${mViewBinding.carPlate1Title.text}$title2"
                        this.carTitle.visibility = View.VISIBLE
                    }
                }
                val dimen = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.activity_h1).toFloat(), resources.displayMetrics).toInt()
                layoutBind.qrCode.setImageBitmap(QrCodeUtil.createQRCodeBitmap(mQrCode, dimen, dimen, "utf-8", ErrorCorrectionLevel.H, 1, Color.BLACK, Color.WHITE))

                bitmapLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                bitmapLayout.layout(0, 0, bitmapLayout.measuredWidth, bitmapLayout.measuredHeight)
                bitmapLayout.isDrawingCacheEnabled = true
                mBitmap = Bitmap.createBitmap(bitmapLayout.drawingCache)

                bitmapLayout.isDrawingCacheEnabled = false
                bitmapLayout.destroyDrawingCache()

                /**
                 * 权限已经开启
                 * */
                if (isShare) {
                    val shareFile = FileUtils.resultShareImageFile(this)
                    val shareImageBitmap = SystemSharePictures.createViewBitmap(bitmapLayout)
                    val file = SystemSharePictures.saveImage(shareImageBitmap, shareFile)
                    if (!shareImageBitmap.isRecycled)
                        shareImageBitmap.recycle()
                    mMoreDialog = ShareDialog(this, file)

                    shared()
                }else{
                    when (SystemSharePictures.saveImageToGallery(this, mBitmap!!)) {
                        SystemSharePictures.State.SUCCESS.value -> {
                            shared()
                            showSingleToast(R.string.saved_done)
                        }
                        SystemSharePictures.State.FAILURE.value -> showSingleToast(R.string.operate_failure)
                    }
                }
            }
        }

        // The request result is delivered to suc; errors go to DismissDialogOnError, which
        // receives the explanation dialog.
        val rxPermissions = RxPermissions(this)
        // When the permission is already granted, RxPermissions reports true without a prompt, so
        // suc takes the same rendering path.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(
                suc,
                DismissDialogOnError(Ref.ObjectRef<AlertDialog?>().apply { element = dialog }),
                { LogCatUtil.log_e("{run}") })
    }

    /**
     * The cancel button does nothing; only the positive button sends the cancellation.
     */
    private fun reconfirmNullify(){
        AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.confirm_discard)
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .setPositiveButton(R.string.sure) { _, _ -> nullify() }
                .create()
                .show()
    }

    /**
     * Builds the location dropdown. mPopupWindow and mPopupAdapter stay null until this runs, and
     * the ?. calls in openEntranceView and the news observer skip the popup until then.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    internal fun initPopupWindow() {
        val view = LayoutInflater.from(this).inflate(R.layout.recycler_view_layout, null) as RelativeLayout
        val recyclerView = view.findViewById<RecyclerView>(R.id.single_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val params = RelativeLayout.LayoutParams(recyclerView.layoutParams)
        // With the PX unit, the pixel size of verify_code_to_top_btn is used unchanged as the
        // list's top and bottom margin.
        val space = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(), resources.displayMetrics).toInt()
        params.setMargins(0, space, 0, space)
        recyclerView.layoutParams = params

        mPopupAdapter = TextViewAdapter(this, mPopupData)
        mPopupAdapter!!.setOnClickListener(object : TextViewAdapter.OnClickListener {
            // A row click first dismisses the popup through scrollChanged. It then posts the
            // position to news only when the position is inside mPopupData, so an out-of-range
            // index never reaches mPopupData[it].
            override fun onClick(position: Int) {
                mHomeViewModel.scrollChanged?.value = true
                if (position < mPopupData.size)
                    mHomeViewModel.news?.value = position
            }
        })
        recyclerView.adapter = mPopupAdapter

        mPopupWindow = PopupWindow(
            view,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // A touch outside the popup dismisses it through scrollChanged and is consumed; other
        // touches call performClick and pass on.
        mPopupWindow!!.setTouchInterceptor { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                mHomeViewModel.scrollChanged?.value = true
                return@setTouchInterceptor true
            }
            v.performClick()
            return@setTouchInterceptor false
        }
    }

    /**
     * Registers the observers that carry out every posted action. They use this activity as
     * lifecycle owner, so LiveData stops delivering to them once the activity is destroyed.
     */
    private fun viewModelCallBack() {
        /**
         * 缓存和监听
         * */
        mHomeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        // For location index it, this requests a new code, marks that entry selected and relabels
        // the permission text. Earlier marks stay here until openEntranceView recomputes all of
        // them from mLocation.
        mHomeViewModel.news?.observe(this) {
            getCode()
            mPopupData[it].type = 1
            mPopupAdapter?.refresh(mPopupData)
            mLocation = mPopupData[it].title
            mViewBinding.accessPermission.text = getString(R.string.worker_location, mLocation)
        }
        mHomeViewModel.scrollChanged?.observe(this) {
            dismissEntrance()
        }
        mHomeViewModel.view?.observe(this) {
            openEntranceView(it)
        }
        mHomeViewModel.activity?.observe(this) {
            // Maps each action code to its step; codes posted by the share sheet, the menu and the
            // card views all meet here.
            when (it) {
                // 关闭分享面板
                3 -> mShareDialog?.dismiss()
                // 打开分享面板
                1 -> mShareDialog?.show()
                // 邀请记录
                2 -> startActivity(Intent(this, AccessRecordActivity::class.java))
                // 作废
                4 -> reconfirmNullify()

                5 -> shareImage(SendMessageToWX.Req.WXSceneTimeline)
                6 -> shareImage(SendMessageToWX.Req.WXSceneSession)
                7 -> createShareImage(true)
                8 -> createShareImage(false)
                // 车牌缴费
                9 -> {
                    startActivity(Intent(this, ParkingBillActivity::class.java).apply { this.putExtra("id", mViewBinding.carPlate1Title.text) })
                }
                10 -> {
                    startActivity(Intent(this, ParkingBillActivity::class.java).apply { this.putExtra("id", mViewBinding.carPlate2Title.text) })
                }
                // 授权信息
                11 -> {
                    mPermissionView?.findViewById<TextView>(R.id.access_permission_title)?.text = "${mLocation}\u3000${getString(R.string.access_authorize_info)}"
                    mPermissionView?.findViewById<TextView>(R.id.access_permission_value)?.text = mPermissions
                    mPermissionDialog?.show()
                    mPermissionDialog?.run {
                        this.window?.run {
                            // The window and sheet are stretched to full width. The sheet height
                            // is half of CommonUtils.getScreenPixels, so 2000 gives 1000 px. It
                            // opens expanded and cannot be swiped away.
                            this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            val bottomSheet = this.decorView.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                            if (bottomSheet != null) {
                                bottomSheet.layoutParams.height = (CommonUtils.getScreenPixels(this@AccessActivity) * 0.5).toInt()
                                bottomSheet.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            }

                            this@AccessActivity.mPermissionDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                            this@AccessActivity.mPermissionDialog?.behavior?.isHideable = false
                        }
                    }
                }
                12 -> mPermissionDialog?.dismiss()
                13 -> mVisitorDialog?.dismiss()
                // 拜访记录
                14 -> {
                    // History is requested before the sheet opens. The sheet height is 0.67 of
                    // getScreenPixels, so 2000 gives 1340 px, and only code 13 closes it.
                    history()
                    mVisitorView?.findViewById<TextView>(R.id.visitor_history_value)?.text = mViewBinding.accessId.text.toString()
                    mVisitorDialog?.show()
                    mVisitorDialog?.run {
                        this.window?.run {
                            this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                            val bottomSheet = this.decorView.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                            if (bottomSheet != null) {
                                bottomSheet.layoutParams.height = (CommonUtils.getScreenPixels(this@AccessActivity) * 0.67).toInt()
                                bottomSheet.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                            }

                            this@AccessActivity.mVisitorDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                            this@AccessActivity.mVisitorDialog?.behavior?.isHideable = false
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes every entry's type from mLocation before showing, so exactly the entries whose
     * title equals mLocation are marked. The popup is then made touchable and focusable, closes on
     * outside touches and drops down below v.
     */
    private fun openEntranceView(v: View) {
        var i = 0
        while (i < mPopupData.size) {
            mPopupData[i].type = if (mLocation == mPopupData[i].title) 1 else 0
            i++
        }
        mPopupAdapter?.refresh(mPopupData)

        mPopupWindow?.run {
            // An empty ColorDrawable background is set before showing, together with outside
            // touchability.
            this.setBackgroundDrawable(ColorDrawable())
            this.isTouchable = true
            this.isFocusable = true
            this.isOutsideTouchable = true
            this.update()
            this.showAsDropDown(v)
        }
    }

    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }

    /**
     * Closes any open popup first, then posts the anchor view so the view observer reopens the
     * popup below v.
     */
    private fun openPopupWindow(v: View) {
        mHomeViewModel.scrollChanged?.value = true

        mHomeViewModel.view?.value = v
    }

    @SuppressLint("SetTextI18n")
    internal fun getLocation(ret: Ret): String {
        return if ("zh" == Locale.getDefault().language) {
            "${ret.buildingNo?.replace("^(0+)".toRegex(), "")}座${ret.unitNo?.replace("^(0+)".toRegex(), "")}门${ret.roomNo?.replace("^(0+)".toRegex(), "")}室"
        }else{
            "Unit${ret.roomNo?.replace("^(0+)".toRegex(), "")}Blk${ret.unitNo?.replace("^(0+)".toRegex(), "")}Tower${ret.buildingNo?.replace("^(0+)".toRegex(), "")}"
        }
    }

    /**
     * Share dialog whose save action writes mBitmap to the gallery, toasts the outcome and reports
     * the share only on SUCCESS; it relies on mBitmap having been rendered before the dialog was
     * built.
     */
    inner class ShareDialog(activity: Activity, shareFile: File) : PhotoShareDialog(activity, shareFile) {
        override fun saveShare() {
            when (SystemSharePictures.saveImageToGallery(this@AccessActivity, mBitmap!!)) {
                SystemSharePictures.State.SUCCESS.value -> {
                    shared()
                    showSingleToast(R.string.saved_done)
                }
                SystemSharePictures.State.FAILURE.value -> showSingleToast(R.string.operate_failure)
            }
        }
    }
}
