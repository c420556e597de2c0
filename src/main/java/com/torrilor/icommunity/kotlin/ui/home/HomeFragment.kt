/*
 * Builds the community app's home screen and keeps it in step with several server requests.
 * Lifecycle callbacks find views and attach click handlers once per created view. Each request
 * runs on the io scheduler, returns on the main thread, and writes its result either straight into
 * a view or into a LiveData of HomeViewModel. Observers registered in onCreate turn those LiveData
 * values into view changes or into starts of other activities, so clicks and network results share
 * one path through the view model. Every request's Disposable is gathered through mDisposable and
 * released in onDestroy. The instance is retained, so loaded lists and the header alpha survive
 * view recreation.
 */
package com.torrilor.icommunity.kotlin.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ChooseRoomActivity
import com.torrilor.icommunity.kotlin.ConvenientActivity
import com.torrilor.icommunity.kotlin.MarketActivity
import com.torrilor.icommunity.kotlin.MessageActivity
import com.torrilor.icommunity.kotlin.ui.pay.PayHomeActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.VisitorRecordsActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.ActivityAdapter
import com.torrilor.icommunity.kotlin.adapter.NavRecyclerViewAdapter
import com.torrilor.icommunity.kotlin.adapter.NewsRecyclerViewAdapter
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView
import com.torrilor.icommunity.kotlin.customwidget.TranslucentScrollView
import com.torrilor.icommunity.kotlin.dummy.TopNavContent
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.ActivityList
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.NewsList
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.struct.WeatherInfo
import com.torrilor.icommunity.kotlin.ui.express.ExpressHomeActivity
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HomeFragment : Fragment() {

    companion object {
        val TAG: String = HomeFragment::class.java.simpleName
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Last successful news response. It outlives the view, so the adapter built in onViewCreated
     * starts from it. The news error handler also reads it to decide whether the empty placeholder
     * shows.
     */
    internal var mNewsObj: NewsList? = null
    /**
     * Last successful activity-list response, kept and read the same way as mNewsObj: for a
     * recreated view's adapter and for the error branch of getActivityList.
     */
    internal var mActivityObj: ActivityList? = null
    /**
     * Alpha from 0 to 255 of the header and status bar color, computed from the scroll offset in
     * the statusBarColor observer. setTopBackground repaints with it when a view is created again.
     */
    private var mAlpha: Int = 0
    private var mRoot: View? = null
    /**
     * Assigned in onViewCreated; the statusBarColor observer and setTopBackground read it, so both
     * depend on a view having been created first.
     */
    private lateinit var navHeaderContent: RelativeLayout
    private var mLocation: TextView? = null
    private lateinit var mRefreshBar: ProgressBar
    private var mActivityEmpty: View? = null
    private var mNewsEmpty: View? = null
    private var mActivityNext:View? = null
    private lateinit var mInfoJump: ImageView
    private lateinit var mCallCenter: ImageView
    internal var mNewsAdapter: NewsRecyclerViewAdapter? = null
    internal var mActivityAdapter: ActivityAdapter? = null
    private val mDisposables = CompositeDisposable()
    /**
     * Assigning this field also adds the new Disposable to mDisposables, so an earlier request
     * stays tracked after the field moves on to a later one; assigning null adds nothing.
     */
    private var mDisposable: Disposable? = null
        set(value) {
            field = value
            value?.let { mDisposables.add(it) }
        }
    /**
     * True during the 2 seconds after a pull refresh starts; onTouchScrollChanged refuses to start
     * another refresh while it is set.
     */
    internal var mRefreshing: Boolean = false
    private var mBulletin: TextView? = null
    private var mBulletinNext: View? = null
    /**
     * First entry of the latest bulletin response, or null when the list was empty or missing; its
     * id becomes bulletinId when the bulletin page is opened.
     */
    internal var mBulletinInfo: NewsList.News? = null
    private var mNewsLayout: ConstraintLayout? = null
    /**
     * Non-null once onViewCreated has wired the current view; it is cleared in onDestroyView and
     * onDestroy.
     */
    private var navListener: NavRecyclerViewAdapter.OnListInteractionListener? = null
    /**
     * 获取页面跳转信息
     */
    internal var mHomeViewModel: HomeViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the loaded lists across configuration changes.
        retainInstance = true

        // The ViewModel is scoped to this fragment. Because the instance is retained, onCreate
        // runs once, so each observer below is registered a single time with the fragment itself
        // as owner and receives values only while the fragment is started.
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // The value is a View visibility constant, GONE or VISIBLE, chosen by getNewsList from the
        // size of the news list.
        mHomeViewModel!!.newsEmpty?.observe(this, Observer { integer ->
            mNewsEmpty?.apply {
                visibility = integer
            }
        })
        // Opens a web page whose path is passed as "page". For the bulletin path, the id of
        // mBulletinInfo is added as JSON: id 7 gives {"bulletinId":7}. With no stored bulletin,
        // string concatenation puts null in that slot.
        mHomeViewModel!!.webView?.observe(this, Observer { path ->
            val intent = Intent().apply {
                putExtra("page", path)
                setClass(activity!!, WebViewActivity::class.java)
            }
            if (path == "/media/#/bulletin") {
                intent.putExtra("url_data", "{\"bulletinId\":" + mBulletinInfo?.id + "}")
            }
            startActivity(intent)
        })
        // Maps a page code to a screen. Codes 0 to 2 open MessageActivity with the code as its
        // category, 3 opens room choice, 4 payment, 5 convenience, 6 market and 7 express. The
        // codes come from the click handlers in onViewCreated and from NavigationListener.
        mHomeViewModel!!.activity?.observe(this, Observer { page ->
            val intent = Intent()
            when (page) {
                0, 1, 2 -> {
                    activity?.apply {
                        intent.setClass(this, MessageActivity::class.java)
                    }
                    intent.putExtra("category", page)
                }
                3 -> activity?.apply {
                    intent.setClass(this, ChooseRoomActivity::class.java)
                }
                4 -> activity?.apply {
                    intent.setClass(this, PayHomeActivity::class.java)
                }
                5 -> activity?.apply {
                    intent.setClass(this, ConvenientActivity::class.java)
                }
                6 -> activity?.apply {
                    intent.setClass(this, MarketActivity::class.java)
                }
                7 -> activity?.apply {
                    intent.setClass(this, ExpressHomeActivity::class.java)
                }
            }
            startActivity(intent)
        })
        // Opens news detail in the web view. The id is embedded as JSON, so 12 gives
        // {"newsId":12}. The title extra is the string resource id, an Int, not the resolved text.
        mHomeViewModel!!.news?.observe(this, Observer { id ->
            val intent = Intent().apply {
                putExtra("page", "/media/#/news")
                putExtra("title",R.string.new_detail)
                putExtra("url_data", "{\"newsId\":$id}")
                activity?.apply {
                    setClass(this, WebViewActivity::class.java)
                }
            }
            startActivity(intent)
        })
        // Same pattern for an event, keyed by actInfoId, for example {"actInfoId":5}, with the
        // event_details resource id as title.
        mHomeViewModel!!.activities?.observe(this, Observer { id ->
            val intent = Intent().apply {
                putExtra("page", "/booking/#/actInfo")
                putExtra("url_data", "{\"actInfoId\":$id}")
                putExtra("title",R.string.event_details)
                activity?.apply {
                    setClass(this, WebViewActivity::class.java)
                }
            }
            startActivity(intent)
        })
        // Receives the vertical scroll offset from TranslucentListener through setTopBackground.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because Android paints window.statusBarColor
        // only with that flag set.
        mHomeViewModel!!.statusBarColor?.observe(this, Observer { y ->
            val window = activity?.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //状态栏变色
            //状态栏透明度跟随滑动距离设置
            val maxDistance = navHeaderContent.height
            // Alpha grows linearly over the header height and then stays at full. With a 300 px
            // header, y 150 gives 255*150/300 = 127, and y 600 is capped to 300, giving 255. Only
            // alpha varies; the RGB parts are fixed, so the header and the status bar always share
            // one color.
            val rateOfChange = y.coerceAtMost(maxDistance)
            mAlpha = (255f * rateOfChange / maxDistance).toInt()
            val colorBlue = Color.argb(mAlpha, 0x60, 0xb1, 0xfc)
            window?.statusBarColor = colorBlue
            //状态栏背景跟随滑动距离透明度
            navHeaderContent.setBackgroundColor(colorBlue)
        })
        // True while a pull refresh runs: the progress bar takes the place of the notice icon.
        // False restores the icon. The call center icon is set invisible in both cases.
        mHomeViewModel!!.scrollChanged?.observe(this, Observer { isChanged ->
            with(mRefreshBar) {
                visibility = if (isChanged) View.VISIBLE else View.INVISIBLE
            }
            with(mInfoJump) {
                visibility = if (isChanged) View.INVISIBLE else View.VISIBLE
            }
            mCallCenter.visibility = View.INVISIBLE
        })
        // The placeholder is recognised by comparing with the same no_bulletin resource string.
        // The placeholder is centered with its arrow hidden, while a real title is left-aligned
        // with the arrow shown.
        mHomeViewModel!!.bullet?.observe(this, Observer { text ->
            mBulletin?.text = text
            if (text == getString(R.string.no_bulletin)) {
                mBulletin?.gravity = Gravity.CENTER
                mBulletinNext?.visibility = View.INVISIBLE
            } else {
                mBulletin?.gravity = Gravity.NO_GRAVITY
                mBulletinNext?.visibility = View.VISIBLE
            }
        })
        // The icon turns red when getUnreadSmsCount reports more than zero unread messages, and
        // plain otherwise.
        mHomeViewModel!!.noticeBackground?.observe(this, Observer { isRed ->
            mInfoJump.setBackgroundResource(if (isRed) R.drawable.home_notice_r else R.drawable.home_notice)
        })
        // weather holds three strings from getWeatherInfo: icon code, temperature and report time
        // in seconds. The time is multiplied by 1000 for milliseconds before formatting.
        // setWeatherIcon also puts the icon drawable on the same TextView and returns the label
        // used in the text.
        mHomeViewModel!!.weather?.observe(this, Observer { weather ->
            view!!.findViewById<TextView>(R.id.weather).text =
                    getString(R.string.txt3, setWeatherIcon(weather[0].toInt()), "\t\t", weather[1] + "°")
            view!!.findViewById<NoPaddingTextView>(R.id.date).text =
                    getString(R.string.txt3, DateUtils.getCurrentTime(weather[2].toLong() * 1000, "yyyy年M月d日"), "\t", DateUtils.getWeek(weather[2], requireContext()))
        })
        // An empty list means no plate restriction, so the digit row is hidden and the no-limit
        // image shown. Otherwise setTrafficIcon reads the first two entries as single digits.
        mHomeViewModel!!.traffic?.observe(this, Observer { traffic ->
            if (traffic.isEmpty()) {
                view!!.apply {
                    findViewById<LinearLayout>(R.id.traffic_limit).visibility = View.GONE
                    findViewById<ImageView>(R.id.traffic_no_limit).visibility = View.VISIBLE
                }
            } else {
                setTrafficIcon(traffic)
                view!!.apply {
                    findViewById<LinearLayout>(R.id.traffic_limit).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.traffic_no_limit).visibility = View.GONE
                }
            }
        })
        // A one-element list is the community name alone. A two-element list is name and room
        // number, formatted through txt2; only then are the title and multi_room icon enabled,
        // since both open room choice.
        mHomeViewModel!!.communityInfo?.observe(this, Observer { info ->
            if (info.size > 1) {
                mLocation?.text = getString(R.string.txt2, info[0], info[1])
                view!!.findViewById<ImageView>(R.id.multi_room).visibility = View.VISIBLE
                with(mLocation) {
                    this?.isEnabled = true
                }
                view!!.findViewById<ImageView>(R.id.multi_room).isEnabled = true
            } else {
                mLocation?.text = info[0]
                view!!.findViewById<ImageView>(R.id.multi_room).visibility = View.GONE
                with(mLocation) {
                    this?.isEnabled = false
                }
                view!!.findViewById<ImageView>(R.id.multi_room).isEnabled = false
            }
        })
        // Re-anchors the news block below the activity list when events exist, or below the
        // no_activity placeholder when there are none. The params object is assigned back so the
        // layout picks up the changed constraint.
        mHomeViewModel!!.newsLayout?.observe(this, Observer { hasActivities ->
            val constraintLayoutParams = mNewsLayout?.layoutParams as ConstraintLayout.LayoutParams
            if (hasActivities) {
                constraintLayoutParams.topToBottom = R.id.activity_rv
                mActivityEmpty?.visibility = View.GONE
            } else {
                constraintLayoutParams.topToBottom = R.id.no_activity
                mActivityEmpty?.visibility = View.VISIBLE
            }
            mNewsLayout?.layoutParams = constraintLayoutParams
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated root is released in onDestroyView, so each view creation inflates a new
        // root; navListener == null is used in onViewCreated to bind listeners once per view.
        if (mRoot == null) {
            mRoot = inflater.inflate(R.layout.fragment_home, container, false)
        }
        return mRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navListener is set inside this block and cleared in onDestroyView, so the wiring below
        // runs once per created view.
        if (navListener == null) {
            // Tapping the bulletin area opens the bulletin page only when a real title is shown;
            // noticeJump below applies the same text test.
            with(view.findViewById<ConstraintLayout>(R.id.noticeJumpBlock)) {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        if (mBulletin?.text != getString(R.string.no_bulletin)) {
                            mHomeViewModel?.webView?.value = "/media/#/bulletin"
                        }
                    }
                })
            }
            // The progress bar starts hidden and is shown only through scrollChanged during a pull
            // refresh.
            with(view.findViewById<ProgressBar>(R.id.loadingPage)) {
                mRefreshBar = this
                visibility = View.INVISIBLE
            }
            // Scroll events drive header transparency and pull refresh through
            // TranslucentListener.
            with(view.findViewById<TranslucentScrollView>(R.id.homeSv)) {
                setOnScrollChangedListener(TranslucentListener())
            }
            with(view.findViewById<RelativeLayout>(R.id.navHeaderContent)) {
                navHeaderContent = this
                // makes the header clickable so touches don't fall through to the content below
                setOnClickListener { }
            }
            // no_news placeholder; its visibility follows the newsEmpty LiveData.
            with(view.findViewById<View>(R.id.no_news)) {
                mNewsEmpty = this
            }
            // The title shows community and room; tapping it posts page code 3 for room choice.
            // getCommunityInfo keeps it disabled until a room number is known.
            with(view.findViewById<TextView>(R.id.tv_title)) {
                mLocation = this
                this?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mHomeViewModel?.activity?.value = 3
                    }
                })
            }
            with(view.findViewById<ImageView>(R.id.multi_room)) {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mHomeViewModel?.activity?.value = 3
                    }
                })
            }
            with(view.findViewById<TextView>(R.id.noticeText)) {
                mBulletin = this
            }
            with(view.findViewById<View>(R.id.noticeJump)) {
                mBulletinNext = this
                with(mBulletinNext) {
                    this?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (mBulletin?.text != getString(R.string.no_bulletin)) {
                                mHomeViewModel?.webView?.value = "/media/#/bulletin"
                            }
                        }
                    })
                }
            }
            // no_activity placeholder; the newsLayout observer and the activity error branch
            // toggle it.
            with(view.findViewById<View>(R.id.no_activity)) {
                mActivityEmpty = this
            }
            with(view.findViewById<View>(R.id.activity_more)) {
                mActivityNext = this
            }
            // The news block whose top constraint the newsLayout observer switches.
            with(view.findViewById<ConstraintLayout>(R.id.newsRl)) {
                mNewsLayout = this
            }
            // The top margin equals the status bar height, so the header sits just below the
            // status bar it colors.
            with(navHeaderContent) {
                val params = layoutParams as RelativeLayout.LayoutParams
                params.topMargin = getStatusBarHeight()
                layoutParams = params
            }
            // Nav entries are keyed by HomePage ordinals, which NavigationListener matches again.
            // Six entries in a three-column grid fill two rows. INVITATION has a branch in the
            // listener but no entry here, and no entries are built when the fragment has no
            // activity.
            val items = activity?.let { TopNavContent(it) }
            items?.addItem(HomePage.REPAIR.ordinal, R.drawable.home_btn_fix, R.string.home_repair)
            items?.addItem(HomePage.PAY.ordinal, R.drawable.home_btn_pay, R.string.home_pay)
            items?.addItem(HomePage.MARKET.ordinal, R.drawable.home_btn_shangquan, R.string.home_market)
            items?.addItem(HomePage.BOOKING.ordinal, R.drawable.home_btn_reserve, R.string.home_booking)
            items?.addItem(HomePage.INFO.ordinal, R.drawable.home_btn_bianmin, R.string.home_info)
            items?.addItem(HomePage.EXPRESS.ordinal, R.drawable.home_btn_kuaidi, R.string.express)
            navListener = NavigationListener()
            with(view.findViewById<RecyclerView>(R.id.navRv)) {
                resources.apply {
                    // Inside resources.apply, setPadding, overScrollMode and layoutManager still
                    // resolve to the RecyclerView, while getDimensionPixelSize and displayMetrics
                    // come from Resources. Converting with COMPLEX_UNIT_PX returns the pixel size
                    // unchanged, so the left padding equals register_btn_h.
                    setPadding(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getDimensionPixelSize(R.dimen.register_btn_h).toFloat(), displayMetrics).toInt(),
                            0, 0, 0)
                    overScrollMode = RecyclerView.OVER_SCROLL_NEVER
                    layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
                }
                if (items != null) {
                    adapter = NavRecyclerViewAdapter(context, items.ITEMS, navListener)
                }
            }
            with(view.findViewById<RecyclerView>(R.id.newsRv)) {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // Starts from mNewsObj, so a recreated view of the retained fragment shows news
                // that was already loaded until getNewsList replaces the adapter.
                mNewsAdapter = NewsRecyclerViewAdapter(context, mNewsObj?.ret, NewsListener())
                adapter = mNewsAdapter
            }
            with(view.findViewById<View>(R.id.notice_more)) {
                // notice_more posts page code 0, home_notice posts 1 and news_more posts 2; each
                // opens MessageActivity with that code as category.
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mHomeViewModel?.activity?.value = 0
                    }
                })
            }
            // Notice icon; noticeBackground switches its background between red and plain.
            with(view.findViewById<ImageView>(R.id.home_notice)) {
                mInfoJump = this
                visibility = View.VISIBLE
            }
            with(mInfoJump) {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mHomeViewModel?.activity?.value = 1
                    }

                })
            }
            // The call center icon starts invisible, and the scrollChanged observer sets it
            // invisible again on every refresh change.
            with(view.findViewById<ImageView>(R.id.call_center)) {
                mCallCenter = this
                visibility = View.INVISIBLE
            }
            with(mCallCenter) {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Requires the RECORD_AUDIO permission, then an active connected network,
                        // before calling showCallDialog on the host, which the cast requires to be
                        // a RootActivity. Without network, a Snackbar reports the error. Without
                        // the permission, showPromptAction offers the system settings.
                        if (mIsPermissionsGranted) {
                            if (isNetworkAvailable) {
                                (activity as RootActivity).showCallDialog()
                            } else {
                                activity!!.apply {
                                    Snackbar.make(findViewById(android.R.id.content),
                                            getString(R.string.network_error), Snackbar.LENGTH_SHORT).apply {
                                        view.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.theme_color))
                                        show()
                                    }
                                }
                            }
                        } else {
                            showPromptAction(getString(R.string.permission_deny), getString(R.string.settings))
                        }
                    }
                })
            }
            with(view.findViewById<View>(R.id.news_more)) {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mHomeViewModel?.activity?.value = 2
                    }
                })
            }
            // Opens the booking index web page through the webView LiveData.
            mActivityNext?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    mHomeViewModel?.webView?.value = "/booking/#/actIndex"
                }
            })
            with(view.findViewById<RecyclerView>(R.id.activity_rv)) {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // Like the news list, this starts from the retained mActivityObj until
                // getActivityList installs a new adapter.
                mActivityAdapter = ActivityAdapter(context, mActivityObj?.ret, ActivityListener())
                adapter = mActivityAdapter
            }
            // The initial load passes false, which skips community, unread count and bulletin,
            // because onResume requests those three.
            getData(false)
        }
        // Runs on every view creation, not only the wiring pass, and repaints header and status
        // bar with the stored mAlpha.
        setTopBackground(mAlpha, false)
    }

    override fun onResume() {
        super.onResume()
        // Every resume re-requests these three, so room, red dot and bulletin reflect changes made
        // on other screens. getCommunityInfo uses view!!, which is present because resume follows
        // view creation.
        getCommunityInfo()
        getUnreadSmsCount()
        getBulletinList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the root makes onCreateView inflate a fresh layout, and clearing navListener
        // makes onViewCreated wire that layout again.
        mRoot = null
        navListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        mRoot = null
        // Subscriptions are released only when the fragment itself ends, not when its view does.
        // Results arriving while only the view is gone still update fields and LiveData.
        unsubscribe()
        navListener = null
    }

    /**
     * 设置状态栏颜色
     */
    private fun setTopBackground(alpha: Int, anim: Boolean) {
        // true routes the offset through the statusBarColor LiveData, where the alpha is computed
        // from the header height. false repaints directly with the stored mAlpha.
        if (anim) {
            mHomeViewModel?.statusBarColor?.value = alpha
        } else {
            val window = activity?.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //状态栏变色
            val colorBlue = Color.argb(mAlpha, 0x60, 0xb1, 0xfc)
            window?.statusBarColor = colorBlue
            //状态栏背景跟随滑动距离透明度
            navHeaderContent.setBackgroundColor(colorBlue)
        }
    }

    /**
     * 获取状态栏高度
     */
    private fun getStatusBarHeight(): Int {
        var statusHeight = 0
        // Looks up the platform dimension status_bar_height by name. If the id is not found (0),
        // the height stays 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusHeight = resources.getDimensionPixelOffset(resourceId)
        }
        return statusHeight
    }

    /**
     * 获取所有数据
     */
    private fun getData(refresh: Boolean) {
        // true is the pull-refresh case and repeats the three onResume requests as well. All seven
        // requests are independent, so their order does not matter.
        if (refresh) {
            getCommunityInfo()
            getUnreadSmsCount()
            getBulletinList()
        }
        getActivityList()
        getNewsList()
        getWeatherInfo()
        getTrafficInfo()
    }

    /**
     * 获取头条新闻列表, Activity not null
     */
    private fun getNewsList() {
        // Requests page 1 with 3 items per page.
        val community = Community().apply {
            this.path = "?c=Cloud&m=getNews&page=1&per_page=3"
            this.method = "GET"
        }

        // Each request stored in mDisposable is also collected for unsubscribe(); results may
        // still arrive while the view is gone, which is why they go through view?.
        mDisposable = activity?.let {
            RetrofitClient.api()
                    ?.getNews(community)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            Consumer<NewsList> { newsList ->
                                mNewsObj = newsList
                                // Each success builds a new adapter. When the view is gone, the
                                // data reaches the next view through mNewsObj instead.
                                mNewsAdapter = NewsRecyclerViewAdapter(it, newsList.ret, NewsListener())
                                view?.findViewById<RecyclerView>(R.id.newsRv)?.adapter = mNewsAdapter
                                // Three items give GONE, which hides the placeholder; a null or
                                // empty ret gives VISIBLE.
                                mHomeViewModel?.newsEmpty?.value =
                                        if ((newsList.ret?.size ?: 0) > 0) View.GONE else View.VISIBLE
                            },
                            Consumer<Throwable> {
                                throwable -> LogCatUtil.log_e("throwable=$throwable")
                                // On failure, the placeholder follows the last good response; with
                                // no earlier response its visibility is left unchanged.
                                if (mNewsObj != null) {
                                    if ((mNewsObj?.ret?.size ?: 0) > 0) {
                                        mHomeViewModel?.newsEmpty?.value = View.GONE
                                    } else {
                                        mHomeViewModel?.newsEmpty?.value = View.VISIBLE
                                    }
                                }
                            })
        }
    }

    /**
     * 获取小区信息, Activity not null
     */
    private fun getCommunityInfo() {
        // Clears the title and hides the room icon before the request, so an old community or room
        // is not shown while loading. The communityInfo observer restores them on success.
        mLocation?.text = ""
        view!!.findViewById<ImageView>(R.id.multi_room).visibility = View.GONE
        with(mLocation) {
            this?.isEnabled = false
        }
        mDisposable = activity?.let {
            RetrofitClient.api()
                    ?.getCommunityInfo()
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            Consumer<CommunityInfo> { info ->
                                val community = info.name ?: ""
                                // The room number comes from local preferences, not from the
                                // response. A missing or empty room yields a one-element list;
                                // name A with room 1-101 gives [A, 1-101].
                                val room = PreferenceUtils.getInstance(it)?.getStringParam("room_number")
                                mHomeViewModel?.communityInfo?.value =
                                        if (room.isNullOrEmpty()) listOf(community) else listOf(community, room)
                            },
                            Consumer<Throwable> { throwable ->
                                LogCatUtil.log_e("throwable=$throwable")
                            })
        }
    }

    /**
     * 通知公告列表获取, Activity not null
     */
    private fun getBulletinList() {
        // Phone and room number from preferences identify the user; per_page 1 asks for a single
        // bulletin.
        val visitor = RequestVisitor().apply {
            this.appPhone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
            this.roomNo = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("room_number") }
            this.page = "1"
            this.per_page = "1"
        }

        val community = Community().apply {
            this.path = "?c=Cloud&m=getTextAnnouncements"
            this.data = visitor
        }

        mDisposable = activity?.let {
            RetrofitClient.api()
                    ?.getBulletin(community)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            Consumer<NewsList> { bulletins ->
                                mBulletinInfo = bulletins.ret?.firstOrNull()
                                // firstOrNull gives null for an empty or missing list, and a null
                                // title falls back to the no_bulletin text. A failed request shows
                                // the same text.
                                mHomeViewModel?.bullet?.value = mBulletinInfo?.title ?: getString(R.string.no_bulletin)
                            },
                            Consumer<Throwable> {
                                mHomeViewModel?.bullet?.value = getString(R.string.no_bulletin)
                            })
        }
    }

    /**
     * 获取未读消息数量, Activity not null
     */
    private fun getUnreadSmsCount() {
        // The same user fields as the bulletin request; no paging is sent.
        val visitor = RequestVisitor().apply {
            this.appPhone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
            this.roomNo = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("room_number") }
        }

        val community = Community().apply {
            this.path = "?c=Cloud&m=getUnreadSmsCount"
            this.data = visitor
        }

        // ret is turned into text and parsed: "3" gives true, while null, "0" or non-numeric text
        // give false. A failed request also clears the red icon.
        mDisposable = activity?.let {
            RetrofitClient.api()
                    ?.getUnreadSmsCount(community)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            Consumer<CommunityMessage> { message ->
                                mHomeViewModel?.noticeBackground?.value =
                                        (message.ret?.toString()?.toIntOrNull() ?: 0) > 0
                            },
                            Consumer<Throwable> {
                                throwable ->
                                LogCatUtil.log_e("throwable=$throwable")
                                mHomeViewModel?.noticeBackground?.value = false
                            })
        }
    }

    /**
     * 获取活动预告列表, Activity not null
     */
    private fun getActivityList() {
        // Asks for the first page of 3 events.
        val visitor = RequestVisitor().apply {
            this.page = "1"
            this.per_page = "3"
        }

        val community = Community().apply {
            this.path = "?c=Booking&m=getBookingActList"
            this.data = visitor
        }

        mDisposable = activity?.let {
            RetrofitClient.api()
                    ?.getActivityList(community)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            Consumer<ActivityList> { activities ->
                                mActivityObj = activities
                                // Each success builds a new adapter, and the list size decides
                                // through newsLayout where the news block anchors.
                                mActivityAdapter = ActivityAdapter(it, activities.ret, ActivityListener())
                                view?.findViewById<RecyclerView>(R.id.activity_rv)?.adapter = mActivityAdapter
                                mHomeViewModel?.newsLayout?.value = (activities.ret?.size ?: 0) > 0
                            },
                            Consumer<Throwable> { throwable ->
                                LogCatUtil.log_e("throwable=$throwable")
                                // `and` evaluates both sides. With an earlier non-empty list, only
                                // the placeholder is hidden and the layout is kept; otherwise
                                // newsLayout false shows the placeholder and anchors news below
                                // it.
                                if ((mActivityObj?.ret != null) and ((mActivityObj?.ret?.size ?: 0) > 0)) {
                                    mActivityEmpty?.visibility = View.GONE
                                } else {
                                    mHomeViewModel?.newsLayout?.value = false
                                }
                            })
        }
    }

    /**
     * 获取天气, Activity not null
     */
    private fun getWeatherInfo() {
        val community = Community().apply {
            this.path = "?c=Message&m=getWeatherInfo"
        }

        // Posts only when ret is present; a failed or empty response leaves the weather text as it
        // was.
        mDisposable = activity?.let {
            RetrofitClient.api()
                    ?.getWeatherInfo(community)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            Consumer<WeatherInfo> { weatherInfo ->
                                weatherInfo.ret?.let { info ->
                                    mHomeViewModel?.weather?.value = listOf(info.weather.imgNum.toString(),
                                            info.weather.temperature, info.weather.reporttime)
                                }
                            },
                            Consumer<Throwable> { throwable ->
                                LogCatUtil.log_e("throwable=$throwable")
                            })
        }
    }

    /**
     * 获取限号信息, Activity not null
     */
    private fun getTrafficInfo() {
        val community = Community().apply {
            this.path = "/index.php?c=TrafficControl&m=getTrafficControlNum"
        }
        // ret text is split on commas with blank parts dropped: "3,8" gives [3, 8], while ",," or
        // a null ret give an empty list, which the observer shows as no restriction.
        mDisposable = activity?.let {
            RetrofitClient.api()
                    ?.getTrafficInfo(community)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(
                            Consumer<CommunityMessage> { message ->
                                mHomeViewModel?.traffic?.value =
                                        message.ret?.toString()?.split(",")?.filter { number -> number.isNotBlank() }
                                                ?: emptyList()
                            },
                            Consumer<Throwable> { throwable ->
                                LogCatUtil.log_e("throwable=$throwable")
                            })
        }
    }

    /**
     * 释放资源
     */
    private fun unsubscribe() {
        // Disposes every subscription collected through mDisposable; disposing twice is avoided
        // by the isDisposed check.
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable?.dispose()
        }
        // clear() disposes every collected subscription, including the one held by the field, and
        // leaves the composite usable.
        mDisposables.clear()
    }

    /**
     * 设置显示天气图标
     */
    private fun setWeatherIcon(code: Int): String {
        // Maps the server's weather code to an icon and label. Codes 0 to 31 each have their own
        // drawable, 33 and 53 share weather_33, and any other code gives no icon and an empty
        // label.
        val drawableId: Int
        val weather: String
        when (code) {
            0 -> {
                drawableId = R.drawable.weather_0
                weather = "晴"
            }
            1 -> {
                drawableId = R.drawable.weather_1
                weather = "多云"
            }
            2 -> {
                drawableId = R.drawable.weather_2
                weather = "阴"
            }
            3 -> {
                drawableId = R.drawable.weather_3
                weather = "阵雨"
            }
            4 -> {
                drawableId = R.drawable.weather_4
                weather = "雷阵雨"
            }
            5 -> {
                drawableId = R.drawable.weather_5
                weather = "雷阵雨伴有冰雹"
            }
            6 -> {
                drawableId = R.drawable.weather_6
                weather = "雨夹雪"
            }
            7 -> {
                drawableId = R.drawable.weather_7
                weather = "小雨"
            }
            8 -> {
                drawableId = R.drawable.weather_8
                weather = "中雨"
            }
            9 -> {
                drawableId = R.drawable.weather_9
                weather = "大雨"
            }
            10 -> {
                drawableId = R.drawable.weather_10
                weather = "暴雨"
            }
            11 -> {
                drawableId = R.drawable.weather_11
                weather = "大暴雨"
            }
            12 -> {
                drawableId = R.drawable.weather_12
                weather = "特大暴雨"
            }
            13 -> {
                drawableId = R.drawable.weather_13
                weather = "阵雪"
            }
            14 -> {
                drawableId = R.drawable.weather_14
                weather = "小雪"
            }
            15 -> {
                drawableId = R.drawable.weather_15
                weather = "中雪"
            }
            16 -> {
                drawableId = R.drawable.weather_16
                weather = "大雪"
            }
            17 -> {
                drawableId = R.drawable.weather_17
                weather = "暴雪"
            }
            18 -> {
                drawableId = R.drawable.weather_18
                weather = "雾"
            }
            19 -> {
                drawableId = R.drawable.weather_19
                weather = "冻雨"
            }
            20 -> {
                drawableId = R.drawable.weather_20
                weather = "沙尘暴"
            }
            21 -> {
                drawableId = R.drawable.weather_21
                weather = "小雨-中雨"
            }
            22 -> {
                drawableId = R.drawable.weather_22
                weather = "中雨-大雨"
            }
            23 -> {
                drawableId = R.drawable.weather_23
                weather = "大雨-暴雨"
            }
            24 -> {
                drawableId = R.drawable.weather_24
                weather = "暴雨-大暴雨"
            }
            25 -> {
                drawableId = R.drawable.weather_25
                weather = "大暴雨-特大暴雨"
            }
            26 -> {
                drawableId = R.drawable.weather_26
                weather = "小雪-中雪"
            }
            27 -> {
                drawableId = R.drawable.weather_27
                weather = "中雪-大雪"
            }
            28 -> {
                drawableId = R.drawable.weather_28
                weather = "大雪-暴雪"
            }
            29 -> {
                drawableId = R.drawable.weather_29
                weather = "浮尘"
            }
            30 -> {
                drawableId = R.drawable.weather_30
                weather = "扬沙"
            }
            31 -> {
                drawableId = R.drawable.weather_31
                weather = "强沙尘暴"
            }
            33, 53 -> {
                drawableId = R.drawable.weather_33
                weather = "霾"
            }
            else -> {
                drawableId = 0
                weather = ""
            }
        }

        // unknown codes show no icon
        val drawable = if (drawableId != 0) ResourcesCompat.getDrawable(resources, drawableId, null)!! else null
        // setCompoundDrawables draws nothing without bounds, so the bounds use the drawable's
        // minimum size; a null drawable clears the left icon.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        view!!.findViewById<TextView>(R.id.weather)
                .setCompoundDrawables(drawable, null, null, null)
        // The label is embedded in the weather text by the weather observer.
        return weather
    }

    /**
     * 设置显示限号
     */
    private fun setTrafficIcon(traffic: List<String>) {
        // Needs at least two entries, each a digit 0 to 9. traffic[0] sets view traffic_1 and
        // traffic[1] sets traffic_2; ["3","8"] shows traffic_3 then traffic_8. Any other number
        // gives resource 0, and setBackgroundResource(0) removes the background.
        val numTen: Int
        when (traffic[0].toInt()) {
            0 -> numTen = R.drawable.traffic_0
            1 -> numTen = R.drawable.traffic_1
            2 -> numTen = R.drawable.traffic_2
            3 -> numTen = R.drawable.traffic_3
            4 -> numTen = R.drawable.traffic_4
            5 -> numTen = R.drawable.traffic_5
            6 -> numTen = R.drawable.traffic_6
            7 -> numTen = R.drawable.traffic_7
            8 -> numTen = R.drawable.traffic_8
            9 -> numTen = R.drawable.traffic_9
            else -> numTen = 0
        }
        val numOne: Int
        when (traffic[1].toInt()) {
            0 -> numOne = R.drawable.traffic_0
            1 -> numOne = R.drawable.traffic_1
            2 -> numOne = R.drawable.traffic_2
            3 -> numOne = R.drawable.traffic_3
            4 -> numOne = R.drawable.traffic_4
            5 -> numOne = R.drawable.traffic_5
            6 -> numOne = R.drawable.traffic_6
            7 -> numOne = R.drawable.traffic_7
            8 -> numOne = R.drawable.traffic_8
            9 -> numOne = R.drawable.traffic_9
            else -> numOne = 0
        }
        view!!.findViewById<ImageView>(R.id.traffic_1).setBackgroundResource(numTen)
        view!!.findViewById<ImageView>(R.id.traffic_2).setBackgroundResource(numOne)
    }

    /**
     * 判断网络是否连通, Activity not null
     */
    private val isNetworkAvailable: Boolean
        get() {
            // Connected only when an active network exists and reports itself connected; with no
            // active network the result is false.
            val networkInfo = (activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            return networkInfo != null && networkInfo.isConnected
        }

    /**
     * 获取是否运行麦克风权限
     */
    private val mIsPermissionsGranted: Boolean
        get() = activity != null && ContextCompat.checkSelfPermission(activity!!, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED


    /**
     * 运行权限提示到达系统设置, Activity not null
     */
    private fun showPromptAction(content: String, actionId: String) {
        // The Snackbar appears over the activity content with theme colors. Its action opens the
        // system application settings in a new task, where the permission can be granted.
        val snackBar = Snackbar.make(activity!!.findViewById(android.R.id.content),
                content, Snackbar.LENGTH_SHORT)
        val actionBtn = snackBar.view

        actionBtn.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.theme_color))
        snackBar.setActionTextColor(ContextCompat.getColor(activity!!, R.color.snack_bar_action))
        snackBar.setAction(actionId, object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_SETTINGS
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                startActivity(intent)
            }
        })
        snackBar.show()
    }

    /**
     * Ordinals serve as nav item ids: BOOKING 0, INVITATION 1, REPAIR 2, INFO 3, MARKET 4, PAY 5,
     * EXPRESS 6. Reordering changes the ids given to TopNavContent and matched in
     * NavigationListener. They are separate from the activity page codes, for example PAY posts 4.
     */
    enum class HomePage {
        BOOKING,
        INVITATION,
        REPAIR,
        INFO,
        MARKET,
        PAY,
        EXPRESS
    }

    /**
     * 滚动变换监听
     */
    inner class TranslucentListener : TranslucentScrollView.OnScrollChangedListener {
        /**
         * t is the vertical scroll offset; it becomes the y the statusBarColor observer turns into
         * alpha.
         */
        override fun onScrollChanged(who: ScrollView, l: Int, t: Int, oldl: Int, oldt: Int) {
            setTopBackground(t, true)
        }

        override fun onTouchScrollChanged(y: Int) {
            // A pull deeper than 400 starts a refresh once. With y 450 the refresh starts, and a
            // following 500 within 2 seconds is ignored. After 2000 ms the flag and the progress
            // bar reset, whether or not the requests have finished.
            if (y > 400 && !mRefreshing) {
                mRefreshing = true
                mHomeViewModel?.scrollChanged?.value = true
                getData(true)
                Handler().postDelayed({
                    mRefreshing = false
                    mHomeViewModel?.scrollChanged?.value = false
                }, 2000)
            }
        }
    }

    /**
     * 导航点击监听
     */
    inner class NavigationListener : NavRecyclerViewAdapter.OnListInteractionListener {
        override fun onListInteraction(item: TopNavContent.DummyItem?) {
            // Compares the item id with HomePage ordinals; a null item or an unknown id does
            // nothing. INVITATION starts VisitorRecordsActivity directly, BOOKING and REPAIR open
            // web paths, and the others post page codes 4 to 7.
            when (item?.id) {
                HomePage.BOOKING.ordinal -> {
                    mHomeViewModel?.webView?.value = "/booking"
                }
                HomePage.INVITATION.ordinal -> {
                    val intent = Intent().apply {
                        setClass(activity!!, VisitorRecordsActivity::class.java)
                    }
                    startActivity(intent)
                }
                HomePage.REPAIR.ordinal -> {
                    mHomeViewModel?.webView?.value = "/repair/#/createOrder"
                }
                HomePage.INFO.ordinal -> {
                    mHomeViewModel?.activity?.value = 5
                }
                HomePage.MARKET.ordinal -> {
                    mHomeViewModel?.activity?.value = 6
                }
                HomePage.PAY.ordinal -> {
                    mHomeViewModel?.activity?.value = 4
                }
                HomePage.EXPRESS.ordinal -> {
                    mHomeViewModel?.activity?.value = 7
                }
            }
        }
    }

    /**
     * 新闻点击监听
     */
    inner class NewsListener : NewsRecyclerViewAdapter.OnListInteractionListener {
        override fun onListInteraction(item: NewsList.News?) {
            // Posts the tapped news id; the news observer builds the detail URL from it, and a
            // null item posts null.
            mHomeViewModel?.news?.value = item?.id
        }
    }

    /**
     * 活动点击监听
     */
    inner class ActivityListener : ActivityAdapter.OnListInteractionListener {
        override fun onListInteraction(item: ActivityList.Activity?) {
            // Posts the tapped event's actInfoId for the activities observer, which opens the
            // event detail page.
            mHomeViewModel?.activities?.value = item?.actInfoId
        }
    }
}
