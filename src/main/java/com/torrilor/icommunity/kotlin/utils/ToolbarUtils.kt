/*
 * Installs a TitleBar as an activity's support action bar. BaseActivity screens get a white
 * background and the default title is cleared. Every activity except RootActivity gets a
 * home-as-up back arrow, with a separate icon for OldManSmartHomeActivity.
 */
package com.torrilor.icommunity.kotlin.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.oldman.OldManSmartHomeActivity

object ToolbarUtils {
    fun initToolbar(toolbar: TitleBar?, activity: AppCompatActivity?) {
        // If either argument is missing, the call does nothing.
        if (toolbar == null || activity == null) return
        if (activity is BaseActivity) toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
        toolbar.setTitle("")
        toolbar.collapseActionView()
        activity.setSupportActionBar(toolbar as Toolbar?)
        // The back arrow is configured only after setSupportActionBar, because getSupportActionBar
        // returns the bar installed there.
        if (activity.getSupportActionBar() != null && activity !is RootActivity) {
            val resId: Int
            resId = if (activity is OldManSmartHomeActivity) {
                R.drawable.home_icon_back_w
            } else {
                R.drawable.btn_rg_back
            }
            activity.getSupportActionBar()!!.setHomeAsUpIndicator(resId)
            activity.getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        }
    }
}
