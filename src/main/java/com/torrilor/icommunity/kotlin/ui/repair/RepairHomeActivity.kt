/*
 * Shows a repair screen with two buttons that open WebViewActivity on order-creation pages, and a
 * three-tab pager of RepairHomeFragment instances. onCreate inflates the binding, sets up the
 * toolbar and calls initView. initView sizes the subtitles by locale, builds the fragments and
 * adapter in initContent, then links the tab layout in initTab. The adapter and the page listener
 * share mTabFragments, and mIsPageScroll decides whether a page selection refreshes its fragment.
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
import com.torrilor.icommunity.databinding.ActivityRepairHomeBinding
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.fragment.RepairHomeFragment
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import java.util.Locale

class RepairHomeActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mViewBinding: ActivityRepairHomeBinding? = null
    /**
     * Tab titles; their count sets the page count, and null means initContent has not run yet.
     */
    private var mTabIndicators: List<String>? = null
    /**
     * Stays false until the pager first reports a scroll-state change and is never reset
     * afterwards.
     */
    private var mIsPageScroll = false
    /**
     * One fragment per tab, indexed by page position; the adapter replaces entries with the
     * instances it actually attaches.
     */
    private var mTabFragments: MutableList<Fragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRepairHomeBinding.inflate(layoutInflater)
        // The content must be set before findViewById can find the toolbar inside the inflated
        // layout.
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.home_repair))
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.express_done, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only a click that passes CommonUtils.isSingleClick opens RepairDoneActivity and is
        // consumed; otherwise the item falls through to the base handling.
        if (item.itemId == R.id.express_done && CommonUtils.isSingleClick()) {
            startActivity(Intent(this, RepairDoneActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initView() {
        // A German locale gets 14sp subtitles, and any other language gets 16sp.
        val isContent = "de" == Locale.getDefault().language
        if (isContent) {
            mViewBinding?.subtitleHome?.textSize = 14f
            mViewBinding?.subtitlePublic?.textSize = 14f
        } else {
            mViewBinding?.subtitleHome?.textSize = 16f
            mViewBinding?.subtitlePublic?.textSize = 16f
        }
        // initContent runs first, so the pager already has its adapter and page titles when
        // initTab links the tab layout to it.
        initContent()
        initTab()
        mViewBinding?.btnHome?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent(this@RepairHomeActivity, WebViewActivity::class.java)
                // The two buttons differ only in the type query value, 1 here and 2 for the public
                // button.
                intent.putExtra("page", "/repair/#/createOrder?type=1")
                startActivity(intent)
            }
        }
        mViewBinding?.btnPublic?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent(this@RepairHomeActivity, WebViewActivity::class.java)
                intent.putExtra("page", "/repair/#/createOrder?type=2")
                startActivity(intent)
            }
        }
    }

    private fun initTab() {
        // Tab-布局
        mViewBinding?.repairTabLayout?.run {
            tabMode = 2
            // The first colour is for unselected tab text and the second for the selected tab,
            // which the indicator also uses.
            setTabTextColors(Color.parseColor("#5C5C5C"), Color.parseColor("#3588A0"))
            setSelectedTabIndicatorColor(Color.parseColor("#3588A0"))
            // Builds one tab per adapter page, titled by getPageTitle, and keeps tab and page
            // selection in step.
            setupWithViewPager(mViewBinding?.repairViewPager)
        }

    }

    private fun initContent() {
        // The guard makes setup run once, so the fragments, adapter and listener are never created
        // twice.
        if (mTabIndicators == null) {
            mTabIndicators = arrayListOf(getString(R.string.pending_orders), getString(R.string.repair_order_receiving), getString(R.string.repair_processing))
            mTabFragments = ArrayList()
            // i takes the values 1, 2 and 3, so the fragments get type arguments 1 to 3 in tab
            // order.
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
        // Selections made before any scroll-state change are skipped. Position maps to type by
        // adding one: the third tab, position 2, is refreshed with type 3, the same value stored
        // in its arguments.
        if (mIsPageScroll) {
            (mTabFragments?.get(position) as RepairHomeFragment).refresh(position + 1)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {
        // Any state, idle included, arms the flag for all later selections.
        mIsPageScroll = true
    }

    /**
     * With this behaviour only the visible fragment is resumed, and the others go no further than
     * started.
     */
    private inner class ContentPagerAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The superclass may reuse a fragment the FragmentManager already holds for this
            // position, for example after recreation, instead of calling getItem. Storing it keeps
            // mTabFragments pointing at the instance on screen, so refresh reaches that instance.
            val fragment = super.instantiateItem(container, position) as Fragment
            mTabFragments!![position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            // Three titles give three pages; this count must not exceed the size of mTabFragments,
            // or getItem would index past its end.
            return mTabIndicators!!.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabIndicators!![position]
        }
    }

}
