/*
 * Hosts three worker order tabs in a ViewPager linked to a TabLayout, sets its toolbar as the
 * activity's action bar, and adds a menu item that opens WorkerOrderDoneActivity. Each tab is a
 * WorkerOrderTabFragment whose "type" argument (0, 1, 2) matches the order of the tab titles. The
 * pager adapter writes back the fragment instances that the FragmentManager actually uses, so
 * onPageSelected refreshes the live instance. Tabs are refreshed on selection only after the pager
 * has reported a scroll-state change.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentWorkerOrderBinding
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import java.util.Locale

class WorkerOrderFragment : Fragment(), ViewPager.OnPageChangeListener {
    private var mTabIndicators: MutableList<String>? = null // 装着Title集合
    private var mTabFragments: MutableList<Fragment>? = null // 装着Fragment集合
    private var mRoot: View? = null
    /**
     * Becomes true on the pager's first scroll-state change and is never reset.
     */
    private var mIsPageScroll = false

    private var mViewBinding: FragmentWorkerOrderBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view is inflated only once and reused on later onCreateView calls, together
        // with its binding.
        mRoot?.let { }?: let {
            mViewBinding = FragmentWorkerOrderBinding.inflate(inflater, container, false)
            mRoot = mViewBinding!!.root
        }
        setHasOptionsMenu(true)
        return mRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = mViewBinding?.toolbarNoScroll
        initToolbar(toolbar)
        initContent()
        initTab()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Both menu resources must contain an item with id express_done, because
        // onPrepareOptionsMenu looks it up and reads its title directly.
        if (Build.BRAND.lowercase(Locale.getDefault()).contains("google")) {
            inflater.inflate(R.menu.repair_record, menu)
        } else {
            inflater.inflate(R.menu.express_done, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // A click rejected by isSingleClick falls through to the default handling and opens
            // nothing.
            R.id.express_done -> if (CommonUtils.isSingleClick()) {
                startActivity(Intent(activity, WorkerOrderDoneActivity::class.java))
                true
            } else super.onOptionsItemSelected(item)
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val repairDisposalItem = menu.findItem(R.id.express_done)
        // The span covers the whole title, so the entire label takes the verify_button colour.
        val s = SpannableString(repairDisposalItem.title)
        s.setSpan(ForegroundColorSpan(ContextCompat.getColor(
            requireActivity(),
            R.color.verify_button)), 0, s.length, 0)
        repairDisposalItem.title = s
    }

    private fun initToolbar(toolbar: TitleBar?) {
        toolbar?.let {
            toolbar.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
            toolbar.title = ""
            toolbar.collapseActionView()
            (activity as AppCompatActivity).setSupportActionBar(toolbar)
            toolbar.setMyCenterTitle(getString(R.string.worker_order))
        }
    }

    /**
     * 初始化选项栏
     */
    private fun initTab() {
        mViewBinding?.let {
            it.tabLayout?.let { tab->
                tab.setTabMode(1)
                tab.setTabTextColors(Color.parseColor("#5C5C5C"), Color.parseColor("#3588A0"))
                tab.setSelectedTabIndicatorColor(Color.parseColor("#3588A0"))
                // The tab labels come from the adapter's getPageTitle, so the pager adapter must
                // be set before this call.
                tab.setupWithViewPager(mViewBinding?.viewPager) // 给TabLayout关联ViewPager
            }
        }
    }

    private fun initContent() {
        // Because the root view is reused, this guard stops the fragments, adapter and listener
        // from being created a second time.
        if (mTabIndicators == null) {
            val titles = arrayOf(getString(R.string.repair_order_receiving), getString(R.string.repair_processing), getString(R.string.worker_order_done))
            mTabIndicators = titles.toMutableList()
            mTabFragments = ArrayList()
            for (i in 0..2) {
                mTabFragments?.let { item->
                    val tabFragment = WorkerOrderTabFragment()
                    val bundle = Bundle()
                    bundle.putInt("type", i)
                    tabFragment.arguments = bundle
                    item.add(tabFragment)
                }
            }
            mViewBinding?.let { binding->
                binding.viewPager?.adapter = ContentPagerAdapter(childFragmentManager)
            }
            mViewBinding?.let { binding ->
                binding.viewPager?.addOnPageChangeListener(this@WorkerOrderFragment)
            }
        }
    }

    /**
     * With this behaviour, only the visible tab's fragment reaches the resumed state.
     */
    private inner class ContentPagerAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            // The manager may return a restored fragment rather than the one built in initContent,
            // so the list is updated to that instance.
            mTabFragments!![position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            return mTabIndicators!!.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTabIndicators!![position]
        }

        override fun finishUpdate(container: ViewGroup) {
            // A NullPointerException from the base update is logged and not rethrown.
            try {
                super.finishUpdate(container)
            } catch (e: NullPointerException) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        if (mIsPageScroll) {
            // The cast holds for the list built in initContent, where every entry is a
            // WorkerOrderTabFragment.
            val tabFragment = mTabFragments?.get(position) as WorkerOrderTabFragment
            tabFragment.refresh()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        mIsPageScroll = true // 滑动过后才刷新
    }

    companion object {
        val TAG: String = WorkerOrderFragment::class.java.simpleName
        fun newInstance(): WorkerOrderFragment {
            return WorkerOrderFragment()
        }
    }
}
