/*
 * Shows one shop: it reads the shop passed in the "model" extra, fills the toolbar title, score
 * and a short coupon summary, and hosts four tab fragments in a ViewPager linked to a tab layout.
 * When the extra has no shop name, the same header data comes from the network instead, through
 * getBenefit(true) for coupons and ShopHomeFragment's data listener for title and score. A bottom
 * sheet lists the shop's coupons through TicketCenterAdapter, and tapping one claims it with
 * getTicket, which then reloads the list. onCreate runs initView, then initContent, then initTab,
 * because content needs mShopInfo and mViewPager from initView and the tab layout binds to the
 * pager only after its adapter is set. The companion object keeps a shopping-cart set and a shop
 * type that outlive any single instance.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityShopBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.fragment.ShopGoodsFragment
import com.torrilor.icommunity.kotlin.fragment.ShopHomeFragment
import com.torrilor.icommunity.kotlin.fragment.ShopSellerInfoFragment
import com.torrilor.icommunity.kotlin.fragment.ShopWordsFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet
import com.torrilor.icommunity.kotlin.struct.TicketInfo
import com.torrilor.icommunity.kotlin.struct.TicketList
import com.torrilor.icommunity.kotlin.ui.benefit.TicketCenterAdapter
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale

class ShopActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Shop from the "model" extra; it may be null or lack a name, and a null shopName switches the
     * header to network-loaded data.
     */
    private var mShopInfo: ShopList.ShopBean? = null
    private var mToolbar: TitleBar? = null
    var mViewPager: ViewPager? = null

    private var mContentAdapter: ContentPagerAdapter? = null
    /**
     * Tab titles; their count sets both the number of fragments built and the pager's page count.
     */
    private var mTabIndicators: List<String>? = null
    /**
     * Holds the fragments in the same order as mTabIndicators, and instantiateItem may replace
     * entries, so index 0..3 always maps to home, goods, words and seller info.
     */
    private var mTabFragments: MutableList<Fragment>? = null
    /**
     * Stays false until the first scroll-state change and then never resets; it only gates the
     * refresh calls in onPageSelected.
     */
    private var mIsPageScroll = false

    /**
     * Bottom sheet with the coupon list; built once in initView and reshown by each
     * getBenefit(false).
     */
    var mBenefitDialog: BottomSheetDialog? = null
    private var mBenefitView: View? = null
    var mAdapter: TicketCenterAdapter? = null
    /**
     * The same list instance is handed to mAdapter, so getBenefit clears and refills it in place
     * before refreshing the adapter.
     */
    var mData: MutableList<TicketList.Ticket> = ArrayList()

    var mViewBinding: ActivityShopBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding is inflated before setContentView, and every view lookup below goes through it
        // or through the inflated content.
        mViewBinding = ActivityShopBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        initView()
        initContent()
        initTab()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cart set lives in the companion object, so destroying any ShopActivity empties the
        // cart seen by every instance.
        mShoppingCartSet?.clear()
    }

    private fun initView() {
        // A missing extra gives null here, and all later reads use safe calls.
        mShopInfo = intent.getSerializableExtra("model") as ShopList.ShopBean?
        mToolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)!!
            .apply {
                // The bar goes through the base class's toolbar setup before its title and colour
                // are set.
                initToolbar(this)
                title = mShopInfo?.shopName
                setTitleTextColor(
                    ContextCompat.getColor(this@ShopActivity,
                    R.color.verify_button
                ))
            }

        // With a Chinese locale the score and "分" are passed to R.string.txt2, while other locales
        // show the bare score; a null score prints as "null".
        mViewBinding?.shopScore?.text = if(Locale.getDefault().language == "zh") getString(R.string.txt2,
            mShopInfo?.score.toString(),
            "分"
        ) else mShopInfo?.score.toString()

        // A null score leaves the evaluation text null instead of calling CommonUtils.shopScore.
        mViewBinding?.marketEvaluate?.text =
            mShopInfo?.score?.toDouble()?.let { CommonUtils.shopScore(it, this) }
        // Only a shop with a name is treated as complete enough to build the header from the
        // extra.
        if (mShopInfo?.shopName != null) {
            if (mShopInfo?.couponList != null) {
                if (mShopInfo?.couponList!!.isNotEmpty()) {
                    mViewBinding?.benefitLayout?.visibility = View.VISIBLE
                    // Up to three coupons, shown as "threshold minus value" or as a discount
                    var couponStr = mShopInfo?.couponList?.get(0).let {
                        if (it != null && it.couponType == 1) {
                            "<strong><big>${String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                it.threshold
                            )}</big></strong>减" +
                                    "<strong><big>${String.format(
                                        Locale.ENGLISH,
                                        "%.2f",
                                        it.cpValue
                                    )}" + "</big></strong>"
                        } else {
                            "<strong><big>${it?.cpValue?.let { value -> CommonUtils.removeZeros(value) }}" +
                                    "</big></strong>折"
                        }
                    }

                    // The second coupon is appended after a tab and "丨" separator; couponList is
                    // known non-null and non-empty at this point.
                    if (mShopInfo?.couponList?.size!! > 1) {
                        mShopInfo?.couponList?.get(1).let {
                            if (it != null && it.couponType == 1) {
                                couponStr += "\t\t丨\t" + "<strong><big>${String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    it.threshold
                                )}</big></strong>减" +
                                        "<strong><big>${String.format(
                                            Locale.ENGLISH,
                                            "%.2f",
                                            it.cpValue
                                        )}" + "</big></strong>"
                            } else {
                                couponStr += "\t\t丨\t" + "<strong><big>${it?.cpValue?.let { value -> CommonUtils.removeZeros(value) }}" +
                                        "</big></strong>折"
                            }
                        }

                    }

                    // The third coupon is appended the same way, and coupons past index 2 never
                    // reach the summary.
                    if (mShopInfo?.couponList?.size!! > 2) {
                        mShopInfo?.couponList?.get(2).let {
                            if (it != null && it.couponType == 1) {
                                couponStr += "\t\t丨\t" + "<strong><big>${String.format(
                                    Locale.ENGLISH,
                                    "%.2f",
                                    it.threshold
                                )}</big></strong>减" +
                                        "<strong><big>${String.format(
                                            Locale.ENGLISH,
                                            "%.2f",
                                            it.cpValue
                                        )}" + "</big></strong>"
                            } else {
                                couponStr += "\t\t丨\t" + "<strong><big>${it?.cpValue?.let { value -> CommonUtils.removeZeros(value) }}" +
                                        "</big></strong>折"
                            }
                        }

                    }

                    // Legacy mode parses the strong and big tags into styled spans.
                    mViewBinding?.benefitValue?.text = Html.fromHtml(couponStr, Html.FROM_HTML_MODE_LEGACY)
                }
            }
            // Copies the shop's type flag into the shared companion value; a null flag throws
            // here.
            mShopType = mShopInfo?.shopTypeFlag!!
        } else {
            // Without a shop name, the coupon summary is fetched instead, with auto set so no
            // dialog opens.
            getBenefit(true)
        }
        mViewPager = mViewBinding?.viewPager

        // The list opens only when the single-click check passes and the sheet is not already
        // showing.
        mViewBinding?.benefitLayout?.setOnClickListener {
            if (CommonUtils.isSingleClick() && mBenefitDialog?.isShowing == false) {
                getBenefit(false)
            }
        }

        // The sheet's view is inflated once and reused by every later show.
        mBenefitView = View.inflate(this@ShopActivity, R.layout.benefit_bottom_sheet, null)
        mBenefitDialog = BottomSheetDialog(this@ShopActivity, R.style.BottomSheetDialog)
        mBenefitDialog?.setContentView(mBenefitView!!)

        mBenefitView?.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mBenefitDialog?.dismiss()
            }
        }
        // Built over mData itself, with 1 as the third argument, so in-place changes to mData are
        // what the adapter shows.
        mAdapter = TicketCenterAdapter(
            this@ShopActivity,
            mData,
            1
        )
        mAdapter?.let {adapter ->
            adapter.setOnClickListener(object : TicketCenterAdapter.OnClickListener {
                override fun onClick(data: TicketList.Ticket?) {
                    // Tapping a coupon claims it by its id, which may be null if the ticket is
                    // null.
                    getTicket(data?.id)
                }

            })
        }
        // Vertical list inside the sheet, backed by the adapter created above.
        mBenefitView?.findViewById<RecyclerView>(R.id.benefit_rv)?.apply {
            layoutManager = LinearLayoutManager(this@ShopActivity)
            adapter = mAdapter
        }
    }

    private fun initTab() {
        // Unselected tabs use the light grey colour and the selected tab uses verify_button, with
        // a theme-coloured indicator.
        mViewBinding?.tabLayout?.apply {
            setTabTextColors(
                ContextCompat.getColor(this@ShopActivity,
                R.color.font_light_grey
            ), ContextCompat.getColor(this@ShopActivity,
                R.color.verify_button
            ))
            setSelectedTabIndicatorColor(ContextCompat.getColor(this@ShopActivity,
                R.color.theme_color
            ))
            // Tab labels come from the pager adapter's getPageTitle, which is why this runs after
            // initContent.
            setupWithViewPager(mViewPager)
        }
    }

    private fun initContent() {
        // Four titles in a fixed order: shop home, items, comments, details.
        mTabIndicators = arrayListOf(getString(R.string.shops_home), getString(R.string.label_item),
            getString(R.string.label_comment), getString(R.string.label_details))

        mTabFragments = ArrayList()
        for (i in mTabIndicators!!.indices) {
            var fragment: BaseFragment
            // Index picks the fragment type; the else branch cannot be hit with four titles.
            when (i) {
                0 -> {
                    fragment = ShopHomeFragment()
                }
                1 -> {
                    fragment = ShopGoodsFragment()
                }
                2 -> {
                    fragment = ShopWordsFragment()
                }
                3 -> {
                    fragment = ShopSellerInfoFragment()
                }
                else -> fragment = ShopHomeFragment()
            }

            // Only when launched without a shop name, the home fragment's loaded data fills
            // toolbar title, score, evaluation text and shop type.
            if(mShopInfo?.shopName == null && fragment is ShopHomeFragment) {
                fragment.setOnDataListener(object : ShopHomeFragment.OnDataListener {
                    override fun onData(data: ShopsHomeRet.ShopsHomeDetails?) {
                        mToolbar?.title = data?.shopName
                        mViewBinding?.shopScore?.text = if(Locale.getDefault().language == "zh") getString(
                            R.string.txt2,
                            data?.score.toString(),
                            "分"
                        ) else data?.score.toString()
                        mViewBinding?.marketEvaluate?.text =
                            data?.score?.toDouble()?.let {
                                CommonUtils.shopScore(it, this@ShopActivity)
                            }
                        // Throws if the data or its type flag is null.
                        mShopType = data?.shopTypeFlag!!
                    }
                })
            }
            // Every tab gets category 1, and gets "type" set to the shop id only when the id is
            // known.
            val bundle = Bundle()
            bundle.putInt("category", 1)
            mShopInfo?.shopId?.let { bundle.putInt("type", it) }
            fragment.arguments = bundle
            mTabFragments?.add(fragment)
        }
        // Built with the fragment manager so the pager can attach, detach and restore the tab
        // fragments.
        mContentAdapter = ContentPagerAdapter(supportFragmentManager)
        mViewPager?.adapter = mContentAdapter
        mViewPager?.addOnPageChangeListener(this)
    }

    /**
     * Adapter over the parallel title and fragment lists; with the resume-only-current behaviour
     * only the visible tab reaches the resumed state.
     */
    private inner class ContentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // After a restore the fragment manager can return an existing fragment instead of
            // calling getItem.
            val fragment = super.instantiateItem(container, position) as Fragment
            // Writing it back keeps mTabFragments pointing at the attached instance, so the casts
            // in onPageSelected and updateShoppingState reach the fragment actually on screen.
            mTabFragments!![position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return mTabIndicators!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabIndicators!![position]
        }
    }

    /**
     * No per-pixel scroll handling is needed.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Each case casts by position, relying on the order fixed in initContent.
     */
    override fun onPageSelected(position: Int) {
        if (mIsPageScroll) {
            when (position) {
                0 -> {
                    val fragment = mTabFragments!![position] as ShopHomeFragment
                    fragment.refresh()
                }
                1 -> {
                    val fragment = mTabFragments!![position] as ShopGoodsFragment
                    fragment.refresh()
                }
                2 -> {
                    val fragment = mTabFragments!![position] as ShopWordsFragment
                    fragment.refresh()
                }
                3 -> {
                    val fragment = mTabFragments!![position] as ShopSellerInfoFragment
                    fragment.refresh()
                }
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Marks that the user has started moving the pager, so later selections trigger a refresh.
        mIsPageScroll = true
    }

    /**
     * With auto true it builds the header's coupon summary from the response, otherwise it fills
     * the list and opens the sheet; mData is cleared first so repeated calls do not stack up
     * entries.
     */
    internal fun getBenefit(auto: Boolean) {
        mData.clear()
        val community = Community()
        community.path = "regiapi/coupon/getCouponListByShopId"
        val model = ShopListBean()
        // The user is identified by the "phone" value stored in preferences.
        model.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        model.shopId = mShopInfo?.shopId
        community.data = model
        // The request runs on the IO scheduler and the result is handled on the main thread, where
        // the views can be touched.
        mDisposable = RetrofitClient.api()?.getTicketList(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<TicketList?>(this) {
                override fun onSuccess(t: TicketList?) {
                    // Only a response with code 0 and state 1 changes anything; other responses
                    // are ignored.
                    if (t != null && t.code == 0 && t.state != null && t.state == 1) {
                        if (auto) {
                            // A null or empty list leaves the benefit layout hidden or as it was.
                            t.ret?.takeIf { it.isNotEmpty() }?.let {
                                mViewBinding?.benefitLayout?.visibility = View.VISIBLE
                                // Formats each coupon the same way as the summary in initView,
                                // e.g. a non-type-1 coupon with value 8.5 shows removeZeros'
                                // output followed by "折".
                                var couponStr = it[0].let {
                                    if (it.couponType == 1) {
                                        "<strong><big>${String.format(
                                            Locale.ENGLISH,
                                            "%.2f",
                                            it.threshold
                                        )}</big></strong>减" +
                                                "<strong><big>${String.format(
                                                    Locale.ENGLISH,
                                                    "%.2f",
                                                    it.cpValue
                                                )}" + "</big></strong>"
                                    } else {
                                        "<strong><big>${it.cpValue?.let { value -> CommonUtils.removeZeros(value) }}" +
                                                "</big></strong>折"
                                    }
                                }

                                if(it.size > 1) {
                                    it[1].let { coupon ->
                                        couponStr += "\t\t丨\t" + if (coupon.couponType == 1) {
                                            "<strong><big>${String.format(
                                                Locale.ENGLISH,
                                                "%.2f",
                                                coupon.threshold
                                            )}</big></strong>减" +
                                                    "<strong><big>${String.format(
                                                        Locale.ENGLISH,
                                                        "%.2f",
                                                        coupon.cpValue
                                                    )}" + "</big></strong>"
                                        } else {
                                            "<strong><big>${coupon.cpValue?.let { value -> CommonUtils.removeZeros(value) }}" +
                                                    "</big></strong>折"
                                        }
                                    }
                                }

                                if(it.size > 2) {
                                    it[2].let { coupon ->
                                        couponStr += "\t\t丨\t" + if (coupon.couponType == 1) {
                                            "<strong><big>${String.format(
                                                Locale.ENGLISH,
                                                "%.2f",
                                                coupon.threshold
                                            )}</big></strong>减" +
                                                    "<strong><big>${String.format(
                                                        Locale.ENGLISH,
                                                        "%.2f",
                                                        coupon.cpValue
                                                    )}" + "</big></strong>"
                                        } else {
                                            "<strong><big>${coupon.cpValue?.let { value -> CommonUtils.removeZeros(value) }}" +
                                                    "</big></strong>折"
                                        }
                                    }
                                }

                                // A flags value of 0 equals FROM_HTML_MODE_LEGACY, matching
                                // initView.
                                mViewBinding?.benefitValue?.text = Html.fromHtml(couponStr, 0)
                            }
                        } else {
                            // Adds the new coupons to the emptied list and passes that same list
                            // to the adapter's refresh.
                            t.ret?.let { data -> mData.addAll(data) }
                            mData.let { data -> mAdapter?.refresh(data) }
                            mBenefitDialog?.show()
                            // The window is stretched to full size first so the sheet container
                            // can take the height set below.
                            mBenefitDialog?.window?.run {
                                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                decorView.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.run {
                                    val screenPixels = CommonUtils.getScreenPixels(this@ShopActivity)
                                    // The sheet height is 67% of the value from getScreenPixels,
                                    // e.g. 2000 gives 1340.
                                    layoutParams.height = (screenPixels * 0.67).toInt()
                                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                                }
                                // Opens expanded so the full height shows without dragging.
                                mBenefitDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }
                    }
                }
            }, {})
    }

    /**
     * Claims one coupon for the stored phone user by sending the receiveCoupon path through the
     * API's cancelVisitor call.
     */
    private fun getTicket(integer: Int?) {
        val community = Community()
        community.path = "regiapi/coupon/receiveCoupon"
        val info = TicketInfo()
        info.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")

        info.couponId = integer
        community.data = info
        mDisposable = RetrofitClient.api()?.cancelVisitor(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase?>(this) {
                override fun onSuccess(t: CommunityBase?) {
                    if (t != null && t.code == 0) {
                        // With code 0, state 1 is success, 2 means the coupon changed, 3 means it
                        // is already owned, 4 means none are left, and any other state counts as
                        // failure.
                        when (t.state) {
                            1 -> {
                                // Reloads the list without auto, which refills the sheet and shows
                                // it again with the updated coupons.
                                getBenefit(false)
                                showSingleToast(R.string.received_successfully)
                            }
                            2 -> {
                                showSingleToast(R.string.coupon_state_changed)
                            }
                            3 -> {
                                showSingleToast(R.string.already_have_coupon)
                            }
                            4 -> {
                                showSingleToast(R.string.coupon_no_left)
                            }
                            else -> {
                                showSingleToast(R.string.receive_failed)
                            }
                        }
                    } else {
                        // A null response or a non-zero code also counts as failure.
                        showSingleToast(R.string.receive_failed)
                    }
                }
            }, {
                // Network or parsing errors are logged and shown as the same failure toast.
                LogCatUtil.log_e("throwable=$it")
                showSingleToast(R.string.receive_failed)
            })
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed.
     */
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        val data: Uri = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }

    /**
     * Pushes a shopping-state update to the home and goods tabs, relying on their fixed positions
     * 0 and 1.
     */
    fun updateShoppingState() {
        (mTabFragments!![0] as ShopHomeFragment).updateShoppingState(true)
        (mTabFragments!![1] as ShopGoodsFragment).updateShoppingState(true)
    }

    /**
     * Read from the toolbar, so it also reflects a title set later by the home fragment's data; a
     * null title gives "null".
     */
    val shopName: String
        get() = mToolbar?.title.toString()

    /**
     * Null when the activity was opened without a shop in the extra.
     */
    val shopId: Int?
        get() = mShopInfo?.shopId

    companion object {
        /**
         * Shared by every ShopActivity; LinkedHashSet keeps items in insertion order and drops
         * items equal to one already in the set.
         */
        var mShoppingCartSet: MutableSet<ShopsHomeRet.ShopsHomeDetails.HotPro>? = LinkedHashSet()

        val shoppingCart: MutableSet<ShopsHomeRet.ShopsHomeDetails.HotPro>?
            get() = mShoppingCartSet

        /**
         * Stays -1 until initView or the home fragment's data sets it, and keeps its last value
         * after the activity closes.
         */
        var mShopType: Int = -1
        val shopType: Int
            get() = mShopType
    }
}
