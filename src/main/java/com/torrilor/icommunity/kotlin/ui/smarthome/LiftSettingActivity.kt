/*
 * Lets the user pick one of two lift display options and stores the chosen index under the
 * "lift_mode" preference. onCreate binds the layout, sets the title and fills the list with the
 * two option strings through RingSetupAdapter. The Save item from the ring_setup menu reads the
 * adapter's checkedPosition and writes it. mAdapter is lateinit and is only assigned in onCreate,
 * so the menu handler relies on onCreate having run first.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem

import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCalllogBinding
import com.torrilor.icommunity.kotlin.adapter.RingSetupAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class LiftSettingActivity : BaseActivity() {

    private var mViewBinding: ActivityCalllogBinding? = null
    private lateinit var mAdapter: RingSetupAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCalllogBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.lift_setting))

        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged. So top is simply the
        // pixel size of pass_btn_mr, which is used as the list's top padding.
        val top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(), resources.displayMetrics).toInt()
        // The order of this list decides which index belongs to each option: 0 is the call-lift
        // entry and 1 is the all-lifts entry. That index is what Save stores.
        mAdapter = RingSetupAdapter(this, listOf(getString(R.string.show_call_lift), getString(R.string.show_all_lift)), 100)
        mViewBinding?.rv?.run {
            setPadding(0, top, 0, 0)
            layoutManager = LinearLayoutManager(this@LiftSettingActivity)
            addItemDecoration(RecyclerDecoration(this@LiftSettingActivity, 0, 0))
            adapter = mAdapter
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.ring_setup, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // A repeated fast tap fails isSingleClick and falls through to the default handling
        // instead of saving again.
        if (item.itemId == R.id.save && CommonUtils.isSingleClick()) {
            // If getInstance returns null, the write is skipped, but the confirmation toast below
            // still shows.
            PreferenceUtils.getInstance(this)?.run {
                saveParam("lift_mode", mAdapter.checkedPosition)
            }
            showSingleToast(R.string.saved_done)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
