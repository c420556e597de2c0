/*
 * Shows bills in three tabs, each a BillFragment in a ViewPager, with a clickable label that holds
 * the current date filter. Tapping the label opens a dialog where the user picks either one month
 * from a YearMonthPicker or a preset range of 3, 6 or 12 months. Confirming the dialog stores the
 * choice in mMonth and the label, then calls refresh on the fragment of the current page. getDate
 * later turns that state into a query string. Page changes update mPosition and also refresh the
 * newly shown fragment.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityBillBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.customwidget.YearMonthPicker
import com.torrilor.icommunity.kotlin.fragment.BillFragment
import com.torrilor.icommunity.kotlin.utils.CommonUtils

import java.util.Locale

class BillActivity : BaseActivity(), ViewPager.OnPageChangeListener {
    private var mViewBinding: ActivityBillBinding? = null
    private var mTabIndicators: List<String>? = null
    private var mTabFragments: MutableList<Fragment>? = null
    /**
     * Index of the page now shown, kept current by onPageSelected; it picks which fragment is
     * refreshed after the dialog is confirmed.
     */
    private var mPosition = 0
    /**
     * 0 means no preset range, so getDate reads a month, or all data, from the label; 3, 6 or 12
     * means a past range of that many months.
     */
    private var mMonth = 0 //该参数根据选择的日期作为查询条件

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityBillBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(R.string.home_bill)
        // initContent runs before initTab so the pager already has its adapter when the tab layout
        // is attached to it.
        initContent()
        initTab()
        // With this starting label, getDate returns "" until a dialog choice is confirmed.
        mViewBinding?.billPicker?.text = getString(R.string.all_data)
        mViewBinding?.billPicker?.setOnClickListener { showDialog() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.bill, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When isSingleClick returns false, the tap falls through to the default handling.
        if (item.itemId == R.id.count && CommonUtils.isSingleClick()) {
            // 统计
            startActivity(Intent(this@BillActivity, CountActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initTab() {
        mViewBinding?.tabLayout?.apply {
            tabMode = XTabLayout.MODE_FIXED
            setTabTextColors(Color.parseColor("#5C5C5C"), Color.parseColor("#3588A0"))
            setSelectedTabIndicatorColor(Color.parseColor("#3588A0"))
            setupWithViewPager(mViewBinding?.viewPager)
        }
    }

    // 初始化该页面中需要的 fragment
    private fun initContent() {
        // These three titles set the page count and the tab labels, so their number must match the
        // three fragments built below.
        mTabIndicators = arrayListOf(*arrayOf(getString(R.string.bill_all), getString(R.string.bill_property), getString(R.string.bill_car)))

        mTabFragments = mutableListOf()

        for (i in 0..2) {
            mTabFragments?.add(BillFragment().apply {
                arguments = Bundle().apply {
                    // The tab index 0, 1 or 2 is passed as "type". "content" is copied from the
                    // launching intent and is null if that extra is absent.
                    this.putInt("type", i)
                    this.putString("content", intent.getStringExtra("content"))
                }
            })
        }

        mViewBinding?.viewPager?.adapter = ContentPagerAdapter(supportFragmentManager)

        mViewBinding?.viewPager?.addOnPageChangeListener(this)
    }

    /**
     * 弹出日期选择框
     */
    private fun showDialog() {
        val builder = AlertDialog.Builder(this, R.style.MyRadioCheckBoxTheme)
        val viewDialog = LayoutInflater.from(this).inflate(R.layout.bill_date_time, null)
        val picker = viewDialog.findViewById<YearMonthPicker>(R.id.year_month_picker).apply {
            show(System.currentTimeMillis())
        }

        val chooseByMonth = viewDialog.findViewById<TextView>(R.id.choose_by_month)
        val customTime = viewDialog.findViewById<TextView>(R.id.custom_time)
        val pastThreeMonths = viewDialog.findViewById<TextView>(R.id.past_three_months)
        val pastHalfYear = viewDialog.findViewById<TextView>(R.id.past_half_year)
        val pastYear = viewDialog.findViewById<TextView>(R.id.past_year)
        val chooseByMonthBg = viewDialog.findViewById<View>(R.id.choose_by_month_bg)
        val customTimeBg = viewDialog.findViewById<View>(R.id.custom_time_bg)
        val customTimeLayout = viewDialog.findViewById<View>(R.id.custom_time_layout)

        //selected color 被选择时的样式
        val selectedColor = Color.parseColor("#51859A")
        // default color 未被选择时的样式
        val defaultColor = Color.parseColor("#323232")
        // Preset taps write only this local copy; mMonth changes only on confirm, so Cancel leaves
        // the current filter as it was.
        var pendingMonth = mMonth

        // Month mode shows the picker. The confirm handler later uses the picker's visibility to
        // decide which mode was chosen.
        chooseByMonth.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                chooseByMonth.setTextColor(selectedColor)
                customTime.setTextColor(defaultColor)
                chooseByMonthBg.visibility = View.VISIBLE
                picker.visibility = View.VISIBLE
                customTimeBg.visibility = View.GONE
                customTimeLayout.visibility = View.GONE
            }

        }
        // Custom mode hides the picker, so confirming from here takes the preset-range branch.
        customTime.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                chooseByMonth.setTextColor(defaultColor)
                customTime.setTextColor(selectedColor)
                picker.visibility = View.GONE
                chooseByMonthBg.visibility = View.GONE
                customTimeBg.visibility = View.VISIBLE
                customTimeLayout.visibility = View.VISIBLE
            }
        }
        // The three preset options are mutually exclusive. Each one restyles the other two and
        // records its range, which is applied to mMonth only when the dialog is confirmed.
        pastThreeMonths.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                pastThreeMonths.setTextColor(selectedColor)
                pastHalfYear.setTextColor(defaultColor)
                pastYear.setTextColor(defaultColor)
                pastThreeMonths.typeface = Typeface.defaultFromStyle(Typeface.BOLD) // 设置字体加粗
                pastHalfYear.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                pastYear.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                // 过去三个月,半年和一年为获取过去的3,6或12个月账单数据
                pendingMonth = 3
            }
        }
        pastHalfYear.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                pastHalfYear.setTextColor(selectedColor)
                pastThreeMonths.setTextColor(defaultColor)
                pastYear.setTextColor(defaultColor)
                pastHalfYear.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                pastThreeMonths.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                pastYear.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                pendingMonth = 6
            }
        }
        pastYear.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                pastYear.setTextColor(selectedColor)
                pastThreeMonths.setTextColor(defaultColor)
                pastHalfYear.setTextColor(defaultColor)
                pastYear.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                pastHalfYear.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                pastThreeMonths.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                pendingMonth = 12
            }
        }

        builder.setView(viewDialog)
        // Cancel only dismisses the picker; mMonth, the label and the fragments are left
        // unchanged.
        builder.setNegativeButton(R.string.cancel) { _, _ ->
            picker.dismiss()
        }

        builder.setPositiveButton(R.string.sure) { _, _ ->
            if (picker.visibility == View.VISIBLE) {
                // Resetting to 0 makes getDate parse the month out of the label text set on the
                // next line.
                mMonth = 0
                mViewBinding?.billPicker?.text = picker.date
                (mTabFragments?.get(mPosition) as BillFragment).refresh()

                picker.dismiss()
            } else {
                // If no preset range is set, mMonth and the label fall back to "past three
                // months".
                mMonth = if (pendingMonth == 0) 3 else pendingMonth
                mViewBinding?.billPicker?.text = when (mMonth) {
                    3 -> getString(R.string.past_three_months)
                    // For example, pendingMonth 6 gives mMonth 6 and the "past half year" label,
                    // and getDate then returns "6".
                    6 -> getString(R.string.past_half_year)
                    12 -> getString(R.string.past_year)
                    else -> getString(R.string.past_three_months)
                }

                (mTabFragments?.get(mPosition) as BillFragment).refresh()
            }
        }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * 获取查询时所选日期
     * 如: 3, 6, 12  || 2021-08 || ""
     */
    fun getDate(): String {
        // The checks run in order: the all-data label gives "", then a preset range gives its
        // month count, and only after that is the label parsed as a month.
        if (mViewBinding?.billPicker?.text.toString() == getString(R.string.all_data)) {
            return ""
        }

        if (mMonth != 0) {
            return mMonth.toString()
        }

        // In Chinese the label is rewritten by dropping 月 and turning 年 into a dash, so 2021年08月
        // becomes 2021-08.
        return if (Locale.getDefault().language == "zh") { //查询结果为: 2021-08
            mViewBinding?.billPicker?.text.toString()
                .replace("月", "")
                .replace("年", "-")
        } else {
            // Other locales expect a label split by "/" with the year second, so "08/2021" becomes
            // "2021-08"; a label without "/" has no second part.
            val parts = mViewBinding?.billPicker?.text?.split("/")
            "${parts?.get(1)}-${parts?.get(0)}"
        }
    }

    /**
     * With this behavior only the current page's fragment is moved to the resumed state; the
     * others stop at started.
     */
    private inner class ContentPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        /**
         * When fragments are restored, the FragmentManager can return an existing instance without
         * calling getItem. Writing it back keeps mTabFragments pointing at the attached fragment,
         * so refresh reaches the one on screen.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            mTabFragments!![position] = fragment
            return fragment
        }

        override fun getCount(): Int {
            // The count comes from the title list, so it stays equal to the number of fragments
            // only while both lists have three entries.
            return mTabIndicators!!.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabIndicators!![position]
        }
    }

    /**
     * Required by OnPageChangeListener; scroll progress is not used.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Refreshing on every selection lets a newly shown tab load its data with the filter
        // currently set.
        mPosition = position
        (mTabFragments?.get(position) as BillFragment).refresh()
    }

    /**
     * Required by OnPageChangeListener; scroll state changes need no handling.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }
}
