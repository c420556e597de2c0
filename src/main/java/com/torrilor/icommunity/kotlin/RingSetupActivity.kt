/*
 * Lets the user pick a ringtone and a ring duration on two swipeable tabs and save both choices as
 * preferences. initContent builds the two option lists from resources, wraps each in a
 * TabListFragment and sets the pager adapter; initTab then links the tab strip to that pager. The
 * save menu item reads each fragment's checkedPosition and stores it under "ringtone" and
 * "ring_duration". Playback in the ringtone fragment is stopped on save and on every page change.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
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
import com.torrilor.icommunity.kotlin.fragment.TabListFragment
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class RingSetupActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mViewBinding: ActivityRingSetupBinding? = null
    /**
     * Index 0 is the ringtone list and index 1 is the duration list; the save action and
     * killMediaPlayer both rely on this order.
     */
    private lateinit var mTabFragments: MutableList<Fragment>
    private lateinit var mTabIndicators: MutableList<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRingSetupBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)

        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)

        toolbar.setMyCenterTitle(R.string.ring_setup)
        mViewBinding?.emptyPrompt?.visibility = View.GONE

        initContent()
        initTab()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.ring_setup, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Taps that isSingleClick rejects fall through to the superclass handler.
            R.id.save -> if (CommonUtils.isSingleClick()) {
                killMediaPlayer()
                val ringRes = (mTabFragments[0] as TabListFragment).checkedPosition
                // A null choice leaves the stored value untouched, and the toast below still
                // appears even when nothing was saved.
                if (ringRes != null) {
                    PreferenceUtils.getInstance(this)?.saveParam("ringtone", ringRes)
                }

                val ringDuration = (mTabFragments[1] as TabListFragment).checkedPosition
                if (ringDuration != null) {
                    PreferenceUtils.getInstance(this)?.saveParam("ring_duration", ringDuration)
                }

                showSingleToast(R.string.saved_done)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initTab() {
        mViewBinding?.tabLayout?.apply {
            setTabMode(XTabLayout.MODE_FIXED)
            setTabTextColors(
                ContextCompat.getColor(
                    this@RingSetupActivity,
                    R.color.font_light_grey
                ), ContextCompat.getColor(this@RingSetupActivity, R.color.verify_button)
            )
            setSelectedTabIndicatorColor(
                ContextCompat.getColor(
                    this@RingSetupActivity,
                    R.color.theme_color
                )
            )

            setupWithViewPager(mViewBinding?.viewPager)
        }
    }

    private fun initContent() {
        mTabIndicators = arrayListOf(getString(R.string.ringtones), getString(R.string.ring_duration))
        // Ringtone names come straight from the string array and are copied into a new ArrayList
        // for the fragment.
        val stringValue: MutableList<String> = resources.getStringArray(R.array.ringtones).toList() as MutableList<String>
        val list = ArrayList(stringValue)

        val list1 = ArrayList<String>()
        val rigDuration = resources.getIntArray(R.array.ring_duration)
        // Each duration gets the R.string.second text appended to it, so an array value of 30
        // becomes "30" followed by that text.
        for (i in rigDuration.indices) {
            list1.add(rigDuration[i].toString()+getString(R.string.second))
        }

        mTabFragments = ArrayList()
        // The second argument matches the page index at which the fragment is added.
        mTabFragments.add(TabListFragment.newInstance(list,0))
        mTabFragments.add(TabListFragment.newInstance(list1, 1))

        mViewBinding?.viewPager?.apply {
            adapter = ContentPagerAdapter(supportFragmentManager)
        }
        mViewBinding?.viewPager?.addOnPageChangeListener(this)
    }

    /**
     * Returns the prebuilt fragments, but the page count comes from the title list, so the titles
     * and fragments must have the same size.
     */
    private inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments[position]
        }

        override fun getCount(): Int {
            return mTabIndicators.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabIndicators[position]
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

    /**
     * Stops the ringtone fragment's playback whenever a page is selected, whichever page that is.
     */
    override fun onPageSelected(position: Int) {
        killMediaPlayer()
    }

    /**
     * Always targets fragment 0, the ringtone tab, and needs initContent to have filled
     * mTabFragments first.
     */
    private fun killMediaPlayer() {
        (mTabFragments[0] as TabListFragment).killMediaPlayer()
    }
}
