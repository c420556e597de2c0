/*
 * Shows work orders as one tab per status. onCreate fills two parallel lists, titles and
 * fragments, at the same index, and ContentPagerAdapter reads both by page position.
 */
package com.torrilor.icommunity.kotlin

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityWorkOrderBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.fragment.WorkOrderFragment

/**
 * "My work order" (older backend): tabs of WorkOrderFragment, argument "type" 0 all, 1 pending,
 * 2 received, 3 processing, 4 done.
 */
class WorkOrderActivity : BaseActivity() {
    private var mViewBinding: ActivityWorkOrderBinding? = null
    /**
     * Kept in step with mTabFragments: entry i is the title of page i.
     */
    private val mTabIndicators = mutableListOf<String>()
    private val mTabFragments = mutableListOf<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityWorkOrderBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        title = getString(R.string.my_work_order)
        val titles = listOf(R.string.all_data, R.string.pending_orders, R.string.repair_order_receiving,
            R.string.repair_processing, R.string.repair_done)
        // The index i is also the fragment's "type", so the order of titles fixes each tab's
        // filter; for example, the third title, received, gets type 2.
        for (i in titles.indices) {
            mTabIndicators.add(getString(titles[i]))
            mTabFragments.add(WorkOrderFragment().apply { arguments = Bundle().apply { putInt("type", i) } })
        }
        mViewBinding?.run {
            // The adapter is created only after both lists are filled, and it takes its page count
            // from the title list.
            viewPager.adapter = ContentPagerAdapter(supportFragmentManager)
            tabLayout.setTabTextColors(Color.parseColor("#5C5C5C"), Color.parseColor("#3588A0"))
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3588A0"))
            // The tabs take their labels from getPageTitle once the pager is linked.
            tabLayout.setupWithViewPager(viewPager)
        }
    }

    /**
     * With this behaviour only the visible page reaches the resumed state.
     */
    private inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Returns the instance built in onCreate rather than creating a new one.
         */
        override fun getItem(position: Int): Fragment = mTabFragments[position]

        override fun getCount(): Int = mTabIndicators.size

        override fun getPageTitle(position: Int): CharSequence = mTabIndicators[position]
    }
}
