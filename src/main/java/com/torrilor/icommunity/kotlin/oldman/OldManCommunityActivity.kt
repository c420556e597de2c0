/*
 * Shows the community screen by inflating its layout, titling the toolbar, and hosting a
 * CommunityFragment in the container.
 */
package com.torrilor.icommunity.kotlin.oldman

import android.os.Bundle
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.ui.community.CommunityFragment

class OldManCommunityActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_old_man_community)
        // The !! throws if the layout lacks this view id.
        val toolbar = findViewById<TitleBar?>(R.id.toolbar_no_scroll)!!
        this.initToolbar(toolbar)
        toolbar.setMyCenterTitle(this.getString(R.string.community))
        // After recreation the fragment manager restores the existing fragment, so adding
        // unconditionally would stack a second copy.
        if (savedInstanceState == null) {
            val transaction = this.supportFragmentManager.beginTransaction()
            transaction.add(R.id.container, CommunityFragment())
            transaction.commit()
        }
    }
}
