/*
 * Lists goods orders in four swipeable tabs, each a GoodsOrderFragment told its tab index through
 * the type argument. initContent attaches the pager adapter before initTab connects a tab strip,
 * and the adapter rewrites mTabFragments with the instances the FragmentManager hosts. Which tab
 * strip is used depends on the device language: Chinese uses fixed tabs in tabLayout, while any
 * other language hides that strip and uses the scrollable tabLayoutUs instead. Page selections
 * refresh the shown fragment only once the pager has reported a scroll state change.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRingSetupBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.fragment.GoodsOrderFragment

import java.util.ArrayList
import java.util.Locale

class GoodsOrderActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private lateinit var mViewBinding: ActivityRingSetupBinding
    private var mTabIndicators: List<String>? = null
    private var mTabFragments: MutableList<Fragment>? = null
    /**
     * Starts false, is set true by the first scroll state change and is never reset, so a
     * selection made before any drag or animated scroll does not refresh.
     */
    private var mIsPageScroll = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRingSetupBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(titleBar!!)
        titleBar.setMyCenterTitle(getString(R.string.product_order))

        initContent()
        initTab()

        // Only the presence of the extra is checked, not its value; it opens index 2, the
        // refund/after-sales tab.
        if (intent.hasExtra("category")) {
            mViewBinding?.viewPager?.run {
                currentItem = 2
            }
        }
    }

    private fun initContent() {
        mTabIndicators = arrayListOf(
            getString(R.string.new_order),
            getString(R.string.in_progress),
            getString(R.string.refund_after_sales),
            getString(R.string.repair_done)
        )

        mTabFragments = ArrayList()
        // Indices 0 to 3 follow the title order in mTabIndicators, so type 0 is new orders and
        // type 3 is done.
        for (index in 0 until 4) {
            mTabFragments?.run {
                val fragment = GoodsOrderFragment()
                val bundle = Bundle()
                bundle.putInt("type", index)
                fragment.arguments = bundle
                this.add(fragment)
            }
        }

        mViewBinding?.viewPager?.run {
            adapter = ContentPagerAdapter(supportFragmentManager)
        }
        mViewBinding?.viewPager?.addOnPageChangeListener(this@GoodsOrderActivity)
    }

    private fun initTab() {
        // Compares only the language code: zh_CN and zh_TW both give "zh" and take the first
        // branch, while en_US gives "en" and takes the second.
        val language = Locale.getDefault().language
        if ("zh" == language) {
            mViewBinding?.tabLayout?.run {
                this.tabMode = XTabLayout.MODE_FIXED
                this.setTabTextColors(
                    ContextCompat.getColor(this@GoodsOrderActivity, R.color.font_light_grey),
                    ContextCompat.getColor(this@GoodsOrderActivity, R.color.verify_button)
                )
                this.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                        this@GoodsOrderActivity, R.color.theme_color
                    )
                )
                this.setupWithViewPager(mViewBinding?.viewPager)
            }
        } else {
            mViewBinding?.tabLayout?.run {
                // Hides the fixed strip so the scrollable strip below stands in its place.
                this.visibility = View.GONE
            }
            mViewBinding?.tabLayoutUs?.run {
                this.visibility = View.VISIBLE
                // Scrollable mode lets the four titles keep their own width instead of sharing the
                // screen width equally.
                this.tabMode = XTabLayout.MODE_SCROLLABLE
                this.setTabTextColors(
                    ContextCompat.getColor(this@GoodsOrderActivity, R.color.font_light_grey),
                    ContextCompat.getColor(this@GoodsOrderActivity, R.color.verify_button)
                )
                this.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                        this@GoodsOrderActivity, R.color.theme_color
                    )
                )
                this.setupWithViewPager(mViewBinding?.viewPager)
            }
        }
    }

    private inner class ContentPagerAdapter internal constructor(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        /**
         * Swaps in the hosted fragment so that refresh() in onPageSelected reaches the instance on
         * screen after a recreation.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            mTabFragments!![position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            // Four titles give four pages.
            return mTabIndicators!!.size         //Tab横向数目
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabIndicators!![position]
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Refreshes the selected order tab only after a scroll state change has set mIsPageScroll.
     */
    override fun onPageSelected(position: Int) {
        if (mIsPageScroll) {
            val fragment = mTabFragments?.get(position)
            (fragment as GoodsOrderFragment).refresh()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        mIsPageScroll = true
    }

}
