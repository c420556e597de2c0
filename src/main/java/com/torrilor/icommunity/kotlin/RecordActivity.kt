/*
 * Shows five record lists as swipeable pages under a tab strip, with a toolbar menu item that
 * clears the list on the current page. initContent builds the titles, the fragments and the pager
 * adapter, and initTab then links the tab strip to that pager. Page changes update mPosition and
 * the opacity of the clear icon. The clear action passes mPosition to the matching
 * RecordTabFragment. An intent with any extras opens page 2, and a "category" extra in the
 * launching intent picks the page instead.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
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
import com.torrilor.icommunity.databinding.ActivityRecordBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.fragment.AlarmRecordFragment
import com.torrilor.icommunity.kotlin.fragment.RecordTabFragment
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class RecordActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    /**
     * Nullable binding set in onCreate; every later access goes through safe calls.
     */
    private var mViewBinding: ActivityRecordBinding? = null
    /**
     * Menu kept from onCreateOptionsMenu so onPageSelected can restyle the clear icon; it is null
     * until the menu has been created.
     */
    private var mMenu: Menu? = null
    private lateinit var mTabIndicators: MutableList<String>
    private lateinit var mTabFragments: MutableList<Fragment>
    /**
     * Index of the selected page, written by onPageSelected and read by the clear action; it
     * starts at 0.
     */
    private var mPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecordBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)
        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)

        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.records))
        mViewBinding?.emptyPrompt?.visibility = View.GONE
        initContent()
        initTab()
        getIntentData(intent)
        // This runs after getIntentData, so a "category" value replaces the page 2 jump; for
        // example, category 3 opens the alarm page.
        if (intent.hasExtra("category")) {
            val arg: Int = intent.getIntExtra("category", 2)
            mViewBinding?.viewPager?.setCurrentItem(arg)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent, such as the one in
        // onCreateOptionsMenu, see the new extras; here only the page 2 jump from getIntentData
        // reaches the pager.
        setIntent(intent)
        getIntentData(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.home, menu)
        mMenu = menu

        // Gives the icon the same opacity that onPageSelected gives page 3, for when onCreate
        // opened that page before the menu existed and mMenu was still null.
        if (intent.hasExtra("category") && intent.getIntExtra("category", 2) == 3) {
            menu?.findItem(R.id.clean_log)?.icon?.alpha = 150
        } else {
            menu?.findItem(R.id.clean_log)?.icon?.alpha = 255
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // When isSingleClick returns false, the item falls through to the superclass handler.
            R.id.clean_log -> if (CommonUtils.isSingleClick()) {
                // Page 3 holds an AlarmRecordFragment, so only the other pages are cast to
                // RecordTabFragment and passed their index.
                if (mPosition == 3) {
                    print("") // alarm record
                } else {
                    (mTabFragments[mPosition] as RecordTabFragment).showCleanDialog(mPosition)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Called after initContent, so the pager already has its adapter and titles when the tab strip
     * is linked to it; the selected tab text uses verify_button and the others use
     * font_light_grey.
     */
    private fun initTab() {
        mViewBinding?.tabLayout?.apply {
            setTabMode(XTabLayout.MODE_FIXED)
            setTabTextColors(
                ContextCompat.getColor(
                    this@RecordActivity,
                    R.color.font_light_grey
                ), ContextCompat.getColor(this@RecordActivity, R.color.verify_button)
            )
            setSelectedTabIndicatorColor(
                ContextCompat.getColor(
                    this@RecordActivity,
                    R.color.theme_color
                )
            )

            setupWithViewPager(mViewBinding?.viewPager)
        }
    }

    private fun initContent() {
        mTabIndicators = arrayListOf(
            getString(R.string.call_log),
            getString(R.string.media_title),
            getString(R.string.missed_calls),
            getString(R.string.alarm_title),
            getString(R.string.event_log)
        )
        mTabFragments = ArrayList()

        // Page i gets type i, so the RecordTabFragment pages carry types 0, 1, 2 and 4; page 3 is
        // the alarm page and gets no type argument.
        for (i in 0..4) {
            val fragment: Fragment = if (i == 3) {
                AlarmRecordFragment()
            } else {
                val f = RecordTabFragment()
                val bundle = Bundle()
                bundle.putInt("type", i)
                f.arguments = bundle
                f
            }
            mTabFragments.add(fragment)
        }

        mViewBinding?.viewPager?.apply {
            adapter =
                ContentPagerAdapter(
                    supportFragmentManager
                )
        }
        // The activity is its own listener, so onPageSelected keeps mPosition in step with every
        // page change.
        mViewBinding?.viewPager?.addOnPageChangeListener(this)
    }

    /**
     * Serves the prebuilt fragment list, but getCount reads the title list, so both lists must
     * have the same length; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page's
     * fragment is resumed.
     */
    private inner class ContentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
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

    override fun onPageSelected(position: Int) {
        mPosition = position
        if (position == 3) { // alarm record panel
            // dim the menu icon to show it is disabled
            mMenu?.findItem(R.id.clean_log)?.icon?.alpha = 150
        } else {
            // show the menu icon as enabled
            mMenu?.findItem(R.id.clean_log)?.icon?.alpha = 255
        }
    }

    /**
     * Any non-null extras bundle selects page 2, whatever it contains; an intent with no extras
     * leaves the page unchanged.
     */
    private fun getIntentData(intent: Intent?) {
        if (intent == null || intent.extras == null) {
            return
        }

        mViewBinding?.viewPager?.setCurrentItem(2)
    }
}
