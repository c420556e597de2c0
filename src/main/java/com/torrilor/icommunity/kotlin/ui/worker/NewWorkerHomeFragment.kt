/*
 * Runs the home screen for a repair worker. It inflates a view binding, wires lists, dialogs and
 * click handlers, and starts a set of Retrofit requests on the io scheduler. Each request delivers
 * on the main thread to an observer class that receives this fragment, and stores its subscription
 * in the shared mDisposable field. The internal methods render data held in fields such as
 * mActivityObj, mNewsObj and mBannerData. View-model LiveData fields act as a message bus: click
 * handlers and adapter listeners write a value, and observers registered in onCreate turn it into
 * navigation, dialogs or view updates. onResume and pull-to-refresh both run getData; if the
 * community request fails, its error path runs plan() so profile, banner and bulletin still load.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.NewWorkerHomeFragmentBinding
import com.torrilor.icommunity.kotlin.MessageActivity
import com.torrilor.icommunity.kotlin.PhotoBrowserActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.WorkerActivity
import com.torrilor.icommunity.kotlin.adapter.HomeNewsAdapter
import com.torrilor.icommunity.kotlin.adapter.NewActivityAdapter
import com.torrilor.icommunity.kotlin.adapter.WorkerOrderAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.ImageSlideShow
import com.torrilor.icommunity.kotlin.customwidget.MyLayoutManager
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.ActivityList
import com.torrilor.icommunity.kotlin.struct.Avatar
import com.torrilor.icommunity.kotlin.struct.Banner
import com.torrilor.icommunity.kotlin.struct.BannerInfo
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.struct.NewsList
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.struct.WorkOrderBean
import com.torrilor.icommunity.kotlin.struct.WorkOrderList
import com.torrilor.icommunity.kotlin.struct.WorkerOrderBean
import com.torrilor.icommunity.kotlin.ui.home.PlayerActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Locale

/**
 * The host must be a WorkerActivity, because the avatar, name, type, state and call handlers cast
 * activity to WorkerActivity; any other host throws ClassCastException on those clicks.
 */
class NewWorkerHomeFragment : BaseFragment() {

    /**
     * Assigned in onViewCreated. getWorkerOrderList calls refresh on it, so calling that method
     * before the view is created throws UninitializedPropertyAccessException.
     */
    internal lateinit var mAdapter: WorkerOrderAdapter
    internal lateinit var mModuleAdapter: WorkerHomeModuleAdapter /*慧首页模块适配器*/
    private var mActivityAdapter: NewActivityAdapter? = null /*模块 - 活动*/

    /**
     * Cleared at the start of every getBanner call and indexed by slide position when the gallery
     * is clicked, so a click made while it is empty or shorter lands in the try/catch in
     * viewCallBack.
     */
    internal var mBannerData = mutableListOf<BannerInfo>() /*广告列表*/
    private var mNewsAdapter: HomeNewsAdapter? = null /*模块 - 资讯*/
    /**
     * Stays null until assigned from outside this class's shown methods. setNewsView branches on
     * the size of ret, and a null object or list takes the multi-item branch.
     */
    internal var mNewsObj /*模块 - 资讯*/ : NewsList? = null
    /**
     * Read by setActivityView the same way: a null object or null ret gives a null size, which
     * falls into the else branch that shows the horizontal list.
     */
    internal var mActivityObj /*模块 - 活动*/ : ActivityList? = null
    internal var mConfig /*模块 - 社区配置*/ : CommunityInfo.Conf? = null
    /**
     * Scrolling is switched off when an order-page request starts and switched back on by the
     * request's error handler, so the list cannot be scrolled while a page is loading.
     */
    internal var mLayoutManager: MyLayoutManager? = null
    internal var mHomeViewModel: HomeViewModel? = null
    /**
     * Created in onCreateView, but view-model observers are registered in onCreate, so every
     * callback reaches views through safe calls in case the binding is not there yet.
     */
    internal var mViewBinding: NewWorkerHomeFragmentBinding? = null

    /**
     * Guard flag for the order list. While it is true, getWorkerOrderList returns at once, so
     * overlapping load-more gestures cannot send two page requests together.
     */
    internal var mIsReturn = false /*是否返回工单*/
    /**
     * The same list instance is handed to WorkerOrderAdapter, and page 1 clears it in place before
     * calling refresh.
     */
    internal var mData: MutableList<WorkOrderList.WorkOrder>? = ArrayList() /*工单列表*/
    /**
     * Page number used by loadMore. This class only writes it when a page-1 request resets it to
     * 1.
     */
    internal var mIndexPage = 1 /*页数*/
    /**
     * Sent to the server as a string, so the default becomes "20" in the request body.
     */
    internal var mPerPage = 20 /*分页*/
    /**
     * Gates loadMore. Each page-1 request resets it to true.
     */
    internal var mIsExist = true /*更多工单*/
    /**
     * Read only by loadAvatar, which uses it as the image URL for the worker avatar.
     */
    internal var mPath = ""/*用户头像*/

    /**
     * Inflated once in onViewCreated and reused every time the worker info sheet is opened, so the
     * avatar, name, phone and switch views are refilled on each show.
     */
    private var mInfoView: View? = null /*工作人员信息*/
    private var mInfoDialog: BottomSheetDialog? = null
    internal var mSwitch: SwitchCompat? = null
    /**
     * Set true only while setOnlineState's error handler flips the switch back, so the change
     * listener updates the label without sending another online-state request.
     */
    internal var mIsRevertingSwitch = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are bound to the fragment's own lifecycle, not the view's, so they are
        // registered before any view exists and must tolerate a null binding.
        viewModelCallBack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        mViewBinding = NewWorkerHomeFragmentBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /*设置头部南下*/
        val l = mViewBinding?.newHomeHeader?.layoutParams as LinearLayout.LayoutParams
        // Pushes the header below the status bar. The cast requires the header's parent to be a
        // LinearLayout; a null binding would also make this cast throw.
        l.topMargin = getStatusBarHeight()
        mViewBinding?.newHomeHeader?.layoutParams = l

        mViewBinding?.noticeIcon?.setBackgroundResource(R.drawable.icon_shequgonggao)

        mViewBinding?.workerHomeRv?.apply {
            ViewCompat.setNestedScrollingEnabled(this, true)
            // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so this equals the
            // pass_btn_mr pixel size; it is used below as top and bottom padding only, with left
            // and right left at 0.
            val paddingLeftRight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(), resources.displayMetrics).toInt()
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.pass_to_drawable).toFloat(), resources.displayMetrics)
            setPadding(0, paddingLeftRight, 0, paddingLeftRight)
            /*设置布局管理器*/
            mLayoutManager = MyLayoutManager(activity)
            layoutManager = mLayoutManager
            /*设置适配器*/
            mAdapter = WorkerOrderAdapter(requireActivity(), mData, WorkerOrderListener())
            adapter = mAdapter
        }
        /*设置下拉刷新 */
        mViewBinding?.homePullRefresh?.setRefreshListener(object : BaseRefreshListener {
            @SuppressLint("SimpleDateFormat")
            override fun refresh() {
                // getData only starts asynchronous requests, so finishRefresh runs right away and
                // the refresh indicator closes before any response comes back.
                getData()
                mViewBinding?.homePullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // Requests the page held in mIndexPage; nothing in this handler advances it. When
                // mIsExist is false, no request is made.
                if (mIsExist) {
                    getWorkerOrderList(mIndexPage)
                    mViewBinding?.homePullRefresh?.finishLoadMore()
                }
            }
        })
        /*info dialog*/
        mInfoView = View.inflate(activity, R.layout.worker_bottom_sheet, null)
        // With no context the dialog stays null, and all later uses of mInfoDialog are safe calls.
        mInfoDialog = context?.let { BottomSheetDialog(it, R.style.BottomSheetDialog) }
        mInfoDialog?.setContentView(mInfoView!!)
        mInfoView?.findViewById<ImageView>(R.id.close)?.apply {
            setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mInfoDialog?.dismiss()
            }
        }
        /*switch*/
        mSwitch = mInfoView?.findViewById(R.id.worker_switch)
        // The label always follows the checked state. The request is skipped only while
        // mIsRevertingSwitch is set.
        mSwitch?.setOnCheckedChangeListener { _, isChecked ->
            mSwitch?.text = if (isChecked) getString(R.string.worker_online) else getString(R.string.worker_offline)
            if (!mIsRevertingSwitch)
                setOnlineState(isChecked)
        }
        /*设置首页模块布局*/
        mViewBinding?.moduleRv?.apply {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            /*设置适配器*/
            mModuleAdapter = WorkerHomeModuleAdapter(requireActivity(), listOf())
            adapter = mModuleAdapter
        }
        mViewBinding?.activityRv?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            // The adapter may start with a null list because mActivityObj is usually still null
            // here; setActivityView later calls refresh with the real list.
            mActivityAdapter =
                context?.let { NewActivityAdapter(it, mActivityObj?.ret, ActivityListener()) }
            adapter = mActivityAdapter
        }
        mViewBinding?.newsRv?.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            mNewsAdapter = context?.let { HomeNewsAdapter(it, mNewsObj?.ret, NewsListener()) }
            adapter = mNewsAdapter
        }
        // Click handlers are attached last, after every view they touch has been configured above.
        viewCallBack()
    }

    override fun onResume() {
        super.onResume()
        // Reloads community, traffic and worker statistics every time the fragment resumes, not
        // only on first creation.
        getData()
    }

    private fun getStatusBarHeight(): Int {
        // getIdentifier returns 0 when the platform has no such dimension, and then the header
        // gets no extra top margin.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelOffset(resourceId) else 0
    }

    /*获取天气信息*/
    @SuppressLint("SimpleDateFormat", "CheckResult")
    internal fun getWeatherInfo() {
        // The request body carries only the path; the response is handled by WeatherObserver,
        // which may push values into the view model's weather field that setWeather renders.
        val community = Community()
        community.path = "regiapi/baseInfo/getWeatherInfo"
        mDisposable = activity?.let {
            RetrofitClient.api()?.getWeatherInfo(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(WeatherObserver(it, this)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // INVISIBLE keeps the weather block's space while GONE removes it. When this
                    // runs after a traffic failure, car has just been set INVISIBLE, so the
                    // weather block becomes GONE.
                    mViewBinding?.car?.run {
                        if (visibility == View.VISIBLE)
                            mViewBinding?.weatherLayout?.visibility = View.INVISIBLE
                        else
                            mViewBinding?.weatherLayout?.visibility = View.GONE
                    }
                }
        }
    }


    /*查询社区配置*/
    @SuppressLint("CheckResult")
    private fun getCommunityInfo() {
        mDisposable = activity?.let {
            RetrofitClient.api()?.getCommunityInfo()?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(CommunityInfoObserver(it, this)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // A failed configuration request still triggers plan(), so avatar, banner and
                    // bulletin load even without community data.
                    plan()
                }
        }
    }

    /*获取工单列表*/
    @SuppressLint("SimpleDateFormat", "CheckResult")
    internal fun getWorkerOrderList(page: Int) {
        /*设置返回*/
        if (mIsReturn)
            // A request is already in flight, so this call is dropped. The flag is cleared by
            // whatever handler finishes that request; the error handler below does so.
            return
        mIsReturn = true
        /*设置滑动*/
        mLayoutManager?.setScrollEnabled(false)

        // Page 1 means a full reload. For example, with mIndexPage at 4 and mIsExist false, this
        // resets them to 1 and true and empties the visible list before the request goes out.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData?.clear()
            mAdapter.refresh(mData)
        }

        val community = Community()
        community.path = "regiapi/repair/getRepairManListByUserId"
        val bean = WorkerOrderBean()
        // Page and page size are sent as strings; page 3 with the default size becomes "3" and
        // "20".
        bean.page = page.toString()
        bean.perPage = mPerPage.toString()
        bean.repairStatus = "1"
        // The worker is identified by the phone number kept in preferences; it is null when the
        // fragment has no activity.
        bean.appPhone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        community.data = bean

        // With no attached activity, no request is made and mDisposable is set to null.
        mDisposable = activity?.let {
            RetrofitClient.api()?.getRepairList(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(WorkerOrderListObserver(it, this)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    /*设置返回*/
                    mIsReturn = false
                    /*设置滑动*/
                    mLayoutManager?.setScrollEnabled(true)
                    // On failure the list keeps whatever it already holds, and the empty-state
                    // view is shown only when it holds nothing.
                    mAdapter.refresh(mData)
                    if (mData.isNullOrEmpty()) mViewBinding?.workerHomeRvEmpty?.visibility = View.VISIBLE
                }
        }
    }

    /*邀请数量*/
    @SuppressLint("CheckResult")
    fun getInvitation() {
        // Asks the server for the worker's pending invitation count, identified by the stored
        // phone number; InvitationObserver handles the result.
        val community = Community()
        community.path = "regiapi/repair/app/countRepairInvitation"
        val bean = WorkerOrderBean()
        bean.appPhone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        community.data = bean

        mDisposable = activity?.let {
            RetrofitClient.api()?.getCommentNumber(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(InvitationObserver(it, this)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // Blanking the text changes what the invite button does: since it no longer
                    // equals R.string.more, a click sends 1 to the activity field and opens
                    // WorkerMessageActivity.
                    mViewBinding?.invite?.text = ""
                }
        }
    }

    /*设置天气信息*/
    private fun setWeather(weather: List<String>) {
        var weatherPhenomenon = ""
        var weatherIcon = 0
        // weather[0] must be a numeric string, or toInt throws NumberFormatException. A code with
        // no branch, such as 40, leaves the text empty and the icon id 0.
        when (weather[0].toInt()) {
            0 -> {
                /*晴*/
                weatherIcon = R.drawable.weather_0
                weatherPhenomenon = getString(R.string.sunny)
            }
            1 -> {
                /*多云*/
                weatherIcon = R.drawable.weather_1
                weatherPhenomenon = getString(R.string.partly_cloudy)
            }
            2 -> {
                /*阴*/
                weatherIcon = R.drawable.weather_2
                weatherPhenomenon = getString(R.string.overcast)
            }
            3 -> {
                /*阵雨*/
                weatherIcon = R.drawable.weather_3
                weatherPhenomenon = getString(R.string.shower)
            }
            4 -> {
                /*雷阵雨*/
                weatherIcon = R.drawable.weather_4
                weatherPhenomenon = getString(R.string.thunderstorm)
            }
            5 -> {
                /*雷阵雨伴有冰雹*/
                weatherIcon = R.drawable.weather_5
                weatherPhenomenon = getString(R.string.thunder_showers_accompanied_hail)
            }
            6 -> {
                /*雨夹雪*/
                weatherIcon = R.drawable.weather_6
                weatherPhenomenon = getString(R.string.sleet)
            }
            7 -> {
                /*小雨*/
                weatherIcon = R.drawable.weather_7
                weatherPhenomenon = getString(R.string.little_rain)
            }
            8 -> {
                /*中雨*/
                weatherIcon = R.drawable.weather_8
                weatherPhenomenon = getString(R.string.medium_rain)
            }
            9 -> {
                /*大雨*/
                weatherIcon = R.drawable.weather_9
                weatherPhenomenon = getString(R.string.heavy_rain)
            }
            10 -> {
                /*暴雨*/
                weatherIcon = R.drawable.weather_10
                weatherPhenomenon = getString(R.string.rainstorm)
            }
            11 -> {
                /*大暴雨*/
                weatherIcon = R.drawable.weather_11
                weatherPhenomenon = getString(R.string.extra_large_rain)
            }
            12 -> {
                /*特大暴雨*/
                weatherIcon = R.drawable.weather_12
                weatherPhenomenon = getString(R.string.extraordinary_rainstorm)
            }
            13 -> {
                /*阵雪*/
                weatherIcon = R.drawable.weather_13
                weatherPhenomenon = getString(R.string.snow_showers)
            }
            14 -> {
                /*小雪*/
                weatherIcon = R.drawable.weather_14
                weatherPhenomenon = getString(R.string.little_snow)
            }
            15 -> {
                /*中雪*/
                weatherIcon = R.drawable.weather_15
                weatherPhenomenon = getString(R.string.in_snow)
            }
            16 -> {
                /*大雪*/
                weatherIcon = R.drawable.weather_16
                weatherPhenomenon = getString(R.string.heavy_snow)
            }
            17 -> {
                /*暴雪*/
                weatherIcon = R.drawable.weather_17
                weatherPhenomenon = getString(R.string.blizzard)
            }
            18 -> {
                /*雾*/
                weatherIcon = R.drawable.weather_18
                weatherPhenomenon = getString(R.string.fog)
            }
            19 -> {
                /*冻雨*/
                weatherIcon = R.drawable.weather_19
                weatherPhenomenon = getString(R.string.freezing_rain)
            }
            20 -> {
                /*沙尘暴*/
                weatherIcon = R.drawable.weather_20
                weatherPhenomenon = getString(R.string.sandstorm)
            }
            21 -> {
                /*小雨-中雨*/
                weatherIcon = R.drawable.weather_21
                weatherPhenomenon = getString(R.string.light_rain_moderate_rain)
            }
            22 -> {
                /*中雨-大雨*/
                weatherIcon = R.drawable.weather_22
                weatherPhenomenon = getString(R.string.moderate_rain_heavy_rain)
            }
            23 -> {
                /*大雨-暴雨*/
                weatherIcon = R.drawable.weather_23
                weatherPhenomenon = getString(R.string.heavy_rain_heavy_rain)
            }
            24 -> {
                /*暴雨-大暴雨*/
                weatherIcon = R.drawable.weather_24
                weatherPhenomenon = getString(R.string.torrential_rain)
            }
            25 -> {
                /*大暴雨-特大暴雨*/
                weatherIcon = R.drawable.weather_25
                weatherPhenomenon = getString(R.string.heavy_rain_extra_heavy_rain)
            }
            26 -> {
                /*小雪-中雪*/
                weatherIcon = R.drawable.weather_26
                weatherPhenomenon = getString(R.string.xiao_xue_zhong_xue)
            }
            27 -> {
                /*中雪-大雪*/
                weatherIcon = R.drawable.weather_27
                weatherPhenomenon = getString(R.string.medium_snow_heavy_snow)
            }
            28 -> {
                /*大雪-暴雪*/
                weatherIcon = R.drawable.weather_28
                weatherPhenomenon = getString(R.string.heavy_snow_blizzard)
            }
            29 -> {
                /*浮尘*/
                weatherIcon = R.drawable.weather_29
                weatherPhenomenon = getString(R.string.floating_dust)
            }
            30 -> {
                /*扬沙*/
                weatherIcon = R.drawable.weather_30
                weatherPhenomenon = getString(R.string.sand)
            }
            31 -> {
                /*强沙尘暴*/
                weatherIcon = R.drawable.weather_31
                weatherPhenomenon = getString(R.string.strong_sandstorm)
            }
            // Two codes share the haze icon and text.
            33, 53 -> {
                /*霾*/
                weatherIcon = R.drawable.weather_33
                weatherPhenomenon = getString(R.string.haze)
            }
        }
        // weather[1] is shown before the degree sign, so the list needs at least two elements. An
        // icon id of 0 clears the background, so unknown codes show no icon.
        mViewBinding?.run {
            weather1.text = weatherPhenomenon
            weather2.text = weather[1]
            weather3.text = "℃"
            // this.weatherIcon is the binding's view; the bare weatherIcon on the right is the
            // local drawable id, which shadows the view name inside run.
            this.weatherIcon.setBackgroundResource(weatherIcon)
            weatherLayout.visibility = View.VISIBLE
        }
    }

    /*获取数据*/
    @SuppressLint("SimpleDateFormat")
    private fun getData() {
        // Three independent requests start back to back, and each overwrites mDisposable, so the
        // field ends up holding the last one assigned.
        getCommunityInfo()
        getTrafficInfo()
        getWorkerData()
    }

    /**
     * Starts the profile, banner and bulletin requests; the community-info error handler calls it
     * as a fallback.
     */
    internal fun plan() {
        /*获取我的头像*/
        getUserPro()
        /*banner*/
        getBanner()
        /*获取公告*/
        getBulletin()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun viewModelCallBack() {
        // Scoped to this fragment, so the view model and its LiveData live as long as the fragment
        // does.
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        /*初始化社区数据*/
        mHomeViewModel!!.communityInfo?.observe(this) { value ->
            mViewBinding?.tvTitle?.text = value[0]
        }
        /*设置天气信息*/
        mHomeViewModel!!.weather?.observe(this) { value ->
            setWeather(value)
        }

        /*web view*/
        mHomeViewModel!!.webView?.observe(this) { value ->
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            // The posted string is passed unchanged as the web page route; the invite button posts
            // the activity index route.
            intent.putExtra("page", value)
            startActivity(intent)
        }
        /*activity*/
        mHomeViewModel!!.activity?.observe(this) { value ->
            val intent = Intent()
            // Codes come from the click handlers: the notice view posts 0 and opens
            // WorkerMessageActivity with index 2; the notice icon and invite post 1; news-more
            // posts 2 and opens MessageActivity with category 2.
            if (value == 0) {
                activity?.let { intent.setClass(it, WorkerMessageActivity::class.java) }
                intent.putExtra("index", 2)
            } else if (value == 1) {
                activity?.let { intent.setClass(it, WorkerMessageActivity::class.java) }
            } else if (value == 2) {
                activity?.let { intent.setClass(it, MessageActivity::class.java) }
                intent.putExtra("category", value)
            }
            startActivity(intent)
        }

        // A true value switches the notice icon to its home_notice_r variant.
        mHomeViewModel!!.noticeBackground?.observe(this) { value ->
            mViewBinding?.homeNotice?.setBackgroundResource(if (value) R.drawable.home_notice_r else R.drawable.home_notice)
        }

        mHomeViewModel!!.activities?.observe(this) { value ->
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("page", "/booking/#/actInfo")
            // The activity id is placed in a JSON string for the web page; for example, id 42
            // gives {"actInfoId":42}.
            intent.putExtra("url_data", "{\"actInfoId\":$value}")
            // The title extra is an int resource id, not a string, so the receiving activity must
            // read it as an int.
            intent.putExtra("title", R.string.event_details)
            startActivity(intent)
        }

        mHomeViewModel!!.news?.observe(this) { value ->
            if (value == 0) {
                /*弹出工作人员信息*/
                loadAvatar(mInfoView?.findViewById(R.id.avatar))
                mInfoView?.findViewById<TextView>(R.id.worker_name)?.text = mViewBinding?.workerName?.text
                mInfoView?.findViewById<TextView>(R.id.worker_phone)?.text =
                    PreferenceUtils.getInstance(requireContext())?.getStringParam("phone")
                mInfoView?.findViewById<TextView>(R.id.worker_type)?.text = mViewBinding?.workerType?.text
                mSwitch?.text = mViewBinding?.workState?.text
                // The checked state is derived by comparing the copied label with the online
                // string, so a state text that is neither online nor offline reads as offline.
                mSwitch?.isChecked = mSwitch?.text == getString(R.string.worker_online)

                // The sizes are set after show(), once the dialog's decor view holds the bottom
                // sheet frame that is looked up by the Material id.
                mInfoDialog?.show()
                mInfoDialog?.window?.run {
                    setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                    val dialogView: FrameLayout? = decorView.findViewById(com.google.android.material.R.id.design_bottom_sheet)
                    // The sheet height is 0.4 of the value from CommonUtils.getScreenPixels,
                    // truncated; for example, 2000 gives 800.
                    dialogView?.layoutParams?.height = (CommonUtils.getScreenPixels(requireActivity()) * 0.4).toInt()
                    dialogView?.let {
                        dialogView.layoutParams?.width = WindowManager.LayoutParams.MATCH_PARENT
                    }
                    // Forcing the expanded state makes the sheet open at its full set height.
                    mInfoDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            } else {
                val intent = Intent(requireActivity(), WebViewActivity::class.java)
                intent.putExtra("page", "/media/#/news")
                intent.putExtra("title", R.string.new_detail)
                intent.putExtra("url_data", "{\"newsId\":$value}")
                startActivity(intent)
            }
        }
        /*更新车辆信息*/
        mHomeViewModel!!.traffic?.observe(this) { value ->
            val layoutParams = mViewBinding?.car?.layoutParams as ConstraintLayout.LayoutParams
            // An empty list means no plate restriction: the plates are hidden and the "no limit"
            // view is shown, with car constrained to its left.
            if (value.isEmpty()) {
                /*设置车辆信息*/
                mViewBinding?.run {
                    plateTitle.visibility = View.INVISIBLE
                    plate1View.visibility = View.INVISIBLE
                    plate2View.visibility = View.INVISIBLE
                    noLimit.visibility = View.VISIBLE
                    layoutParams.rightToLeft = noLimit.id
                }
            } else {
                /*设置车辆信息*/
                mViewBinding?.run {
                    // A non-empty list must hold at least two plate strings; a single entry would
                    // throw IndexOutOfBoundsException.
                    plate1.text = value[0]
                    plate2.text = value[1]
                    plateTitle.visibility = View.VISIBLE
                    plate1View.visibility = View.VISIBLE
                    plate2View.visibility = View.VISIBLE
                    noLimit.visibility = View.GONE
                    layoutParams.rightToLeft = plateTitle.id
                }
            }
            // The params object was changed in place, and assigning it back makes the view apply
            // the new constraint.
            mViewBinding?.car?.layoutParams = layoutParams
            mViewBinding?.car?.visibility = View.VISIBLE
        }
    }


    private fun showConfirmDialog(repairMasterId: Int) {
        // Accepting an order always goes through this confirmation; cancel only closes the dialog,
        // and confirm sends the accept request.
        AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
            .setTitle(R.string.worker_accept_title)
            .setNegativeButton(R.string.cancel) { _: DialogInterface, _: Int ->
            }
            .setPositiveButton(R.string.sure) { _: DialogInterface, _: Int ->
                run {
                    handleWorkerOrder(repairMasterId)
                }
            }.create().show()
    }

    @SuppressLint("SimpleDateFormat", "CheckResult")
    private fun handleWorkerOrder(repairMasterId: Int) {
        unsubscribe()
        val community = Community()
        // The accept request carries the order id and the worker's stored phone number as
        // linkPhone; HandleWorkerOrderObserver handles success.
        community.path = "regiapi/repair/app/manualRepairToUser"
        val bean = WorkOrderList.WorkOrder()
        bean.repairMasterId = repairMasterId
        bean.linkPhone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        community.data = bean

        mDisposable = activity?.let {
            RetrofitClient.api()?.handleRepairOrder(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(HandleWorkerOrderObserver(it, this)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // Failures show a toast and leave the list unchanged.
                    showSingleToast(R.string.operate_failure)
                }
        }
    }

    @SuppressLint("SimpleDateFormat", "CheckResult")
    private fun getUserPro() {
        val community = Community()
        community.path = "regiapi/baseOwner/userinfo"
        val avatar = Avatar()
        avatar.userid = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        community.data = avatar

        mDisposable = activity?.let {
            // Errors are ignored here, so the profile views keep whatever they showed before.
            RetrofitClient.api()?.getUserConf(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(UserProObserver(it, this)) { throwable: Throwable? ->

                }
        }
    }

    @SuppressLint("SimpleDateFormat", "CheckResult")
    private fun getWorkerData() {
        val community = Community()
        community.path = "regiapi/repair/getMonthStatByUserId"
        val bean = WorkOrderBean()
        bean.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        community.data = bean

        mDisposable = activity?.let {
            RetrofitClient.api()?.getWorkerData(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(WorkerDataObserver(it, this)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // When the monthly statistics fail, the work-state badge is hidden rather than
                    // showing stale or empty data.
                    mViewBinding?.workStateBg?.visibility = View.GONE
                }
        }
    }

    /*获取公告*/
    @SuppressLint("CheckResult")
    private fun getBulletin() {
        val community = Community()
        community.path = "regiapi/baseInfo/getLatestAnnouncement"
        val order = PayOrder()
        order.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        order.source = 1
        community.data = order

        mDisposable = activity?.let {
            RetrofitClient.api()?.getBulletin(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(BulletinObserver(it, this)) { throwable: Throwable? ->
                    /*设置公告*/
                    mViewBinding?.run {
                        noticeNull.visibility = View.VISIBLE
                        noticeText.visibility = View.GONE
                        noticeDate.visibility = View.GONE
                        noticeNumberView.visibility = View.GONE
                        noticeNext.visibility = View.INVISIBLE
                        noticeView.isEnabled = false
                    }
                }
        }
    }

    /*布局按钮*/
    private fun viewCallBack() {
        // Every handler here is wrapped in isSingleClick, so rapid repeat taps do not post the
        // same navigation twice.
        mViewBinding?.noticeView?.apply {
            setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mHomeViewModel?.activity?.value = 0
            }
        }
        mViewBinding?.homeNotice?.apply {
            setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mHomeViewModel?.activity?.value = 1
            }
        }
        mViewBinding?.callCenter?.apply {
            setOnClickListener {
                if (CommonUtils.isSingleClick())
                    checkVoipPermission()
            }
        }
        mViewBinding?.invite?.apply {
            setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    // The invite text picks the action: when it reads R.string.more, the activity
                    // index web page opens; any other text, including the count or an empty
                    // string, opens the message list.
                    if (mViewBinding?.invite?.text == getString(R.string.more))
                        mHomeViewModel?.webView?.value = "/booking/#/actIndex"
                    else
                        mHomeViewModel?.activity?.value = 1
                }
            }
        }

        mViewBinding?.isGallery?.setOnItemClickListener(object : ImageSlideShow.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // The position may be past the end of mBannerData while getBanner is reloading it;
                // the exception is logged instead of crashing.
                try {
                    verifyAd(mBannerData[position])
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                }
            }
        })

        mViewBinding?.run {
            // The avatar, name, type and work-state views all lead to the host's "my" page.
            avatar.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    (activity as WorkerActivity).goToMy()
            }
            workerName.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    (activity as WorkerActivity).goToMy()
            }
            workerType.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    (activity as WorkerActivity).goToMy()
            }
            workStateBg.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    (activity as WorkerActivity).goToMy()
            }
            newsMore.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mHomeViewModel?.activity?.value = 2
            }
        }
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun checkVoipPermission() {
        var dialog: AlertDialog? = null
        // If either permission is missing, an explanation dialog is shown at the top of the screen
        // while the system request is made. If both are already granted, dialog stays null.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            dialog = AlertDialog.Builder(requireActivity(), R.style.DialogTheme).setMessage(R.string.phone_permission_alert).create()
            val dialogWindow: Window? = dialog?.window
            val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
            // A y offset of 0 together with top gravity places the explanation flush with the top
            // of the window.
            lp?.y = 0 /*新位置Y坐标*/
            dialogWindow?.attributes = lp
            dialog?.show()
            dialogWindow?.setGravity(Gravity.TOP)
        }

        // RxPermissions emits a single boolean that is true only when every requested permission
        // is granted; already-granted permissions give true at once.
        activity?.let { RxPermissions(it).request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO) }?.subscribe({ granted ->
            LogCatUtil.log_d("{accept}granted=$granted")
            // On denial the explanation stays for 2000 ms and then closes, while a snackbar offers
            // a shortcut to the app's settings page.
            if (!granted) {
                val handler = Handler(Looper.getMainLooper())
                val r = Runnable { dialog?.dismiss() }
                handler.postDelayed(r, 2000)
                showPromptAction(getString(R.string.permission_deny), getString(R.string.settings))
            } else {
                dialog?.dismiss()
                // The call dialog opens only when a network connection is up; otherwise a network
                // error toast is shown.
                if (isNetworkAvailable()) {
                    (activity as WorkerActivity).showCallDialog()
                } else {
                    showSingleToast(R.string.network_error)
                }
            }
        }, { LogCatUtil.log_e("{run}") }, { LogCatUtil.log_e("{run}") })
    }

    /*Prompt action*/
    private fun showPromptAction(content: String, actionName: String) {
        // Attached to the activity's content view so it shows over the whole screen rather than
        // only this fragment.
        val snackBar = Snackbar.make(
            requireActivity().findViewById(android.R.id.content), content, Snackbar.LENGTH_SHORT
        )
        snackBar.view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.theme_color))
        snackBar.setActionTextColor(ContextCompat.getColor(requireActivity(), R.color.snack_bar_action))
        snackBar.setAction(actionName) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The settings page is opened for a fixed package name, not one read from the context.
            val uri: Uri = Uri.fromParts("package", "com.torrilor.icommunity", null)
            intent.data = uri
            val bundle = Bundle()
            bundle.putStringArrayList(
                "permissionList", arrayListOf(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO
                )
            )
            intent.putExtras(bundle)
            intent.putExtra("isGetPermission", true)
            startActivity(intent)
        }
        snackBar.show()
    }

    /*检查网络*/
    private fun isNetworkAvailable(): Boolean {
        val mgr = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = mgr.activeNetworkInfo
        // A null network, such as when no connection is active, counts as unavailable.
        return networkInfo != null && networkInfo.isConnected
    }

    private fun setOnlineState(state: Boolean) {
        val community = Community()
        community.path = "regiapi/repair/setWorkStatusByUserId"
        val bean = WorkOrderBean()
        bean.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        // The switch state maps to the rest field: checked sends 1, unchecked sends 0.
        bean.rest = if (state) 1 else 0
        community.data = bean

        mDisposable = activity?.let {
            RetrofitClient.api()?.handleRepairOrder(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(SetOnlineStateObserver(it, state, this)) { throwable: Throwable? ->
                    mIsRevertingSwitch = true
                    mSwitch?.isChecked = !state
                    mIsRevertingSwitch = false
                    mSwitch?.text = if (!state) getString(R.string.worker_online) else getString(R.string.worker_offline)
                }
        }
    }

    /*加载头像*/
    internal fun loadAvatar(view: ImageView?) {
        try {
            // The avatar is fetched with the stored token in a Cookie header. Any exception while
            // building the URL or starting the load is logged.
            val glideUrl = GlideUrl(
                mPath, LazyHeaders.Builder().addHeader("Cookie", "token=${PreferenceUtils.getInstance(requireContext())?.getStringParam("app_token")}")
                    .addHeader("Content-type", "application/json").build()
            )
            view?.let {
                Glide.with(requireContext())
                    .load(glideUrl).placeholder(R.drawable.pic_people).error(R.drawable.pic_people)
                    .circleCrop().into(it)
            }

        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    @SuppressLint("SimpleDateFormat", "CheckResult")
    private fun getTrafficInfo() {
        // A mutable holder starting with an empty list, handed to TrafficInfoObserver so that
        // observer can read or replace the list.
        val parkingId = kotlin.jvm.internal.Ref.ObjectRef<List<String>>().apply { element = ArrayList<String>() }
        val community = Community()
        community.path = "regiapi/traffic/getTrafficControlNum"
        mDisposable = activity?.let {
            RetrofitClient.api()?.getTrafficInfo(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(TrafficInfoObserver(it, this, parkingId)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    /*设置车辆信息*/
                    mViewBinding?.run {
                        // On failure all plate views and the car block are hidden but keep their
                        // space, and then weather is requested on its own.
                        plateTitle.visibility = View.INVISIBLE
                        plate1View.visibility = View.INVISIBLE
                        plate2View.visibility = View.INVISIBLE
                        noLimit.visibility = View.GONE
                        car.visibility = View.INVISIBLE
                    }
                    getWeatherInfo()
                }
        }
    }

    /*获取banner*/
    @SuppressLint("CheckResult")
    internal fun getBanner() {
        // Cleared before the request so gallery clicks never use entries from an earlier load.
        mBannerData.clear()
        val community = Community()
        community.path = "regiapi/banner/getListForApp"
        val banner = Banner()
        banner.position = 1
        banner.source = 1
        community.data = banner

        mDisposable = activity?.let {
            RetrofitClient.api()?.getBannerList(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(BannerObserver(it, this)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    /*显示默认*/
                    mViewBinding?.run {
                        // The failure fallback stops the slideshow, hides the ad card and shows
                        // the bundled default banner image.
                        isGallery.releaseResource()
                        isGallery.visibility = View.INVISIBLE
                        card.visibility = View.GONE
                        Glide.with(requireActivity()).load(R.drawable.banner_default).into(this.banner)
                        this.banner.visibility = View.VISIBLE
                    }
                }
        }
    }

    /**
     * Shows one banner as a static image instead of the slideshow; the corner radius is the
     * pass_btn_mr pixel size, since COMPLEX_UNIT_PX leaves it unchanged.
     */
    internal fun singleAd(bean: BannerInfo) {
        /*圆角大小*/
        val paddingLeftRight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(),
            resources.displayMetrics
        ).toInt()
        // The image URL is built from the stored cloud host and the banner's path; a missing host
        // is inserted as the text "null".
        val url = "https://${
            activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("cloud_ip") }
        }/api/v2/community/rpc/${bean.path}"
        val glideUrl = GlideUrl(
            url, LazyHeaders.Builder().addHeader("Cookie", "token=${activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("app_token") }}")
                .addHeader("Content-type", "application/json").build()
        )

        mViewBinding?.banner?.let { banner ->
            activity.let {
                if (it != null) {
                    Glide.with(it).load(glideUrl)
                        .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(paddingLeftRight)))
                        .into(banner)
                }
            }
        }

        mViewBinding?.let { binding ->
            binding.isGallery.visibility = View.INVISIBLE
            binding.banner.visibility = View.VISIBLE
            // The flag picks the label on the corner card: 0 hides it, 1 shows the ad text, 2
            // shows the center text, and other values leave the card as it was.
            when (bean.flag) {
                0 -> {
                    binding.card.visibility = View.GONE
                }
                1 -> {
                    binding.adTitle.text = getString(R.string.ad)
                    binding.card.visibility = View.VISIBLE
                }
                2 -> {
                    binding.adTitle.text = getString(R.string.center)
                    binding.card.visibility = View.VISIBLE
                }
                else -> {}
            }

            binding.banner.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    // A click first checks the banner with the server instead of opening it
                    // directly.
                    verifyAd(bean)
            }
        }
    }

    @SuppressLint("SimpleDateFormat", "CheckResult")
    private fun verifyAd(bean: BannerInfo) {
        val community = Community()
        // Sends the banner id with pos 1. VerifyAdObserver receives the bean itself; errors are
        // ignored, so a failed check leaves the click with no effect.
        community.path = "regiapi/banner/checkBannerStatus"
        val banner = Banner()
        banner.pos = 1
        banner.bannerId = bean.id
        community.data = banner

        mDisposable = activity?.let {
            RetrofitClient.api()?.cancelVisitor(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(VerifyAdObserver(it, this, bean)) { throwable: Throwable? ->

                }
        }
    }

    internal fun perform(bean: BannerInfo) {
        // The redirect type picks the target: 1 opens redirectVal with any app that handles the
        // URI, 2 plays it in PlayerActivity, 3 shows the banner path in PhotoBrowserActivity, and
        // 5 and 6 open venue or activity details. Other types do nothing.
        when (bean.redirectType) {
            1 -> {
                try {
                    // Parsing or resolving an arbitrary URI can throw, for example when no app
                    // handles it, so the exception is logged.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.redirectVal)))
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                }
            }
            2 -> {
                val intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra("url_data", bean.redirectVal)
                intent.putExtra("name", bean.name)
                startActivity(intent)
                // The enter animation is applied right after startActivity, and the fragment's own
                // exit uses no animation.
                activity?.overridePendingTransition(R.anim.browser_enter_anim, 0)
            }
            3 -> {
                val intent = Intent(activity, PhotoBrowserActivity::class.java)
                // The banner image path is passed under the key "avatar", which
                // PhotoBrowserActivity reads.
                intent.putExtra("avatar", bean.path)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.browser_enter_anim, 0)
            }
            5 -> {
                val intent = Intent(requireActivity(), WebViewActivity::class.java)
                intent.putExtra("page", "/booking/#/venuesInfo")
                // redirectVal is inserted into the JSON without quotes, so it must be a bare
                // number for the JSON to be valid; for example, 7 gives {"venInfoId":7}.
                intent.putExtra("url_data", "{\"venInfoId\":${bean.redirectVal}}")
                intent.putExtra("title", R.string.event_details)
                startActivity(intent)
            }
            6 -> {
                val intent = Intent(requireActivity(), WebViewActivity::class.java)
                intent.putExtra("page", "/booking/#/actInfo")
                intent.putExtra("url_data", "{\"actInfoId\":${bean.redirectVal}}")
                intent.putExtra("title", R.string.event_details)
                startActivity(intent)
            }
            else -> {}
        }
    }

    /*活动*/
    @SuppressLint("SimpleDateFormat", "CheckResult")
    internal fun getActivityList() {
        val community = Community()
        // Only the first page of three activities is requested, which is enough for the home card
        // or short strip.
        community.path = "regiapi/booking/getBookingActList"
        val page = Page()
        page.page = 1
        page.perPage = 3
        page.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        page.source = 1
        community.data = page

        mDisposable = activity?.let {
            RetrofitClient.api()?.getActivityList(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ActivityListObserver(it, this)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    /*没有活动*/
                    mViewBinding?.run {
                        noActivity.visibility = View.VISIBLE
                        activityRv.visibility = View.GONE
                        activitySingle.visibility = View.GONE
                        invite.visibility = View.GONE
                    }
                    /*让头条在没有活动时下变化*/
                    val newsParams = mViewBinding?.newsBg?.layoutParams as ConstraintLayout.LayoutParams
                    // The layout params are changed in place so the news block anchors below the
                    // empty-activity view.
                    newsParams.topToBottom = mViewBinding!!.noActivity.id

                    val params = mViewBinding?.news?.layoutParams as ConstraintLayout.LayoutParams
                    params.topToBottom = mViewBinding!!.noActivity.id
                }
        }
    }

    /*资讯*/
    @SuppressLint("SimpleDateFormat", "CheckResult")
    internal fun getNewsList() {
        // Only the first page of three news items is requested for the home strip.
        val community = Community()
        community.path = "regiapi/news/getNewsList"
        val page = Page()
        page.page = 1
        page.perPage = 3
        page.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        community.data = page

        mDisposable = activity?.let {
            RetrofitClient.api()?.getNews(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(NewsListObserver(it, this)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    /*没有资讯*/
                    mViewBinding?.run {
                        // On failure the news area shows its empty state and hides the more link.
                        noNews.visibility = View.VISIBLE
                        newsRv.visibility = View.GONE
                        newsSingle.visibility = View.GONE
                        newsMore.visibility = View.GONE
                    }
                }
        }
    }

    /*设置活动*/
    internal fun setActivityView() {
        val lang = Locale.getDefault().language
        // Only the language code is compared, so every Chinese locale uses the year-first date
        // format.
        val isChinese = "zh" == lang
        /*相对依赖*/
        val newsLayoutParams = mViewBinding?.newsBg?.layoutParams as ConstraintLayout.LayoutParams
        val params = mViewBinding?.news?.layoutParams as ConstraintLayout.LayoutParams
        // The number of activities picks the layout. A null size, from a null object or list,
        // falls into the else branch.
        when (mActivityObj?.ret?.size) {
            0 -> {
                /*没有活动*/
                mViewBinding?.run {
                    noActivity.visibility = View.VISIBLE
                    activityRv.visibility = View.GONE
                    activitySingle.visibility = View.GONE
                    invite.visibility = View.GONE
                }
                /*让头条在没有活动时下变化*/
                newsLayoutParams.topToBottom = mViewBinding!!.noActivity.id
                params.topToBottom = mViewBinding!!.noActivity.id
            }
            1 -> {
                /*显示单条活动*/
                mViewBinding?.run {
                    activitySingle.visibility = View.VISIBLE
                    noActivity.visibility = View.GONE
                    activityRv.visibility = View.GONE
                    invite.visibility = View.VISIBLE
                    invite.text = getString(R.string.more)
                }
                // ret holds exactly one item in this branch; images must be non-null on it or the
                // !! below throws.
                val activity = mActivityObj?.ret?.get(0)
                /*设置活动背景*/
                var url = if (activity?.images?.contains(",") == true) {
                    activity!!.images!!.split(",")[0]
                } else {
                    activity!!.images ?: ""
                }
                // The relative image path is turned into a full URL on the stored cloud host and
                // loaded with the token cookie.
                url = "https://${PreferenceUtils.getInstance(requireActivity())?.getStringParam("cloud_ip")}/api/v2/community/rpc/$url"
                val glideUrl = GlideUrl(
                    url, LazyHeaders.Builder().addHeader("Cookie", "token=${PreferenceUtils.getInstance(requireActivity())?.getStringParam("app_token")}")
                        .addHeader("Content-type", "application/json").build()
                )
                mViewBinding?.activityBg?.let { binding ->
                    Glide.with(requireActivity())
                        .load(glideUrl).placeholder(R.drawable.home_bg_huodong_n)
                        .error(R.drawable.home_bg_huodong_n)
                        .into(binding)
                }
                /*活动主题*/
                mViewBinding?.itemActivityTitle?.text = activity.name
                /*活动地址*/
                mViewBinding?.itemActivityLocation?.text = activity.address
                /*活动时间*/
                val time = if (isChinese) "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
                // timeFrom is in seconds and must be numeric; it is scaled to milliseconds for
                // formatting.
                mViewBinding?.itemActivityDatetime?.text = DateUtils.getCurrentTime(activity.timeFrom.toString().toLong() * 1000, time)
                /*活动人数*/
                val participate = "<font color='#1F82FF'>${activity.max!! - activity.remain!!}</font>"
                // The count of joined places is max minus remain, shown in blue before the suffix;
                // for example, max 30 and remain 12 gives 18. Both must be non-null.
                val number = "$participate${getString(R.string.event_number)}"
                mViewBinding?.itemActivityNumber?.text = Html.fromHtml(number, Html.FROM_HTML_MODE_LEGACY)

                /*活动是否结束*/
                if (isChinese)
                    mViewBinding?.activityFinish?.background = ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.icon_jieshu
                    )
                else
                    mViewBinding?.activityFinish?.background = ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.icon_jieshu_e
                    )
                // Any isFinish value other than 0 shows the finished badge, whose image depends on
                // the locale.
                mViewBinding?.activityFinish?.visibility = if (activity.isFinish == 0) View.GONE else View.VISIBLE
                /*活动单条点击*/
                mViewBinding?.activitySingle?.setOnClickListener {
                    if (CommonUtils.isSingleClick())
                        // The click posts the activity id, which the activities observer turns
                        // into a details page.
                        mHomeViewModel?.activities?.value = activity.actInfoId
                }
                /*相对依赖*/
                newsLayoutParams.topToBottom = mViewBinding!!.activitySingle.id
                // The news blocks anchor below the single-activity card.
                params.topToBottom = mViewBinding!!.activitySingle.id
            }
            else -> {
                // Two or more activities, or a null list, show the horizontal list and pass the
                // list to the adapter.
                mViewBinding?.activityRv?.visibility = View.VISIBLE
                mViewBinding?.activitySingle?.visibility = View.GONE
                mViewBinding?.noActivity?.visibility = View.GONE
                mViewBinding?.invite?.visibility = View.VISIBLE
                mViewBinding?.invite?.text = getString(R.string.more)

                /*更新数据*/
                mActivityAdapter?.refresh(mActivityObj?.ret)
                /*相对依赖*/
                newsLayoutParams.topToBottom = mViewBinding!!.activityRv.id
                params.topToBottom = mViewBinding!!.activityRv.id
            }
        }
    }

    /*设置资讯*/
    internal fun setNewsView() {
        val lang = Locale.getDefault().language
        val isChinese = "zh" == lang
        // Mirrors setActivityView: 0 items shows the empty view, 1 shows a headline card, and
        // anything else, including null, shows the list.
        when (mNewsObj?.ret?.size) {
            0 -> {
                /*没有资讯*/
                mViewBinding?.run {
                    noNews.visibility = View.VISIBLE
                    newsRv.visibility = View.GONE
                    newsSingle.visibility = View.GONE
                    newsMore.visibility = View.GONE
                }
            }
            1 -> {
                /*显示单条资讯*/
                mViewBinding?.run {
                    newsSingle.visibility = View.VISIBLE
                    noNews.visibility = View.GONE
                    newsRv.visibility = View.GONE
                    newsMore.visibility = View.VISIBLE
                }

                /*显示头条*/
                val news = mNewsObj?.ret?.get(0)
                // A missing picPath is inserted as the text "null", and the image then falls back
                // to the transparent error drawable.
                val url = "https://${PreferenceUtils.getInstance(requireActivity())?.getStringParam("cloud_ip")}/api/v2/community/rpc/${news?.picPath}"
                val glideUrl = GlideUrl(
                    url, LazyHeaders.Builder().addHeader("Cookie", "token=${PreferenceUtils.getInstance(requireActivity())?.getStringParam("app_token")}")
                        .addHeader("Content-type", "application/json").build()
                )
                mViewBinding?.newsCover?.let { binding ->
                    Glide.with(requireActivity())
                        .load(glideUrl).placeholder(android.R.color.transparent)
                        .error(android.R.color.transparent)
                        .into(binding)
                }

                /*标题*/
                mViewBinding?.newsTitle?.text = news?.title
                /*内容*/
                mViewBinding?.newsContent?.text = news?.shortContent
                /*时间*/
                val time = if (isChinese) "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
                // datetime is in seconds and must be present and numeric, because its text form is
                // parsed as a Long before scaling to milliseconds.
                mViewBinding?.newsDate?.text = DateUtils.getCurrentTime(news?.datetime.toString().toLong() * 1000, time)
                /*头条点击*/
                mViewBinding?.newsSingle?.setOnClickListener {
                    if (CommonUtils.isSingleClick())
                        // The news id goes to the news observer, which opens the details page for
                        // any value other than 0.
                        mHomeViewModel?.news?.value = news?.id
                }
            }
            else -> {
                mViewBinding?.newsRv?.visibility = View.VISIBLE
                mViewBinding?.newsSingle?.visibility = View.GONE
                mViewBinding?.noNews?.visibility = View.GONE
                mViewBinding?.newsMore?.visibility = View.VISIBLE
                /*更新数据*/
                mNewsAdapter?.refresh(mNewsObj?.ret)
            }
        }
    }

    inner class ActivityListener : NewActivityAdapter.OnListInteractionListener {
        /**
         * A tap on a list activity posts its id, taking the same path as the single-activity card.
         */
        override fun onListInteraction(item: ActivityList.Activity?) {
            /*打开活动*/
            mHomeViewModel?.activities?.value = item?.actInfoId
        }
    }

    inner class NewsListener : HomeNewsAdapter.OnListInteractionListener {
        /**
         * A tap on a list news item posts its id, taking the same path as the headline card.
         */
        override fun onListInteraction(item: NewsList.News?) {
            mHomeViewModel?.news?.value = item?.id
        }
    }


    inner class WorkerOrderListener : WorkerOrderAdapter.OnListInteractionListener {
        /*点击了接单或详情*/
        override fun onListInteraction(type: Int, item: WorkOrderList.WorkOrder?) {
            // Type 0 opens the order details page for the repairer; for example, order 15 gives
            // {"id":15, "type":1}. Any other type asks to accept the order.
            if (type == 0) {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("page", "/repair/#/orderInfoByRepairer")
                intent.putExtra("url_data", "{\"id\":${item?.repairMasterId}, \"type\":1}")
                startActivity(intent)
            } else {
                // No confirmation is shown when the order has no repairMasterId.
                item?.repairMasterId?.let { showConfirmDialog(it) }
            }
        }
    }

    companion object {
        /**
         * The class's simple name, available for use as a tag.
         */
        val TAG: String = NewWorkerHomeFragment::class.java.simpleName

        fun newInstance(): NewWorkerHomeFragment {
            // Takes no arguments, so a new instance needs no bundle set up.
            return NewWorkerHomeFragment()
        }
    }
}
