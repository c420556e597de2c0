/*
 * Shows the user's own community posts or collected posts as three tabs paged by a ViewPager. The
 * type extra picks the title and the CommunityTabFragment types that fill the tabs: 0 gives types
 * 3 to 5, and anything else gives 6 to 8. initContent builds the fragments and the adapter, then
 * initTab wires the tab strip to the pager. onPageSelected asks the newly selected fragment to
 * load once paging has begun.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRepairOrderBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar

class CommunityMyActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mViewBinding: ActivityRepairOrderBinding? = null
    private var mTabFragments: MutableList<Fragment>? = null
    private var mTabIndicators: List<String>? = null
    private var mType: Int = 0
    private var mIsPageScroll: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRepairOrderBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // A missing extra defaults to 0, which selects the own-posts title and types.
        mType = intent.getIntExtra("type", 0)
        initView()
    }

    private fun initView() {
        val title = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(title)
        //设置标题
        title.setMyCenterTitle(getString(if (mType == 0) R.string.my_release else R.string.my_collection))
        // initContent has to run before initTab, because setupWithViewPager builds its tabs from
        // the adapter's page titles.
        initContent()
        initTab()
    }

    private fun initTab() {
        val xTabLayout = mViewBinding?.repairTabLayout
        xTabLayout?.apply {
            setTabMode(1)
            setTabTextColors(Color.parseColor("#5C5C5C"), Color.parseColor("#3588A0"))
            setSelectedTabIndicatorColor(Color.parseColor("#3588A0"))
            setupWithViewPager(mViewBinding?.repairViewPager)
        }
    }

    private fun initContent() {
        // The null check lets setup run only once per activity instance.
        if (mTabIndicators == null) {
            //初始化tab栏和Fragment
            mTabIndicators = arrayOf(
                getString(R.string.forum),
                getString(R.string.flea_street),
                getString(R.string.resource_sharing)
            ).toMutableList()
            mTabFragments = ArrayList()
            // Fragments are added in title order, so forum, flea street and resource sharing pair
            // with types 3, 4 and 5, or with 6, 7 and 8.
            when (mType) {
                //我的发布
                0 -> for (i in 3..5) {
                    val sub = CommunityTabFragment()
                    val bundle = Bundle()
                    bundle.putInt("type", i)
                    sub.arguments = bundle
                    mTabFragments?.add(sub)
                }
                //我的收藏
                else -> for (i in 6..8) {
                    val sub = CommunityTabFragment()
                    val bundle = Bundle()
                    bundle.putInt("type", i)
                    sub.arguments = bundle
                    mTabFragments?.add(sub)
                }
            }

            mViewBinding?.repairViewPager?.adapter = ContentPagerAdapter(supportFragmentManager)
            mViewBinding?.repairViewPager?.addOnPageChangeListener(this)

        }
    }

    private inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // super.instantiateItem may return a fragment the FragmentManager already holds
            // instead of the one from getItem, so the list entry is replaced with that instance;
            // onPageSelected then calls load on the fragment that is actually attached.
            val fragment = super.instantiateItem(container, position) as Fragment
            mTabFragments!![position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            // The count comes from the titles, so the title and fragment lists must stay the same
            // length, three each.
            return mTabIndicators!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabIndicators!![position]
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // The flag is set on the first scroll-state change and never cleared.
        mIsPageScroll = true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Selections reported before any scroll-state change skip load, and every later one loads;
        // the cast holds because every entry in the list is a CommunityTabFragment.
        if (mIsPageScroll) {
            val fragment = mTabFragments?.get(position) as CommunityTabFragment
            fragment.load()
        }
    }
}
