/*
 * Hosts two tabbed pages of TicketsManageFragment, one for status 1 and one for status 2, plus a
 * toolbar action that opens TicketsEditActivity. The id extra from the caller is handed to both
 * pages and to the edit screen. onCreate builds the pages and the pager adapter before linking the
 * tab layout, and the page-change callbacks reload whichever page becomes selected.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRepairOrderBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class TicketsManageActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mViewBinding: ActivityRepairOrderBinding? = null

    private var mTabIndicators: MutableList<String>? = null
    private var mTabFragments: MutableList<Fragment>? = null

    /**
     * Id from the launching intent, -1 when absent; it is passed unchanged to each page and to the
     * edit screen.
     */
    private var mId = -1
    /**
     * Set by the first scroll-state change and never reset, so page selections made before any
     * scroll do not trigger a reload.
     */
    private var mIsPageScroll = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRepairOrderBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(titleBar)
        titleBar.setMyCenterTitle(getString(R.string.ticket_manage))
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.create, menu)
        val item = menu?.findItem(R.id.create)
        val spanString = SpannableString(item?.title)
        val span =
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.verify_button))
        // Colours the whole menu title by spanning from 0 to its length.
        spanString.setSpan(span, 0, spanString.length, 0)
        item?.title = spanString
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The edit screen opens only when CommonUtils.isSingleClick() returns true; otherwise the
        // item falls through to the default handling.
        if (item.itemId == R.id.create && CommonUtils.isSingleClick()) {
            val intent = Intent(this, TicketsEditActivity::class.java)
            intent.putExtra("id", mId)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initView() {
        // initContent must run first so that the pager already has its adapter when
        // setupWithViewPager builds the tabs from its page titles.
        initContent()
        initTab()
    }

    /**
     * 初始化选项卡
     */
    private fun initTab() {
        mViewBinding?.repairTabLayout?.let { repairTabLayout ->
            repairTabLayout.setTabMode(1)
            repairTabLayout.setTabTextColors(
                ContextCompat.getColor(this, R.color.font_light_grey),
                ContextCompat.getColor(this, R.color.verify_button)
            )
            repairTabLayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(
                    this,
                    R.color.theme_color
                )
            )
            repairTabLayout.setupWithViewPager(mViewBinding?.repairViewPager)
        }
    }

    /**
     * 初始化内容页面
     */
    private fun initContent() {
        mId = intent.getIntExtra("id", -1)
        // Pages are built only once per activity instance; the loop gives the first tab status 1
        // and the second status 2.
        if (mTabIndicators == null) {
            mTabIndicators = arrayListOf(
                getString(R.string.in_effect),
                getString(R.string.ullify)
            )
            mTabFragments = arrayListOf()
            for (i in 1..2) {
                mTabFragments?.let {
                    val fragment = TicketsManageFragment()
                    val bundle = Bundle()
                    bundle.putInt("type", i)
                    bundle.putInt("id", mId)
                    fragment.arguments = bundle
                    it.add(fragment)
                }
            }

            mViewBinding?.repairViewPager?.adapter = ContentPagerAdapter(supportFragmentManager)
            mViewBinding?.repairViewPager?.addOnPageChangeListener(this)
        }
    }

    private inner class ContentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The manager may return an existing fragment restored under its tag instead of the
            // one built in initContent; storing it back keeps mTabFragments pointing at the
            // attached instance that onPageSelected refreshes.
            val fragment = super.instantiateItem(container, position) as Fragment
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

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        if (mIsPageScroll) {
            (mTabFragments?.get(position) as TicketsManageFragment).refresh(position + 1)
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        mIsPageScroll = true
    }
}
