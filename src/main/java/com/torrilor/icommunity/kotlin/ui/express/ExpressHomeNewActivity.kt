/*
 * Builds a parcel-station home screen with three tabs, each an ExpressHomeFragment given a "type"
 * argument of 1 to 3, shown in a ViewPager that an XTabLayout follows, plus a menu item and two
 * buttons that open other screens. onCreate inflates the binding and sets the toolbar before
 * initView. initView runs initContent before initTab, so the pager already has its adapter when
 * the tab layout is attached to it. The activity listens to its own pager and, once a scroll state
 * change has been seen, refreshes the selected fragment. The adapter reads the shared title and
 * fragment lists and writes back the fragment instances the FragmentManager actually uses.
 */
package com.torrilor.icommunity.kotlin.ui.express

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
import com.androidkun.xtablayout.XTabLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityExpressHomeNewBinding
import com.torrilor.icommunity.kotlin.MessageActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.fragment.ExpressHomeFragment
import com.torrilor.icommunity.kotlin.utils.CommonUtils

/**
 * @desciption 智慧驿站首页
 */
class ExpressHomeNewActivity : BaseActivity(), ViewPager.OnPageChangeListener {

        /**
         * Stays false until the first onPageScrollStateChanged call and is never reset, so page
         * selections before that point trigger no refresh.
         */
        private var mIsPageScroll: Boolean = false
        /**
         * Titles and fragments are parallel by index. The title list's size sets the page count.
         */
        private var mTabIndicators: List<String>? = null
        private var mTabFragments: MutableList<Fragment>? = null

        private var mViewBinding: ActivityExpressHomeNewBinding? = null
        override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                mViewBinding = ActivityExpressHomeNewBinding.inflate(layoutInflater)
                setContentView(mViewBinding!!.root)

                val bar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
                initToolbar(bar)
                bar.setMyCenterTitle(getString(R.string.intelligent_station))
                initView()
        }

        override fun onCreateOptionsMenu(menu: Menu): Boolean {
                menuInflater.inflate(R.menu.express_done, menu)
                return true
        }

        override fun onOptionsItemSelected(item: MenuItem): Boolean {
                if (item.itemId == R.id.express_done) {
                        // If isSingleClick returns false, the item falls through to the superclass
                        // handler instead of being consumed.
                        if (CommonUtils.isSingleClick()) {
                                startActivity(Intent(this, ExpressDoneActivity::class.java))
                                return true
                        }
                }
                return super.onOptionsItemSelected(item)
        }


        private fun initView() {
                initContent()
                initTab()
                mViewBinding!!.btnExpress.setOnClickListener {
                        if (CommonUtils.isSingleClick()) {
                                val intent = Intent(this, MessageActivity::class.java)
                                //跳转到留言
                                intent.putExtra("category", 3)
                                startActivity(intent)
                        }
                }
                mViewBinding!!.btnDeposit.setOnClickListener {
                        if (CommonUtils.isSingleClick()) {
                                val intent = Intent(this, WebViewActivity::class.java)
                                // The web view screen receives this path under the key "page".
                                intent.putExtra("page", "/deposit/#/createDepositOrder")
                                startActivity(intent)
                        }
                }
        }

        private fun initTab() {
                val expressTabLayout: XTabLayout = mViewBinding!!.expressTabLayout
                expressTabLayout.setTabMode(2)
                expressTabLayout.setTabTextColors(Color.parseColor("#5C5C5C"), Color.parseColor("#3588A0"))
                expressTabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3588A0"))
                // Tab labels come from the adapter's getPageTitle, so the adapter must already be
                // set, which initView ensures.
                expressTabLayout.setupWithViewPager(mViewBinding!!.expressViewPager)
        }

        private fun initContent() {
                // The null check makes the list, fragment and adapter setup run at most once per
                // activity instance.
                if (mTabIndicators == null) {
                        mTabIndicators = ArrayList()
                        (mTabIndicators as ArrayList<String>).add(getString(R.string.receipt))
                        (mTabIndicators as ArrayList<String>).add(getString(R.string.mailing_list))
                        (mTabIndicators as ArrayList<String>).add(getString(R.string.deposit_slip))
                        mTabFragments = ArrayList()
                        // Position p holds the fragment of type p + 1, so position 0 is type 1 and
                        // position 2 is type 3.
                        for (i in 1..3) {
                                mTabFragments?.let {
                                        val fragment = ExpressHomeFragment()
                                        val bundle = Bundle()
                                        bundle.putInt("type", i)
                                        fragment.arguments = bundle
                                        mTabFragments?.add(fragment)
                                }
                        }
                        mViewBinding!!.expressViewPager.adapter = ContentPagerAdapter(supportFragmentManager)
                        // The activity registers itself, so the callbacks below run for every page
                        // change.
                        mViewBinding!!.expressViewPager.addOnPageChangeListener(this)
                }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
                if (mIsPageScroll) {
                        // The refresh type is derived the same way as at creation: selecting the
                        // third tab (position 2) calls refresh(3).
                        val fragment: ExpressHomeFragment = mTabFragments?.get(position) as ExpressHomeFragment
                        fragment.refresh(position + 1)
                }
        }

        override fun onPageScrollStateChanged(state: Int) {
                mIsPageScroll = true
        }

        private inner class ContentPagerAdapter(fm: FragmentManager) :
                FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                        // The FragmentManager calls this only when it has no fragment stored for
                        // the position yet.
                        return mTabFragments!![position]
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                        val fragment = super.instantiateItem(container, position) as Fragment
                        // After recreation, super can return a fragment restored by the
                        // FragmentManager rather than one from getItem. Storing it here keeps
                        // onPageSelected refreshing the instance that is actually displayed.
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

}
