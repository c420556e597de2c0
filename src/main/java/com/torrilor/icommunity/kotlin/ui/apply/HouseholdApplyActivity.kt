/*
 * Runs a household registration form that collects building, unit and room numbers, a name, a
 * phone number, an area code and an optional photo, then sends them to the server. Tapping the
 * picker runs checkPermission, which opens the Matisse image chooser; onActivityResult shows the
 * chosen image, stores its path in mPath and makes the delete button visible. On submit, verify
 * must pass first. If the delete button is visible, the photo goes through compressAvatar, then
 * upload, then apply with the returned avatar value; otherwise apply runs at once. mId travels
 * with both requests and on to the result screen.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.rengwuxian.materialedittext.validation.METValidator
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityHouseholdApplyBinding
import com.torrilor.icommunity.kotlin.CheckPermissionErrorHandler
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.api.ApiService
import com.torrilor.icommunity.kotlin.network.api.ApiServiceWrapper
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.Household
import com.torrilor.icommunity.kotlin.struct.Upload
import com.torrilor.icommunity.kotlin.ui.login.ChooseAreaCodeActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.GifSizeFilter
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap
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

class HouseholdApplyActivity : BaseActivity() {

    /**
     * Set in onCreate before any other member runs; several methods dereference it with !!, so it
     * must not be cleared while the screen is in use.
     */
    private var mViewBinding: ActivityHouseholdApplyBinding? = null
    /**
     * Path of the last chosen image. Deleting the photo leaves it unchanged, so whether it is
     * uploaded depends only on the delete button being visible.
     */
    private var mPath = ""
    private var mId = ""
    /**
     * Created only on the photo path by showLoadingDialog; the network callbacks dismiss it on
     * success and on failure.
     */
    private var mProgressDialog: ProgressDialog? = null
    /**
     * Dial prefix sent as areaCode; it stays "+86" until ChooseAreaCodeActivity returns another
     * value.
     */
    private var mCode = "+86"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityHouseholdApplyBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.household_apply))
        // This id is sent with the upload and with the registration request, and is passed on to
        // HouseholdApplyResultActivity.
        mId = intent.getStringExtra("id").toString()
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            val imageView = mViewBinding!!.picker
            // The image is set as the CardView background rather than an ImageView source, so a
            // custom target is needed to receive the loaded drawable.
            val drawableImageViewTarget = object : CustomViewTarget<CardView, Drawable>(imageView) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    mViewBinding?.picker?.background = errorDrawable
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    mViewBinding?.picker?.background = placeholder
                }

                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    mViewBinding?.apply {
                        // Hiding the camera icon and showing delete marks a photo as pending; the
                        // submit handler reads delete's visibility to decide whether to upload.
                        camera.visibility = View.INVISIBLE
                        picker.background = resource
                        delete.visibility = View.VISIBLE
                    }
                }
            }
            // COMPLEX_UNIT_PX returns the value unchanged, so the radius equals the dimension's
            // pixel size, for example 12 px stays 12.
            val radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.pass_to_drawable).toFloat(),
                resources.displayMetrics
            ).toInt()
            // Only the first path is read because the chooser is limited to one selection.
            mPath = Matisse.obtainPathResult(data)[0]
            Glide.with(this@HouseholdApplyActivity)
                .load(mPath)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(radius)))
                .into(drawableImageViewTarget)
        }else if(requestCode == AREA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The chooser returns the prefix in the "content" extra, and it is also shown on the
            // areaCode view.
            mCode =  data?.getStringExtra("content").toString()
            mViewBinding?.areaCode?.text = mCode
        }
    }

    private fun initView() {
        mViewBinding?.apply {
            // Prefills the phone field from the stored "phone" preference; the user can still edit
            // it.
            val instance = PreferenceUtils.getInstance(this@HouseholdApplyActivity)
            phone.setText(instance?.getStringParam("phone"))
            submit.setOnClickListener {
                // isSingleClick filters rapid repeat taps, and verify must pass before anything is
                // sent.
                if(CommonUtils.isSingleClick() && verify()) {
                    if(delete.visibility == View.VISIBLE) {
                        compressAvatar(mPath)
                    }else {
                        apply()
                    }
                }
            }

            picker.setOnClickListener {
                if(CommonUtils.isSingleClick()) {
                    checkPermission()
                }
            }

            delete.setOnClickListener {
                if(CommonUtils.isSingleClick()) {
                    // Restores the empty picker look; mPath is kept, but with delete invisible the
                    // next submit skips the upload.
                    picker.background = ContextCompat.getDrawable(this@HouseholdApplyActivity, R.drawable.evaluate_et_bg)
                    delete.visibility = View.INVISIBLE
                    camera.visibility = View.VISIBLE
                }
            }

            areaCode.setOnClickListener {
                if(CommonUtils.isSingleClick()) {
                    startActivityForResult(Intent(this@HouseholdApplyActivity, ChooseAreaCodeActivity::class.java), AREA_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Returns true only when building, unit, room, name and phone all hold non-blank text.
     */
    private fun verify(): Boolean {
        // Every field is validated so that each one shows its own error
        val allow = mViewBinding?.buildingEt!!.validateWith(EmptyValidator(getString(R.string.non_null))) and
                mViewBinding?.unitEt!!.validateWith(EmptyValidator(getString(R.string.non_null))) and mViewBinding?.roomEt!!.validateWith(EmptyValidator(getString(R.string.non_null))) and
                mViewBinding?.name!!.validateWith(EmptyValidator(getString(R.string.non_null))) and mViewBinding?.phone!!.validateWith(EmptyValidator(getString(R.string.non_null)))
        return allow
    }

    /**
     * Rejects text that is empty or only whitespace, so "   " fails; the isEmpty flag is not used.
     */
    private class EmptyValidator(errorMessage: String) : METValidator(errorMessage) {
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            return text.isNullOrBlank().not()
        }
    }

    private fun checkPermission() {
        var alertDialog: AlertDialog? = null
        // The manifest declares the storage permission only up to Android 9; later versions never
        // grant it, so there the camera is asked for alone.
        val permissions = if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) arrayOf(Manifest.permission.CAMERA)
            else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // The explanation dialog appears only when at least one permission is still missing; if
        // all are granted, the request below proceeds without it.
        if(permissions.any { ContextCompat.checkSelfPermission(this@HouseholdApplyActivity, it) !=
            PackageManager.PERMISSION_GRANTED }) {
            alertDialog = AlertDialog.Builder(this@HouseholdApplyActivity, R.style.DialogTheme)
                .setMessage(getString(R.string.camera_permission_alert_2) + "\n" + getString(R.string.read_permission_alert))
                .create()
            // Setting y to 0, and setting TOP gravity after show, pins the explanation to the top
            // of the screen while the system permission prompt appears.
            alertDialog.window?.attributes?.apply {
                y = 0
                alertDialog.window?.attributes = this
            }
            alertDialog.show()
            alertDialog.window?.setGravity(Gravity.TOP)
        }
        // RxPermissions reports one combined result, which is true only when every requested
        // permission is granted.
        RxPermissions(this)
            .request(*permissions)
            .subscribe({ granted ->
                LogCatUtil.log_d("{accept}granted=$granted")
                if(!granted) {
                    // On denial the explanation dialog stays for two seconds before it is
                    // dismissed, alongside the snackbar.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({ alertDialog?.dismiss() }, 2000)
                    val snackBar = Snackbar.make(
                        findViewById(android.R.id.content),
                        getString(R.string.permission_deny),
                        Snackbar.LENGTH_SHORT
                    )
                    snackBar.view.setBackgroundColor(
                        ContextCompat.getColor(
                            this@HouseholdApplyActivity,
                            R.color.theme_color
                        )
                    )
                    snackBar.setActionTextColor(
                        ContextCompat.getColor(
                            this@HouseholdApplyActivity,
                            R.color.snack_bar_action
                        )
                    )
                    snackBar.setAction(getString(R.string.settings)) {
                        val localIntent =
                            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // Points the settings screen at this package's app details page, so the
                        // user can grant the permissions by hand.
                        localIntent.data = Uri.fromParts("package", "com.torrilor.icommunity", null)
                        val bundle = Bundle().apply {
                            putStringArrayList("permissionList",
                                arrayListOf(*permissions))
                        }
                        localIntent.putExtras(bundle)
                        localIntent.putExtra("isGetPermission", true)
                        startActivity(localIntent)
                    }
                    snackBar.show()
                }else {
                    // With permissions granted, the dialog closes and the chooser opens for one
                    // still image. Its result comes back to onActivityResult under
                    // REQUEST_CODE_CHOOSE.
                    alertDialog?.dismiss()
                    Matisse.from(this)
                        .choose(MimeType.ofImage(), false)
                        .theme(R.style.CustomMatisse)
                        .countable(false)
                        .capture(if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) true else false)
                        .captureStrategy(CaptureStrategy(true, "com.torrilor.icommunity.fileprovider", getString(R.string.my_app_name)))
                        .maxSelectable(1)
                        .addFilter(GifSizeFilter(320, 320, 10 * Filter.K * Filter.K))
                        .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .showSingleMediaType(true) //显示单种媒体格式
                        .autoHideToolbarOnSingleTap(true)
                        .forResult(REQUEST_CODE_CHOOSE)
                }
            }, CheckPermissionErrorHandler(Ref.ObjectRef<AlertDialog?>().also { it.element = alertDialog }), { LogCatUtil.log_e("{run}") })
    }

    /**
     * Compresses the chosen photo into getPath's folder before upload. With ignoreBy(100), Luban
     * leaves files under 100 KB as they are, and the filter keeps GIFs and empty paths out of
     * compression.
     */
    private fun compressAvatar(pic: String) {
        showLoadingDialog()
        Luban.with(this)
            .load(pic)
            .ignoreBy(100)
            .setTargetDir(getPath())
            .filter { path -> !(TextUtils.isEmpty(path) || path.lowercase().endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File?) {
                    // A compressed file continues to upload while the progress dialog stays open;
                    // a null file ends the flow with a failure toast.
                    file?.apply { upload(absolutePath) }?: apply {
                        mProgressDialog?.dismiss()
                        showSingleToast(R.string.operate_failure)
                    }
                }

                // Compression errors close the dialog and leave the form as it was, so the user
                // can submit again.
                override fun onError(e: Throwable?) {
                    LogCatUtil.log_e("HouseholdApplyActivity", "throwable=$e")
                    mProgressDialog?.dismiss()
                    showSingleToast(R.string.operate_failure)
                }
            }).launch()
    }

    /**
     * Above Android 9 this uses the app-specific external files folder; otherwise it uses an
     * iCommunity/image folder on shared external storage. The same path is returned whether or not
     * mkdirs created anything.
     */
    private fun getPath(): String {
        var path: String? = null
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            path = getExternalFilesDir("iCommunity/image/")?.path
        } else {
            path = Environment.getExternalStorageDirectory().path + "/iCommunity/image/"
        }
        val file: File = File(path.toString())
        return if (file.mkdirs()) path.toString() else path.toString()
    }

    /**
     * An empty avatar means no photo, and userAvatar is then left unset. Submit is disabled here
     * and turned back on in every failure branch, so a request cannot be sent twice while one is
     * in flight.
     */
    private fun apply(avatar: String = "") {
        mViewBinding?.submit?.isEnabled = false
        val community = Community()
        community.path = "regiapi/baseOwnerReg/addBaseOwnerInfo"
        val household = Household()
        mViewBinding?.apply {
            // Numbers are padded with leading zeros: building "7" becomes "007", unit "3" becomes
            // "03" and room "12" becomes "0012". Longer input is kept as typed.
            household.buildingNo = StringUtils.leftPad(buildingEt.text?.toString(), 3, "0")
            household.unitNo = StringUtils.leftPad(unitEt.text?.toString(), 2, "0")
            household.roomNo = StringUtils.leftPad(roomEt.text?.toString(), 4, "0")
        }
        household.userName = mViewBinding?.name?.text?.toString()
        household.userPhone = mViewBinding?.phone?.text?.toString()
        household.areaCode = mCode
        if(avatar.isNotBlank()) {
            household.userAvatar = avatar
        }
        community.data = household
        mDisposable = RetrofitClient.api()?.householdRegister(mId, community)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<CommunityMessage?>(this) {
                override fun onSuccess(response: CommunityMessage?) {
                    mProgressDialog?.dismiss()
                    // Only a response with code 0 is examined further; a null response or any
                    // other code shows the generic failure toast.
                    response?.takeIf { it.code == 0 }?.apply {
                        val result = response.state
                        // -1 marks success, any other value is the message to show
                        val msg = when(result) {
                            // State 1 maps to -1 (success). State 18, for example, maps to its own
                            // error string, and any unlisted state maps to R.string.failed.
                            1 -> -1
                            12-> R.string.apply_household_error_12
                            18 -> R.string.apply_household_error_18
                            19 -> R.string.apply_household_error_19
                            101 -> R.string.apply_household_error_101
                            102 -> R.string.apply_household_error_102
                            103 -> R.string.apply_household_error_103
                            104 -> R.string.apply_household_error_104
                            else -> R.string.failed
                        }
                        // String resource ids are positive, so only the -1 success marker is below
                        // zero. On success the result screen is opened with the same id, and then
                        // exit() is called.
                        if(msg < 0) {
                            val intent=Intent(this@HouseholdApplyActivity, HouseholdApplyResultActivity::class.java)
                            intent.putExtra("id", mId)
                            startActivity(intent)
                            exit()
                        }else {
                            mViewBinding?.submit?.isEnabled = true
                            showSingleToast(msg)
                        }
                    }?: apply {
                        mViewBinding?.submit?.isEnabled = true
                        showSingleToast(R.string.failed)
                    }
                }
            }, Consumer<Throwable> { throwable -> LogCatUtil.log_e("throwable=$throwable")
                // Transport errors take the same recovery as a failed state: the dialog closes,
                // submit is re-enabled and a toast is shown.
                mProgressDialog?.dismiss()
                mViewBinding?.submit?.isEnabled = true
                showSingleToast(R.string.failed)
            })
    }

    /**
     * Sends the compressed photo as a multipart form. It builds its own OkHttp client and Retrofit
     * instance against the stored cloud host, rather than using RetrofitClient.
     */
    private fun upload(path: String) {
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(path)
        val fileBody: RequestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        // The "filePath" field carries "avatar" next to the file part, and the file part uses the
        // compressed file's own name.
        multipartBodyBuilder.addFormDataPart("filePath", "avatar")
        multipartBodyBuilder.addFormDataPart("file", file.name, fileBody)
        val parts: List<MultipartBody.Part> = multipartBodyBuilder.build().parts
        val client: OkHttpClient.Builder = OkHttpClient.Builder()
        val cookie: MutableMap<String, String> = HashMap()
        // The token goes into a Cookie header map, for example "token=abc" for a stored app_token
        // of abc.
        cookie["Cookie"] = String.format("token=%s", PreferenceUtils.getInstance(this)?.getStringParam("app_token")).toString()
        var cloudIp: String? = PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip", "server.example")
        val baseUrl = String.format("https://%s/api/", cloudIp)
        val logging = HttpLoggingInterceptor()
        // The Cookie header is redacted so that BODY-level logging does not print the token.
        logging.redactHeader("Cookie")
        val cacheDirectory = File(cacheDir.absolutePath, "http_cache")
        // The cache is capped at 1024*1024*1000 = 1,048,576,000 bytes, and each timeout is 600
        // seconds. The pool keeps up to 3 idle connections for one minute.
        client
            .cache(Cache(cacheDirectory, 1024 * 1024 * 1000.toLong()))
            .connectTimeout(10 * 60, TimeUnit.SECONDS)
            .writeTimeout(10 * 60, TimeUnit.SECONDS)
            .readTimeout(10 * 60, TimeUnit.SECONDS)
            .addInterceptor(logging.apply { level = HttpLoggingInterceptor.Level.BODY })
            .connectionPool(ConnectionPool(3, 1, TimeUnit.MINUTES))
        val retrofit = Retrofit.Builder()
            .client(client.build())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
        mDisposable = ApiServiceWrapper(retrofit.create(ApiService::class.java), Schedulers.io()).
        uploadFile(cookie, mId, parts)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer<Upload> {
                // Success needs code 0 and state 1, with a null state counted as 0. The returned
                // ret value becomes the avatar for apply, which also dismisses the dialog that is
                // still open.
                if(it?.code == 0 && (it.state?: 0) == 1) {
                    apply(it.ret.toString())
                }else {
                    mProgressDialog?.dismiss()
                    showSingleToast(R.string.operate_failure)
                }
            }, Consumer<Throwable>{
                    throwable -> mProgressDialog?.dismiss()
                LogCatUtil.log_e("throwable=$throwable")
                showSingleToast(R.string.operate_failure)
            })
    }

    /**
     * The dialog cannot be cancelled, so the user cannot interact with the form until a callback
     * dismisses it.
     */
    private fun showLoadingDialog() {
        mProgressDialog = ProgressDialog(this)
        mProgressDialog?.setMessage(getString(R.string.upload_loading))
        mProgressDialog?.setCancelable(false)
        mProgressDialog?.show()
    }

    companion object {
        /**
         * Separate request codes let onActivityResult tell the image chooser result from the area
         * code result.
         */
        private const val REQUEST_CODE_CHOOSE = 23
        private const val AREA_REQUEST_CODE = 24
    }
}
