/*
 * Shows the user's coupons in three pager tabs, each a TicketsFragment given a type argument of 1
 * to 3. Tab titles live in mTabIndicators and are rewritten by setPageTitle, both from each
 * fragment's number callback and from a coupon-count request sent at creation. initContent runs
 * before initTab so the pager already has its adapter when the tab layout is bound to it. Once any
 * page scroll has happened, selecting a page asks its fragment to refresh.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRepairOrderBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CouponCount
import com.torrilor.icommunity.kotlin.struct.TicketInfo
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class MyTicketsActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mTabIndicators: MutableList<String>? = null
    private var mTabFragments: MutableList<Fragment>? = null
    private var mViewBinding: ActivityRepairOrderBinding?=null
    var mContentAdapter: ContentPagerAdapter? = null
    /**
     * Becomes true on the first scroll-state change and never goes back, so onPageSelected does
     * nothing before that.
     */
    private var mIsPageScroll = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding= ActivityRepairOrderBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)
        val toolbarView=findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbarView)
        toolbarView.setMyCenterTitle(getString(R.string.my_ticket))
        initView()
    }

    private fun initView() {
        initContent()
        initTab()
        getNumber()
    }

    private fun initTab() {
        val tabLayout=mViewBinding?.repairTabLayout
        if (tabLayout != null){
            tabLayout.tabMode=1
            // The first color is for unselected tab text, the second for the selected tab.
            tabLayout.setTabTextColors(Color.parseColor("#5C5C5C"),Color.parseColor("#3588A0"))
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3588A0"))
            tabLayout.setupWithViewPager(mViewBinding?.repairViewPager)
        }
    }


    private fun initContent() {
        // Guards the setup so the fragments and adapter are built only once per activity instance.
        if (mTabIndicators==null){
            mTabIndicators= arrayListOf(getString(R.string.ticket_available,0),getString(R.string.ticket_used,0),
                    getString(R.string.ticket_expired,0))

            mTabFragments= mutableListOf()

            // The loop value is the fragment's type, and the fragment lands at list index value
            // minus one, e.g. type 2 sits at index 1.
            for (index in 1..3){
                mTabFragments?.add( TicketsFragment().apply {
                    this.arguments= Bundle().apply {
                        this.putInt("type",index)
                    }
                    setOnNumberListener(object :TicketsFragment.OnNumberListener{
                        override fun onNumber(position: Int, number: Int?) {
                            // setPageTitle treats this position as 1-based, writing it to list
                            // slot position minus one.
                            mContentAdapter?.setPageTitle(position,number)
                        }
                    })
                })
            }

            mContentAdapter= ContentPagerAdapter(supportFragmentManager)
            mViewBinding?.repairViewPager?.adapter=mContentAdapter
            mViewBinding?.repairViewPager?.addOnPageChangeListener(this)
        }

    }
    /**
     * Page index 0 to 2 maps to fragment type 1 to 3, e.g. page 2 refreshes with type 3.
     */
    override fun onPageSelected(position: Int) {
        if (mIsPageScroll){
            (mTabFragments?.get(position) as TicketsFragment).refresh(position+1)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        mIsPageScroll=true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}


    inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        /**
         * Replaces the list entry with the fragment the FragmentManager actually returned, so
         * later refresh calls in onPageSelected reach the instance attached to the pager.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            mTabFragments!![position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return mTabIndicators!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabIndicators!![position]
        }

        /**
         * For example, setPageTitle(2, 5) builds the ticket_used string with 5, stores it at index
         * 1, and notifies so the tab layout set up from this pager re-reads its titles.
         */
        fun setPageTitle(position: Int, number: Int?) {
            // Any position other than 1 or 2, including 3, gets the expired title.
            var title: String = when (position) {
                1 -> {
                    getString(R.string.ticket_available,number)
                }
                2 -> {
                    getString(R.string.ticket_used,number)
                }
                else -> {
                    getString(R.string.ticket_expired,number)
                }
            }
            mTabIndicators?.set(position-1,title)
            notifyDataSetChanged()
        }
    }


    /**
     * Sends the user's stored phone preference as userId to the coupon-count path, running the
     * call on an IO thread and handling the result on the main thread.
     */
    private fun getNumber() {
        val community = Community()
        community.path = "regiapi/coupon/getUserCouponCount"
        val ticketInfo=TicketInfo()
        ticketInfo.userId =PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data =ticketInfo as Serializable
        val api = RetrofitClient.api()?.getCouponCount(community) ?.subscribeOn(Schedulers.io()) ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<CouponCount?>(this) {
            override fun onSuccess(bean: CouponCount?) {
                if (null != bean) {
                    // Titles change only when code is 0 and state is 1, and all three tabs are set
                    // from count1 to count3; a failed request is only logged.
                    if (bean.code == 0 && bean.state == 1) {
                        mContentAdapter?.setPageTitle(1,bean.ret.count1)
                        mContentAdapter?.setPageTitle(2,bean.ret.count2)
                        mContentAdapter?.setPageTitle(3,bean.ret.count3)
                    }
                }
            }
        }
        ,Consumer { throwable: Throwable? -> LogCatUtil.log_e("throwable=" + throwable.toString()) })
        mDisposable = api
    }
}
