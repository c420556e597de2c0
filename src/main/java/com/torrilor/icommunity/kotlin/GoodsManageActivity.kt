/*
 * Shows goods in two swipeable tabs, one ShopGoodsFragment per tab, under a title bar, with an
 * options-menu entry that opens a web page for adding goods. onCreate runs initContent, which
 * builds the fragment list and attaches the pager adapter, before initTab binds the tab strip to
 * that pager, so the tabs can take their count and titles from the adapter. mTabIndicators and
 * mTabFragments are shared by the adapter and the page listener. The adapter keeps the fragment
 * list pointing at the instances the FragmentManager really hosts, and each page selection asks
 * that instance to refresh.
 */
package com.torrilor.icommunity.kotlin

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

import com.androidkun.xtablayout.XTabLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRingSetupBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.fragment.ShopGoodsFragment

import java.util.ArrayList

class GoodsManageActivity : BaseActivity(), ViewPager.OnPageChangeListener {

    private lateinit var mViewBinding: ActivityRingSetupBinding
    /**
     * Tab titles in page order; its size is the page count the adapter reports, so it must stay
     * the same length as mTabFragments.
     */
    private var mTabIndicators: List<String>? = null
    /**
     * One fragment per tab, indexed by page position; instantiateItem overwrites entries with the
     * hosted instances.
     */
    private var mTabFragments: MutableList<Fragment>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRingSetupBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(titleBar!!)
        titleBar.setMyCenterTitle(getString(R.string.commodity_management))

        // initContent must come first, since the tab strip set up in initTab reads its titles from
        // the pager's adapter.
        initContent()
        initTab()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_goods, menu)
        val menuItem = menu?.findItem(R.id.add_goods)
        // Recolors every character of the menu title, from 0 to its length, with verify_button and
        // writes the styled text back onto the item.
        SpannableString(menuItem?.title).apply {
            this.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        this@GoodsManageActivity,
                        R.color.verify_button
                    )
                ), 0,
                this.length, 0
            )
            menuItem?.title = this
        }
        
        // Returning true lets the inflated menu be displayed.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only add_goods is handled here; every other item goes to the superclass.
        if (item.itemId == R.id.add_goods) {
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("title", getString(R.string.add_goods))
            // The web screen gets a localized title and a route path as extras.
            intent.putExtra("page", "/business/#/addPro")
            startActivity(intent)
            return true
        }
        
        return super.onOptionsItemSelected(item)
    }

    private fun initTab() {
        mViewBinding?.tabLayout?.let { tabLayout ->
            tabLayout.tabMode = XTabLayout.MODE_FIXED
            tabLayout.setTabTextColors(
                ContextCompat.getColor(this, R.color.font_light_grey),
                ContextCompat.getColor(this, R.color.verify_button)
            )
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.theme_color))
            tabLayout.setupWithViewPager(mViewBinding?.viewPager)
        }
    }
    
    private fun initContent() {
        mTabIndicators = arrayListOf(
            getString(R.string.selling),
            getString(R.string.off_the_shelf)
        )
        
        mTabFragments = ArrayList<Fragment>()
        // Index 0 is the selling tab and index 1 the off-the-shelf tab, matching mTabIndicators;
        // each fragment receives its index as type and category 2 for index 0 or 3 for index 1.
        for (index in 0 until 2) {
            mTabFragments?.run {
                val fragment = ShopGoodsFragment()
                val bundle = Bundle()
                bundle.putInt("type", index)
                if (index == 0) {
                    bundle.putInt("category", 2)
                } else {
                    bundle.putInt("category", 3)
                }
                fragment.arguments = bundle
                this.add(fragment)
            }
        }

        mViewBinding?.viewPager?.run {
            adapter = ContentPagerAdapter(supportFragmentManager)
        }
        mViewBinding?.viewPager?.addOnPageChangeListener(this)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches the resumed
     * state; neighbouring pages are kept but held back.
     */
    private inner class ContentPagerAdapter internal constructor(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        /**
         * After recreation the FragmentManager can hand back an existing fragment without calling
         * getItem, so the list entry is replaced by the one actually shown; otherwise
         * onPageSelected would refresh a fragment that is not on screen.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            mTabFragments!![position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return mTabIndicators!!.size         //Tab横向数目
        }
        
        override fun getPageTitle(position: Int): CharSequence {
            return mTabIndicators!![position]
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Refreshes the newly selected tab on every selection; the cast holds because every entry is
     * built as a ShopGoodsFragment.
     */
    override fun onPageSelected(position: Int) {
        val fragment = mTabFragments?.get(position)
        (fragment as ShopGoodsFragment).refresh()
    }
}
