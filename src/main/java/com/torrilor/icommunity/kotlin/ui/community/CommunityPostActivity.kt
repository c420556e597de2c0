/*
 * Builds the screen for creating or editing a community entry, in one of three forms chosen by the
 * "type" extra: a plain post (0), a trading item (1), or a resource share with a lease unit (any
 * other value). A positive "id" extra turns on edit mode and first requests the existing record.
 * Pictures live in mData, where a type 1 placeholder acts as the add tile, and newly picked local
 * paths are also kept in mCover. Publishing goes from check to a confirm dialog to publish. New
 * pictures are compressed with Luban, each result is uploaded, and submit runs once every upload
 * has answered. The publish menu item is disabled at the start and the failure handlers enable it
 * again.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.InputFilter.LengthFilter
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCommunityPostBinding
import com.torrilor.icommunity.kotlin.CheckPermissionErrorHandler
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.BottomMenuDialog
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.api.ApiService
import com.torrilor.icommunity.kotlin.network.api.ApiServiceWrapper
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.ForumDetail.ForumInfo
import com.torrilor.icommunity.kotlin.struct.PartyList.Party
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.ui.apply.ShopPicAdapter
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.CommonUtils.isSingleClick
import com.torrilor.icommunity.kotlin.utils.GifSizeFilter
import com.torrilor.icommunity.kotlin.utils.LogCatUtil.log_d
import com.torrilor.icommunity.kotlin.utils.LogCatUtil.log_e
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.apache.commons.lang3.StringUtils
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * Shared state: mData backs the picture grid, mCover tracks local picks, mCompress and mUpload
 * count progress through compression and upload, and mHandleData backs the unit and price rows of
 * the resource form.
 */
class CommunityPostActivity : BaseActivity() {
    var mProgressDialog: ProgressDialog? = null
    var mViewBinding: ActivityCommunityPostBinding? = null
    /**
     * Picture entries shown by mAdapter: type 0 entries hold a local path or a server path in
     * title, and at most one type 1 entry (mImg) is the add tile, omitted when the list reaches 6.
     */
    private var mData: MutableList<DeviceInfo>? = ArrayList()
    /**
     * Local paths picked in this session; publish compresses exactly these, and compress waits
     * until mCompress reaches its size.
     */
    private val mCover = ArrayList<String>()
    /**
     * Server paths returned by successful uploads, in arrival order; when its size equals
     * mCompress the final picture list is built.
     */
    private var mUpload: MutableList<DeviceInfo>? = ArrayList()
    var mMenu: MenuItem? = null
    private var mAdapter: ShopPicAdapter? = null
    /**
     * Form mode from the "type" extra: 0 post, 1 trading, anything else resource share; it picks
     * the layout, validation rules and endpoints.
     */
    var mType = 0
    /**
     * Placeholder tile entry, reused so it can be removed and re-added by identity as pictures
     * change.
     */
    private var mImg: DeviceInfo? = null
    /**
     * Id of the entry being edited; 0 means a new entry, and a value above 0 is sent as
     * party.proId and selects the update endpoints.
     */
    private var mProId = 0
    /**
     * Compressed files ready for upload, filled by the Luban callbacks; its size is the target
     * count for mUpload.
     */
    private var mCompress: MutableList<DeviceInfo>? = ArrayList()
    private var mBottomMenuDialog: BottomMenuDialog? = null
    /**
     * Rows of the resource form in fixed order: index 0 unit, index 1 price, index 2 face-price
     * toggle; submit, check and canGo read these indexes directly.
     */
    var mHandleData: MutableList<DeviceInfo>? = ArrayList()
    var mHandleAdapter: CommunityPublishAdapter? = null
    /**
     * Index of the chosen lease unit (0 per hour, 1 per day, 2 monthly as set in unit), sent as
     * party.timeUnit; in trading mode it is sent as proTypeId.
     */
    var mTypeId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCommunityPostBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // Missing extras default to 0, which means a plain post.
        mType = intent.getIntExtra("type", 0)
        mProId = intent.getIntExtra("id", 0)
        // In edit mode the form is not built here; getInfo requests the record first.
        if (mProId > 0) getInfo() else initView(null)
    }

    /**
     * Inflates the publish menu and colours the whole title of the publish item with a span from
     * index 0 to its length.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.publish, menu)
        val item = menu?.findItem(R.id.publish)
        if (item != null) {
            val spanString = SpannableString(item.title)
            spanString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this, R.color.verify_button)),
                0,
                spanString.length,
                0
            )
            item.setTitle(spanString)
        }
        // Kept so publish can disable the item while an upload or submit is in flight.
        mMenu = item
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Publish only runs validation; the actual work starts from the confirm dialog that check
        // opens.
        if (item.itemId == R.id.publish && isSingleClick()) {
            check()
            return true
        } else if (item.itemId == android.R.id.home) {
            if (isSingleClick()) {
                // canGo returns true only when nothing was entered; otherwise it has already shown
                // the give-up dialog, so the event is consumed here.
                return if (canGo()) {
                    super.onOptionsItemSelected(item)
                } else true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles the picker result. Example: 2 pictures plus placeholder (size 3), the user picks
        // 4; the placeholder is removed (size 2), 4 entries are added (size 6), and the
        // placeholder is not re-added because the grid is full.
        if (requestCode == REQUEST_CODE_COVER) {
            if (resultCode == RESULT_OK) {
                val mSelected = Matisse.obtainPathResult(data)
                // Only new local picks go to mCover, so publish knows which entries still need
                // compression and upload.
                mCover.addAll(mSelected)
                val index = mData?.indexOfFirst {
                    it.type == 1
                }
                // The placeholder is taken out first so new pictures are appended before it and it
                // stays last.
                if (index!! >= 0) {
                    mData?.removeAt(index)
                }
                for (path in mSelected) {
                    mData?.add(DeviceInfo("$path"))
                }
                if (mData == null || mData!!.size != 6) {
                    mImg?.let {
                        mData?.add(it)
                    }
                }
                mAdapter?.refresh(mData)
            }
        }
    }

    /**
     * Back only leaves directly when canGo finds the form empty; otherwise the give-up dialog
     * decides.
     */
    override fun onBackPressed() {
        if (canGo()) {
            super.onBackPressed()
        }
    }

    /**
     * Builds the form for the current mode; ret is null for a new entry and holds the fetched
     * record when editing.
     */
    fun initView(ret: ForumInfo?) {
        var title = ""
        when (mType) {
            0 -> {
                // Plain posts have no title field.
                mViewBinding?.title?.isVisible = false
                mViewBinding?.content?.hint = getString(R.string.contentPlaceHolder)
                // The description is only written into the field when it is non-empty.
                if (ret?.des.isNullOrEmpty()) {} else mViewBinding?.content?.setText(ret?.des)
                title = getString(R.string.post)
            }
            1 -> {
                title = getString(R.string.sell_idle)
                // Trading mode also requests the product type list, passing ret along so its
                // observer can use the edited record.
                getTradingType(ret)
                mViewBinding?.let {
                    it.content.hint = getString(R.string.tradingContentPlaceHolder)
                    it.title.isVisible = true
                    if (ret != null) {
                        it.title.setText(ret.title)
                        it.content.setText(ret.des)
                    }
                }
            }
            else -> {
                title = getString(R.string.sharing_resource)
                mViewBinding?.let {
                    val len = 400
                    it.title.isVisible = true
                    it.content.hint = getString(R.string.leaseContentPlaceHolder)
                    // Resource descriptions are capped at 400 characters by an input filter.
                    it.content.filters = arrayOf(LengthFilter(len))
                    if (ret != null) {
                        it.title.setText(ret.title)
                        it.content.setText(ret.des)
                    }
                }
                var unit = getString(R.string.perHour)
                if (ret != null) {
                    val ss = resources.getStringArray(R.array.lease_unit)
                    // The stored time unit is an index into lease_unit. Example: timeUnit "2" sets
                    // mTypeId to 2 and shows ss[2] as the unit label.
                    mTypeId = Integer.parseInt(ret.timeUnit!!)
                    unit = ss[mTypeId]
                }
                // Row 0, the unit row; type 3 marks it, and tapping rows calls unit, which
                // rewrites this row's value.
                mHandleData?.add(DeviceInfo(getString(R.string.unit), unit).apply {
                    type = 3
                })
                var e = getString(R.string.price)
                // New entry: an empty, enabled price row followed by the face-price row.
                if (ret == null) {
                    mHandleData?.apply {
                        add(DeviceInfo(e).apply {
                            isEnable = true
                        })
                    }
                    e = getString(R.string.facePrice)
                    mHandleData?.add(DeviceInfo(e).apply {
                        type = 1
                    })
                } else {
                    // Editing a face-priced entry: the price row is added without isEnable, so
                    // check does not require a price, and the face-price row is flagged with
                    // isRtmp.
                    if (ret.isPriceFace == 1) {
                        mHandleData?.apply {
                            add(DeviceInfo(e))
                        }
                        e = getString(R.string.facePrice)
                        mHandleData?.add(DeviceInfo(e).apply {
                            type = 1
                            isRtmp = true
                        })
                    } else {
                        // Editing a priced entry: the price is shown with two decimals using an
                        // English locale, so the decimal separator is a dot, e.g. 12.5 becomes
                        // "12.50".
                        mHandleData?.add(DeviceInfo(e, String.format(Locale.ENGLISH, "%.2f", ret.price)).apply {
                            isEnable = true
                        })
                        e = getString(R.string.facePrice)
                        mHandleData?.add(DeviceInfo(e).apply {
                            type = 1
                        })
                    }
                }
                mHandleAdapter = CommunityPublishAdapter(this, mHandleData)
                // The adapter's click callback always opens the unit menu, whatever the check flag
                // is.
                mHandleAdapter?.setOnClickListener(object : CommunityPublishAdapter.OnClickListener {
                    override fun onClick(check: Boolean) {
                        unit()
                    }
                })
                mViewBinding?.let {
                    it.handleRv.addItemDecoration(RecyclerDecoration(this, 0, 0))
                    it.handleRv.layoutManager = LinearLayoutManager(this)
                    it.handleRv.adapter = mHandleAdapter
                }
            }
        }
        val toolbarNoScroll = findViewById<TitleBar>(R.id.toolbar_no_scroll)!!
        initToolbar(toolbarNoScroll)
        toolbarNoScroll.setMyCenterTitle(title)
        // Both picture lists are reset so a rebuilt form does not keep pictures from an earlier
        // call.
        mData?.clear()
        mCover.clear()
        mImg = DeviceInfo().apply {
            type = 1
        }
        // With no stored pictures the grid starts with just the add tile.
        if (ret?.picPath.isNullOrEmpty()) {
            mData?.add(mImg!!)
        } else {
            // Stored pictures come as one comma-separated string of server paths; each becomes a
            // type 0 entry.
            val split = ret?.picPath?.split(",")?.toTypedArray()
            split?.forEach {
                mData?.add(DeviceInfo(it))
            }
            // The add tile is appended unless the stored list already holds 6 pictures.
            if (mData == null || mData!!.size != 6) {
                mData?.add(mImg!!)
            }
        }
        mAdapter = ShopPicAdapter(
            this,
            mData,
            PreferenceUtils.getInstance(this)?.getStringParam("community_id").toString()
        )
        // Any tile click from the adapter goes through the permission check before the picker
        // opens.
        mAdapter?.setOnClickListener(object : ShopPicAdapter.OnClickListener {
            override fun onClick(check: Int) {
                checkPermission()
            }

            // Removes the tapped picture, then restores the add tile if no non-picture entry
            // remains. Example: 6 pictures and no tile; deleting one leaves 5, so the tile is
            // added back.
            override fun onDelete(position: Int, device: DeviceInfo?) {
                mData?.removeAt(position)
                val index = mData?.indexOfFirst {
                    it.type != 0
                }
                if (index == -1) {
                    mImg?.let {
                        mData?.add(it)
                    }
                }
                // removeIf needs API 24. Below that the Kotlin removeAll takes the deleted local
                // picture out of mCover instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //true - deleted
                    //false - not found
                    mCover.removeIf { it == device?.title }
                } else {
                    mCover.removeAll { it == device?.title }
                }
                // The adapter is refreshed after both lists change so the grid matches mData.
                mAdapter?.refresh(mData)
            }
        })
        mViewBinding?.let {
            it.picRv.layoutManager = GridLayoutManager(this, 3)
            it.picRv.adapter = mAdapter
        }
    }

    /**
     * Requests the camera permission, and storage on Android 9 and below, then opens the Matisse
     * picker when everything is granted.
     */
    private fun checkPermission() {
        var loadingDialog: AlertDialog? = null
        // The manifest declares the storage permission only up to Android 9; later versions never
        // grant it, so there the camera is asked for alone.
        val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) arrayOf(Manifest.permission.CAMERA)
            else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // The explanation dialog is only shown when at least one permission is missing; if all are
        // granted the request succeeds at once and the picker opens.
        if (permissions.any {
                ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
            }
        ) {
            loadingDialog = AlertDialog
                .Builder(this, R.style.DialogTheme)
                .setMessage(
                    getString(R.string.camera_permission_alert_2) + "\n" + getString(R.string.read_permission_alert)
                )
                .create()
            // The dialog is pinned to the top of the window, with no vertical offset, so it does
            // not cover the system permission prompt.
            val attributes = loadingDialog?.window?.attributes
            attributes?.y = 0
            loadingDialog?.window?.attributes = attributes
            loadingDialog?.show()
            loadingDialog?.window?.setGravity(Gravity.TOP)
        }
        // RxPermissions.request emits a single combined boolean that is true only when every
        // listed permission is granted.
        RxPermissions(this)
            .request(*permissions)
            .subscribe(
                {
                    log_d("{accept}granted=$it")
                    if (!it) {
                        // On denial the explanation dialog stays for 2 seconds before it is
                        // dismissed, while the snackbar offers a route to the settings page.
                        Handler(Looper.getMainLooper()).postDelayed(
                            {
                                loadingDialog?.dismiss()
                            }, 2000
                        )
                        Snackbar.make(
                            findViewById(android.R.id.content),
                            getString(R.string.permission_deny),
                            Snackbar.LENGTH_SHORT
                        ).apply {
                            val activity = this@CommunityPostActivity
                            view.setBackgroundColor(
                                ContextCompat.getColor(
                                    this@CommunityPostActivity,
                                    R.color.theme_color
                                )
                            )
                            setActionTextColor(
                                ContextCompat.getColor(
                                    this@CommunityPostActivity,
                                    R.color.snack_bar_action
                                )
                            )
                            // Opens this app's system details page and passes the requested
                            // permission names and an "isGetPermission" flag as extras.
                            setAction(activity.getString(R.string.settings)) {
                                val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", "com.torrilor.icommunity", null)
                                )
                                val bundle = Bundle()
                                bundle.putStringArrayList(
                                    "permissionList", arrayListOf(*permissions)
                                )
                                intent.putExtras(bundle)
                                intent.putExtra("isGetPermission", true)
                                activity.startActivity(intent)
                            }
                            show()
                        }
                        return@subscribe
                    }
                    loadingDialog?.dismiss()
                    // Matisse offers images only, and camera capture only below Android 13. The
                    // capture file goes through the app's FileProvider authority.
                    Matisse.from(this)
                        .choose(MimeType.ofImage(), false)
                        .theme(R.style.CustomMatisse)
                        .countable(false)
                        .capture(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
                        .captureStrategy(
                            CaptureStrategy(
                                true,
                                "com.torrilor.icommunity.fileprovider",
                                getString(R.string.my_app_name)
                            )
                        )
                        .maxSelectable(7 - (mData!!.size))
                        .addFilter(GifSizeFilter(320, 320, 10 * 1024 * 1024))
                        .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .showSingleMediaType(true)
                        .autoHideToolbarOnSingleTap(true)
                        .forResult(REQUEST_CODE_COVER)
                },
                CheckPermissionErrorHandler(Ref.ObjectRef<AlertDialog?>().also { it.element = loadingDialog }),
                {
                    // Runs on completion and only logs.
                    log_e("{run}")
                }
            )
    }

    /**
     * Uploads one compressed file as a multipart form with the target folder "market". It builds
     * its own OkHttp client and Retrofit API for this call, pointed at the host stored under
     * "cloud_ip".
     */
    private fun upload(path: String) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(path)
        val request: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        body.addFormDataPart("filePath", "market")
        body.addFormDataPart("file", file.name, request)
        val parts = body.build().parts
        val builder = OkHttpClient.Builder()
        val header: MutableMap<String, String> = HashMap()
        val token = PreferenceUtils.getInstance(this)?.getStringParam("app_token")
        val ip = PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip", "server.example")
        val url = String.format("https://%s/api/", ip)
        // The login token is sent as a Cookie header rather than through the shared
        // RetrofitClient.
        header["Cookie"] = String.format("token=%s", token)
        val loggingInterceptor = HttpLoggingInterceptor()
        // Each call gets a 1000 MB response cache in cacheDir/http_cache and 600-second connect,
        // write and read timeouts.
        builder
            .cache(Cache(File(this.cacheDir.absolutePath, "http_cache"), 1000L * 1024 * 1024))
            .connectTimeout(600, TimeUnit.SECONDS)
            .writeTimeout(600, TimeUnit.SECONDS)
            .readTimeout(600, TimeUnit.SECONDS)
        // Bodies are logged in full, but the Cookie header is redacted so the token does not
        // appear in logs.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        loggingInterceptor.redactHeader("Cookie")
        builder.addInterceptor(loggingInterceptor)
        // Keeps at most 3 idle connections, each alive for 1 minute.
        builder.connectionPool(ConnectionPool(3, 1, TimeUnit.MINUTES))
        val client = builder.build()
        val api = Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiService::class.java)
        val service = ApiServiceWrapper(api, Schedulers.io())
        val mZoomId = PreferenceUtils.getInstance(this)?.getStringParam("community_id").toString()
        val disposable = service.uploadFile(header, mZoomId, parts)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // A response counts as success only when code is 0 and state is 1; anything else,
                // including null, falls through to the failure handling below.
                if (it != null) {
                    if (it.code == 0) {
                        if (it.state == 1) {
                            // ret holds the server path of the uploaded file.
                            mUpload?.add(DeviceInfo(it.ret.toString()))
                            // Uploads run in parallel, so only the response that brings mUpload up
                            // to mCompress's size builds the list and calls submit.
                            if (mUpload?.size == mCompress?.size) {
                                var multipleFiles = ""
                                //new
                                mUpload?.let { list ->
                                    for (device: DeviceInfo in list) {
                                        multipleFiles += device.title + ","
                                    }
                                }
                                //old
                                mData?.filter {
                                    it.title.contains("/files/market/")
                                }?.forEach {
                                    multipleFiles += it.title + ","
                                }
                                // Drops the trailing comma, e.g. "a,b," becomes "a,b"; an empty
                                // string stays empty.
                                multipleFiles = StringUtils.substringBeforeLast(multipleFiles, ",")
                                submit(multipleFiles)
                            }
                            // Skips the failure handling below after a successful upload.
                            return@subscribe
                        }
                    }
                }
                mMenu?.isEnabled = true
                mProgressDialog?.dismiss()
                showSingleToast(R.string.operate_failure)
            }, {
                log_e("throwable=$it")
                mProgressDialog?.dismiss()
                mMenu?.isEnabled = true
                showSingleToast(R.string.operate_failure)
            })
        // Each upload replaces mDisposable, so it refers only to the most recent upload.
        mDisposable = disposable
    }

    /**
     * Compresses one picked picture into the directory from path. Once every picture in mCover has
     * a result, it starts the uploads.
     */
    private fun compress(pic: String) {
        // Luban leaves files under 100 KB uncompressed, and the filter excludes empty paths and
        // GIFs from compression.
        Luban.with(this)
            .load(pic)
            .ignoreBy(100)
            .setTargetDir(path)
            .filter { path ->
                !(TextUtils.isEmpty(path) || path.lowercase(Locale.ROOT).endsWith(".gif"))
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}
                override fun onSuccess(file: File?) {
                    if (file != null) {
                        mCompress?.add(DeviceInfo(file.absolutePath))
                        // Compressions finish in any order; only the callback that makes mCompress
                        // as large as mCover starts the uploads.
                        if (mCover.size == mCompress?.size) {
                            mCompress?.forEachIndexed { index, it ->
                                if (index in 0..5) {
                                    // The first six files upload straight away.
                                    upload(it.title)
                                } else if (index in 6..11) {
                                    // later files are uploaded after a short delay
                                    Handler(Looper.getMainLooper()).postDelayed(
                                        {
                                            upload(it.title)
                                        }, 300
                                    )
                                }
                            }
                        }
                    } else {
                        // A null result aborts the publish: the menu item is enabled again and the
                        // progress dialog is dismissed.
                        mMenu?.isEnabled = true
                        mProgressDialog?.dismiss()
                        showSingleToast(R.string.operate_failure)
                    }
                }

                // Any compression error aborts the same way, though other pictures may still be
                // compressing.
                override fun onError(e: Throwable?) {
                    log_e("throwable=$e")
                    mMenu?.isEnabled = true
                    mProgressDialog?.dismiss()
                    showSingleToast(R.string.operate_failure)
                }
            }).launch()
    }

    /**
     * Output directory for compressed images: app-specific external storage above Android 9,
     * shared external storage on 9 and below.
     */
    private val path: String get() {
        @Suppress("DEPRECATION")
        var path = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            val dir = this.getExternalFilesDir("iCommunity/image/")
            dir?.path
        } else {
            Environment.getExternalStorageDirectory().path + "/iCommunity/image/"
        }
        // mkdirs creates the directory when it is missing; the returned string is the same whether
        // or not it was created.
        if (File(path.toString()).mkdirs()) {
            path = path.toString()
        }
        return path.toString()
    }

    /**
     * Shows a dialog that cannot be cancelled and stores it in mProgressDialog, so the failure
     * handlers and upload flow can dismiss it.
     */
    private fun showLoadingDialog() {
        val loadingDialog = ProgressDialog(this)
        loadingDialog.setMessage(getString(R.string.upload_loading))
        loadingDialog.setCancelable(false)
        loadingDialog.show()
        mProgressDialog = loadingDialog
    }

    /**
     * Starts publishing after confirmation. The menu item is disabled and the counters from any
     * earlier attempt are cleared, so the size comparisons in compress and upload start from zero.
     */
    private fun publish() {
        mMenu?.isEnabled = false
        mUpload?.clear()
        mCompress?.clear()
        // A size of 1 means only the add tile remains, since the tile is only absent when there
        // are 6 pictures, so the entry is submitted without pictures.
        if (mData != null && mData!!.size == 1) {
            submit("")
            return
        }
        //modify
        run {
            // Type 0 entries are the pictures; a null mData leaves the run block and goes on to
            // compression.
            val old = mData?.filter {
                it.type == 0
            } ?: return@run
            // When editing and no new picture was added, every picture is a server path, so they
            // are joined and submitted without any upload.
            if (old.all { it.title.contains("/files/market/") }) {
                var multipleFiles = ""
                mData!!.filter {
                    it.type == 0
                }.forEach {
                    multipleFiles += it.title + ","
                }
                multipleFiles = StringUtils.substringBeforeLast(multipleFiles, ",")
                submit(multipleFiles)
                return
            }
            //else append new files
        }
        // Otherwise each local pick is compressed; upload and submit follow from the compression
        // callbacks.
        showLoadingDialog()
        mCover.forEach {
            compress(it)
        }
    }

    /**
     * Sends the entry through the shared RetrofitClient common call. pic is the comma-joined
     * server paths, or empty for none.
     */
    private fun submit(pic: String) {
        val party = Party()
        party.des = mViewBinding?.content?.text?.toString()
        party.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        // proId is only set when editing, which also selects the update endpoint below.
        if (mProId > 0) party.proId = mProId
        party.picPath = pic
        val community = Community()
        var post = ""
        // The endpoint depends on mode and edit state. Example: mType 1 with mProId 7 posts to
        // "regiapi/forum/updatePro"; a new trading item uses "?c=CommMarket&m=addPro".
        when (mType) {
            0 -> post =
                if (mProId > 0) "regiapi/forum/updatePost" else "?c=CommMarket&m=addPost"
            1 -> {
                post =
                    if (mProId > 0) "regiapi/forum/updatePro" else "?c=CommMarket&m=addPro"
                party.title = mViewBinding?.title?.text?.toString()
                party.proTypeId = mTypeId
                party.proFlag = 1
                party.isOnSale = 1
                // In trading mode row 0 supplies the price; a null or blank value sends
                // isPriceFace 1 with an empty price.
                if (mHandleData == null || mHandleData?.get(0)?.value == null || mHandleData?.get(0)?.value?.isBlank()!!) {
                    party.isPriceFace = 1
                    party.price = ""
                } else {
                    party.isPriceFace = 0
                    party.price = mHandleData?.get(0)?.value
                }
                // isNewFlag is 1 only when row 2 has isRtmp set.
                party.isNewFlag = if (mHandleData != null && mHandleData?.get(2)?.isRtmp == true) 1 else 0
            }
            else -> {
                post =
                    if (mProId > 0) "regiapi/forum/updateRes" else "?c=CommMarket&m=addRes"
                party.title = mViewBinding?.title?.text?.toString()
                party.proFlag = 2
                party.isOnSale = 1
                party.leaseState = 1
                // In resource mode the price comes from row 1, because row 0 is the unit.
                party.timeUnit = mTypeId
                if (mHandleData == null || mHandleData?.get(1)?.value == null || mHandleData?.get(1)?.value?.isBlank()!!) {
                    party.isPriceFace = 1
                    party.price = ""
                } else {
                    party.isPriceFace = 0
                    party.price = mHandleData?.get(1)?.value
                }
            }
        }
        community.path = post
        community.data = party
        // SubmitObserver handles the reply. The error branch enables the menu again, dismisses the
        // progress dialog and reports a publish failure.
        mDisposable = RetrofitClient.api()
            ?.common(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(SubmitObserver(this), {
                log_e("throwable=$it")
                mMenu?.isEnabled = true
                mProgressDialog?.dismiss()
                showSingleToast(R.string.publishFail)
            })
    }

    /**
     * Requests the product type list for trading mode. TradingTypeObserver gets the edited record,
     * and TradingTypeErrorHandler handles failures.
     */
    private fun getTradingType(ret: ForumInfo?) {
        val community = Community()
        community.path = "?c=CommMarket&m=getProTypeList"
        val service = RetrofitClient.api()
        val shopsProTypeListObservable = service?.getGoodsTypeList(community)
        val observable1 = shopsProTypeListObservable?.subscribeOn(Schedulers.io())
        val observable2 = observable1?.observeOn(AndroidSchedulers.mainThread())
        // The nested lets only subscribe when the service and each stage of the chain are
        // non-null; otherwise mDisposable becomes null.
        mDisposable = service?.let {
            shopsProTypeListObservable?.let { observable ->
                observable1?.let {
                    observable2?.subscribe(
                        TradingTypeObserver(
                            this,
                            ret
                        ), TradingTypeErrorHandler
                    )
                }
            }
        }
    }

    /**
     * Confirm step between validation and publish; cancelling does nothing.
     */
    private fun showConfirmDialog() {
        AlertDialog
            .Builder(this, R.style.DialogTheme)
            .setTitle(R.string.reallyPublish)
            .setNegativeButton(
                R.string.cancel
            ) { _, _ -> }
            .setPositiveButton(
                R.string.sure
            ) { _, _ ->
                publish()
            }
            .create().show()
    }

    /**
     * Shown by canGo when the form has content; confirming calls exit.
     */
    private fun showGoDialog() {
        AlertDialog
            .Builder(this, R.style.DialogTheme)
            .setTitle(R.string.giveUpPublish)
            .setNegativeButton(
                R.string.cancel
            ) { _, _ -> }
            .setPositiveButton(
                R.string.sure
            ) { _, _ ->
                exit()
            }
            .create().show()
    }

    /**
     * Bottom menu for the lease unit. Each choice sets mTypeId to 0, 1 or 2, writes the label into
     * row 0 and refreshes the rows.
     */
    private fun unit() {
        mBottomMenuDialog =
            BottomMenuDialog.Builder(this)
                .addMenu(
                    getString(R.string.perHour)
                ) {
                    mBottomMenuDialog?.dismiss()
                    mTypeId = 0
                    mHandleData?.get(0)?.value = getString(R.string.perHour)
                    mHandleAdapter?.refresh(mHandleData)
                }
                .addMenu(
                    getString(R.string.everyDay)
                ) {
                    mBottomMenuDialog?.dismiss()
                    mTypeId = 1
                    mHandleData?.get(0)?.value = getString(R.string.everyDay)
                    mHandleAdapter?.refresh(mHandleData)
                }
                .addMenu(
                    getString(R.string.monthly)
                ) {
                    mBottomMenuDialog?.dismiss()
                    mTypeId = 2
                    mHandleData?.get(0)?.value = getString(R.string.monthly)
                    mHandleAdapter?.refresh(mHandleData)
                }.create()
        mBottomMenuDialog?.show()
    }

    //validation
    private fun check() {
        // The keyboard is hidden before any toast so the message is not covered.
        mViewBinding?.let {
            CommonUtils.hideInput(it.content)
        }
        // Each mode stops at the first failing rule with its own toast; passing all rules opens
        // the confirm dialog.
        when (mType) {
            0 -> if (mViewBinding?.content?.text?.toString()
                    ?.isBlank() == true
            ) {
                showSingleToast(R.string.errorContent)
                return
            }
            1 -> {
                if (mViewBinding?.title?.text?.toString()
                        ?.isBlank() == true
                ) {
                    showSingleToast(R.string.errorTitle)
                    return
                }
                if (mViewBinding?.content?.text?.toString()
                        ?.isBlank() == true
                ) {
                    showSingleToast(R.string.errorContent)
                    return
                }
                // The price is required only when row 0 is enabled, so a face-priced item passes
                // with no price.
                if (mHandleData?.get(0)?.isEnable == true && mHandleData?.get(
                        0
                    )?.value?.isBlank() == true
                ) {
                    showSingleToast(R.string.errorPrice)
                    return
                }
            }
            else -> {
                if (mViewBinding?.title?.text?.toString()
                        ?.isBlank() == true
                ) {
                    showSingleToast(R.string.errorTitle)
                    return
                }
                if (mViewBinding?.content?.text?.toString()
                        ?.isBlank() == true
                ) {
                    showSingleToast(R.string.errorContent)
                    return
                }
                // In resource mode the enabled price row is row 1.
                if (mHandleData?.get(1)?.isEnable == true && mHandleData?.get(
                        1
                    )?.value?.isBlank() == true
                ) {
                    showSingleToast(R.string.errorPrice)
                    return
                }
            }
        }
        showConfirmDialog()
    }

    /**
     * Decides whether leaving needs confirmation. flag stays true when anything was entered, then
     * the give-up dialog is shown and false is returned. It returns true only for an empty form.
     */
    private fun canGo(): Boolean {
        var flag = true
        when (mType) {
            // "!= false" treats a null field the same as blank text.
            0 -> if (mViewBinding?.content?.text?.toString()?.isBlank() != false
            ) {
                // With blank content and only the add tile in mData, the post counts as empty.
                if (mData!!.size <= 1) flag = false
            }
            1 -> if (mViewBinding?.content?.text?.toString()?.isBlank() != false
            ) {
                if (mViewBinding?.title?.text?.toString()?.isBlank() != false
                ) {
                    if (mData!!.size <= 1) {
                        // With title, content and pictures all empty, the trading form still
                        // counts as filled when row 0 has a value.
                        flag = mHandleData?.get(0)?.value?.isBlank() == false
                    }
                }
            }
            else -> if (mViewBinding?.content?.text?.toString()?.isBlank() != false
            ) {
                if (mViewBinding?.title?.text?.toString()?.isBlank() != false
                ) {
                    // Same rule for resources, using the price in row 1.
                    if (mData!!.size <= 1) {
                        flag =
                            mHandleData?.get(
                                1
                            )?.value?.isBlank() == false
                    }
                }
            }
        }
        if (flag) showGoDialog()
        return !flag
    }

    /**
     * Fetches the record being edited from the detail endpoint that matches mType.
     */
    private fun getInfo() {
        val community = Community()
        var post = ""
        when (mType) {
            0 -> post = "?c=CommMarket&m=getPostDetail"
            1 -> post = "?c=CommMarket&m=getProDetail"
            else -> post = "?c=CommMarket&m=getResDetail"
        }
        community.path = post
        val module = ShopListBean()
        module.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        module.proId = mProId
        // isStatVisits is sent as "0" with this detail request.
        module.isStatVisits = "0"
        community.data = module
        val service = RetrofitClient.api()
        val middle = service?.getForumDetail(community)
        val middle2 = middle?.subscribeOn(Schedulers.io())
        val post2 = middle2?.observeOn(AndroidSchedulers.mainThread())
        // Subscribes GetInfoObserver only when the service and every stage of the chain exist; the
        // resulting disposable, or null, is stored in mDisposable.
        val recommend = service?.let {
            middle?.let { m1 ->
                middle2?.let { m2 ->
                    post2?.subscribe(
                        GetInfoObserver(
                            this
                        ), GetInfoErrorHandler
                    )
                }
            }
        }
        mDisposable = recommend
    }

    companion object {
        /**
         * Request code that ties the Matisse result to onActivityResult.
         */
        private const val REQUEST_CODE_COVER = 25
    }
}
