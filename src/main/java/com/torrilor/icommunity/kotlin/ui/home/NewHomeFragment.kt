/*
 * Builds and drives the community home screen: a header with the community name, weather and
 * traffic plate limits, then a banner, a bulletin strip, a grid of feature shortcuts, and message,
 * activity and news sections. Each section is filled by a Retrofit request that subscribes on the
 * IO scheduler and delivers on the main thread. Success goes to a dedicated observer object that
 * receives this fragment, and the inline error consumer switches that section to its empty or
 * fallback layout. Navigation goes through HomeViewModel LiveData: click handlers write an integer
 * index, a web path or an id, and the observers registered in onCreate turn that value into an
 * Activity launch. onResume calls getData for the header requests; plan issues the five section
 * requests and also runs directly when the community request fails.
 */
package com.torrilor.icommunity.kotlin.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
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
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentNewHomeBinding
import com.torrilor.icommunity.kotlin.AppCenterActivity
import com.torrilor.icommunity.kotlin.ChooseRoomActivity
import com.torrilor.icommunity.kotlin.ConvenientActivity
import com.torrilor.icommunity.kotlin.GuideListActivity
import com.torrilor.icommunity.kotlin.MailListActivity
import com.torrilor.icommunity.kotlin.MarketActivity
import com.torrilor.icommunity.kotlin.MessageActivity
import com.torrilor.icommunity.kotlin.PartyListActivity
import com.torrilor.icommunity.kotlin.PhotoBrowserActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.ShopActivity
import com.torrilor.icommunity.kotlin.VisitorHandleActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.HomeFunctionAdapter
import com.torrilor.icommunity.kotlin.adapter.HomeNewsAdapter
import com.torrilor.icommunity.kotlin.adapter.NewActivityAdapter
import com.torrilor.icommunity.kotlin.adapter.NewMessageAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.ImageSlideShow
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.ActivityList
import com.torrilor.icommunity.kotlin.struct.Banner
import com.torrilor.icommunity.kotlin.struct.BannerInfo
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.struct.MessageList
import com.torrilor.icommunity.kotlin.struct.NewsList
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.ui.access.AccessActivity
import com.torrilor.icommunity.kotlin.ui.express.ExpressHomeNewActivity
import com.torrilor.icommunity.kotlin.ui.message.MessageNewActivity
import com.torrilor.icommunity.kotlin.ui.pay.PayHomeActivity
import com.torrilor.icommunity.kotlin.ui.repair.RepairHomeActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil.log_d
import com.torrilor.icommunity.kotlin.utils.LogCatUtil.log_e
import com.torrilor.icommunity.kotlin.utils.LogCatUtil.log_exception
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Locale

/**
 * Keeps one root view for its whole retained lifetime, so view fields set once stay valid across
 * view recreation while adapters and listeners are rebuilt in every onViewCreated.
 */
class NewHomeFragment:BaseFragment(){

    /**
     * TAG is the simple class name; newInstance takes no arguments because all screen content is
     * fetched after the fragment is attached.
     */
    companion object{
        val TAG: String = NewHomeFragment::class.java.simpleName

        fun newInstance(): NewHomeFragment{
            return NewHomeFragment()
        }
    }

    /**
     * Public so other code can assign it; when non-null it is forwarded as the "model" extra to
     * AppCenterActivity from the "more" shortcut.
     */
    @JvmField
    var mConfig: CommunityInfo.Conf? = null
    @JvmField
    var mHomeViewModel: HomeViewModel? = null
    /**
     * Public so other code can assign the latest activity response; setActivityView picks its
     * layout from the size of ret, and the horizontal adapter is first built from it.
     */
    @JvmField
    var mActivityObj: ActivityList? = null
    /**
     * Holds the latest news response; setNewsView reads ret to choose between the empty,
     * single-card and list layouts.
     */
    @JvmField
    var mNewsObj: NewsList? = null
    /**
     * Backing list handed to NewMessageAdapter when the view is created.
     */
    @JvmField
    var mMessage: MutableList<MessageList.Message> = ArrayList()
    /**
     * Shortcut grid entries; a DeviceInfo titled "more" opens the app center and is never passed
     * on as a module in the "content" list.
     */
    @JvmField
    var mFunctionData: MutableList<DeviceInfo> = ArrayList()
    /**
     * Banner entries, cleared at the start of every getBanner call; gallery clicks index into it
     * by position.
     */
    @JvmField
    var mBannerData: MutableList<BannerInfo> = ArrayList()
    @JvmField
    var mViewBinding: FragmentNewHomeBinding? = null
    /**
     * True when the default locale language is "zh"; it picks the date pattern, the finished-event
     * badge and the title format.
     */
    @JvmField
    var mIsInternal = true
    @JvmField
    var mFunctionAdapter: HomeFunctionAdapter? = null
    @JvmField
    var mMessageAdapter: NewMessageAdapter? = null
    private var mActivityAdapter: NewActivityAdapter? = null
    private var mNewsAdapter: HomeNewsAdapter? = null
    /**
     * Cached root view, so onCreateView inflates the binding only the first time and returns the
     * same view afterwards.
     */
    private var mRoot: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance survives configuration changes, which keeps mRoot, the lists and the
        // LiveData observers alive together.
        retainInstance = true
        mIsInternal = "zh" == Locale.getDefault().language
        // Observers are registered here, before any view exists, with the fragment as lifecycle
        // owner, so they are added once per instance rather than once per view; their view writes
        // go through mViewBinding?.
        viewModelCallBack()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the first call inflates; later calls reuse mRoot, so the header margin and
        // listeners below are reapplied to the same views.
        if (mRoot == null){
            mViewBinding = FragmentNewHomeBinding.inflate(inflater, container, false)
            mRoot = mViewBinding!!.root
        }
        return mRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast requires the header's parent to be a LinearLayout; the top margin equal to the
        // status-bar height keeps the header below the system status bar.
        val params = mViewBinding?.newHomeHeader?.layoutParams as LinearLayout.LayoutParams
        params.topMargin = statusBarHeight
        mViewBinding?.newHomeHeader?.layoutParams = params
        mViewBinding?.homePullRefresh?.setCanLoadMore(false)
        mViewBinding?.homePullRefresh?.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                getData()
                // finishRefresh runs right after the three requests are issued, not when their
                // responses arrive.
                mViewBinding?.homePullRefresh?.finishRefresh()
            }

            override fun loadMore() {
            }
        })

        mViewBinding?.isGallery?.setOnItemClickListener(object : ImageSlideShow.OnItemClickListener{
            override fun onItemClick(view: View, position: Int) {
                try {
                    // The try/catch turns an index outside mBannerData, or any other failure while
                    // building the check, into a logged exception instead of a crash.
                    verifyAd(mBannerData[position])
                }catch (e: Exception){
                    log_exception(e)
                }
            }
        })

        mViewBinding?.noticeIcon?.setBackgroundResource(R.drawable.icon_shequgonggao)

        //常用功能
        if (mFunctionData.isEmpty()) {
            // Adds the "more" tile only when the list is empty, so a recreated view over the
            // retained list does not get a second one.
            mFunctionData.add(DeviceInfo("more"))
        }
        // Four columns; for example seven functions plus "more" fill two rows.
        mViewBinding?.functionRv?.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        // A null context leaves the adapter null, and every later call on it is skipped by the
        // safe calls.
        mFunctionAdapter = context?.let{ HomeFunctionAdapter(it, mFunctionData) }
        mFunctionAdapter?.setOnClickListener(object : HomeFunctionAdapter.OnClickListener {
            override fun onClick(module: String) {
                // Most modules only set an index on the activity LiveData; the observer in
                // viewModelCallBack maps the index to a screen, for example "repair" sets 11 and
                // opens RepairHomeActivity, while "booking" goes through the webView LiveData
                // instead. Unknown module names do nothing.
                when (module) {
                    "delivery" -> mHomeViewModel?.activity?.value = 7
                    "repair" -> mHomeViewModel?.activity?.value = 11
                    "booking" -> mHomeViewModel?.webView?.value = "/booking"
                    "mailbox" -> mHomeViewModel?.activity?.value = 8
                    "payment" -> mHomeViewModel?.activity?.value = 4
                    "eshop" -> mHomeViewModel?.activity?.value = 6
                    "cpcLearning" -> mHomeViewModel?.activity?.value = 10
                    "facility" -> mHomeViewModel?.activity?.value = 5
                    "access" -> mHomeViewModel?.activity?.value = 12
                    "guideline" -> mHomeViewModel?.activity?.value = 9
                    "visitor" ->  startActivity(Intent(requireActivity(), VisitorHandleActivity::class.java))
                    "more" -> {
                        // Collects every real module title, skipping the "more" tile itself; with
                        // ["repair","payment","more"] the extra becomes ["repair","payment"].
                        val function: MutableList<String> = ArrayList()
                        for (info in mFunctionData) {
                            if (info.title != "more") {
                                function.add(info.title)
                            }
                        }
                        val intent = Intent(requireActivity(), AppCenterActivity::class.java)
                        // The cast holds because the list was created as java.util.ArrayList,
                        // which putStringArrayListExtra requires.
                        intent.putStringArrayListExtra("content", function as ArrayList<String>)
                        if (mConfig != null) {
                            intent.putExtra("model", mConfig)
                        }
                        startActivity(intent)
                    }
                }
            }
        })
        mViewBinding?.functionRv?.adapter = mFunctionAdapter


        // Message rows are laid out vertically; any row tap sets index 1, which opens
        // MessageNewActivity without extras.
        mViewBinding?.messageRv?.layoutManager = LinearLayoutManager(mViewBinding?.messageRv?.context)
        mMessageAdapter = mViewBinding?.messageRv?.context?.let {
            NewMessageAdapter(it, mMessage)
        }
        mMessageAdapter?.setOnClickListener(object : NewMessageAdapter.OnClickListener{
            override fun onClick(tag: String) {
                mHomeViewModel?.activity?.value = 1
            }
        })
        mViewBinding?.messageRv?.adapter = mMessageAdapter

        mViewBinding?.activityRv?.layoutManager =
            LinearLayoutManager(mViewBinding?.activityRv?.context, RecyclerView.HORIZONTAL, false)
        // ret may still be null here when no activity response has arrived; setActivityView later
        // pushes the data through refresh.
        mActivityAdapter = mViewBinding?.activityRv?.context?.let {
            NewActivityAdapter(
                it, mActivityObj?.ret, ActivityListener())
        }
        mViewBinding?.activityRv?.adapter = mActivityAdapter

        mViewBinding?.newsRv?.layoutManager =
            LinearLayoutManager(mViewBinding?.newsRv?.context, RecyclerView.HORIZONTAL, false)
        // Built the same way as the activity list, with NewsListener forwarding taps to the news
        // LiveData.
        mNewsAdapter = mViewBinding?.newsRv?.context?.let {
            HomeNewsAdapter(it, mNewsObj?.ret, NewsListener())
        }
        mViewBinding?.newsRv?.adapter = mNewsAdapter

        // Static click handlers are attached last, once every view they reference is set up.
        viewCallBack()
    }

    override fun onResume() {
        super.onResume()
        // Every resume refetches the header data, so returning from a sub-screen refreshes the
        // name, weather and traffic limits.
        getData()
    }

    override fun onPause() {
        super.onPause()
        // The gallery is released both on pause and when the view is destroyed.
        mViewBinding?.isGallery?.releaseResource()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mViewBinding?.isGallery?.releaseResource()
    }

    private val statusBarHeight: Int
        get() {
            // getIdentifier returns 0 when the platform has no such dimension, and the height then
            // stays 0, leaving the header without a top margin.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            var height = 0
            if (resourceId > 0) {
                height = resources.getDimensionPixelOffset(resourceId)
            }
            return height
        }

    /**
     * 首页信息
     */
    private fun getData() {
        // Header data only; the section requests in plan are not issued from here.
        getCommunityInfo()
        getWeatherInfo()
        getTrafficInfo()
    }

    fun plan() {
        // Issues the banner, bulletin, activity, news and message requests one after another
        // without waiting; the responses can arrive in any order.
        getBanner()
        getBulletin()
        getActivityList()
        getNewsList()
        getMessage()
    }

    /**
     * 通用信息
     */
    private fun getCommunityInfo() {
        mViewBinding?.apply {
            // Clears the title and hides the room switcher before the request, so the previous
            // community's name is not shown while loading, and the title stays unclickable until
            // the communityInfo LiveData enables it.
            tvTitle.text = ""
            multiRoom.visibility = View.GONE
            tvTitle.isEnabled = false
        }
        // When the fragment is detached, activity is null, no request is made and mDisposable
        // becomes null.
        val disposable = activity?.let {
            // The error consumer calls plan(), so the five section requests still run when the
            // community request fails.
            RetrofitClient.api()?.getCommunityInfo()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(CommunityInfoObserver(it, this), Consumer { throwable -> log_e("throwable=$throwable"); plan()})
        }
        // mDisposable holds only the last request started; each request method below overwrites
        // it.
        mDisposable = disposable
    }

    /**
     * 天气信息
     */
    private fun getWeatherInfo() {
        val json = Community()
        json.path = "regiapi/baseInfo/getWeatherInfo"
        // The request carries only the path, with no data; the weather LiveData observer renders
        // results through setWeather.
        mDisposable = activity?.let {
            RetrofitClient.api()?.getWeatherInfo(json)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(WeatherObserver(it, this), WeatherErrorLogger)
        }
    }

    private fun setWeather(weather: List<String>) {
        var icon = 0
        var text = ""
        // weather[0] is a numeric code; a non-numeric value throws NumberFormatException, and a
        // code without a branch leaves icon 0 and empty text.
        val res = weather[0].toInt()
        when (res) {
            0 -> {
                icon = R.drawable.weather_0
                text = getString(R.string.sunny)
            }
            1 -> {
                icon = R.drawable.weather_1
                text = getString(R.string.partly_cloudy)
            }
            2 -> {
                icon = R.drawable.weather_2
                text = getString(R.string.overcast)
            }
            3 -> {
                icon = R.drawable.weather_3
                text = getString(R.string.shower)
            }
            4 -> {
                icon = R.drawable.weather_4
                text = getString(R.string.thunderstorm)
            }
            5 -> {
                icon = R.drawable.weather_5
                text = getString(R.string.thunder_showers_accompanied_hail)
            }
            6 -> {
                icon = R.drawable.weather_6
                text = getString(R.string.sleet)
            }
            7 -> {
                icon = R.drawable.weather_7
                text = getString(R.string.little_rain)
            }
            8 -> {
                icon = R.drawable.weather_8
                text = getString(R.string.medium_rain)
            }
            9 -> {
                icon = R.drawable.weather_9
                text = getString(R.string.heavy_rain)
            }
            10 -> {
                icon = R.drawable.weather_10
                text = getString(R.string.rainstorm)
            }
            11 -> {
                icon = R.drawable.weather_11
                text = getString(R.string.extra_large_rain)
            }
            12 -> {
                icon = R.drawable.weather_12
                text = getString(R.string.extraordinary_rainstorm)
            }
            13 -> {
                icon = R.drawable.weather_13
                text = getString(R.string.snow_showers)
            }
            14 -> {
                icon = R.drawable.weather_14
                text = getString(R.string.little_snow)
            }
            15 -> {
                icon = R.drawable.weather_15
                text = getString(R.string.in_snow)
            }
            16 -> {
                icon = R.drawable.weather_16
                text = getString(R.string.heavy_snow)
            }
            17 -> {
                icon = R.drawable.weather_17
                text = getString(R.string.blizzard)
            }
            18 -> {
                icon = R.drawable.weather_18
                text = getString(R.string.fog)
            }
            19 -> {
                icon = R.drawable.weather_19
                text = getString(R.string.freezing_rain)
            }
            20 -> {
                icon = R.drawable.weather_20
                text = getString(R.string.sandstorm)
            }
            21 -> {
                icon = R.drawable.weather_21
                text = getString(R.string.light_rain_moderate_rain)
            }
            22 -> {
                icon = R.drawable.weather_22
                text = getString(R.string.moderate_rain_heavy_rain)
            }
            23 -> {
                icon = R.drawable.weather_23
                text = getString(R.string.heavy_rain_heavy_rain)
            }
            24 -> {
                icon = R.drawable.weather_24
                text = getString(R.string.torrential_rain)
            }
            25 -> {
                icon = R.drawable.weather_25
                text = getString(R.string.heavy_rain_extra_heavy_rain)
            }
            26 -> {
                icon = R.drawable.weather_26
                text = getString(R.string.xiao_xue_zhong_xue)
            }
            27 -> {
                icon = R.drawable.weather_27
                text = getString(R.string.medium_snow_heavy_snow)
            }
            28 -> {
                icon = R.drawable.weather_28
                text = getString(R.string.heavy_snow_blizzard)
            }
            29 -> {
                icon = R.drawable.weather_29
                text = getString(R.string.floating_dust)
            }
            30 -> {
                icon = R.drawable.weather_30
                text = getString(R.string.sand)
            }
            31 -> {
                icon = R.drawable.weather_31
                text = getString(R.string.strong_sandstorm)
            }
            // Codes 33 and 53 share the same icon and text.
            33, 53 -> {
                icon = R.drawable.weather_33
                text = getString(R.string.haze)
            }
        }
        mViewBinding?.apply {
            weather1.text = text
            // weather[1] is shown as the temperature, so the list needs at least two elements; for
            // ["8","23"] the screen shows the medium-rain icon and text, "23" and "℃".
            weather2.text = weather[1]
            weather3.text = "℃"
            weatherIcon.setBackgroundResource(icon)
        }
    }

    /**
     * 当日限行
     */
    private fun getTrafficInfo() {
        // Empty list handed to TrafficInfoObserver together with this fragment.
        val plate: MutableList<String> = ArrayList()
        val json = Community()
        json.path = "regiapi/traffic/getTrafficControlNum"

        mDisposable = activity?.let {
            RetrofitClient.api()?.getTrafficInfo(json)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(TrafficInfoObserver(it, this, plate), Consumer {  throwable->  log_e("throwable=$throwable")
                    // On failure the whole plate block and the no-limit label are hidden; the car
                    // icon is set to INVISIBLE so it still keeps its space in the layout.
                    mViewBinding?.apply {
                        plateTitle.visibility = View.INVISIBLE
                        plate1View.visibility = View.INVISIBLE
                        plate2View.visibility = View.INVISIBLE
                        noLimit.visibility = View.GONE
                        car.visibility = View.INVISIBLE
                    } })
        }
    }

    /**
     * 公告
     */
    private fun getBulletin() {
        val json = Community()
        json.path = "regiapi/baseInfo/getLatestAnnouncement"
        val order = PayOrder()
        // The room id is read as an int and the stored phone number is sent as the user id; both
        // become null when the fragment is detached.
        order.roomId = activity?.let { PreferenceUtils.getInstance(it)?.getIntParam("room_id") }
        order.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        json.data = order

        mDisposable = activity?.let {
            RetrofitClient.api()?.getBulletin(json)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(BulletinObserver(it, this), Consumer {
                    // A failed bulletin request shows the empty notice and hides the text, date,
                    // count and arrow.
                    mViewBinding?.apply {
                        noticeNull.visibility = View.VISIBLE
                        noticeText.visibility = View.GONE
                        noticeDate.visibility = View.GONE
                        noticeNumberView.visibility = View.GONE
                        noticeNext.visibility = View.INVISIBLE
                        // Disabling the notice row keeps taps from reaching its click handler,
                        // which would otherwise open MessageNewActivity with index 1.
                        noticeView.isEnabled = false
                    }

                })
        }
    }

    /**
     * 获取未读短信条数
     */
    private fun getUnreadSmsCount() {
        // Identifies the user by stored phone and room number rather than the room id used by the
        // other requests.
        val visitor = RequestVisitor()
        visitor.appPhone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        visitor.roomNo = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("room_number") }
        val json = Community()
        json.path = "?c=Cloud&m=getUnreadSmsCount"
        json.data = visitor

        mDisposable = activity?.let {
            RetrofitClient.api()?.getUnreadSmsCount(json)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(UnreadSmsObserver(it, this), Consumer { throwable-> log_e("throwable=$throwable")
                    // On failure the notice icon falls back to the plain home_notice drawable
                    // through the noticeBackground observer.
                    mHomeViewModel?.noticeBackground?.value = false })
        }
    }

    /**
     * 获取活动信息
     */
    private fun getActivityList() {
        val json = Community()
        json.path = "regiapi/booking/getBookingActList"
        val page = Page()
        // Requests the first page of three entries, which feeds the none, single and list layouts
        // chosen in setActivityView.
        page.page = 1
        page.perPage = 3
        page.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        json.data = page

        mDisposable = activity?.let {
            RetrofitClient.api()?.getActivityList(json)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ActivityListObserver(it, this), Consumer { throwable->
                    log_e("throwable=$throwable")
                    // Same empty layout as the size-0 case of setActivityView.
                    mViewBinding?.apply {
                        noActivity.visibility = View.VISIBLE
                        activityRv.visibility = View.GONE
                        activitySingle.visibility = View.GONE
                        activityMore.visibility = View.GONE
                    }
                    // The news background and title are anchored below noActivity so the news
                    // section moves up under the empty message; the params objects are changed in
                    // place.
                    var params = mViewBinding?.newsBg?.layoutParams as ConstraintLayout.LayoutParams
                    params.topToBottom = mViewBinding?.noActivity!!.id
                    params = mViewBinding?.news?.layoutParams as ConstraintLayout.LayoutParams
                    params.topToBottom = mViewBinding?.noActivity!!.id })
        }
    }

    /**
     * 获取新闻信息
     */
    private fun getNewsList() {
        val json = Community()
        json.path = "regiapi/news/getNewsList"
        val page = Page()
        // Page 1 with three entries per page, matching the activity request.
        page.page = 1
        page.perPage = 3
        page.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        json.data = page

        mDisposable = activity?.let {
            RetrofitClient.api()?.getNews(json)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(NewsListObserver(it, this), Consumer { throwable->
                    log_e("throwable=$throwable")
                    mViewBinding?.apply {
                        // The error layout matches the size-0 case in setNewsView; news has no
                        // constraint changes to make.
                        noNews.visibility = View.VISIBLE
                        newsRv.visibility = View.GONE
                        newsSingle.visibility = View.GONE
                        newsMore.visibility = View.GONE
                    }
                })
        }
    }

    /**
     * 获取留言信息
     */
    private fun getMessage() {
        val json = Community()
        json.path = "regiapi/baseInfo/getLatestMessages"
        val order = PayOrder()
        // Same room and user parameters as the bulletin request.
        order.roomId = activity?.let { PreferenceUtils.getInstance(it)?.getIntParam("room_id") }
        order.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        json.data = order

        mDisposable = activity?.let {
            RetrofitClient.api()?.getMessageList(json)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(MessageObserver(it, this), Consumer { throwable->
                    log_e("throwable=$throwable")
                    // On failure the entire message block is removed from the layout.
                    mViewBinding?.messageView?.visibility = View.GONE
                })
        }
    }

    /**
     * 获取模块控制
     */
    fun getModule(info: CommunityInfo.Conf) {
        // Public; the fetched module settings go to ModuleObserver together with the community
        // configuration passed in.
        mDisposable = activity?.let {
            RetrofitClient.api()?.getModule(listOf("module"))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ModuleObserver(it, this, info), ModuleErrorLogger)
        }
    }

    fun setActivityView() {
        // Both casts need ConstraintLayout parents; the news background and news title are later
        // anchored to whichever activity view stays visible.
        val params = mViewBinding?.newsBg?.layoutParams as ConstraintLayout.LayoutParams
        val params1 = mViewBinding?.news?.layoutParams as ConstraintLayout.LayoutParams
        // Chooses one of three layouts by item count: 0 shows the empty message, 1 a single card,
        // and anything else, including a null ret or null mActivityObj, the horizontal list.
        when (mActivityObj?.ret?.size) {
            0 -> {
                mViewBinding?.apply {
                    noActivity.visibility = View.VISIBLE
                    activityRv.visibility = View.GONE
                    activitySingle.visibility = View.GONE
                    activityMore.visibility = View.GONE
                }
                params.topToBottom = mViewBinding!!.noActivity.id
                params1.topToBottom = mViewBinding!!.noActivity.id
            }
            1 -> {
                mViewBinding?.apply {
                    activitySingle.visibility = View.VISIBLE
                    noActivity.visibility = View.GONE
                    activityRv.visibility = View.GONE
                    activityMore.visibility = View.VISIBLE
                }
                // The size check above guarantees ret is non-null with exactly one entry.
                val activity = mActivityObj!!.ret!![0]

                // only the first of several comma-separated images is shown
                var image: String? = activity.images
                // Only the first of a comma-separated image list is used; "a.jpg,b.jpg" becomes
                // "a.jpg".
                if (activity.images?.contains(",") == true){
                    image = image!!.split(",")[0]
                }
                // Image URLs combine the stored cloud_ip with a fixed API prefix and the relative
                // image path.
                var url = "https://" + PreferenceUtils.getInstance(requireActivity())?.getStringParam("cloud_ip") +
                        "/api/v2/community/rpc/" + image
                // The image request carries the stored app token as a cookie.
                val headers = LazyHeaders.Builder()
                    .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(requireActivity())?.getStringParam("app_token"))
                    .addHeader("Content-type", "application/json")
                    .build()
                val glidUrl = GlideUrl(url, headers)
                mViewBinding?.activityBg?.let {
                    // With a null image the model is null and the default activity artwork is
                    // shown instead.
                    Glide.with(requireActivity())
                        .load(if (image != null) glidUrl else null)
                        .placeholder(R.drawable.home_bg_huodong_n)
                        .error(R.drawable.home_bg_huodong_n)
                        .into(it)
                }
                mViewBinding?.itemActivityTitle?.text = activity.name
                mViewBinding?.itemActivityLocation?.text = activity.address
                val dateWithSeconds = if (mIsInternal) "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
                // timeFrom is in seconds and is multiplied by 1000 for milliseconds; the pattern
                // puts the date first for Chinese and the time first otherwise.
                mViewBinding?.itemActivityDatetime?.text = DateUtils.getCurrentTime(
                    java.lang.Long.valueOf(activity.timeFrom.toString()) * 1000,
                    dateWithSeconds
                )
                // Shows how many places are taken as max minus remain, in blue; max 20 and remain
                // 5 gives 15. Both fields must be non-null.
                val str = "<font color='#1F82FF'>" + (activity.max!! - activity.remain!!) + "</font>" + getString(R.string.event_number)
                mViewBinding?.itemActivityNumber?.text = Html.fromHtml(
                    str,
                    Html.FROM_HTML_MODE_LEGACY
                )
                if (mIsInternal) {
                    mViewBinding?.activityFinish?.background = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_jieshu)
                } else {
                    mViewBinding?.activityFinish?.background = ContextCompat.getDrawable(requireActivity(), R.drawable.icon_jieshu_e)
                }
                // isFinish 0 hides the finished badge; any other value shows the badge chosen by
                // locale above.
                mViewBinding?.activityFinish?.visibility = if (activity.isFinish == 0) View.GONE else View.VISIBLE
                // Tapping the card posts the activity id to the activities LiveData, which opens
                // the booking detail page in WebViewActivity.
                mViewBinding?.activitySingle?.setOnClickListener {
                    if (CommonUtils.isSingleClick()) {
                        mHomeViewModel?.activities?.value = activity.actInfoId
                    }
                }
                // Places the news section directly below the single activity card.
                params.topToBottom = mViewBinding!!.activitySingle.id
                params1.topToBottom = mViewBinding!!.activitySingle.id
            }
            else -> {
                // Multiple items are pushed into the horizontal adapter, and the news section is
                // anchored under the list.
                mActivityAdapter?.refresh(mActivityObj?.ret)
                mViewBinding?.apply {
                    activityRv.visibility = View.VISIBLE
                    activitySingle.visibility = View.GONE
                    noActivity.visibility = View.GONE
                    activityMore.visibility = View.VISIBLE
                }
                params.topToBottom = mViewBinding!!.activityRv.id
                params1.topToBottom = mViewBinding!!.activityRv.id
            }
        }
    }

    fun setNewsView() {
        // Uses the same size-based choice as setActivityView, except that no constraints are
        // changed because the news section is last.
        when (mNewsObj?.ret?.size) {
            0 -> {
                mViewBinding?.apply {
                    noNews.visibility = View.VISIBLE
                    newsRv.visibility = View.GONE
                    newsSingle.visibility = View.GONE
                    newsMore.visibility = View.GONE
                }
            }
            1 -> {
                mViewBinding?.apply {
                    newsSingle.visibility = View.VISIBLE
                    noNews.visibility = View.GONE
                    newsRv.visibility = View.GONE
                    newsMore.visibility = View.VISIBLE
                }
                // The size check guarantees exactly one entry.
                val item = mNewsObj!!.ret!![0]
                // Same URL and cookie scheme as the activity card, using picPath; load failures
                // leave the cover transparent.
                val url = "https://" + PreferenceUtils.getInstance(requireActivity())?.getStringParam("cloud_ip") +
                        "/api/v2/community/rpc/" + item.picPath
                val headers = LazyHeaders.Builder()
                    .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(requireActivity())?.getStringParam("app_token"))
                    .addHeader("Content-type", "application/json")
                    .build()
                val glidUrl = GlideUrl(url, headers)
                mViewBinding?.newsCover?.let {
                    Glide.with(requireActivity())
                        .load(glidUrl)
                        .placeholder(android.R.color.transparent)
                        .error(android.R.color.transparent)
                        .into(it)
                }
                mViewBinding?.newsTitle?.text = item.title
                mViewBinding?.newsContent?.text = item.shortContent
                val dateWithSeconds = if (mIsInternal) "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
                // datetime is in seconds, converted to milliseconds with the same locale-dependent
                // pattern.
                mViewBinding?.newsDate?.text = DateUtils.getCurrentTime(
                    java.lang.Long.valueOf(item.datetime.toString()) * 1000,
                    dateWithSeconds
                )
                mViewBinding?.newsSingle?.setOnClickListener {
                    if (CommonUtils.isSingleClick()) {
                        mHomeViewModel?.news?.value = item.id
                    }
                }
            }
            else -> {
                // Two or more news items go to the horizontal list adapter.
                mNewsAdapter?.refresh(mNewsObj?.ret)
                mViewBinding?.apply {
                    newsRv.visibility = View.VISIBLE
                    newsSingle.visibility = View.GONE
                    noNews.visibility = View.GONE
                    newsMore.visibility = View.VISIBLE
                }
            }
        }
    }

    private val isNetworkAvailable: Boolean
        get() {
            // requireActivity throws when the fragment is detached.
            val connectivityManager = requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo
            // Reports connectivity only from the active network being present and connected.
            return networkInfo != null && networkInfo.isConnected
        }

    private fun showPromptAction(content: String, actionName: String) {
        // Shown over the activity content view with theme colors.
        val snackBar = Snackbar.make(requireActivity().findViewById(android.R.id.content), content, Snackbar.LENGTH_SHORT)
        snackBar.view.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.theme_color))
        snackBar.setActionTextColor(ContextCompat.getColor(requireActivity(), R.color.snack_bar_action))
        // The action opens the system app-details settings page so the user can grant the phone
        // and audio permissions there.
        snackBar.setAction(actionName) { v ->
            val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // Built from a fixed package name rather than context.packageName.
            val uri = Uri.fromParts("package", "com.torrilor.icommunity", null)
            i.data = uri
            val bundle = Bundle()
            val permissionList = ArrayList<String>()
            permissionList.add(Manifest.permission.READ_PHONE_STATE)
            permissionList.add(Manifest.permission.RECORD_AUDIO)
            // The permission list and the isGetPermission flag are attached as extras to the
            // settings intent.
            bundle.putStringArrayList("permissionList", permissionList)
            i.putExtras(bundle)
            i.putExtra("isGetPermission", true)
            startActivity(i)
        }
        snackBar.show()
    }

    private fun checkVoipPermission() {
        var dialog: AlertDialog? = null
        // The explanation dialog appears only when at least one of the two permissions is missing;
        // when both are granted, dialog stays null.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
        ) {
            // The dialog's y offset is set to 0 and gravity to TOP after show, so it appears at
            // the top of the screen while the system permission prompt is up.
            dialog = AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
                .setMessage(R.string.phone_permission_alert)
                .create()
            val window = dialog.window
            val layoutParams = window?.attributes
            layoutParams?.y = 0
            dialog.window?.attributes = layoutParams
            dialog.show()
            dialog.window?.setGravity(Gravity.TOP)
        }
        activity?.let {
            // RxPermissions emits a single true only when both permissions are granted.
            RxPermissions(it)
                .request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)
                .subscribe({ granted: Boolean ->
                    log_d("{accept}granted=$granted")
                    // On denial the dialog stays visible for 2000 ms before it is dismissed, and a
                    // snackbar offers the settings shortcut.
                    if (!granted) {
                        val handler = Handler(Looper.getMainLooper())
                        // Captures the current dialog in a val for the delayed dismiss.
                        val dialogA: AlertDialog? = dialog
                        handler.postDelayed({ dialogA?.dismiss() }, 2000)
                        showPromptAction(getString(R.string.permission_deny), getString(R.string.settings))
                    } else {
                        dialog?.dismiss()
                        // The call dialog opens only with a network connection, and the cast
                        // requires the host activity to be a RootActivity.
                        if (isNetworkAvailable) {
                            (activity as RootActivity?)!!.showCallDialog()
                        } else {
                            showSingleToast(R.string.network_error)
                        }
                    }
                }, VoipPermissionErrorLogger) { log_e("{run}") }
        }
    }

    fun getBanner() {
        // Clearing first means gallery clicks never index into entries from an earlier response.
        mBannerData.clear()
        val json = Community()
        json.path = "regiapi/banner/getListForApp"
        val banner = Banner()
        // Asks for banners at position 1.
        banner.position = 1
        json.data = banner

        mDisposable = activity?.let {
            RetrofitClient.api()?.getBannerList(json)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(BannerObserver(it, this), Consumer { throwable ->
                    log_e("throwable=$throwable")
                    // On failure the gallery is released and hidden, the label card removed and
                    // the bundled bg_homebanner image shown in the single banner view.
                    mViewBinding?.apply {
                        isGallery.releaseResource()
                        isGallery.visibility = View.INVISIBLE
                        card.visibility = View.GONE
                    }
                    mViewBinding?.banner?.let { bannerView ->
                        activity?.let { act -> Glide.with(act).load(R.drawable.bg_homebanner).into(bannerView) }
                    }
                    mViewBinding?.banner?.visibility = View.VISIBLE
                })
        }
    }

    private fun getShopContent(id: Int) {
        val json = Community()
        json.path = "regiapi/commMarket/getAppShopDetailById"
        val bean = ShopListBean()
        bean.page = 1
        bean.shopId = id
        json.data = bean

        // map runs on the IO thread, since subscribeOn moves the whole upstream chain there; its
        // result is passed to ShopActivity as the "model" extra.
        mDisposable = RetrofitClient.api()?.getShopContent(json)
            ?.map { response -> ShopContentMapper(response) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ shopBean: ShopList.ShopBean? ->
                val intent = Intent(requireActivity(), ShopActivity::class.java)
                intent.putExtra("model", shopBean)
                startActivity(intent)
            }, ShopContentErrorLogger)
    }

    fun singleAd(bean: BannerInfo) {
        // The dimension is already in pixels.
        val radius = resources.getDimensionPixelSize(R.dimen.pass_btn_mr)
        // COMPLEX_UNIT_PX returns the value unchanged, so a 24 px dimension gives 24f and a 24 px
        // corner radius.
        val roundRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, radius.toFloat(), resources.displayMetrics)
        val rCorner = roundRadius.toInt()
        val url = "https://" + activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("cloud_ip") } +
                "/api/v2/community/rpc/" + bean.path
        val headers = LazyHeaders.Builder()
            .addHeader("Cookie", "token=" + activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("app_token") })
            .addHeader("Content-type", "application/json")
            .build()
        val glidUrl = GlideUrl(url, headers)
        // Center crop runs before the rounded corners, so the corners are cut from the cropped
        // image.
        mViewBinding?.banner?.let {
            activity?.let { act ->
                Glide.with(act)
                    .load(glidUrl)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(rCorner)))
                    .into(it)
            }
        }

        mViewBinding?.isGallery?.visibility = View.INVISIBLE
        mViewBinding?.banner?.visibility = View.VISIBLE

        // Flag 2 labels the card with the center string, 1 with the ad string, and 0 hides it;
        // other values leave the card as it was.
        when (bean.flag) {
            2 -> {
                mViewBinding?.adTitle?.text = getString(R.string.center)
                mViewBinding?.card?.visibility = View.VISIBLE
            }
            1 -> {
                mViewBinding?.adTitle?.text = getString(R.string.ad)
                mViewBinding?.card?.visibility = View.VISIBLE
            }
            0 -> {
                mViewBinding?.card?.visibility = View.GONE
            }
        }

        // A tap checks the banner's status through verifyAd.
        mViewBinding?.banner?.setOnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                verifyAd(bean)
            }
        }
    }

    fun perform(bean: BannerInfo) {
        // Dispatches on redirectType: 6 and 5 open booking pages in WebViewActivity, 4 a shop, 3
        // the photo viewer, 2 the player, 1 an external URI; other values do nothing.
        when (bean.redirectType) {
            6 -> {
                val intent = Intent(requireActivity(), WebViewActivity::class.java)
                intent.putExtra("page", "/booking/#/actInfo")
                // redirectVal is concatenated as a JSON number; "42" gives {"actInfoId":42}, and
                // the title extra is a string resource id.
                intent.putExtra("url_data", "{\"actInfoId\":" + bean.redirectVal + "}")
                intent.putExtra("title", R.string.event_details)
                startActivity(intent)
            }
            5 -> {
                val intent = Intent(requireActivity(), WebViewActivity::class.java)
                intent.putExtra("page", "/booking/#/venuesInfo")
                intent.putExtra("url_data", "{\"venInfoId\":" + bean.redirectVal + "}")
                intent.putExtra("title", R.string.event_details)
                startActivity(intent)
            }
            4 -> {
                if (bean.redirectVal != null){
                    // A non-numeric redirectVal throws NumberFormatException here.
                    getShopContent(bean.redirectVal!!.toInt())
                }
            }
            3 -> {
                // The photo viewer gets the banner's image path, and the enter animation replaces
                // the default transition.
                var intent = Intent(activity, PhotoBrowserActivity::class.java)
                intent.putExtra("avatar", bean.path)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.browser_enter_anim, 0)
            }
            2 -> {
                // Passes the redirect value and banner name to PlayerActivity.
                var intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra("url_data", bean.redirectVal)
                intent.putExtra("name", bean.name)
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.browser_enter_anim, 0)
            }
            1 -> {
                try {
                    // Opens redirectVal with whatever app handles the URI.
                    var intent = Intent(Intent.ACTION_VIEW, Uri.parse(bean.redirectVal))
                    startActivity(intent)
                } catch (e: Exception) {
                    log_exception(e)
                }
            }
        }
    }

    private fun verifyAd(bean: BannerInfo) {
        val json = Community()
        val banner = Banner()
        // Uses pos here, while getBanner sets position.
        banner.pos = 1
        banner.bannerId = bean.id
        json.data = banner
        json.path = "regiapi/banner/checkBannerStatus"

        mDisposable = activity?.let {
            // The status check goes through the API's cancelVisitor call with the
            // checkBannerStatus path, and VerifyAdObserver receives the banner together with this
            // fragment.
            RetrofitClient.api()?.cancelVisitor(json)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(VerifyAdObserver(it, this, bean), VerifyAdErrorLogger)
        }
    }


    private fun viewModelCallBack() {
        // Scoped to this fragment, so the ViewModel lives as long as the retained fragment.
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // Two or more entries show the community and room with room switching enabled; for Chinese
        // the txt2 format string joins them, otherwise two tabs do.
        mHomeViewModel!!.communityInfo?.observe(this, { list: List<String?> ->
            if (list.size > 1) {
                mViewBinding?.apply {
                    tvTitle.text = if (mIsInternal) getString(R.string.txt2, list[0], "\t" + list[1]) else list[0] + "\t\t" + list[1]
                    multiRoom.visibility = View.VISIBLE
                    tvTitle.isEnabled = true
                    multiRoom.isEnabled = true
                }
            } else {
                mViewBinding?.apply {
                    // A single entry shows only that name and disables the room switcher; an empty
                    // list throws here.
                    tvTitle.text = list[0]
                    multiRoom.visibility = View.GONE
                    tvTitle.isEnabled = false
                    multiRoom.isEnabled = false
                }
            }
        })
        // Null weather throws through !!.
        mHomeViewModel!!.weather?.observe(this, { weather: List<String>? -> setWeather(weather!!) })
        // Handles the traffic plate result; the car icon's constraints depend on which label stays
        // visible.
        mHomeViewModel!!.traffic?.observe(this, { result: List<String?> ->
            val params = mViewBinding?.car?.layoutParams as ConstraintLayout.LayoutParams
            // An empty result shows the no-limit label and puts the car to its left.
            if (result.isEmpty()) {
                mViewBinding?.apply {
                    plateTitle.visibility = View.INVISIBLE
                    plate1View.visibility = View.INVISIBLE
                    plate2View.visibility = View.INVISIBLE
                    noLimit.visibility = View.VISIBLE
                }
                params.rightToLeft = mViewBinding!!.noLimit.id
            } else {
                mViewBinding?.apply {
                    // A non-empty result needs two plates; a one-element list throws
                    // IndexOutOfBoundsException.
                    plate1.text = result[0]
                    plate2.text = result[1]
                    plateTitle.visibility = View.VISIBLE
                    plate1View.visibility = View.VISIBLE
                    plate2View.visibility = View.VISIBLE
                    noLimit.visibility = View.GONE
                }
                params.rightToLeft = mViewBinding!!.plateTitle.id
            }
            // Reassigning the params applies the new constraint to the car icon.
            mViewBinding?.car?.layoutParams = params
            mViewBinding?.car?.visibility = View.VISIBLE
        })
        // Any path posted to webView opens WebViewActivity with that path as the "page" extra.
        mHomeViewModel!!.webView?.observe(this, { url: String? ->
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("page", url)
            startActivity(intent)
        })
        // Maps the integer posted by click handlers to a screen: 0 and 1 open MessageNewActivity,
        // 0 with index 1; 2 opens MessageActivity with category 2; 3 to 12 open room selection and
        // the feature screens.
        mHomeViewModel!!.activity?.observe(this, { index: Int? ->
            val intent = Intent()
            when (index) {
                // An index outside 0–12, or a detached fragment, leaves the intent without a
                // target class before startActivity.
                0 -> {
                    activity?.let { intent.setClass(it, MessageNewActivity::class.java) }
                    intent.putExtra("index", 1)
                }
                1 -> activity?.let { intent.setClass(it, MessageNewActivity::class.java) }
                2 -> {
                    activity?.let { intent.setClass(it, MessageActivity::class.java) }
                    // The category extra equals the index itself, 2.
                    intent.putExtra("category", index!!)
                }
                3 -> activity?.let { intent.setClass(it, ChooseRoomActivity::class.java) }
                4 -> activity?.let { intent.setClass(it, PayHomeActivity::class.java) }
                5 -> activity?.let { intent.setClass(it, ConvenientActivity::class.java) }
                6 -> activity?.let { intent.setClass(it, MarketActivity::class.java) }
                7 -> activity?.let { intent.setClass(it, ExpressHomeNewActivity::class.java) }
                8 -> activity?.let { intent.setClass(it, MailListActivity::class.java) }
                9 -> activity?.let { intent.setClass(it, GuideListActivity::class.java) }
                10 -> activity?.let { intent.setClass(it, PartyListActivity::class.java) }
                11 -> activity?.let { intent.setClass(it, RepairHomeActivity::class.java) }
                12 -> activity?.let { intent.setClass(it, AccessActivity::class.java) }
            }
            // Runs for every value posted, including repeated taps that post the same index.
            startActivity(intent)
        })
        // true selects home_notice_r and false home_notice; a null value throws through !!.
        mHomeViewModel!!.noticeBackground?.observe(this, { setBg: Boolean? ->
            mViewBinding?.homeNotice?.setBackgroundResource(if (setBg!!) R.drawable.home_notice_r else R.drawable.home_notice)
        })
        // Builds the booking detail page data from the id; a null id produces {"actInfoId":null}.
        mHomeViewModel!!.activities?.observe(this, { id: Int? ->
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("page", "/booking/#/actInfo")
            intent.putExtra("url_data", "{\"actInfoId\":$id}")
            intent.putExtra("title", R.string.event_details)
            startActivity(intent)
        })
        // Opens the news detail page with the id as JSON, for example {"newsId":7}.
        mHomeViewModel!!.news?.observe(this, { id: Int? ->
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            intent.putExtra("page", "/media/#/news")
            intent.putExtra("title", R.string.new_detail)
            intent.putExtra("url_data", "{\"newsId\":$id}")
            startActivity(intent)
        })
    }

    private fun viewCallBack() {
        // Every handler here acts only when CommonUtils.isSingleClick() returns true; the notice
        // row opens MessageNewActivity with index 1, the notice icon opens it without.
        mViewBinding?.noticeView?.setOnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                mHomeViewModel?.activity?.value = 0
            }
        }
        mViewBinding?.homeNotice?.setOnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                mHomeViewModel?.activity?.value = 1
            }
        }
        mViewBinding?.tvTitle?.setOnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                mHomeViewModel?.activity?.value = 3
            }
        }
        mViewBinding?.multiRoom?.setOnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                mHomeViewModel?.activity?.value = 3
            }
        }
        // The call button starts the permission check, which ends in RootActivity.showCallDialog
        // only when permissions and network are both available.
        mViewBinding?.callCenter?.setOnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                checkVoipPermission()
            }
        }
        mViewBinding?.messageMore?.setOnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                mHomeViewModel?.activity?.value = 1
            }
        }
        mViewBinding?.messageView?.setOnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                mHomeViewModel?.activity?.value = 1
            }
        }
        mViewBinding?.activityMore?.setOnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                mHomeViewModel?.webView?.value = "/booking/#/actIndex"
            }
        }
        // The news "more" link opens MessageActivity with category 2 via index 2.
        mViewBinding?.newsMore?.setOnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                mHomeViewModel?.activity?.value = 2
            }
        }
    }

    /**
     * Forwards a tapped activity's id to the activities LiveData, the same path the single
     * activity card uses.
     */
    inner class ActivityListener : NewActivityAdapter.OnListInteractionListener {
        override fun onListInteraction(item: ActivityList.Activity?) {
            mHomeViewModel?.activities?.value = item?.actInfoId
        }
    }

    /**
     * Forwards a tapped news item's id to the news LiveData, the same path the single news card
     * uses.
     */
    inner class NewsListener : HomeNewsAdapter.OnListInteractionListener {
        override fun onListInteraction(item: NewsList.News?) {
            mHomeViewModel?.news?.value = item?.id
        }
    }

}
