/*
 * Runs the apply-to-open-a-shop screen in one of three states picked by the "status" extra: 0 is a
 * two-step form (shop details, then licence and photo slots), 1 is a pending-review page, and 3 is
 * a rejection page with resubmit and abandon actions. Picked images go either into the cover grid
 * (mData, with local ones mirrored in mCover) or into one of five fixed slots recorded in mOthers
 * by setCover. Submitting compresses every local image with Luban into mCompress, uploads each
 * compressed file into mUpload, and only when both lists are the same size calls submit() to post
 * the shop record. Paths containing "/files/business/" are treated as already on the server and
 * skip both compression and upload.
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
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.rengwuxian.materialedittext.validation.METValidator
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityOpenShopBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.api.ApiService
import com.torrilor.icommunity.kotlin.network.api.ApiServiceWrapper
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.GoodsOrders
import com.torrilor.icommunity.kotlin.struct.PayDetail
import com.torrilor.icommunity.kotlin.struct.ShopTypeList
import com.torrilor.icommunity.kotlin.struct.ShopsBasicDetailRet
import com.torrilor.icommunity.kotlin.ui.login.ChooseAreaCodeActivity
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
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
import java.io.Serializable
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

import okhttp3.Cache
import okhttp3.ConnectionPool
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.logging.HttpLoggingInterceptor

import org.apache.commons.lang3.StringUtils

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class OpenShopActivity : BaseActivity() {

    /**
     * Request codes for the pickers. onActivityResult maps LOGO, BUSINESS, HYGIENIC, SHOP and
     * OWNER to setCover slot types 1 to 5 in that order, so the slot number and the DeviceInfo
     * type used in mOthers, mUpload and submit() must stay in step with this mapping.
     */
    companion object {
        private const val REQUEST_CODE_BUSINESS: Int = 20
        private const val REQUEST_CODE_HYGIENIC: Int = 21
        private const val REQUEST_CODE_SHOP: Int = 22
        private const val REQUEST_CODE_OWNER: Int = 23
        private const val REQUEST_CODE_LOGO: Int = 24
        private const val REQUEST_CODE_COVER: Int = 25
        private const val REQUEST_CODE_TIME: Int = 26
        private const val REQUEST_CODE_MAP: Int = 27
        private const val AREA_REQUEST_CODE: Int = 28
    }

    var mProgressDialog: ProgressDialog? = null
    /**
     * Shop category from the "type" extra. 0 shows and requires the hygienic licence slot and
     * makes five slots expected in compress(), any other value expects four; submit() sends it as
     * mType + 1 and getDetail() undoes that with - 1.
     */
    private var mType: Int = 0
    private var mCanBack: Boolean = true
    /**
     * JSON text with zoom, lat and lng built from the map result, or the stored gisPos when
     * resubmitting; createVerify treats an empty value as "no position chosen".
     */
    private var mLatLng: String = ""
    /**
     * One or two time ranges joined by a comma, e.g. "09:00-12:00,14:00-18:00", as assembled from
     * the business-hours result.
     */
    private var mWorkTime: String = ""
    /**
     * Comma-separated day codes taken from DeviceManagement.WEEK; when prefilled from mInfo each
     * code is read as a 1-based index into the card_time string array.
     */
    private var mWeek: String = ""
    var mInfo: ShopsBasicDetailRet.ShopsBasicDetail? = null
    var mId: String = ""
    var mViewBinding: ActivityOpenShopBinding? = null
    /**
     * Backing list of the cover grid. It holds local and server image paths plus, while fewer than
     * nine entries exist, the trailing add tile mImg at the end.
     */
    private val mData: MutableList<DeviceInfo> = ArrayList()
    /**
     * Local cover image paths that still need compressing and uploading; rebuilt on every cover
     * pick from the local entries of mData plus the new picks.
     */
    private val mCover: MutableList<String> = ArrayList()
    /**
     * At most one entry per slot type 1 to 5, replaced by setCover; titles are either local paths
     * or server paths.
     */
    private val mOthers: MutableList<DeviceInfo> = ArrayList()
    /**
     * Server paths returned by successful uploads, tagged with the type of the image they came
     * from (0 for covers, 1 to 5 for slots).
     */
    private val mUpload: MutableList<DeviceInfo> = ArrayList()
    /**
     * Compressed files waiting for upload, filled by compress(); its final size is the number of
     * uploads submit() waits for.
     */
    private val mCompress: MutableList<DeviceInfo> = ArrayList()
    /**
     * The add tile shown in the cover grid, marked by type 1; it is created only in state 0.
     */
    private var mImg: DeviceInfo? = null
    private var mAdapter: ShopPicAdapter? = null
    var mTypeAdapter: ShopTypePickerAdapter? = null
    var mTypeData: MutableList<ShopTypeList.ShopTypeBean> = ArrayList()
    /**
     * Dialing code sent as areaCode; replaced by whatever ChooseAreaCodeActivity returns.
     */
    private var mCode: String = "+86"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityOpenShopBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.open_shop))

        // A missing "id" extra turns into the text "null" here because toString() is called on a
        // nullable String.
        mId = intent.getStringExtra("id").toString()
        val status = intent.getIntExtra("status", 0)

        initView(status)

        // The shop type list is only needed by the form, so it is fetched only in state 0.
        if (status == 0) {
            getShopType()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With COMPLEX_UNIT_PX applyDimension returns the pixel size unchanged, so radius is
        // simply the pass_to_drawable dimension in pixels, used as the corner radius for slot
        // previews.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.pass_to_drawable).toFloat(), resources.displayMetrics
        ).toInt()
        if (requestCode == REQUEST_CODE_LOGO && resultCode == Activity.RESULT_OK) {
            val images = Matisse.obtainPathResult(data)
            // Each single-image slot takes the first returned path; maxSelectable is 1 for these
            // request codes.
            setCover(1, images[0] as String, radius)
        }
        if (requestCode == REQUEST_CODE_BUSINESS && resultCode == Activity.RESULT_OK) {
            val images = Matisse.obtainPathResult(data)
            setCover(2, images[0] as String, radius)
        }
        if (requestCode == REQUEST_CODE_HYGIENIC && resultCode == Activity.RESULT_OK) {
            val images = Matisse.obtainPathResult(data)
            setCover(3, images[0] as String, radius)
        }
        if (requestCode == REQUEST_CODE_SHOP && resultCode == Activity.RESULT_OK) {
            val images = Matisse.obtainPathResult(data)
            setCover(4, images[0] as String, radius)
        }
        if (requestCode == REQUEST_CODE_OWNER && resultCode == Activity.RESULT_OK) {
            val images = Matisse.obtainPathResult(data)
            setCover(5, images[0] as String, radius)
        }
        if (requestCode == REQUEST_CODE_COVER && resultCode == Activity.RESULT_OK) {
            //设置商铺封面
            mCover.clear()
            mData.filter { it.type != 1 && !it.title.contains("/files/business/") }.forEach {
                mCover.add(it.title)
            }
            val picked = Matisse.obtainPathResult(data)
            mCover.addAll(picked)
            // The add tile is removed before the picks are appended and put back afterwards,
            // keeping it last. Example: mData = [a, s, tile] with s on the server, picking b and c
            // gives mCover = [a, b, c] and mData = [a, s, b, c, tile].
            val index = mData.indexOfFirst { it.type == 1 }
            if (index >= 0) {
                mData.removeAt(index)
            }
            picked.forEach {
                mData.add(DeviceInfo(it))
            }
            // The tile comes back only while the grid holds fewer than nine images;
            // checkPermission caps a pick at 10 - mData.size so the total never passes nine.
            if (mData.size != 9) {
                mImg?.let {
                    mData.add(it)
                }
            }
            mAdapter?.refresh(mData)
        }

        if (requestCode == REQUEST_CODE_TIME && resultCode == Activity.RESULT_OK) {
            //时间段
            val info = data?.getSerializableExtra("content") as DeviceInfo
            mWeek = ""
            mWorkTime = ""
            var text = ""
            (info.anyData as List<*>).forEach {
                text += "${getString(it as Int)}、"
                mWeek += "${DeviceManagement.WEEK.get(it)},"
            }
            text = text.substring(0, text.length - 1)
            mWeek = mWeek.substring(0, mWeek.length - 1)
            // title and value are two time ranges; the first is stored as is and the second after
            // a comma, while the button shows each on its own line under the day names.
            info.title?.let {
                if (it.isNotBlank()) {
                    text += "\n${info.title}"
                    mWorkTime += info.title
                }
            }
            info.value?.let {
                if (it.isNotBlank()) {
                    text += "\n${info.value}"
                    mWorkTime += ",${info.value}"
                }
            }
            mViewBinding?.businessHoursBt?.text = text
        }

        if (requestCode == REQUEST_CODE_MAP && resultCode == Activity.RESULT_OK) {
            // The map screen returns a PayDetail.Detail whose desc is the address text, realFee
            // the latitude and totalFee the longitude. Example: realFee "30.1" and totalFee
            // "120.2" give {"zoom": "15", "lat":"30.1", "lng": "120.2"}.
            val info = data?.getSerializableExtra("content") as PayDetail.Detail
            mViewBinding?.shopPosition?.text = getString(R.string.shop_position_1)
            //获取所在的位置信息
            mViewBinding?.shopLocation?.setText(info.desc)
            mLatLng = "{\"zoom\": \"15\", \"lat\":\"${info.realFee}\", \"lng\": \"${info.totalFee}\"}"
        }

        if (requestCode == AREA_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mCode = data?.getStringExtra("content").toString()
            mViewBinding?.areaCode?.text = mCode
        }
    }

    override fun onBackPressed() {
        // On step two of the form, back returns to step one instead of leaving the screen.
        if (mViewBinding?.dataSubmitLayout?.visibility == View.VISIBLE) {
            mViewBinding?.dataSubmitLayout?.visibility = View.GONE
            mViewBinding?.createStoreLayout?.visibility = View.VISIBLE
            return
        }
        // On the review page, back first pops PreparingStoreActivity and ShopTypeActivity from
        // ActivityStack and then calls exit().
        if (mViewBinding?.reviewProgressLayout?.visibility == View.VISIBLE) {
            ActivityStack.popActivity(PreparingStoreActivity::class.java)
            ActivityStack.popActivity(ShopTypeActivity::class.java)
            exit()
            return
        }
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button follows the same rules as onBackPressed and consumes the event
        // in both special cases.
        if (mViewBinding?.dataSubmitLayout?.visibility == View.VISIBLE) {
            mViewBinding?.dataSubmitLayout?.visibility = View.GONE
            mViewBinding?.createStoreLayout?.visibility = View.VISIBLE
            return true
        }
        if (mViewBinding?.reviewProgressLayout?.visibility == View.VISIBLE) {
            ActivityStack.popActivity(PreparingStoreActivity::class.java)
            ActivityStack.popActivity(ShopTypeActivity::class.java)
            exit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initView(status: Int) {
        when (status) {
            0 -> {
                //创建店铺
                mViewBinding?.createStoreLayout?.visibility = View.VISIBLE
                // The add tile is created here and is always the entry carrying type 1 in mData.
                mType = intent.getIntExtra("type", 0)
                mImg = DeviceInfo()
                mImg!!.type = 1
                if (intent.hasExtra("content"))
                    mInfo = intent.getSerializableExtra("content") as ShopsBasicDetailRet.ShopsBasicDetail
                // A "content" extra means a rejected application is being resubmitted: the form is
                // prefilled from mInfo and existing server images are shown and tracked.
                if (mInfo != null) {
                    mViewBinding?.apply {
                        progress1.setBackgroundResource(R.drawable.zc_icon_circle3)
                        progress2.setBackgroundResource(R.drawable.zc_icon_circle3)
                        progress3.setBackgroundResource(R.drawable.zc_icon_circle1)
                        line1.setBackgroundResource(R.color.light_blue)
                        line2.setBackgroundResource(R.color.light_blue)

                        shopOwner.setText(mInfo!!.linkName)
                        shopName.setText(mInfo!!.shopName)
                        shopLocation.setText(mInfo!!.position)
                        shopPhone.setText(mInfo!!.tel)
                        shopProfile.setText(mInfo!!.introduction)
                        shopPosition.text = getString(R.string.shop_position_1)
                    }

                    mLatLng = mInfo!!.gisPos.toString()
                    mWeek = mInfo!!.week.toString()
                    mWorkTime = mInfo!!.workTime.toString()
                    // Example: week "1,3" picks card_time[0] and card_time[2], joined as
                    // "label1、label3"; a code outside the array size would throw.
                    val weekList = mWeek.split(",")
                    val weeks = arrayListOf<String>()
                    weekList.forEach {
                        weeks.add(resources.getStringArray(R.array.card_time)[it.toInt() - 1])
                    }
                    var week = ""
                    weeks.forEach {
                        week += "$it、"
                    }
                    week = week.substring(0, week.length - 1)
                    val s = mWorkTime.split(",")
                    if (s.size == 1) {
                        mWorkTime = mWorkTime.replace(",", "\n")
                    }
                    mViewBinding?.businessHoursBt?.text =
                        getString(R.string.txt2, "", "$week\n$mWorkTime")

                    // Stored cover paths are comma separated; each becomes a grid entry, and the
                    // tile is appended if fewer than nine were stored.
                    mInfo!!.shopPicPath.toString().split(",").forEach {
                        mData.add(DeviceInfo(it))
                    }
                    if (mData.size != 9) {
                        mData.add(mImg!!)
                    }
                    val radius = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen.pass_to_drawable)
                            .toFloat(), resources.displayMetrics
                    ).toInt()
                    // Loading each stored slot image through setCover also registers its server
                    // path in mOthers, which makes compress and upload skip it. The hygienic
                    // licence is loaded only when one was stored.
                    setCover(1, mInfo!!.logo.toString(), radius)
                    setCover(2, mInfo!!.businessLicense.toString(), radius)
                    if (mInfo?.workLicense != null && mInfo!!.workLicense!!.isNotEmpty()) {
                        setCover(3, mInfo!!.workLicense.toString(), radius)
                    }
                    setCover(4, mInfo!!.doorPicPath.toString(), radius)
                    setCover(5, mInfo!!.handIdPhoto.toString(), radius)
                } else {
                    mData.add(mImg!!)
                }
                mAdapter = ShopPicAdapter(this, mData,mId).apply {
                    setOnClickListener(object : ShopPicAdapter.OnClickListener {
                        override fun onClick(type: Int) {
                            if (mCanBack)
                                checkPermission(REQUEST_CODE_COVER)
                        }

                        // Removes the image from both the grid and the local cover list. The tile
                        // is appended again only when no remaining entry has a non-zero type, i.e.
                        // when the tile was not already in the list, as after deleting from a full
                        // grid of nine.
                        override fun onDelete(position: Int, item: DeviceInfo?) {
                            mCover.remove(mData[position].title)
                            mData.removeAt(position)
                            var isEmpty = true
                            mData.forEach {
                                if (it.type != 0) {
                                    isEmpty = false
                                    return@forEach
                                }
                            }
                            if (isEmpty) {
                                mImg?.let {
                                    mData.add(it)
                                }
                            }
                            mAdapter?.refresh(mData)
                        }
                    })
                }
                mViewBinding?.shopCoverRv?.apply {
                    // Cover images are shown three per row; shop types two per row.
                    layoutManager = GridLayoutManager(this@OpenShopActivity, 3, RecyclerView.VERTICAL, false)
                    adapter = mAdapter
                }
                mViewBinding?.shopTypeRv?.apply {
                    mTypeAdapter = ShopTypePickerAdapter(this@OpenShopActivity, mTypeData)
                    layoutManager = GridLayoutManager(this@OpenShopActivity, 2, RecyclerView.VERTICAL, false)
                    adapter = mTypeAdapter
                }
                viewCallBack()
            }
            1 -> {
                //审核中
                mViewBinding?.apply {
                    progress1.setBackgroundResource(R.drawable.zc_icon_circle3)
                    progress2.setBackgroundResource(R.drawable.zc_icon_circle3)
                    progress3.setBackgroundResource(R.drawable.zc_icon_circle1)
                    line1.setBackgroundResource(R.color.light_blue)
                    line2.setBackgroundResource(R.color.light_blue)

                    reviewProgressLayout.visibility = View.VISIBLE
                    val dravable = ResourcesCompat.getDrawable(resources, R.drawable.zc_icon_shenhezhong, null)
                    dravable?.setBounds(0, 0, dravable.minimumWidth, dravable.minimumHeight)
                    applyStatus.setCompoundDrawables(null, dravable, null, null)
                    applyStatus.text = getString(R.string.in_review)
                }
            }
            //审核失败
            3 -> {
                mViewBinding?.apply {
                    progress1.setBackgroundResource(R.drawable.zc_icon_circle3)
                    progress2.setBackgroundResource(R.drawable.zc_icon_circle3)
                    progress3.setBackgroundResource(R.drawable.zc_icon_circle1)
                    line1.setBackgroundResource(R.color.light_blue)
                    line2.setBackgroundResource(R.color.light_blue)

                    val dravable = ResourcesCompat.getDrawable(resources, R.drawable.zc_icon_shenhesb, null)
                    dravable?.setBounds(0, 0, dravable.minimumWidth, dravable.minimumHeight)
                    applyStatus.setCompoundDrawables(null, dravable, null, null)

                    reviewProgressLayout.visibility = View.VISIBLE
                    applyStatus.text = getString(R.string.review_failed)
                    // In this state "content" carries the rejection reason as text, not the
                    // serialized shop detail used in state 0.
                    applySub.text = intent.getStringExtra("content")

                    resubmit.visibility = View.VISIBLE
                    abandon.visibility = View.VISIBLE
                    resubmit.visibility = View.VISIBLE
                    // Resubmit loads the stored application and reopens the form; abandon
                    // withdraws it. isSingleClick filters repeated taps.
                    resubmit.setOnClickListener {
                        if (CommonUtils.isSingleClick()) {
                            getDetail()
                        }
                    }
                    abandon.setOnClickListener {
                        if (CommonUtils.isSingleClick()) {
                            abandonShop()
                        }
                    }
                }
            }
        }

    }

    private fun viewCallBack() {
        mViewBinding?.apply {
            // Each slot opens the image picker with its own request code; onActivityResult routes
            // the result to the matching setCover slot.
            businessLicensePicker.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    checkPermission(REQUEST_CODE_BUSINESS)
            }
            hygienicLicensePicker.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    checkPermission(REQUEST_CODE_HYGIENIC)
            }
            shopPicPicker.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    checkPermission(REQUEST_CODE_SHOP)
            }
            shopOwnerPicPicker.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    checkPermission(REQUEST_CODE_OWNER)
            }
            logoPicker.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    checkPermission(REQUEST_CODE_LOGO)
            }

            // Deleting a slot image only restores the empty look and shows the camera icon. The
            // entry stays in mOthers, but dataVerify and createVerify judge a slot empty by the
            // camera icon being visible.
            businessLicenseDelete.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    businessLicensePicker.background =
                        ContextCompat.getDrawable(this@OpenShopActivity, R.drawable.evaluate_et_bg)
                    businessLicenseDelete.visibility = View.INVISIBLE
                    businessLicenseCamera.visibility = View.VISIBLE
                }
            }
            hygienicLicenseDelete.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    hygienicLicensePicker.background =
                        ContextCompat.getDrawable(this@OpenShopActivity, R.drawable.evaluate_et_bg)
                    hygienicLicenseDelete.visibility = View.INVISIBLE
                    hygienicLicenseCamera.visibility = View.VISIBLE
                }
            }
            shopPicDelete.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    shopPicPicker.background =
                        ContextCompat.getDrawable(this@OpenShopActivity, R.drawable.evaluate_et_bg)
                    shopPicDelete.visibility = View.INVISIBLE
                    shopPicCamera.visibility = View.VISIBLE
                }
            }
            shopOwnerPicDelete.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    shopOwnerPicPicker.background =
                        ContextCompat.getDrawable(this@OpenShopActivity, R.drawable.evaluate_et_bg)
                    shopOwnerPicDelete.visibility = View.INVISIBLE
                    shopOwnerPicCamera.visibility = View.VISIBLE
                }
            }
            logoDelete.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    logoPicker.background =
                        ContextCompat.getDrawable(this@OpenShopActivity, R.drawable.evaluate_et_bg)
                    logoDelete.visibility = View.INVISIBLE
                    logoCamera.visibility = View.VISIBLE
                }
            }
            // Step one to step two: the detail fields must pass createVerify first, and the
            // hygienic licence slot is shown only for category 0.
            next.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    if (!createVerify())
                        return@setOnClickListener
                    progress1.setBackgroundResource(R.drawable.zc_icon_circle3)
                    progress2.setBackgroundResource(R.drawable.zc_icon_circle1)
                    line1.setBackgroundResource(R.color.light_blue)
                    createStoreLayout.visibility = View.GONE
                    //餐饮
                    if (mType == 0) {
                        hygienicLicense.visibility = View.VISIBLE
                        hygienicLicensePicker.visibility = View.VISIBLE
                    } else {
                        hygienicLicense.visibility = View.GONE
                        hygienicLicensePicker.visibility = View.GONE
                    }
                    dataSubmitLayout.visibility = View.VISIBLE
                }
            }
            // mUpload and mCompress are cleared so a retry starts counting afresh. With no local
            // covers and every slot image already on the server (or none tracked), nothing needs
            // uploading and the record is posted at once.
            submit.setOnClickListener {
                if (dataVerify()) {
                    mUpload.clear()
                    mCompress.clear()
                    if (mCover.isEmpty()) {
                        if (mOthers.isEmpty()) {
                            submit()
                            return@setOnClickListener
                        }
                        //所有图片都已上传过
                        if (mOthers.all { it.title.contains("/files/business/") }) {
                            submit()
                            return@setOnClickListener
                        }
                    }
                    // Otherwise every local image is compressed first; compress() starts the
                    // uploads once the last expected result arrives, and the last upload calls
                    // submit().
                    showLoadingDialog()
                    //先压缩
                    //压缩商铺封面
                    for (pic in mCover) {
                        compress(pic, 0)
                    }
                    //压缩证件照片
                    for (info in mOthers) {
                        if (info.title.contains("/files/business/")) {
                            continue
                        }
                        compress(info.title, info.type)
                    }
                }
            }
            businessHoursBt.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    // The current days and time ranges are passed so the hours screen can open
                    // with them preselected.
                    val businessHours = Intent(this@OpenShopActivity, BusinessHoursActivity::class.java)
                    businessHours.putExtra("title", mWeek)
                    businessHours.putExtra("content", mWorkTime)
                    startActivityForResult(businessHours, REQUEST_CODE_TIME)
                }
            }
            shopPosition.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    multiPermission()
                }
            }

            // The picked dialing code comes back under AREA_REQUEST_CODE and is stored in mCode.
            areaCode.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    val areaCodeIntent = Intent(this@OpenShopActivity, ChooseAreaCodeActivity::class.java)
                    startActivityForResult(areaCodeIntent, AREA_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Asks for the permissions needed to pick or take a photo and then opens the Matisse picker
     * with type as its request code. While any permission is missing, a dialog pinned to the top
     * explains why; it is dismissed when permission is granted, or two seconds after a refusal.
     */
    private fun checkPermission(type: Int) {
        var dialog: AlertDialog? = null
        // The manifest declares the storage permission only up to Android 9; later versions never
        // grant it, so there the camera is asked for alone.
        val permissions = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) arrayOf(Manifest.permission.CAMERA)
            else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        if (
            permissions.any { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        ) {
            dialog = AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(
                    "${getString(R.string.camera_permission_alert_2)}\n${getString(
                        R.string.read_permission_alert
                    )}"
                )
                .create()
            val params = dialog.window?.attributes
            params?.y = 0
            dialog.window?.attributes = params
            dialog.show()
            dialog.window?.setGravity(Gravity.TOP)
        }

        // RxPermissions emits one combined result: true only when every requested permission is
        // granted.
        RxPermissions(this)
            .request(*permissions)
            .subscribe({ granted ->
                LogCatUtil.log_d("{accept}granted=$granted")
                if (granted) {
                    dialog?.dismiss()
                    val picker = Matisse.from(this)
                    // Camera capture is offered only below Android 13. For the cover grid up to 10
                    // - mData.size images may be picked; mData still holds the tile, so e.g. three
                    // images plus tile allow six more, reaching nine.
                    picker.choose(MimeType.ofImage(), false)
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
                        .maxSelectable(if (type == REQUEST_CODE_COVER) 10 - mData.size else 1)
                        .addFilter(
                            GifSizeFilter(
                                320,
                                320,
                                10 * 1024 * 1024
                            )
                        )
                        .gridExpectedSize(
                            resources.getDimensionPixelSize(R.dimen.grid_expected_size)
                        )
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .showSingleMediaType(true)
                        .autoHideToolbarOnSingleTap(true)
                        .forResult(type)
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        dialog?.dismiss()
                    }, 2000)
                    // On refusal a snackbar offers a shortcut to this app's system settings page,
                    // passing the requested permission names as extras.
                    val message = Snackbar.make(
                        findViewById(android.R.id.content),
                        getString(R.string.permission_deny),
                        Snackbar.LENGTH_SHORT
                    )
                    message.view.setBackgroundColor(
                        ContextCompat.getColor(
                            this@OpenShopActivity,
                            R.color.theme_color
                        )
                    )
                    message.setActionTextColor(
                        ContextCompat.getColor(
                            this@OpenShopActivity,
                            R.color.snack_bar_action
                        )
                    )
                    message.setAction(getString(R.string.settings)) {
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        )
                        intent.data =
                            Uri.fromParts("package", "com.torrilor.icommunity", null)
                        val bundle = Bundle()
                        bundle.putStringArrayList(
                            "permissionList", arrayListOf(*permissions)
                        )
                        intent.putExtras(bundle)
                        intent.putExtra("isGetPermission", true)
                        startActivity(intent)
                    }
                    message.show()
                }
            }, {
                LogCatUtil.log_e("{run}")
            }, {
                LogCatUtil.log_e("{run}")
            })
    }

    /**
     * Fails for empty or whitespace-only text; isEmpty is not consulted.
     */
    private inner class EmptyValidator(errorMessage: String) : METValidator(errorMessage) {
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            return !text.isBlank()
        }
    }

    /**
     * Returns true only when every required detail is present. Each text field is validated before
     * being and-ed with result, so all of them show their inline errors at once; the later checks
     * toast only while result is still true, so at most one toast appears.
     */
    private fun createVerify(): Boolean {
        var result = mViewBinding?.shopName!!.validateWith(
            EmptyValidator(getString(R.string.non_null))
        )
        result = (mViewBinding?.shopLocation!!.validateWith(EmptyValidator(getString(R.string.non_null)))
                && result)
        result = (mViewBinding?.shopOwner!!.validateWith(EmptyValidator(getString(R.string.non_null)))
                && result)
        result = (mViewBinding?.shopPhone!!.validateWith(EmptyValidator(getString(R.string.non_null)))
                && result)
        result = (mViewBinding?.shopProfile!!.validateWith(EmptyValidator(getString(R.string.non_null)))
                && result)
        //位置
        if (mLatLng.isEmpty() && result) {
            result = false
            showSingleToast(R.string.shop_position_error)
        }
        //营业时间
        if (mViewBinding?.businessHoursBt?.text == getString(R.string.business_hours_select) && result) {
            result = false
            showSingleToast(R.string.business_hours_select)
        }
        //商铺封面
        if (mData.size == 1) {
            mData[0]?.let {
                if (it.type == 1) {
                    if (result) {
                        result = false
                        showSingleToast(R.string.shop_cover_error)
                    }
                }
            }
        }
        //商铺logo
        if (mViewBinding?.logoCamera?.visibility == View.VISIBLE) {
            if (result) {
                result = false
                showSingleToast(R.string.shop_logo_error)
            }

        }

        return result
    }

    /**
     * Checks the step-two slots by camera-icon visibility; only the first missing slot is toasted.
     * The hygienic licence is required only for category 0.
     */
    private fun dataVerify(): Boolean {
        var result = true

        //营业执照
        if (mViewBinding?.businessLicenseCamera?.visibility == View.VISIBLE) {
            showSingleToast(R.string.shop_business_license_error)
            result = false
        }

        if (mType == 0) {
            //卫生许可证
            if (mViewBinding?.hygienicLicenseCamera?.visibility == View.VISIBLE) {
                if (result) {
                    result = false
                    showSingleToast(R.string.hygienic_license_error)
                }
            }

        }

        //店铺门头照
        if (mViewBinding?.shopPicCamera?.visibility == View.VISIBLE) {
            if (result) {
                result = false
                showSingleToast(R.string.shop_pic_error)
            }
        }

        //经营者照片
        if (mViewBinding?.shopOwnerPicCamera?.visibility == View.VISIBLE) {
            if (result) {
                result = false
                showSingleToast(R.string.shop_owner_pic_error)
            }
        }

        return result
    }

    /**
     * Any previous request is dropped before the shop type list is fetched; the result is handed
     * to ShopTypeObserver and errors to ShopTypeErrorHandler.
     */
    private fun getShopType() {
        unsubscribe()
        val req = Community()
        req.setPath("regiapi/commMarket/getMarketShopType")
        mDisposable = (
            RetrofitClient.api()?.getShopTypeListApply(mId, req)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ShopTypeObserver(this), ShopTypeErrorHandler)
        )
    }

    /**
     * Builds the shop record from the form fields, uploaded paths and, for slots with no new
     * upload, the values stored in mInfo, then posts it. It runs either directly from the submit
     * button or after the last upload finishes.
     */
    private fun submit() {
        val req = Community()
        req.setPath("regiapi/commMarketWeb/createMarketShop")
        val info = ShopsBasicDetailRet.ShopsBasicDetail()
        if (mInfo != null)
            // A shop id is sent only when resubmitting an existing application.
            info.shopId = mInfo?.shopId
        info.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        info.shopTypeId = mTypeAdapter?.getId()
        info.shopType = mType + 1
        info.linkName = mViewBinding?.shopOwner?.text?.toString()
        info.shopName = mViewBinding?.shopName?.text?.toString()
        info.position = mViewBinding?.shopLocation?.text?.toString()
        info.tel = mViewBinding?.shopPhone?.text?.toString()
        info.areaCode = mCode
        info.introduction = mViewBinding?.shopProfile?.text?.toString()
        info.gisPos = mLatLng
        info.workTime = mWorkTime
        info.week = mWeek
        var coverPic = ""
        // With no local covers, the cover list is just the server paths already in the grid.
        // Otherwise the freshly uploaded covers (type 0 in mUpload) come first, then the server
        // paths. substringBeforeLast drops the trailing comma: "a,b," becomes "a,b", and an empty
        // string stays empty.
        if (mCover.isEmpty()) {
            mData.forEach {
                if (it.title.contains("/files/business/")) {
                    coverPic += "${it.title},"
                }
            }
            coverPic = StringUtils.substringBeforeLast(coverPic, ",")
            info.shopPicPath = coverPic
        } else {
            mUpload.forEach {
                if (it.type == 0) {
                    coverPic += "${it.title},"
                }
            }
            mData.forEach {
                if (it.title.contains("/files/business/")) {
                    coverPic += "${it.title},"
                }
            }
            coverPic = StringUtils.substringBeforeLast(coverPic, ",")
            info.shopPicPath = coverPic
        }
        // Each slot uses its uploaded path when one exists, otherwise the value stored in mInfo,
        // which is null on a first application.
        info.logo = mUpload.firstOrNull { it.type == 1 }?.title
        if (info.logo.isNullOrEmpty()) {
            info.logo = mInfo?.logo
        }
        info.businessLicense = mUpload.firstOrNull { it.type == 2 }?.title
        if (info.businessLicense.isNullOrEmpty()) {
            info.businessLicense = mInfo?.businessLicense
        }
        // The hygienic licence is sent only for category 0.
        if (mType == 0) {
            info.workLicense = mUpload.firstOrNull { it.type == 3 }?.title
            if (info.workLicense.isNullOrEmpty()) {
                info.workLicense = mInfo?.workLicense
            }
        }
        info.doorPicPath = mUpload.firstOrNull { it.type == 4 }?.title
        if (info.doorPicPath.isNullOrEmpty())
            info.doorPicPath = mInfo?.doorPicPath
        info.handIdPhoto = mUpload.firstOrNull { it.type == 5 }?.title
        if (info.handIdPhoto.isNullOrEmpty()) {
            info.handIdPhoto = mInfo?.handIdPhoto
        }
        req.setData(info)
        mDisposable = (RetrofitClient.api()?.householdRegister(mId, req)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    mProgressDialog?.dismiss()
                    // On success the earlier steps are popped from ActivityStack and this screen
                    // is reopened in state 1, showing the review page.
                    if (it.state == 1) {
                        ActivityStack.popActivity(PreparingStoreActivity::class.java)
                        ActivityStack.popActivity(ShopTypeActivity::class.java)
                        val intent = Intent(this, OpenShopActivity::class.java)
                        intent.putExtra("id",mId)
                        intent.putExtra("status", 1)
                        startActivity(intent)
                        finish()
                    } else
                        showSingleToast(it.msg)
                },
                {
                    LogCatUtil.log_e("throwable=$it")
                    mProgressDialog?.dismiss()
                    showSingleToast(R.string.unsuccessful)
                }
            ))

    }

    /**
     * Same flow as checkPermission but for coarse and fine location; once both are granted the map
     * screen is opened for REQUEST_CODE_MAP.
     */
    private fun multiPermission() {
        var dialog: AlertDialog? = null
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.ACCESS_COARSE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            dialog = AlertDialog.Builder(this, R.style.DialogTheme)
                .setMessage(R.string.location_permission_alert)
                .create()
            val params = dialog?.window?.attributes
            params?.y = 0
            dialog?.window?.attributes = params
            dialog?.show()
            dialog?.window?.setGravity(Gravity.TOP)
        }

        RxPermissions(this)
            .request(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
            )
            .subscribe({ granted ->
                LogCatUtil.log_d("{accept}granted=$granted")
                if (granted) {
                    dialog?.dismiss()
                    val map = Intent(this, MapActivity::class.java)
                    startActivityForResult(map, REQUEST_CODE_MAP)
                } else {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        dialog?.dismiss()
                    }, 2000)
                    showPromptAction(
                        getString(R.string.permission_deny),
                        getString(R.string.settings)
                    )
                }
            }, MultiPermissionErrorHandler(Ref.ObjectRef<AlertDialog?>().also { it.element = dialog }), {
                LogCatUtil.log_e("{run}")
            })
    }

    /**
     * Snackbar with an action that opens this app's system settings page, passing the two location
     * permission names as extras.
     */
    private fun showPromptAction(content: String, actionName: String) {
        val message = Snackbar.make(findViewById(android.R.id.content), content, Snackbar.LENGTH_SHORT)
        message.view.setBackgroundColor(statusBarColor)
        message.setActionTextColor(ContextCompat.getColor(this, R.color.snack_bar_action))
        message.setAction(actionName) {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            )
            intent.data =
                Uri.fromParts("package", "com.torrilor.icommunity", null)
            val bundle = Bundle()
            bundle.putStringArrayList(
                "permissionList", arrayListOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION
                ))
            intent.putExtras(bundle)
            intent.putExtra("isGetPermission", true)
            startActivity(intent)
        }
        message.show()
    }

    /**
     * Compresses one image into getPath() and records the result with its type in mCompress. Files
     * under 100 KB (Luban's ignoreBy unit) and GIFs, which the filter rejects, are not compressed.
     */
    private fun compress(pic: String, type: Int) {
        Luban.with(this)
            .load(pic)
            .ignoreBy(100)
            .setTargetDir(getPath())
            .filter { path ->
                var flag = false
                if (!TextUtils.isEmpty(path)) {
                    flag = !(path!!.lowercase().endsWith(".gif"))
                }
                flag
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {}

                override fun onSuccess(file: File?) {
                    if (file != null) {
                        val info = DeviceInfo(file.absolutePath)
                        info.type = type
                        mCompress.add(info)
                        // Slot images already on the server were never compressed, so they are
                        // subtracted from the expected count. Example: category 0, two local
                        // covers, one slot on the server gives 2 + 5 - 1 = 6 results to wait for.
                        var size = mOthers.filter {
                            it.title.contains("/files/business/")
                        }.size
                        val allCount = if (mType == 0) 5 else 4
                        // In other categories a resubmission may still track a stored hygienic
                        // licence, making five server slots; it is counted as four so the expected
                        // total cannot go below the cover count.
                        if (mType != 0 && size == 5)
                            size = 4
                        //全部压缩完成后分批上传
                        if (mCover.size + allCount - size == mCompress.size) {
                            // Uploads start in batches of six: indexes 0 to 5 at once, 6 to 11
                            // after 300 ms and 12 to 17 after 600 ms. At most nine covers plus
                            // five slots means no more than fourteen files.
                            mCompress.forEachIndexed { index, device ->
                                when (index) {
                                    in 0 until 6 -> {
                                        upload(device.title, device.type)
                                    }
                                    in 6 until 12 -> {
                                        val handler = Handler(Looper.getMainLooper())
                                        handler.postDelayed({
                                            upload(device.title, device.type)
                                        }, 300)
                                    }
                                    in 12 until 18 -> {
                                        val handler = Handler(Looper.getMainLooper())
                                        handler.postDelayed({
                                            upload(device.title, device.type)
                                        }, 600)
                                    }
                                }

                            }
                        }
                    } else {
                        mProgressDialog?.dismiss()
                        showSingleToast(R.string.operate_failure)
                    }
                }

                override fun onError(e: Throwable?) {
                    LogCatUtil.log_e("HouseholdApplyActivity","throwable=${e}")
                    mProgressDialog?.dismiss()
                    showSingleToast(R.string.operate_failure)
                }
            }).launch()
    }

    private fun upload(path: String, type: Int) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(path)
        val body = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        builder.addFormDataPart("filePath", "business")
        builder.addFormDataPart("file", file.name, body)
        val parts = builder.build().parts
        val okHttpClient = OkHttpClient.Builder()
        val headers = HashMap<String, String>()
        val token = PreferenceUtils.getInstance(this)?.getStringParam("app_token")
        val cloud =
            PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip", "api.example")
        val url = String.format("https://%s/api/", cloud)
        val token2 = String.format("token=%s", token)
        headers["Cookie"] = token2
        val logInterceptor = HttpLoggingInterceptor()
        //设置缓存文件夹
        val cacheFile = File(cacheDir.absolutePath, "http_cache")
        //缓存大小1000M
        val cache = Cache(cacheFile, 50 * 20 * 1024 * 1024)
        okHttpClient
            .cache(cache)
            //设置连接超时时间
            .connectTimeout(600L, TimeUnit.SECONDS)
            //设置写入超时时间
            .writeTimeout(600L, TimeUnit.SECONDS)
            //设置读取超时时间
            .readTimeout(600L, TimeUnit.SECONDS)
            .addInterceptor(logInterceptor.apply {
                logInterceptor.level = HttpLoggingInterceptor.Level.BODY
                // Bodies are logged in full, but the Cookie header carrying the token is redacted
                // from the log.
                logInterceptor.redactHeader("Cookie")
            })
            .connectionPool(ConnectionPool(3, 1, TimeUnit.MINUTES))
        val service = Retrofit.Builder()
            .client(okHttpClient.build())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(url)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build().create(ApiService::class.java)
        mDisposable = (
            ApiServiceWrapper(service, Schedulers.io()).uploadFile(headers, mId, parts)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { upload ->
                        if (upload != null && upload.code == 0 && upload.state == 1) {
                            val info = DeviceInfo(upload.ret.toString())
                            info.type = type
                            mUpload.add(info)
                            if (mUpload.size == mCompress.size) {
                                submit()
                            }
                        } else {
                            mProgressDialog?.dismiss()
                            showSingleToast(R.string.operate_failure)
                        }
                    },
                    {
                        mProgressDialog?.dismiss()
                        LogCatUtil.log_e("throwable=$it")
                        showSingleToast(R.string.operate_failure)
                    }
                )
        )
    }

    /**
     * Withdraws the rejected application. The button is dimmed and disabled while the request runs
     * and restored on any failure; on success the user is sent to ApplyChooseActivity.
     */
    private fun abandonShop() {
        mViewBinding?.abandon?.isEnabled = false
        mViewBinding?.abandon?.alpha = 0.5f
        unsubscribe()
        val req = Community()
        req.setPath("regiapi/commMarket/abandonShop")
        val info = GoodsOrders()
        info.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        req.setData(info)
        mDisposable = (
            RetrofitClient.api()?.householdRegister(mId, req)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    {
                        if (it.state == 1) {
                            val intent = Intent(this, ApplyChooseActivity::class.java)
                            intent.putExtra("id",mId)
                            startActivity(intent)
                            finish()
                        } else {
                            mViewBinding?.abandon?.isEnabled = true
                            mViewBinding?.abandon?.alpha = 1.0f
                            showSingleToast(it.msg)
                        }
                    },
                    {
                        LogCatUtil.log_e("throwable=$it")
                        mViewBinding?.abandon?.isEnabled = true
                        mViewBinding?.abandon?.alpha = 1.0f
                        showSingleToast(R.string.operate_failure)
                    }
                )
        )
    }

    /**
     * Fetches the stored application so it can be edited. The button is disabled during the
     * request and restored whatever the outcome.
     */
    private fun getDetail() {
        mViewBinding?.resubmit?.isEnabled = false
        mViewBinding?.resubmit?.alpha = 0.5f
        unsubscribe()
        val req = Community()
        req.setPath("regiapi/commMarketWeb/getShopDetailById")
        val info = GoodsOrders()
        info.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        req.setData(info)
        mDisposable = (
            RetrofitClient.api()?.householdRegister(mId, req)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    {

                        if (it.state == 1) {
                            mViewBinding?.resubmit?.isEnabled = true
                            mViewBinding?.resubmit?.alpha = 1.0f
                            val intent = Intent(this@OpenShopActivity, PreparingStoreActivity::class.java)
                            intent.putExtra("id",mId)
                            intent.putExtra("status", 0)
                            // ret is converted to JSON and parsed back so that whatever object
                            // Gson produced for it becomes a typed ShopsBasicDetail that can be
                            // passed as a Serializable extra.
                            val content = com.google.gson.Gson().fromJson(com.google.gson.Gson().toJson(it.ret), ShopsBasicDetailRet.ShopsBasicDetail::class.java)
                            // Reverses the mType + 1 used in submit(); a missing shopType is read
                            // as 1, i.e. category 0.
                            intent.putExtra("type", (content.shopType ?: 1) - 1)
                            intent.putExtra("content", content as Serializable)
                            startActivity(intent)
                            finish()
                        } else {
                            mViewBinding?.resubmit?.isEnabled = true
                            mViewBinding?.resubmit?.alpha = 1.0f
                            showSingleToast(it.msg)
                        }
                    },
                    {
                        LogCatUtil.log_e("throwable=$it")
                        mViewBinding?.resubmit?.isEnabled = true
                        mViewBinding?.resubmit?.alpha = 1.0f
                        showSingleToast(R.string.operate_failure)
                    }
                )
        )
    }

    /**
     * Output folder for compressed images: app-specific external storage above Android 9, the
     * shared external storage root otherwise. The folder is created if needed; the path is
     * returned whether mkdirs succeeds or not.
     */
    private fun getPath(): String {
        val path: String? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            getExternalFilesDir("iCommunity/image/")?.path
        } else {
            Environment.getExternalStorageDirectory().path + "/iCommunity/image/"
        }
        val file = File(path.toString())
        return if (file.mkdirs()) {
            path.toString()
        } else path.toString()
    }

    private fun showLoadingDialog() {
        // Not cancellable, so the user cannot leave the upload flow half done; every failure path
        // and submit's result dismiss it.
        mProgressDialog = ProgressDialog(this)
        mProgressDialog!!.setMessage(getString(R.string.upload_loading))
        mProgressDialog!!.setCancelable(false)
        mProgressDialog!!.show()
    }

    /**
     * Shows pic in slot type 1 to 5 (logo, business licence, hygienic licence, shop front, owner
     * photo) and records it in mOthers. The image becomes the card background; the camera icon and
     * delete button are toggled as the load starts, fails or completes.
     */
    private fun setCover(type: Int, pic: String, angle: Int) {
        var target: Target<Drawable>? = null
        var cardPic: CardView? = null
        var icPic: ImageView? = null
        var delete: ImageView? = null
        when (type) {
            1 -> {
                cardPic = mViewBinding?.logoPicker
                icPic = mViewBinding?.logoCamera
                delete = mViewBinding?.logoDelete
            }
            2 -> {
                cardPic = mViewBinding?.businessLicensePicker
                icPic = mViewBinding?.businessLicenseCamera
                delete = mViewBinding?.businessLicenseDelete
            }
            3 -> {
                cardPic = mViewBinding?.hygienicLicensePicker
                icPic = mViewBinding?.hygienicLicenseCamera
                delete = mViewBinding?.hygienicLicenseDelete
            }
            4 -> {
                cardPic = mViewBinding?.shopPicPicker
                icPic = mViewBinding?.shopPicCamera
                delete = mViewBinding?.shopPicDelete
            }
            5 -> {
                cardPic = mViewBinding?.shopOwnerPicPicker
                icPic = mViewBinding?.shopOwnerPicCamera
                delete = mViewBinding?.shopOwnerPicDelete
            }
        }
        target = object : ViewTarget<CardView, Drawable>(cardPic!!) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                icPic?.visibility = View.GONE
                cardPic?.background = ContextCompat.getDrawable(this@OpenShopActivity, R.drawable.evaluate_et_bg)
                delete?.visibility = View.INVISIBLE
            }

            override fun onLoadCleared(placeholder: Drawable?) {}

            override fun onLoadFailed(errorDrawable: Drawable?) {
                icPic?.visibility = View.GONE
                cardPic?.background = ContextCompat.getDrawable(this@OpenShopActivity, R.drawable.evaluate_et_bg)
                delete?.visibility = View.INVISIBLE
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                icPic?.visibility = View.INVISIBLE
                cardPic?.background = resource
                delete?.visibility = View.VISIBLE
            }
        }
        // Only the latest image per slot is kept, so picking again replaces the earlier entry
        // rather than adding a second one.
        mOthers.removeIf {
            it.type == type
        }
        mOthers.add(DeviceInfo(pic).apply {
            this.type = type
        })
        // Server paths are loaded through the RPC endpoint on the stored cloud host, with app_id
        // and the token cookie; local paths are loaded directly from the file.
        val uri = if (pic.contains("/files/business/")) {
            val glideUrl = GlideUrl(
                "https://${
                    PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip")
                }/api/v2/community/rpc/$pic?app_id=$mId",
                LazyHeaders.Builder()
                    .addHeader(
                        "Cookie", "token=${PreferenceUtils.getInstance(this)?.getStringParam(
                            "app_token"
                        )}"
                    )
                    .addHeader("Content-type", "application/json")
                    .build()
            )
            glideUrl
        } else {
            pic
        }
        // CenterCrop runs before RoundedCorners so the corners are rounded on the cropped image at
        // the card's size.
        Glide.with(this)
            .load(uri)
            .apply(
                RequestOptions()
                    .transform(CenterCrop(), RoundedCorners(angle))
            )
            .into(target)
    }
}
