/*
 * Shows SmartHomeFragment as a full screen: inflates the binding layout, titles the toolbar if the
 * layout has one, and adds the fragment on first creation only.
 */
package com.torrilor.icommunity.kotlin.oldman

import android.os.Bundle
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityOldManSmartHomeBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.ui.smarthome.SmartHomeFragment

/**
 * The smart-home tab shown as a screen of its own in the elderly mode (ToolbarUtils gives it the
 * white back arrow).
 */
class OldManSmartHomeActivity : BaseActivity() {
    private var mViewBinding: ActivityOldManSmartHomeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityOldManSmartHomeBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar?>(R.id.toolbar_no_scroll)
        // The toolbar is null when the inflated layout has no view with this id; then no toolbar
        // setup happens.
        if (toolbar != null) {
            initToolbar(toolbar)
            toolbar.setMyCenterTitle(getString(R.string.title_smart_home))
        }
        // This is skipped on re-creation, because the fragment manager then restores the fragment
        // itself; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, SmartHomeFragment.newInstance(), SmartHomeFragment.TAG)
                .commit()
        }
    }
}
