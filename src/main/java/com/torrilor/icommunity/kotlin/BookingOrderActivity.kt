/*
 * Shows reservation orders in two swipeable tabs, not over and over, each a BookingOrderFragment
 * told which one it is by its "type" argument, plus a search button that opens a web page.
 * onCreate builds the fragments and the pager adapter in initContent before initTab links the tab
 * layout, so the tabs take their titles from the adapter's getPageTitle. Tab titles and fragments
 * sit in two parallel lists indexed by page position.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityBookingOrderBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.fragment.BookingOrderFragment

class BookingOrderActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mViewBinding: ActivityBookingOrderBinding? = null

    private var mTabIndicators: MutableList<String>? = null
    private var mTabFragments: MutableList<Fragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityBookingOrderBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.reservation_order))
        initContent()
        initTab()
        mViewBinding?.searchBt?.setOnClickListener {
            startActivity(Intent(this, WebViewActivity::class.java).apply {
                // The web activity gets the page path, and the title is passed as a string
                // resource id (an Int), not as text.
                putExtra("page", "/business/#/bookingSearch")
                putExtra("title", R.string.search)
            })
        }
    }

    private fun initTab() {
        mViewBinding?.tabLayout?.apply {
            setTabMode(1)
            setTabTextColors(ContextCompat.getColor(this@BookingOrderActivity, R.color.font_light_grey), ContextCompat.getColor(this@BookingOrderActivity, R.color.verify_button))
            setSelectedTabIndicatorColor(ContextCompat.getColor(this@BookingOrderActivity, R.color.theme_color))
            // Linking to the pager creates one tab per adapter page, titled by getPageTitle.
            setupWithViewPager(mViewBinding?.viewPager)
        }
    }

    /**
     * With this behavior only the visible fragment is resumed; the others are held at STARTED.
     */
    private inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // Returns the instance prebuilt in initContent; the pager only asks for positions
            // below getCount.
            return mTabFragments?.get(position)!!
        }

        override fun getCount(): Int {
            // The page count comes from the titles list, so it must stay the same length as
            // mTabFragments.
            return mTabIndicators?.size!!
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabIndicators!![position]
        }
    }

    private fun initContent() {
        mTabIndicators = arrayListOf<String>(
                getString(R.string.not_over),
                getString(R.string.over)
        )
        mTabFragments = ArrayList()
        // i = 0 and 1 line up with the title order, so type 0 is the not-over tab and type 1 the
        // over tab.
        for (i in 0..1) {
            mTabFragments?.add(BookingOrderFragment().apply {
                val extras = Bundle()
                extras.putInt("type", i)
                arguments = extras
            })
        }
        mViewBinding?.viewPager?.adapter = ContentPagerAdapter(supportFragmentManager)
        mViewBinding?.viewPager?.addOnPageChangeListener(this)
    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

}
