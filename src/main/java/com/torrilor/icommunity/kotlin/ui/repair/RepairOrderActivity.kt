/*
 * Shows three repair-order tabs in a ViewPager linked to a TabLayout, each tab a
 * RepairHomeFragment with its own type argument, plus a menu item that opens RepairDoneActivity.
 * onCreate inflates the binding and toolbar, and initView then builds the fragments and adapter
 * before linking the tabs. The adapter and the page listener share mTabFragments, and
 * mIsPageScroll decides whether selecting a page refreshes its fragment.
 */
package com.torrilor.icommunity.kotlin.ui.repair

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRepairOrderBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.fragment.RepairHomeFragment
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class RepairOrderActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mViewBinding: ActivityRepairOrderBinding? = null
    /**
     * False until the first scroll-state callback and never cleared, so from then on every
     * selection refreshes.
     */
    private var mIsPageScroll = false
    private var mTabIndicators: List<String>? = null
    /**
     * Indexed by page position; instantiateItem overwrites entries with the fragments that are
     * actually attached.
     */
    private var mTabFragments: MutableList<Fragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRepairOrderBinding.inflate(layoutInflater)
        // The layout must be set before the toolbar can be looked up in it.
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.home_repair))
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.express_done, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Consumed only when CommonUtils.isSingleClick returns true; otherwise the base class
        // handles the item.
        if (item.itemId == R.id.express_done && CommonUtils.isSingleClick()) {
            startActivity(Intent(this, RepairDoneActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initView() {
        // The adapter is set before setupWithViewPager, so the tabs can be built from the page
        // titles.
        initContent()
        initTab()
    }


    private fun initTab() {
        // Tab-布局
        mViewBinding?.repairTabLayout?.run {
            tabMode = 1
            setTabTextColors(Color.parseColor("#5C5C5C"), Color.parseColor("#3588A0"))
            setSelectedTabIndicatorColor(Color.parseColor("#3588A0"))
            setupWithViewPager(mViewBinding?.repairViewPager)
        }
    }

    private fun initContent() {
        // Null only on the first call, so the pager gets one adapter and one listener.
        if (mTabIndicators == null) {
            mTabIndicators = mutableListOf(getString(R.string.pending_orders), getString(R.string.repair_order_receiving), getString(R.string.repair_processing))
            mTabFragments = ArrayList()
            // Types 1, 2 and 3 follow tab order and match the position + 1 used in onPageSelected.
            for (i in 1 until 4) {
                mTabFragments?.run {
                    val mFragment = RepairHomeFragment()
                    //传值
                    val bundle = Bundle()
                    bundle.putInt("type", i)
                    mFragment.arguments = bundle
                    add(mFragment)
                }
            }

            mViewBinding?.repairViewPager?.run {
                adapter = ContentPagerAdapter(supportFragmentManager)
            }
            mViewBinding?.repairViewPager?.addOnPageChangeListener(this)
        }
    }

    override fun onPageSelected(position: Int) {
        // For example, the second tab, position 1, is refreshed with type 2.
        if (mIsPageScroll) {
            (mTabFragments?.get(position) as RepairHomeFragment).refresh(position + 1)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {
        mIsPageScroll = true
    }

    private inner class ContentPagerAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // This may return a fragment restored by the FragmentManager rather than one from
            // getItem; recording it keeps later refresh calls on the instance that is shown.
            val fragment = super.instantiateItem(container, position) as Fragment
            mTabFragments!![position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            // The title count must match the fragment list size, which is three here.
            return mTabIndicators!!.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabIndicators!![position]
        }
    }

}
