/*
 * Hosts a three-tab message screen, with a ViewPager of MessageFragment pages created with "type"
 * arguments 0, 1 and 2 and a tab strip labelled from three strings. Selecting a page refreshes
 * that page's fragment and shows the "read" menu item only on the first page. Tapping that item
 * asks the first fragment to mark all messages read. An optional "index" extra chooses the
 * starting page after onCreate has finished.
 */
package com.torrilor.icommunity.kotlin.ui.message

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
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class MessageNewActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private var mViewBinding: ActivityMessageNewBinding? = null

    private var mTabIndicators: List<String>? = null
    private var mTabFragments: MutableList<Fragment>? = null

    private var mMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityMessageNewBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val mCommonToolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(mCommonToolbar)
        mCommonToolbar.setMyCenterTitle(getString(R.string.cloud_message))
        initContent()
        initTab()
        if (intent.hasExtra("index")) {
            val index = intent.getIntExtra("index", 0)
            // The page change is posted so that it runs after onCreate returns, when the adapter
            // and tabs are in place; ViewPager clamps an index outside the page range.
            mViewBinding!!.root.post {
                mViewBinding?.viewPager?.setCurrentItem(index)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.read, menu)
        mMenuItem = menu?.findItem(R.id.read)
        // The menu can be built after the posted page change, so visibility follows the current
        // page instead of assuming page 0.
        mMenuItem?.isVisible = mViewBinding?.viewPager?.currentItem == 0
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.read -> {
                // When isSingleClick() returns false, the item falls through to the superclass
                // handler.
                if (CommonUtils.isSingleClick()) {
                    (mTabFragments!![0] as MessageFragment).readAllMsg()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initTab() {
        mViewBinding?.let { mBinding ->
            with(mBinding.tabLayout) {
                setTabMode(1)
                setTabTextColors(Color.parseColor("#5C5C5C"), Color.parseColor("#3588A0"))
                setSelectedTabIndicatorColor(Color.parseColor("#3588A0"))
                // The tab titles come from the adapter's getPageTitle, so this must run after
                // initContent has set the adapter.
                setupWithViewPager(mViewBinding?.viewPager)
            }
        }
    }

    private fun initContent() {
        val indicators = arrayOf(
            getString(R.string.notification),
            getString(R.string.community_announcement),
            getString(R.string.alarm_title)
        )
        mTabIndicators = indicators.toList()
        mTabFragments = ArrayList()
        // This makes three fragments to match the three indicators; getCount reads the indicator
        // list, so the two lists must stay the same length.
        for (i in 0..2) {
            mTabFragments?.let {
                val fragment = MessageFragment()
                val bundle = Bundle()
                bundle.putInt("type", i)
                fragment.arguments = bundle
                it.add(fragment)
            }
       }
        mViewBinding?.viewPager?.let {
            it.adapter = ContentPagerAdapter(supportFragmentManager)
        }
        mViewBinding?.viewPager?.addOnPageChangeListener(this)
    }


    private inner class ContentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        /**
         * After the activity is recreated, the FragmentManager can return an existing fragment
         * instead of the one from getItem. Storing it back keeps mTabFragments pointing at the
         * shown instances, which refresh and readAllMsg rely on.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            mTabFragments!![position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return mTabIndicators!!.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabIndicators!![position]
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        (mTabFragments!![position] as MessageFragment).refresh()
        mMenuItem?.isVisible = position == 0
    }
}
