/*
 * Lets the user pick a location background from a fixed list and hands the choice back to the
 * caller. The current choice arrives as the "category" extra and is passed to the list adapter. A
 * click on any row replaces it with that row's index. Leaving through back or the toolbar home
 * button returns it under the same extra with RESULT_OK.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.LocationBgAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils

/**
 * map location background configuring activity page
 */
class LocationBgActivity : BaseActivity() {
    private val mData: MutableList<DeviceInfo> = ArrayList() //data bean

    private var mCate = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calllog)
        if (intent.hasExtra("category")) mCate = intent.getIntExtra("category", 0)
        val no_scroll_tb = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(no_scroll_tb)
        no_scroll_tb.setMyCenterTitle(getString(R.string.background))
        // initialize RecycleView
        val rv = findViewById<RecyclerView>(R.id.rv)
        // With COMPLEX_UNIT_PX the value passes through unchanged, so a pass_btn_mr of 24 px gives
        // a top padding of 24 px.
        val hg = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            rv.resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(),
            rv.resources.displayMetrics
        ).toInt()
        rv.setPadding(0, hg, 0, 0)
        ViewCompat.setNestedScrollingEnabled(rv, true)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        rv.layoutManager = mLayoutManager
        rv.addItemDecoration(RecyclerDecoration(this, 0, 1))
        mData.clear()
        // This adds six placeholder rows, indices 0 to 5. The clicked row index becomes the
        // category, so the row count bounds the values returned.
        for (i in 0..5) {mData.add(DeviceInfo("0", ""))}
        val mAdapter = LocationBgAdapter(this, mData, mCate) // adapter
        mAdapter.setOnClickListener(object : LocationBgAdapter.OnClickListener {
            override fun onClick(position: Int) {
                mCate = position
            }
        })
        rv.adapter = mAdapter
    }

    public override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, because a result set
        // afterwards would not reach the caller.
        setResultBack()
        super.onBackPressed()
    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // isSingleClick filters out repeated taps. The result is set here, and the home action is
        // then left to the base handling.
        if (item.itemId == android.R.id.home) if (CommonUtils.isSingleClick()) setResultBack()
        return super.onOptionsItemSelected(item)
    }

    private fun setResultBack() {
        val result = Intent()
        result.putExtra("category", mCate)
        setResult(RESULT_OK, result)
    }
}
