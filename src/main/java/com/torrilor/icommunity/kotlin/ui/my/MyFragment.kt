/*
 * Runs a user profile page whose actions go through LiveData held by MyViewModel. onCreate
 * registers the observers that do the work: starting activities or web pages, and tinting the
 * header and status bar. Clicks, list taps and scrolling only write values into that LiveData.
 * Scroll offsets become a header opacity stored in mAlpha. Tapping the avatar opens the Matisse
 * picker; the chosen image is shown as a circle, its path saved, then compressed with Luban,
 * uploaded as base64, and the user info fetched again. The observers touch views, so their values
 * must change only after onViewCreated has stored those views.
 */
package com.torrilor.icommunity.kotlin.ui.my

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.AboutActivity
import com.torrilor.icommunity.kotlin.CloudDeviceOperationActivity
import com.torrilor.icommunity.kotlin.DeviceManagementActivity
import com.torrilor.icommunity.kotlin.GeneralActivity
import com.torrilor.icommunity.kotlin.HelpActivity
import com.torrilor.icommunity.kotlin.LocationActivity
import com.torrilor.icommunity.kotlin.RingSetupActivity
import com.torrilor.icommunity.kotlin.SceneManagementActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.WorkOrderActivity
import com.torrilor.icommunity.kotlin.adapter.MyAdapter
import com.torrilor.icommunity.kotlin.adapter.MySmartSettingAdapter
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TranslucentScrollView
import com.torrilor.icommunity.kotlin.dummy.TopNavContent
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Avatar
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.GifSizeFilter
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.MyViewModel
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * The view fields stay null until onViewCreated assigns them, and the observers below dereference
 * them with !!.
 */
class MyFragment : Fragment() {
    private var mNavHeaderContent: RelativeLayout? = null
    private var mId: TextView? = null
    private var mInfoJump: ImageView? = null
    private var mNickname: TextView? = null
    /**
     * Header opacity from 0 to 255. The status-bar observer writes it from the scroll offset and
     * the layout-background observer reads it. Starting at 0 means a fully transparent header.
     */
    private var mAlpha = 0
    /**
     * Holds only the latest network subscription. getUserPro and uploadAvatar each overwrite it,
     * so unsubscribe disposes whichever was assigned last.
     */
    private var mDisposable: Disposable? = null
    private var mMyViewModel: MyViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment through ViewModelProvider(this), so the observers and the click
        // handlers share one instance.
        mMyViewModel = ViewModelProvider(this).get<MyViewModel>(MyViewModel::class.java)
        // Sets the emitted drawable resource as the avatar's background. requireView throws if no
        // view exists, so this value may only change while the view is alive.
        mMyViewModel?.getAvatarBackground()?.observe(this, Observer { integer ->
            val myAvatar: ImageView = requireView().findViewById(R.id.myAvatar)
            myAvatar.setBackgroundResource(integer)
        })
        mMyViewModel?.getNickName()?.observe(this, Observer { s -> mNickname?.text = s })
        // Navigation channel: any Activity class written here is started, with the extras some
        // destinations need added first.
        mMyViewModel?.getActivity()?.observe(this, Observer { aClass ->
            if (aClass == null) return@Observer
            val intent = Intent()
            // setClass needs a Context, so the host activity supplies it.
            activity?.run {
                intent.setClass(this, aClass!!)
            }
            // Class objects are compared by identity. For example, every profile click writes
            // CloudDeviceOperationActivity and so gets category 4.
            if (aClass === CloudDeviceOperationActivity::class.java) {
                intent.putExtra("category", 4)
            }
            if (aClass === HelpActivity::class.java) {
                intent.putExtra("type", 1)
            }
            if (aClass === LocationActivity::class.java) {
                intent.putExtra("category", 0)
            }
            startActivity(intent)
            mMyViewModel?.getActivity()?.value = null
        })
        // Ignores the emitted number and uses mAlpha instead. onViewCreated triggers it once while
        // mAlpha is still 0, which gives a transparent header and status bar.
        mMyViewModel?.getLayoutBackground()?.observe(this, Observer { integer ->
            val window = activity?.window
            // This flag lets the window draw the status bar background, so the statusBarColor set
            // next is shown.
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val color = Color.argb(mAlpha, 186, 168, 216)
            window?.statusBarColor = color
            mNavHeaderContent!!.setBackgroundColor(color)
            // The id text and the arrow appear only at full opacity. Any partial value, even 254,
            // hides them fully instead of fading them.
            if (mAlpha == 255) {
                mId!!.setTextColor(Color.argb(mAlpha, 255, 255, 255))
                mInfoJump!!.imageAlpha = mAlpha
            } else {
                mId!!.setTextColor(Color.argb(0, 255, 255, 255))
                mInfoJump!!.imageAlpha = 0
            }
        })
        // Receives the scroll offset in pixels from TranslucentListener and maps it to an opacity
        // for the status bar and header.
        mMyViewModel?.getStatusBarColor()?.observe(this, Observer { integer ->
            val window = activity?.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val height = mNavHeaderContent!!.height
            // Clamps the offset to the header height, so scrolling past the header holds opacity
            // at 255.
            val t = if (integer < height) {
                integer
            } else {
                height
            }
            // Example: height 200 and offset 50 give 50*255/200 = 63.75, truncated to 63. An
            // offset of 300 clamps to 200 and gives 255. With height 0 the division yields NaN,
            // and toInt turns it into 0.
            mAlpha = (t * 255.0f / height).toInt()
            val statusColor = Color.argb(mAlpha, 186, 168, 216)
            window?.statusBarColor = statusColor
            mNavHeaderContent!!.setBackgroundColor(statusColor)
            if (mAlpha == 255) {
                mId!!.setTextColor(Color.argb(mAlpha, 255, 255, 255))
                mInfoJump!!.imageAlpha = mAlpha
            } else {
                mId!!.setTextColor(Color.argb(0, 255, 255, 255))
                mInfoJump!!.imageAlpha = 0
            }
        })
        // Opens WebViewActivity and passes the emitted page path as the "page" extra. JumpListener
        // writes these paths.
        mMyViewModel?.getWebView()?.observe(this, Observer { s ->
            val intent = Intent().apply {
                //传递页面路径
                putExtra("page", s)
                setClass(activity!!, WebViewActivity::class.java)
            }
            startActivity(intent)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //滚动监听
        val sv: TranslucentScrollView = view.findViewById(R.id.mySv)
        // Each scroll change arrives at setTopBackground(t, true), which drives the status-bar
        // observer above.
        sv.setOnScrollChangedListener(TranslucentListener())

        // These references are kept in fields because the LiveData observers registered in
        // onCreate update them later.
        mNavHeaderContent = view.findViewById(R.id.myNavHeaderContent)
        mInfoJump = view.findViewById(R.id.my_arrow)
        mId = view.findViewById(R.id.my_id)
        //启动用户配置页
        mInfoJump!!.setOnClickListener {
            mMyViewModel?.getActivity()?.setValue(CloudDeviceOperationActivity::class.java)
        }

        //设置导航栏顶部边距
        var params = mNavHeaderContent!!.layoutParams as RelativeLayout.LayoutParams
        // Pushes the header below the status bar, since the window draws the bar background and
        // content can sit underneath it.
        params.topMargin = statusBarHeight
        // Reassigning layoutParams applies the new margin. Right after this, setTopBackground
        // sends mAlpha through the layout-background observer to set the initial transparent title
        // bar.
        mNavHeaderContent!!.layoutParams = params

        //设置标题栏
        setTopBackground(mAlpha, false)
        mNickname = view.findViewById(R.id.my_nickname)
        // Reads the stored phone number from preferences inside the host activity's context.
        val phone = activity?.run {
            PreferenceUtils.getInstance(this)?.getStringParam("phone")
        }
        // Masks the number by keeping characters 0–2 and from index 7 onward. An 11-character
        // value shows its first three and last four characters around "****".
        view.findViewById<TextView>(R.id.phoneNumber).text =
            phone?.substring(0, 3) + "****" + phone?.substring(7, phone.length)

        //启动用户配置页
        view.findViewById<View>(R.id.jumpImage).setOnClickListener {
            // All three profile entry points (the arrow, jumpImage and jump_user_info) write the
            // same class, so they open the same screen.
            mMyViewModel?.getActivity()?.setValue(CloudDeviceOperationActivity::class.java)
        }
        //启动用户配置页
        view.findViewById<View>(R.id.jump_user_info).setOnClickListener {
            mMyViewModel?.getActivity()?.setValue(CloudDeviceOperationActivity::class.java)
        }
        //拦截导航栏的点击事件
        mNavHeaderContent!!.setOnClickListener { }

        //组装智能家居设置页面
        val topNav = activity?.run {
            TopNavContent(this)
        }.apply {
            // Item ids are SetID ordinals. SettingListener compares against the same ordinals, so
            // a new item also needs a new branch there.
            this?.addItem(
                SetID.DEVICE_MANAGEMENT.ordinal,
                R.drawable.mypage_icon_device,
                R.string.device_management
            )
            this?.addItem(SetID.SCENE_SETTING.ordinal, R.drawable.mypage_icon_scene, R.string.scene_setting)
            this?.addItem(
                SetID.LOCATION_SETTING.ordinal,
                R.drawable.mypage_icon_area,
                R.string.location_setting
            )
            this?.addItem(SetID.RING_SETUP.ordinal, R.drawable.mypage_icon_ring, R.string.ring_setup)
            this?.addItem(SetID.GENERAL.ordinal, R.drawable.mypage_icon_tongyong, R.string.general)
        }

        val gridView: GridView = view.findViewById(R.id.myGv)
        // The adapter reports taps to SettingListener, which turns each item id into a navigation
        // value.
        gridView.adapter = MySmartSettingAdapter(
            gridView.context,
            topNav!!.ITEMS,
            SettingListener()
        )
        (gridView.adapter as MySmartSettingAdapter).setGridViewHeightByChildren(gridView)

        //组装扩展页面
        val expandNav = activity?.run {
            TopNavContent(this)
        }.apply {
            // Item ids are ExpandID ordinals and are matched by JumpListener.
            this?.addItem(ExpandID.WORK.ordinal, R.drawable.my_btn_weixiu, R.string.my_work_order)
            this?.addItem(ExpandID.ORDER_FORM.ordinal, R.drawable.my_btn_allorder, R.string.my_order)
            this?.addItem(ExpandID.BOOKING.ordinal, R.drawable.my_btn_booking, R.string.my_booking)
            this?.addItem(ExpandID.POSTS.ordinal, R.drawable.my_btn_tiezi, R.string.my_posts)
            this?.addItem(
                ExpandID.SECOND_HAND.ordinal,
                R.drawable.my_btn_baobei,
                R.string.second_hand_market
            )
            this?.addItem(ExpandID.SHARE.ordinal, R.drawable.my_btn_gongxiang, R.string.my_share)
            this?.addItem(ExpandID.HELP.ordinal, R.drawable.mypage_icon_help, R.string.help)
            this?.addItem(ExpandID.ABOUT.ordinal, R.drawable.mypage_icon_about, R.string.about)
        }

        val recyclerView: RecyclerView = view.findViewById(R.id.myRv)
        //列表嵌在滚动视图中，禁止自身滚动
        recyclerView.layoutManager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val context = recyclerView.context
        recyclerView.addItemDecoration(RecyclerDecoration(context, 0, 0))
        // The adapter reports taps to JumpListener.
        recyclerView.adapter = MyAdapter(
            recyclerView.context,
            expandNav!!.ITEMS,
            JumpListener()
        )

        // Taps open the Matisse picker: images only, one selection, camera capture allowed, a
        // GifSizeFilter applied, portrait only. Its result returns to onActivityResult under
        // REQUEST_CODE_CHOOSE.
        val myAvatarView: ImageView = requireView().findViewById(R.id.myAvatar)
        myAvatarView.setOnClickListener {
            Matisse.from(this@MyFragment)
                .choose(MimeType.ofImage(), false)
                .theme(R.style.CustomMatisse)
                .countable(false)
                .capture(true)
                .captureStrategy(
                    CaptureStrategy(
                        true,
                        "com.torrilor.icommunity.fileprovider",
                        getString(R.string.app_name)
                    )
                )
                .maxSelectable(1)
                .addFilter(
                    GifSizeFilter(
                        320,
                        320,
                        10 * Filter.K * Filter.K
                    )
                )
                .gridExpectedSize(resources.getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .showSingleMediaType(true)
                .autoHideToolbarOnSingleTap(true)
                .forResult(REQUEST_CODE_CHOOSE)
        }
    }

    /**
     * 处理选择后的图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only the picker's request and only when confirmed. A cancel or any other request
        // leaves the avatar unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // maxSelectable(1) means the first path is the whole selection.
            val path = Matisse.obtainPathResult(data)[0]
            // Order of steps: the picked file is shown at once, then its path is stored under
            // "avatar_path", then compression starts, and the upload follows from the compression
            // callback.
            loadLocalPic(path)
            PreferenceUtils.getInstance(activity!!)?.saveParam(
                "avatar_path",
                Matisse.obtainPathResult(
                    data
                )[0]
            )
            val filePath = Matisse.obtainPathResult(data)[0]
            compressAvatar(filePath)
        }
    }

    override fun onResume() {
        super.onResume()
        //获取用户配置
        getUserPro()
        // Runs on every resume, so both the avatar background and the nickname are refreshed after
        // returning from other screens. The nickname comes from preferences and reaches mNickname
        // through the observer.
        mMyViewModel?.getNickName()?.value =
            activity?.run {
                PreferenceUtils.getInstance(this)
            }.run {
                this?.getStringParam("nickname")
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        //取消订阅
        unsubscribe()
    }

    /**
     * 获取用户配置
     */
    private fun getUserPro() {
        // Builds a request whose path carries the phone number as the userid query and whose
        // method is GET, sent through the getUserConf call.
        val body = Community()
        val phone =
            activity?.run {
                PreferenceUtils.getInstance(this)
            }.run {
                this?.getStringParam("phone")
            }
        body.path = "api/userinfo?userid=$phone"
        body.method = "GET"
        // Work runs on the io scheduler and results arrive on the main thread, which
        // LiveData.setValue requires. If the fragment has no activity, mDisposable becomes null.
        mDisposable = activity?.run {
            RetrofitClient.api()?.getUserConf(body)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    Consumer<UserConf> {
                        // Both outcomes pick the avatar background from the stored gender alone. A
                        // value of 1, or a missing key (default 1), gives mypage_figure_m; any
                        // other value gives mypage_figure_f.
                        val gender = PreferenceUtils.getInstance(this)?.getIntParam("gender", 1)
                        if (gender == 1) {
                            mMyViewModel?.getAvatarBackground()?.setValue(R.drawable.mypage_figure_m)
                        } else {
                            mMyViewModel?.getAvatarBackground()?.setValue(R.drawable.mypage_figure_f)
                        }
                    },
                    Consumer<Throwable> {
                        val gender = PreferenceUtils.getInstance(this)?.getIntParam("gender", 1)
                        if (gender == 1) {
                            mMyViewModel?.getAvatarBackground()?.setValue(R.drawable.mypage_figure_m)
                        } else {
                            mMyViewModel?.getAvatarBackground()?.setValue(R.drawable.mypage_figure_f)
                        }
                    }
                )
        }
    }

    /**
     * 取消订阅
     */
    private fun unsubscribe() {
        // Does nothing if no request was made or it already finished. Otherwise it cancels the
        // last stored subscription.
        if (null != mDisposable) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }

    /**
     * 监测滑动改变背景
     */
    private fun setTopBackground(alpha: Int, status: Boolean) {
        // true sends a scroll offset to the status-bar channel, which computes mAlpha. false sends
        // to the layout-background channel, which redraws from the current mAlpha.
        if (status) {
            mMyViewModel?.getStatusBarColor()?.value = alpha
        } else {
            mMyViewModel?.getLayoutBackground()?.value = alpha
        }
    }

    /**
     * 获取状态栏高度
     */
    private val statusBarHeight: Int
        private get() {
            var result = 0
            // Looks up the platform's own status_bar_height dimension. getIdentifier returns 0
            // when it is absent, so the height then stays 0.
            val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resId > 0) {
                result = resources.getDimensionPixelOffset(resId)
            }
            return result
        }

    private fun compressAvatar(pic: String) {
        // Compresses the picked image into the getPath directory. Luban's ignoreBy(100) leaves
        // small files uncompressed.
        Luban.with(activity).load(pic)
            .ignoreBy(100)
            .setTargetDir(getPath())
            .filter(CompressionPredicate { path ->
                !(TextUtils.isEmpty(path) || path.lowercase().endsWith(".gif"))
            })
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}
                // Only a non-null result is uploaded; a null file ends the flow silently.
                override fun onSuccess(file: File?) {
                    if (file != null) {
                        uploadAvatar(file.absolutePath)
                    }
                }

                override fun onError(e: Throwable?) {
                    // On failure the avatar background falls back to the gender figure, using the
                    // same rule as getUserPro.
                    val gender = PreferenceUtils.getInstance(activity!!)?.getIntParam("gender", 1)
                    if (gender == 1) {
                        mMyViewModel?.getAvatarBackground()?.setValue(R.drawable.mypage_figure_m)
                    } else {
                        mMyViewModel?.getAvatarBackground()?.setValue(R.drawable.mypage_figure_f)
                    }
                }
            }).launch()
    }

    private fun uploadAvatar(path: String) {
        val avatar = Avatar()
        val phone =
            activity?.run {
                PreferenceUtils.getInstance(this)
            }.run {
                this?.getStringParam("phone")
            }
        // The image is sent inside the captcha field as a data URI: the "data:image/jpeg;base64,"
        // prefix followed by CommonUtils.imageToBase64 of the compressed file.
        avatar.captcha = "data:image/jpeg;base64," + CommonUtils.imageToBase64(path)
        avatar.userid = phone
        val community = Community()
        community.path = "api/avatar"
        community.data = avatar
        // Replaces mDisposable with the upload. On success getUserPro runs and replaces it again
        // with the refetch.
        mDisposable = activity?.run {
            RetrofitClient.api()?.uploadAvatar(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    Consumer<CommunityBase> {
                        getUserPro()
                    },
                    Consumer<Throwable> {
                        val gender = PreferenceUtils.getInstance(activity!!)?.getIntParam("gender", 1)
                        if (gender == 1) {
                            mMyViewModel?.getAvatarBackground()?.setValue(R.drawable.mypage_figure_m)
                        } else {
                            mMyViewModel?.getAvatarBackground()?.setValue(R.drawable.mypage_figure_f)
                        }
                    }
                )
        }
    }

    private fun getPath(): String {
        // The path ends with a slash. mkdirs creates any missing parent folders and does nothing
        // when they exist; its result is ignored.
        val path = Environment.getExternalStorageDirectory().toString() + "/iCommunity/image/"
        val dir = File(path)
        dir.mkdirs()
        return path
    }

    internal fun loadLocalPic(path: String) {
        val mAvatarView: ImageView = requireView().findViewById(R.id.myAvatar)
        // Clears the old image first, so nothing stale shows while Picasso loads the file.
        mAvatarView.setImageDrawable(null)
        Picasso.get()
            .load(File(path))
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .networkPolicy(NetworkPolicy.NO_CACHE)
            .error(R.drawable.mypage_figure_m)
            .transform(object : Transformation {
                //裁剪为圆形头像
                override fun transform(source: Bitmap): Bitmap {
                    // Center-crops to a square. Example: 400x300 gives size 300, x = 50, y = 0.
                    val size = Math.min(source.width, source.height)
                    val x = (source.width - size) / 2
                    val y = (source.height - size) / 2
                    val squared = Bitmap.createBitmap(source, x, y, size, size)
                    // Picasso's Transformation contract requires recycling the input when a
                    // different bitmap is returned. createBitmap may return source itself for an
                    // already-square image, and then it must not be recycled here.
                    if (squared != source) {
                        source.recycle()
                    }
                    val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                    val paint = Paint()
                    paint.shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
                    paint.isAntiAlias = true
                    // The circle fills the square. For size 300 the center and radius are all 150,
                    // and the CLAMP shader paints the cropped pixels inside it.
                    val radius = size / 2f
                    Canvas(result).drawCircle(radius, radius, radius, paint)
                    // result holds its own copy of the pixels, so the square is recycled after
                    // drawing.
                    squared.recycle()
                    return result
                }

                override fun key(): String {
                    // Picasso adds this key to its cache key, so circle-transformed results are
                    // told apart from plain loads of the same file.
                    return "circle"
                }
            })
            .into(mAvatarView)
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to DCIM/Camera/avatar.jpg, deleting any existing
     * file first. The path is then stored under "avatar_path", the same key onActivityResult uses.
     * Any exception is printed and the preference is not updated.
     */
    internal fun saveAvatar(bitmap: Bitmap) {
        val path = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM +
                File.separator + "Camera" + File.separator
        try {
            val filePic = File(path, "avatar.jpg")
            if (filePic.exists()) {
                filePic.delete()
            }
            val fos = FileOutputStream(filePic)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
            val avatarPath = Environment.getExternalStorageDirectory().toString() + File.separator + Environment.DIRECTORY_DCIM +
                    File.separator + "Camera" + File.separator + "avatar.jpg"
            PreferenceUtils.getInstance(activity!!)?.saveParam("avatar_path", avatarPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转设置
     */
    inner class SettingListener : MySmartSettingAdapter.OnListInteractionListener {
        /**
         * The nested checks amount to a lookup by SetID ordinal. Example: the ring item has id 3
         * and starts RingSetupActivity. A null item, null id or unknown id does nothing.
         */
        override fun onListInteraction(item: TopNavContent.DummyItem?) {
            val id = item?.id
            val managementId = SetID.DEVICE_MANAGEMENT.ordinal
            if (id == null || id != managementId) {
                val settingId = SetID.SCENE_SETTING.ordinal
                if (id == null || id != settingId) {
                    val locationId = SetID.LOCATION_SETTING.ordinal
                    if (id == null || id != locationId) {
                        val ringId = SetID.RING_SETUP.ordinal
                        if (id == null || id != ringId) {
                            val generalId = SetID.GENERAL.ordinal
                            if (id != null) {
                                if (id == generalId) {
                                    mMyViewModel?.getActivity()?.setValue(GeneralActivity::class.java)
                                }
                            }
                        } else {
                            mMyViewModel?.getActivity()?.setValue(RingSetupActivity::class.java)
                        }
                    } else {
                        mMyViewModel?.getActivity()?.setValue(LocationActivity::class.java)
                    }
                } else {
                    mMyViewModel?.getActivity()?.setValue(SceneManagementActivity::class.java)
                }
            } else {
                mMyViewModel?.getActivity()?.setValue(DeviceManagementActivity::class.java)
            }
        }
    }

    /**
     * 跳转
     */
    inner class JumpListener : MyAdapter.OnListInteractionListener {
        /**
         * Five ids (ORDER_FORM, BOOKING, POSTS, SECOND_HAND, SHARE) write a web path for
         * WebViewActivity. HELP, ABOUT and WORK start activities instead. Example: SHARE, ordinal
         * 5, opens "/market/#/myLease". An unmatched id does nothing.
         */
        override fun onListInteraction(item: TopNavContent.DummyItem) {
            val id = item?.id
            val orderFormId = ExpandID.ORDER_FORM.ordinal
            if (id == null || id != orderFormId) {
                val bookingId = ExpandID.BOOKING.ordinal
                if (id == null || id != bookingId) {
                    val postsId = ExpandID.POSTS.ordinal
                    if (id == null || id != postsId) {
                        val secondId = ExpandID.SECOND_HAND.ordinal
                        if (id == null || id != secondId) {
                            val shareId = ExpandID.SHARE.ordinal
                            if (id == null || id != shareId) {
                                val helpId = ExpandID.HELP.ordinal
                                if (id == null || id != helpId) {
                                    val aboutId = ExpandID.ABOUT.ordinal
                                    if (id == null || id != aboutId) {
                                        val workId = ExpandID.WORK.ordinal
                                        if (id != null) {
                                            if (id == workId) {
                                                mMyViewModel?.getActivity()?.setValue(WorkOrderActivity::class.java)
                                            }
                                        }
                                    } else {
                                        mMyViewModel?.getActivity()?.setValue(AboutActivity::class.java)
                                    }
                                } else {
                                    // The activity observer adds the extra "type" = 1 to this
                                    // launch.
                                    mMyViewModel?.getActivity()?.setValue(HelpActivity::class.java)
                                }
                            } else {
                                mMyViewModel?.getWebView()?.setValue("/market/#/myLease")
                            }
                        } else {
                            mMyViewModel?.getWebView()?.setValue("/market/#/myTrading")
                        }
                    } else {
                        mMyViewModel?.getWebView()?.setValue("/market/#/myForum")
                    }
                } else {
                    mMyViewModel?.getWebView()?.setValue("/booking/#/order")
                }
            } else {
                mMyViewModel?.getWebView()?.setValue("/business/#/myOrder")
            }
        }

        /**
         * Check changes from the adapter are ignored.
         */
        override fun onChecked(isCheck: Boolean) {}
    }

    /**
     * 监听滑动实现渐变
     */
    inner class TranslucentListener : TranslucentScrollView.OnScrollChangedListener {
        override fun onTouchScrollChanged(offset: Int) {}
        override fun onScrollChanged(who: ScrollView?, l: Int, t: Int, oldl: Int, oldt: Int) {
            // Only the vertical offset t matters. It becomes the status-bar channel value and then
            // the header opacity.
            setTopBackground(t, true)
        }
    }

    companion object {
        val TAG = MyFragment::class.java.simpleName
        /**
         * Must match the forResult call and the check in onActivityResult.
         */
        private const val REQUEST_CODE_CHOOSE = 23

        fun newInstance(): MyFragment {
            return MyFragment()
        }
    }

    /**
     * Ordinals 0 to 4 serve as item ids in the settings grid, so reordering these constants
     * changes which id each item carries.
     */
    enum class SetID {
        /** 设备管理  */
        DEVICE_MANAGEMENT,
        /** 场景设置  */
        SCENE_SETTING,
        /** 位置设置  */
        LOCATION_SETTING,
        /** 铃声设置  */
        RING_SETUP,
        /** 通用设置  */
        GENERAL
    }

    /**
     * Ordinals 0 to 7 serve as item ids in the list. For example WORK is 0 and ABOUT is 7, and
     * JumpListener matches on them.
     */
    enum class ExpandID {
        /** 我的工单  */
        WORK,
        /** 我的订单  */
        ORDER_FORM,
        /** 我的预约  */
        BOOKING,
        /** 我的帖子  */
        POSTS,
        /** 二手交易市场  */
        SECOND_HAND,
        /** 我的分享  */
        SHARE,
        /** 帮助  */
        HELP,
        /** 关于  */
        ABOUT
    }
}
