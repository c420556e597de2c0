/*
 * Shows one smart IO device on two swipeable tabs, output and scene. onCreate reads the device
 * sent under the "page_data" intent extra and uses its name as the toolbar title. It then builds
 * one SmartIoTabFragment per tab, each given the same device, and hands them to a ViewPager
 * through ContentPagerAdapter. initContent must run before initTab, because the tab layout takes
 * its tab titles from the adapter when it is linked to the pager. The page-change callbacks are
 * registered but do nothing.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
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
import com.torrilor.icommunity.kotlin.fragment.SmartIoTabFragment
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo

/**
 * description: 智能IO设备页面，分为输出和场景两个标签页
 */
class SmartIoActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private var mViewBinding: ActivityRingSetupBinding? = null

    private var mDeviceObj: DeviceListInfo.DevicesBean? = null
    private var mTabFragments: MutableList<Fragment>? = null
    private var mTabIndicators: List<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRingSetupBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolBar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolBar)

        mViewBinding?.emptyPrompt?.visibility = View.GONE

        if (intent != null) {
            val serializable = intent.getSerializableExtra("page_data")
            mDeviceObj = serializable as DeviceListInfo.DevicesBean
        }

        // The title is set only when a device was read; initContent still passes mDeviceObj to
        // both tabs either way.
        if (mDeviceObj != null) {
            toolBar.setMyCenterTitle(mDeviceObj!!.name)
        }
        initContent()
        initTab()
    }

    private fun initTab() {
        if (mViewBinding?.tabLayout != null) {
            val tabLayout: XTabLayout = mViewBinding?.tabLayout!!
            tabLayout.tabMode = XTabLayout.MODE_FIXED
            tabLayout.setTabTextColors(
                ContextCompat.getColor(this, R.color.font_light_grey),
                ContextCompat.getColor(this, R.color.verify_button)
            )
            tabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(this, R.color.theme_color)
            )
            // Linking reads getPageTitle from the adapter set in initContent, so the tabs get the
            // output and scene labels in that order.
            tabLayout.setupWithViewPager(mViewBinding?.viewPager)
        }
    }

    private fun initContent() {
        mTabIndicators = arrayListOf(
            getString(R.string.smart_io_output),
            getString(R.string.smart_io_scene)
        )
        mTabFragments = ArrayList()

        // Index i becomes the fragment's "type" argument and matches the title order in
        // mTabIndicators: type 0 sits under the output title and type 1 under the scene title.
        for (i in 0..1) {
            mTabFragments?.run {
                val fragment = SmartIoTabFragment()
                val bundle = Bundle()
                bundle.putInt("type", i)
                bundle.putSerializable("page_data", mDeviceObj)
                fragment.arguments = bundle
                mTabFragments?.add(fragment)
            }
        }
        mViewBinding?.viewPager?.adapter = ContentPagerAdapter(supportFragmentManager)
        mViewBinding?.viewPager?.addOnPageChangeListener(this)
    }

    /**
     * These three callbacks receive every page change from the listener added in initContent, but
     * their bodies are empty.
     */
    override fun onPageSelected(position: Int) {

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
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible tab's fragment is resumed and
     * the other stays at most started. getCount uses the title list, which holds 2 entries, while
     * getItem indexes the fragment list. Both lists must stay the same length, or getItem goes out
     * of range.
     */
    private inner class ContentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment = mTabFragments!![position]
        override fun getCount(): Int {
            return mTabIndicators!!.size
        }

        override fun getPageTitle(position: Int): CharSequence = mTabIndicators!![position]
    }

}
