/*
 * Hosts message tabs in a ViewPager linked to a TabLayout. When the saved repair_service and
 * role_type are both 1, a repair-invite tab (type 3) comes before notification (type 0) and
 * announcement (type 1). This shifts the notification tab from index 0 to 1. onCreate calls
 * initContent before initTab, so the pager already has its adapter when the tabs are linked.
 * Selecting a page refreshes that page's MessageFragment, and the "read" menu item is visible only
 * on the notification tab. An "index" extra picks the starting page once the view has been laid
 * out.
 */
package com.torrilor.icommunity.kotlin.ui.worker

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
import com.torrilor.icommunity.databinding.ActivityMessageNewBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.ui.message.MessageFragment
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import kotlin.collections.mutableListOf

class WorkerMessageActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mMenuItem: MenuItem? = null
    private var mTabFragments: MutableList<Fragment>? = null
    private var mTabIndicators: List<String>? = null
    private var mViewBinding: ActivityMessageNewBinding? = null
    /**
     * Overwritten in initContent; when true, every index check below uses 1 instead of 0 for the
     * notification tab.
     */
    private var mHasRepair = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityMessageNewBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val mToolbar  = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(mToolbar)
        mToolbar.setMyCenterTitle(getString(R.string.cloud_message))
        initContent()
        initTab()
        if (intent.hasExtra("index")) {
            val index = intent.getIntExtra("index", 0)
            // Posted so the page change runs after the pager and tabs set up in this method. A
            // missing value falls back to 0.
            mViewBinding!!.root.post { mViewBinding?.viewPager?.setCurrentItem(index) }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        (mTabFragments?.get(position) as MessageFragment).refresh()
        // Example: with repair on, selecting page 1 shows the item and selecting page 0 or 2 hides
        // it.
        mMenuItem?.isVisible = position == if (mHasRepair) 1 else 0
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.read, menu)
        val menuItem = menu?.findItem(R.id.read)
        menuItem?.let {
            // Sets the first visibility from the current page, because onPageSelected may already
            // have run before the menu existed.
            it.isVisible = mViewBinding?.viewPager?.currentItem == if (mHasRepair) 1 else 0
        }
        // Kept so onPageSelected can toggle the item later; it stays null until the menu is
        // created.
        mMenuItem = menuItem
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.read && CommonUtils.isSingleClick()) {
            (mTabFragments?.get(if (mHasRepair) 1 else 0) as MessageFragment).readAllMsg()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initTab() {
        mViewBinding?.tabLayout?.apply {
            setTabMode(1)
            setTabTextColors(Color.parseColor("#5C5C5C"), Color.parseColor("#3588A0"))
            setSelectedTabIndicatorColor(Color.parseColor("#3588A0"))
            // Tab titles come from the adapter's getPageTitle, so this needs the adapter set by
            // initContent.
            setupWithViewPager(mViewBinding?.viewPager)
        }
    }

    private fun initContent() {
        // Both values must equal 1; if getInstance returns null, the comparison is false and the
        // repair tab is left out.
        mHasRepair = PreferenceUtils.getInstance(this)?.getIntParam("repair_service") == 1
                && PreferenceUtils.getInstance(this)?.getIntParam("role_type") == 1

        // The titles and fragments must stay the same length and order, since getCount reads
        // titles while getItem reads fragments.
        mTabIndicators = if (mHasRepair) {
            mutableListOf(getString(R.string.repair_invite), getString(R.string.notification), getString(R.string.community_announcement))
        } else {
            mutableListOf(getString(R.string.notification), getString(R.string.community_announcement))
        }
        val list = mutableListOf<Fragment>()
        if (mHasRepair) {
            list.add(MessageFragment().apply { arguments = Bundle().apply { putInt("type", 3) } })
        }
        list.add(MessageFragment().apply { arguments = Bundle().apply { putInt("type", 0) } })
        list.add(MessageFragment().apply { arguments = Bundle().apply { putInt("type", 1) } })
        mTabFragments = list

        mViewBinding?.viewPager?.adapter = ContentPagerAdapter(supportFragmentManager)
        mViewBinding?.viewPager?.addOnPageChangeListener(this)
    }

    /**
     * With this behaviour only the visible page's fragment is moved to the resumed state.
     */
    private inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // FragmentManager may hand back an already existing fragment here instead of calling
            // getItem, for example after the activity is recreated.
            val fragment = super.instantiateItem(container, position) as Fragment
            // Storing the returned instance keeps the list pointing at the fragments actually
            // shown, so refresh and readAllMsg reach the visible ones.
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
}
