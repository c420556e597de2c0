/*
 * Shows a market screen with a banner area above a tab pager of MarketFragment pages, one page per
 * shop type. onCreate sets up the pager adapter and tabs, then requests shop types. The reply
 * rebuilds the shared title and fragment lists and refreshes the adapter; on error only an "all"
 * tab with type 0 is kept. Each onResume reloads banners and shows a sliding gallery, a single
 * rounded image with an optional label card, or a fixed drawable. A banner tap is first checked
 * with the server, then either runs the banner's redirect action or reloads the banners.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityMarketBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.ImageSlideShow
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.fragment.MarketFragment
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Banner
import com.torrilor.icommunity.kotlin.struct.BannerInfo
import com.torrilor.icommunity.kotlin.struct.BannerRet
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.struct.ShopTypeList
import com.torrilor.icommunity.kotlin.ui.home.PlayerActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

/**
 * The activity registers itself as the page-change listener in initContent, but all three
 * callbacks are empty, so swiping pages runs no code here beyond what the adapter and tabs do.
 */
class MarketActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mViewBinding: ActivityMarketBinding? = null
    /**
     * Titles and fragments form one index-aligned pair of lists: the adapter takes its page count
     * from this list and its fragments from mTabFragments by the same position, so both must
     * always grow and shrink together.
     */
    private var mTabIndicators: MutableList<String>? = null
    private var mTabFragments: MutableList<Fragment>? = null
    /**
     * Banners are appended in the same order they are added to the gallery, so a gallery click
     * position indexes the matching BannerInfo here.
     */
    private val mBannerData = ArrayList<BannerInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityMarketBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)

        val toolBar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolBar)
        toolBar.setMyCenterTitle(getString(R.string.home_market))
        // initContent runs first because it creates the lists and sets the adapter; the adapter's
        // !! reads and setupWithViewPager in initTab depend on both existing, and getShopType
        // fills the lists later.
        initContent()
        initTab()
        getShopType()
        // The title extra is put as a string resource id (an Int), not as resolved text;
        // isSingleClick drops repeated taps.
        mViewBinding?.searchBt?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent(this@MarketActivity, WebViewActivity::class.java)
                intent.putExtra("page", "/business/#/storeSearch")
                intent.putExtra("title", R.string.search)
                startActivity(intent)
            }
        }
        // The try around the indexed lookup catches an out-of-range position, for example a tap
        // after getBanner has cleared mBannerData but before the new reply has refilled it.
        mViewBinding?.isGallery?.setOnItemClickListener(object : ImageSlideShow.OnItemClickListener{
            override fun onItemClick(view: View?, position: Int) {
                if (CommonUtils.isSingleClick()) {
                    try {
                        verifyAd(mBannerData[position])
                    } catch (e: Exception) {
                        LogCatUtil.log_exception(e)
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Banners are fetched on every resume rather than once in onCreate, so coming back to the
        // screen always shows fresh server data.
        getBanner()
    }

    override fun onPause() {
        super.onPause()
        mViewBinding?.isGallery?.releaseResource()
    }

    override fun onDestroy() {
        super.onDestroy()
        mViewBinding?.isGallery?.releaseResource()
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible page reaches the resumed state.
     * getCount uses the title list while getItem uses the fragment list, so unequal sizes would
     * make getItem throw.
     */
    private inner class ContentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment = mTabFragments!![position]

        override fun getCount(): Int = mTabIndicators!!.size

        override fun getPageTitle(position: Int): CharSequence = mTabIndicators!![position]
    }

    private fun initTab() {
        mViewBinding?.tabLayout?.apply {
            // MODE_AUTO lets the tab layout pick fixed or scrollable tabs from the available
            // width; in setTabTextColors the first color is for normal tabs and the second for the
            // selected tab.
            tabMode = TabLayout.MODE_AUTO
            setTabTextColors(
                ContextCompat.getColor(
                    this@MarketActivity,
                    R.color.font_light_grey
                ),
                ContextCompat.getColor(this@MarketActivity, R.color.verify_button)
            )
            setSelectedTabIndicatorColor(
                ContextCompat.getColor(
                    this@MarketActivity,
                    R.color.theme_color
                )
            )
            // This links tab taps and swipes in both directions and takes tab labels from
            // getPageTitle.
            setupWithViewPager(mViewBinding?.viewPager)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    private fun initContent() {
        mTabIndicators = mutableListOf()
        mTabFragments = mutableListOf()

        mViewBinding?.viewPager?.adapter = ContentPagerAdapter(supportFragmentManager)
        mViewBinding?.viewPager?.addOnPageChangeListener(this)
    }

    private fun getShopType() {
        val appCommunity = Community()
        appCommunity.path = "regiapi/commMarket/getMarketShopType"

        mDisposable = RetrofitClient.api()?.getShopTypeList(appCommunity)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<ShopTypeList>(this) {
                override fun onSuccess(response: ShopTypeList?) {
                    // Only code 0 together with state 1 counts as success. Any other reply leaves
                    // the lists untouched, which on the first load means they stay empty and no
                    // tabs are shown.
                    if (response?.code == 0 && response.state == 1) {
                        mTabIndicators?.clear()
                        mTabFragments?.clear()

                        // The first tab is always the "all" tab with type 0. For example, three
                        // returned shop types give four tabs: "all" at index 0 and the types at 1
                        // to 3.
                        mTabIndicators?.add(getString(R.string.all_data))
                        mTabFragments?.add(MarketFragment().apply {
                            val args = Bundle()
                            args.putInt("type", 0)
                            this.arguments = args
                        })

                        // A title is added for every entry, empty when the localized name is
                        // null, so the titles stay aligned with the fragments, and getCount
                        // uses the title count.
                        for (item in response.ret) {
                            // The language is checked for each item. A Chinese default locale uses
                            // shopTypeName, and every other locale uses shopTypeNameEN.
                            if ("zh" == Locale.getDefault().language) {
                                mTabIndicators?.add(item.shopTypeName ?: "")
                            } else {
                                mTabIndicators?.add(item.shopTypeNameEN ?: "")
                            }

                            mTabFragments?.add(MarketFragment().apply {
                                val args = Bundle()
                                // When shopTypeId is null, the bundle carries no "type" key at
                                // all, unlike the "all" tab, which sets 0 explicitly.
                                item.shopTypeId?.let { args.putInt("type", it) }
                                this.arguments = args
                            })
                        }
                        // Notifying the adapter makes the pager and the linked tab layout re-read
                        // the count and titles from the rebuilt lists.
                        mViewBinding?.viewPager?.adapter?.notifyDataSetChanged()
                    }
                }
            }, {
                // A failed request falls back to the same single "all" tab that a successful reply
                // starts with, so the screen still shows one page.
                LogCatUtil.log_e("throwable=$it")
                mTabIndicators?.clear()
                mTabFragments?.clear()

                mTabIndicators?.add(getString(R.string.all_data))
                mTabFragments?.add(MarketFragment().apply {
                    val args = Bundle()
                    args.putInt("type", 0)
                    this.arguments = args
                })
                mViewBinding?.viewPager?.adapter?.notifyDataSetChanged()
            })
    }

    private fun getBanner() {
        // Clearing first keeps repeated resumes from stacking old banners onto new ones, but it
        // also leaves the list empty until the reply arrives.
        mBannerData.clear()
        val data = Community()
        data.path = "regiapi/banner/getListForApp"

        val banner = Banner()
        // The request asks for banners in position 2; verifyAd later sends the same value as pos
        // when checking a tapped banner.
        banner.position = 2
        data.data = banner

        mDisposable = RetrofitClient.api()?.getBannerList(data)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BannerRet>(this) {
                override fun onSuccess(response: BannerRet?) {
                    val mConfig = PreferenceUtils.getInstance(this@MarketActivity)
                    if (mConfig != null && mConfig.getIntParam("info_service") == 0) {
                        //强制停更广告
                        throw IllegalStateException("特定条件已触发")
                    }
                    mViewBinding?.isGallery?.releaseResource()

                    if (response?.code == 0 && response.state == 1 && response.ret.isNotEmpty()) {
                        mBannerData.addAll(response.ret)
                        // Two or more banners use the sliding gallery. Exactly one uses the
                        // rounded single image. An empty list shows the fixed image instead.
                        if (response.ret.size > 1) { //多张走滚动视图
                            mViewBinding?.card?.visibility = View.GONE
                            mViewBinding?.marketBanner?.visibility = View.GONE
                            mViewBinding?.isGallery?.visibility = View.VISIBLE

                            for (ad in response.ret) {
                                // Flag 1 gets the ad label, flag 2 the center label, and any other
                                // flag an empty label.
                                val label = when (ad.flag) {
                                    1 -> {
                                        getString(R.string.ad)
                                    }
                                    2 -> {
                                        getString(R.string.center)
                                    }
                                    else -> ""
                                }
                                mViewBinding?.isGallery?.addImageTitle(
                                    ad.path, label, 0
                                )
                            }
                            // commit is called once, after every image has been added.
                            mViewBinding?.isGallery?.commit()
                        } else { //1张走单图
                            // This branch runs only with exactly one banner, because the outer
                            // check has already excluded an empty list.
                            val ad = response.ret[0]
                            singleAd(ad)
                        }
                    } else {
                        //查询失败或为空，显示固定图
                        mViewBinding?.isGallery?.visibility = View.GONE
                        mViewBinding?.card?.visibility = View.GONE
                        mViewBinding?.marketBanner?.let {
                            Glide.with(this@MarketActivity)
                                .load(R.drawable.sq_banner)
                                .into(it)
                        }
                        mViewBinding?.marketBanner?.visibility = View.VISIBLE
                    }
                }
            }, {
                //查询出错
                LogCatUtil.log_e("throwable=$it")
                // The error path mirrors the empty-result branch: the gallery and label card are
                // hidden and the bundled sq_banner drawable is shown.
                mViewBinding?.isGallery?.releaseResource()
                mViewBinding?.isGallery?.visibility = View.GONE
                mViewBinding?.card?.visibility = View.GONE
                mViewBinding?.marketBanner?.let {
                    Glide.with(this@MarketActivity)
                        .load(R.drawable.sq_banner)
                        .into(it)
                }
                mViewBinding?.marketBanner?.visibility = View.VISIBLE
            })
    }


    /**
     * 获取商铺信息
     */
    private fun getShopContent(shopId: Int) {
        val info = Community()
        info.path = "regiapi/commMarket/getAppShopDetailById"
        val requestBean = ShopListBean()
        requestBean.page = 1
        requestBean.shopId = shopId
        info.data = requestBean

        // The map step runs on the io scheduler because it sits upstream of subscribeOn. It copies
        // fields only on a code 0 and state 1 reply, so any other reply still yields an empty
        // ShopBean, and ShopActivity is opened with it.
        mDisposable = RetrofitClient.api()?.getShopContent(info)?.map {
            val shopBean = ShopList.ShopBean()
            if (it.code == 0 && it.state == 1) {
                shopBean.shopId = it.ret.shopId
                shopBean.shopName = it.ret.shopName
                shopBean.isBooking = it.ret.isBooking
                shopBean.score = it.ret.score
                shopBean.shopTypeFlag = it.ret.shopTypeFlag
                // couponList is copied only when non-null, so a null list leaves the bean's own
                // default in place.
                if (it.ret.couponList != null) {
                    shopBean.couponList = it.ret.couponList
                }
            }
            shopBean
        }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                val intent = Intent(this@MarketActivity, ShopActivity::class.java)
                intent.putExtra("model", it)
                startActivity(intent)
            }, {
                // Unlike the other requests, this one has no ApiResponseObserver, so an error is
                // only logged and no screen opens.
                LogCatUtil.log_e("throwable=$it")
            })
    }

    /**
     * 显示单张广告，圆角图
     */
    private fun singleAd(ad: BannerInfo) {
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the radius equals
        // the pixel size of the dimen; a 12px dimen gives a 12px corner radius.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(),
            resources.displayMetrics
        ).toInt()
        val picUrl: String? = ad.path
        // The image address is made by joining the scheme, the stored cloud_ip host, a fixed rpc
        // path and the banner's path, in that order.
        val url: String = "https://" + PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip") + "/api/v2/community/rpc/" + picUrl
        // The image request sends the stored app token as a cookie, so the image is fetched with
        // the same token the app keeps for its server.
        val authUrl = GlideUrl(
            url, LazyHeaders.Builder()
                .addHeader(
                    "Cookie",
                    "token=${PreferenceUtils.getInstance(this@MarketActivity)?.getStringParam("app_token")}"
                )
                .addHeader("Content-type", "application/json")
                .build()
        )

        mViewBinding?.marketBanner?.let {
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the already
            // cropped bitmap and are not cut off by cropping afterwards.
            Glide.with(this)
                .load(authUrl)
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(radius)
                        )
                )
                .into(it)
        }

        mViewBinding?.isGallery?.visibility = View.GONE
        mViewBinding?.marketBanner?.visibility = View.VISIBLE

        // Flag 0 hides the label card, and flags 1 and 2 show it with their label. Any other flag
        // leaves the card's visibility as it already was.
        when (ad.flag) {
            0 -> {
                mViewBinding?.card?.visibility = View.GONE
            }
            1 -> {
                mViewBinding?.tvTitle?.text = getString(R.string.ad)
                mViewBinding?.card?.visibility = View.VISIBLE
            }
            2 -> {
                mViewBinding?.tvTitle?.text = getString(R.string.center)
                mViewBinding?.card?.visibility = View.VISIBLE
            }
        }

        // Each call replaces the listener, so a tap on the single image always verifies the banner
        // from the latest load.
        mViewBinding?.marketBanner?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                verifyAd(ad)
            }
        }
    }

    /**
     * 广告业务
     */
    private fun perform(selectAd: BannerInfo) {
        // redirectType picks the action; any value outside 1 to 6 does nothing.
        when (selectAd.redirectType) {
            1 -> { //打开浏览器
                try {
                    // The try catches a failure to start the view intent, such as no app able to
                    // open the link, so a bad value is only logged.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(selectAd.redirectVal)))
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                }
            }
            2 -> { //播放视频
                val intent = Intent(this@MarketActivity, PlayerActivity::class.java)
                intent.putExtra("url_data", selectAd.redirectVal)
                intent.putExtra("name", selectAd.name)
                startActivity(intent)
                // The exit animation is 0, so only the new screen's enter animation plays.
                overridePendingTransition(R.anim.browser_enter_anim, 0)
            }
            3 -> { //查看大图
                val intent = Intent(this@MarketActivity, PhotoBrowserActivity::class.java)
                intent.putExtra("avatar", selectAd.path)
                startActivity(intent)
                overridePendingTransition(R.anim.browser_enter_anim, 0)
            }
            4 -> { //打开店铺
                if (selectAd.redirectVal != null) {
                    // redirectVal must hold a decimal integer shop id, because toInt throws on
                    // anything else.
                    getShopContent(selectAd.redirectVal!!.toInt())
                }
            }
            5 -> { //场馆预约
                val intent = Intent(this@MarketActivity, WebViewActivity::class.java)
                intent.putExtra("page", "/booking/#/venuesInfo")
                // redirectVal is inserted unquoted into the JSON text, so "12" gives
                // {"venInfoId":12}; a non-numeric value would not form a number field.
                intent.putExtra("url_data", "{\"venInfoId\":${selectAd.redirectVal}}")
                intent.putExtra("title", R.string.event_details)
                startActivity(intent)
            }
            6 -> { //活动报名
                val intent = Intent(this@MarketActivity, WebViewActivity::class.java)
                intent.putExtra("page", "/booking/#/actInfo")
                // This builds the same unquoted JSON form as the venue case, under the actInfoId
                // key.
                intent.putExtra("url_data", "{\"actInfoId\":${selectAd.redirectVal}}")
                intent.putExtra("title", R.string.event_details)
                startActivity(intent)
            }
        }
    }

    /**
     * 验证广告
     */
    private fun verifyAd(selectAd: BannerInfo) {
        // The tapped banner's id is checked with pos 2, matching the position used to load the
        // list, before any redirect runs.
        val adList = Community()
        val info = Banner()
        info.bannerId = selectAd.id
        info.pos = 2
        adList.data = info
        adList.path = "regiapi/banner/checkBannerStatus"

        mDisposable = RetrofitClient.api()?.cancelVisitor(adList)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
            ApiResponseObserver<CommunityBase>(this) {
            override fun onSuccess(response: CommunityBase?) {
                // Only code 0 with state 1 lets perform run. Any other reply releases the gallery
                // and reloads all banners instead of acting on the tapped one, while a network
                // error is only logged.
                if (response?.code == 0 && response.state == 1) {
                    perform(selectAd)
                } else {
                    mViewBinding?.isGallery?.releaseResource()
                    getBanner()
                }
            }
        }, {
            LogCatUtil.log_e("throwable=$it")
        })
    }
}
