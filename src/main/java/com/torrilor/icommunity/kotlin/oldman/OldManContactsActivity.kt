/*
 * Lets the user add a contact with a name, phone number, optional remarks and optional avatar,
 * then posts it to the server. Tapping the avatar checks camera and storage permissions and opens
 * the Matisse picker. Its result arrives in onActivityResult, which shows the image as a round
 * avatar through Picasso and compresses the same file with Luban into an app image folder. The
 * compressed file's path is kept in mPath. Submit runs verify and then add, which reads mPath at
 * that moment, so an avatar is sent only if compression has already reported success.
 */
package com.torrilor.icommunity.kotlin.oldman

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityOldManContactsDetailBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Contact
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.GifSizeFilter
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlin.math.min
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class OldManContactsActivity : BaseActivity() {

    companion object {
        /**
         * Links forResult in checkPermission to the check in onActivityResult; both must use the
         * same value.
         */
        private const val REQUEST_CODE_CHOOSE = 23
    }

    private var mViewBinding: ActivityOldManContactsDetailBinding? = null

    /**
     * Absolute path of the compressed avatar, or empty when there is none. onSuccess sets it,
     * onError clears it, and add reads it to decide whether to send an avatar.
     */
    private var mPath: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityOldManContactsDetailBinding.inflate(layoutInflater)
        // The binding was assigned on the line above, so !! holds here; every other access uses ?.
        // instead.
        setContentView(mViewBinding!!.root)
        val toolbarNoScroll = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbarNoScroll)
        toolbarNoScroll.setMyCenterTitle(getString(R.string.contacts_add))
        viewCallBack()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick fails this check, so the current avatar and mPath stay as they were.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            loadPic(Matisse.obtainPathResult(data)[0])
            // Compression reads the original picked file, not Picasso's output, so the circular
            // crop is only for display and the server gets the compressed rectangular image.
            compressAvatar(Matisse.obtainPathResult(data)[0])
        }
    }

    private fun viewCallBack() {
        mViewBinding?.contactsDetailAvatar?.setOnClickListener { checkPermission() }
        mViewBinding?.submitForContact?.setOnClickListener {
            // verify shows a toast for the first failing field, and add runs only when every check
            // passes.
            if (verify()) {
                add()
            }
        }
    }

    private fun loadPic(path: String) {
        // Clears the current image first, so the old avatar is not shown while the new file loads.
        mViewBinding?.contactsDetailAvatar?.setImageDrawable(null)
        val requestCreator = Picasso.get().load(File(path))
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .error(R.drawable.home_btn_call_default)
            .transform(object : Transformation {
                //裁剪为圆形头像
                override fun transform(source: Bitmap): Bitmap {
                    // The crop is the largest centred square. For a 400x300 source, size is 300
                    // and the shader is shifted by (-50, 0), so the middle 300x300 region is
                    // sampled.
                    val size = min(source.width, source.height)
                    val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                    val paint = Paint().apply {
                        isAntiAlias = true
                        shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                            setLocalMatrix(Matrix().apply {
                                setTranslate(
                                    -(source.width - size) / 2f,
                                    -(source.height - size) / 2f
                                )
                            })
                        }
                    }
                    // For size 300 this draws a circle centred at (150, 150) with radius 150.
                    // Pixels outside it stay transparent because the output is ARGB_8888.
                    Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint)
                    // Picasso's Transformation contract requires recycling the source when a
                    // different bitmap is returned.
                    source.recycle()
                    return output
                }

                // Picasso uses this key when it builds its cache key. It is constant because every
                // image gets the same crop.
                override fun key(): String = "circle"
            })
        requestCreator.into(mViewBinding?.contactsDetailAvatar)
    }

    private fun compressAvatar(pic: String) {
        // Luban leaves files under 100 KB uncompressed. The filter skips empty paths and GIFs,
        // judged by a case-insensitive extension check.
        Luban.with(this)
            .load(pic)
            .ignoreBy(100)
            .setTargetDir(getPath())
            .filter { s -> !TextUtils.isEmpty(s) && !(s.lowercase().endsWith(".gif")) }
            .setCompressListener(object : OnCompressListener {
                //定义压缩成功回调
                override fun onSuccess(file: File?) {
                    file?.apply { mPath = this.absolutePath }
                }

                override fun onError(e: Throwable?) {
                    // Clearing mPath on failure means add sends no avatar at all, rather than one
                    // left over from an earlier pick.
                    mPath = ""
                }

                override fun onStart() {
                }
            })
            .launch()
    }

    private fun getPath(): String {
        var path: String? = null
        //创建文件夹存放照片
        path = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            getExternalFilesDir("iCommunity/image/")?.path
        } else {
            Environment.getExternalStorageDirectory().path + "/iCommunity/image/"
        }
        fun createFile(): Boolean {
            val temp = File(path.toString())
            return temp.mkdirs()
        }

        // mkdirs returns false when the folder already exists, so both branches return the same
        // path and the result never depends on it.
        return if (createFile()) path.toString() else path.toString()
    }

    private fun verify(): Boolean {
        var status = false
        // Checks run in order: empty name, then empty phone, then phone format. Only the first
        // failure is reported.
        if (mViewBinding?.contactsDetailNameValue?.text.toString().isEmpty()) {
            showSingleToast(R.string.name_cannot_empty)
        } else if (mViewBinding?.contactsDetailPhoneValue?.text.toString().isEmpty()) {
            showSingleToast(R.string.phone_number_cannot_empty)
        } else if (!CommonUtils.isMobileNumber(mViewBinding?.contactsDetailPhoneValue?.text.toString())) {
            showSingleToast(R.string.phone_invalid)
        } else {
            status = true
        }
        return status
    }

    private fun add() {
        // The button stays disabled while the request runs. Every failure path turns it back on;
        // on success it stays off because the screen exits.
        mViewBinding?.submitForContact?.isEnabled = false
        unsubscribe()
        mDisposable = RetrofitClient.api()
            ?.cancelVisitor(Community().apply {
                // The endpoint is chosen by this query string inside the request body, which is
                // sent through the cancelVisitor call.
                path = "?c=Ownerlink&m=addLink"
                data = Contact().apply {
                    flag = 1
                    // The owner is identified by the phone number stored in preferences under
                    // "phone".
                    userId = PreferenceUtils.getInstance(this@OldManContactsActivity)
                        ?.getStringParam("phone")
                    linkName = mViewBinding?.contactsDetailNameValue?.text.toString()
                    linkPhone = mViewBinding?.contactsDetailPhoneValue?.text.toString()
                    if (mPath.isNotEmpty()) {
                        // The compressed file is sent as a JPEG data URI with base64 content.
                        linkAvatar = "data:image/jpeg;base64," + CommonUtils.imageToBase64(mPath)
                    }
                    // Remarks are set only when not empty; otherwise des keeps the Contact
                    // default.
                    if (mViewBinding?.contactsDetailRemarksValue?.text.toString().isNotEmpty()) {
                        des = mViewBinding?.contactsDetailRemarksValue?.text.toString()
                    }
                }
            })?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase?>(this) {

                override fun onSuccess(response: CommunityBase?) {
                    // code 0 with state 1 means the contact was saved. The toast is shown, and
                    // exit is delayed by 2000 ms so the user can read it.
                    if (response != null && response.code == 0 && response.state == 1
                    ) {
                        showSingleToast(R.string.saved_done)
                        Handler(Looper.getMainLooper()).postDelayed({
                            exit()
                        }, 2000)
                    } else if (response != null && response.code == 0 && response.state == 7) {
                        // code 0 with state 7 means the phone number is already a contact. The
                        // form is re-enabled so the user can change it.
                        showSingleToast(R.string.phone_duplicate)
                        mViewBinding?.submitForContact?.isEnabled = true
                    } else {
                        showSingleToast(R.string.operate_failure)
                        mViewBinding?.submitForContact?.isEnabled = true
                    }
                }


            }, { throwable: Throwable? ->
                LogCatUtil.log_e("throwable=$throwable")
                // Errors that never reach onSuccess, such as network failures, land here and are
                // treated like any other failure.
                showSingleToast(R.string.operate_failure)
                mViewBinding?.submitForContact?.isEnabled = true

            })
    }

    private fun checkPermission() {
        //必要权限必须要加
        val permissions = arrayOf(
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The explanation dialog appears only if camera or storage permission is missing, so it
        // sits beside the system prompts. When both are granted it is null, and the dismiss calls
        // below do nothing.
        val warningDialog: AlertDialog? = if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(
                    getString(R.string.camera_permission_alert_2)
                        + "\n" + getString(R.string.read_permission_alert)
                )
                .create().apply {
                    // Sets y to 0, then sets gravity to TOP after show, which places the dialog at
                    // the top edge of the screen.
                    window?.attributes?.also {
                        it.y = 0 //设置y坐标
                        window?.attributes = it
                    }
                    show()
                    window?.setGravity(Gravity.TOP) //设置重力
                }
        } else {
            null
        }
        // With several permissions, RxPermissions emits one boolean, which is true only when every
        // permission is granted.
        RxPermissions(this)
            .request(*permissions)
            .subscribe({ granted: Boolean ->
                LogCatUtil.log_d("{accept}granted=$granted")
                if (!granted) {
                    // On denial the dialog closes after 2000 ms, and a Snackbar offers to open the
                    // system settings page for this app.
                    Handler(Looper.getMainLooper()).postDelayed({
                        warningDialog?.dismiss()
                    }, 2000)

                    Snackbar.make(
                        findViewById(android.R.id.content),
                        getString(R.string.permission_deny),
                        Snackbar.LENGTH_SHORT
                    ).apply {
                        view.setBackgroundColor(
                            ContextCompat.getColor(
                                this@OldManContactsActivity,
                                R.color.theme_color
                            )
                        )
                        setActionTextColor(
                            ContextCompat.getColor(
                                this@OldManContactsActivity,
                                R.color.snack_bar_action
                            )
                        )
                        setAction(getString(R.string.settings)) {
                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            // The package name is written out here, so this opens the details page
                            // for that exact package.
                            intent.data = Uri.fromParts("package", "com.torrilor.icommunity", null)
                            val bundle =
                                Bundle()
                            bundle.putStringArrayList(
                                "permissionList",
                                arrayListOf(
                                    android.Manifest.permission.CAMERA,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            )
                            intent.putExtras(bundle)
                            // These extras are attached to the settings intent along with the
                            // permission list.
                            intent.putExtra("isGetPermission", true)
                            startActivity(intent)
                        }
                        show()
                    }

                } else {
                    warningDialog?.dismiss()
                    // The picker opens only when every permission is granted. It allows one image,
                    // offers camera capture only below API 33, and returns through
                    // REQUEST_CODE_CHOOSE.
                    Matisse.from(this@OldManContactsActivity as Activity)
                        .choose(MimeType.ofImage(), false)
                        .theme(R.style.CustomMatisse)
                        .countable(false)
                        .capture(Build.VERSION.SDK_INT < 33)
                        .captureStrategy(
                            CaptureStrategy(
                                true,
                                "com.torrilor.icommunity.fileprovider",
                                getString(R.string.my_app_name)
                            )
                        )
                        .maxSelectable(1) // 最大选择数量为1
                        .addFilter(
                            GifSizeFilter(320, 320, 10 * 1024 * 1024)
                        ) //设置过滤条件
                        .gridExpectedSize(
                            resources
                                .getDimensionPixelSize(R.dimen.grid_expected_size)
                        )
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f) // 缩放比例
                        .imageEngine(GlideEngine()) // 使用的图片加载引擎
                        .showSingleMediaType(true) // 单独显示图片或视频
                        .autoHideToolbarOnSingleTap(true) // 单击时自动隐藏 toolbar
                        .forResult(REQUEST_CODE_CHOOSE) // 设置作为标记的请求码
                }
            }, { throwable: Throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // If the permission request fails, the dialog is dismissed right away instead of
                // after a delay.
                warningDialog?.dismiss()
            }) {
                // The completion callback only logs.
                LogCatUtil.log_e("{run}")
            }
    }

}
