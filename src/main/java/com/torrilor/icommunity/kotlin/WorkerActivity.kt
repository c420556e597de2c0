/*
 * Hosts the worker's screens under bottom navigation. switchTab, used for the "index" extra and by
 * goToMy, updates the navigation bar and then swaps the fragment, while a tap on the navigation
 * bar calls switchFragment directly. Fragments are looked up by tag in supportFragmentManager and
 * reused, and mPosition skips switches to the tab already shown. When a token is stored, the
 * activity also binds SipService. mSipInterface is filled in on connection and read by onResume
 * and showCallDialog.
 */
package com.torrilor.icommunity.kotlin

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityWorkerBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.extension.active
import com.torrilor.icommunity.kotlin.extension.attach
import com.torrilor.icommunity.kotlin.extension.detach
import com.torrilor.icommunity.kotlin.extension.disableShiftMode
import com.torrilor.icommunity.kotlin.ui.worker.NewWorkerHomeFragment
import com.torrilor.icommunity.kotlin.ui.worker.WorkMyFragment
import com.torrilor.icommunity.kotlin.ui.worker.WorkerOrderFragment
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.service.SipService

/**
 * Worker (identity 4) main screen: bottom navigation over home, orders and my. Extra "index"
 * selects the tab (0 home, 1 orders, 2 my).
 */
class WorkerActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener {

    private var mViewBinding: ActivityWorkerBinding? = null
    /**
     * Starts at -1 so that the first switchFragment never matches it and always shows a fragment.
     */
    private var mPosition = -1
    /**
     * Null until the service connects and again after it disconnects; every caller passes whatever
     * value it holds at that moment.
     */
    private var mSipInterface: ISipAidlInterface? = null
    private var mSipConnection: ServiceConnection? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityWorkerBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        mViewBinding?.navView?.apply {
            disableShiftMode()
            setOnNavigationItemSelectedListener(this@WorkerActivity)
        }
        // Out-of-range values are handled by switchTab, which falls back to home.
        switchTab(intent.getIntExtra("index", 0))
        bindSipService()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An intent without "index" leaves the current tab as it is.
        if (intent != null && intent.hasExtra("index")) switchTab(intent.getIntExtra("index", 0))
    }

    override fun onResume() {
        super.onResume()
        // back in front: a call opened from a push removes the server account when it ends
        SipService.registerServer(this, mSipInterface)
    }

    override fun onDestroy() {
        super.onDestroy()
        // mSipConnection is set only when bindSipService actually bound, so the unbind happens
        // only then.
        mSipConnection?.let { unbindService(it) }
        mSipConnection = null
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        switchFragment(
            when (item.itemId) {
                R.id.navigation_order -> 1
                R.id.navigation_my -> 2
                else -> 0
            }
        )
        // Returning true lets the navigation view show the tapped item as selected.
        return true
    }

    /** Opens the "my" tab (avatar, name and duty badge on the home tab lead here). */
    fun goToMy() {
        switchTab(2)
    }

    private fun switchTab(index: Int) {
        // For example, index 5 or -1 becomes 0, the home tab.
        val position = if (index in 0..2) index else 0
        mViewBinding?.navView?.active(position)
        switchFragment(position)
    }

    private fun switchFragment(position: Int) {
        // The skip applies only when the container already holds a fragment, so a call for the
        // same position with an empty container still attaches one.
        if (supportFragmentManager.findFragmentById(R.id.container) != null && position == mPosition) return
        mPosition = position
        // TAGS is indexed by position, so its order must match the when branches below.
        val tag = TAGS[position]
        supportFragmentManager.detach()
        // A fragment already known under this tag is reused; a new one is created only when none
        // exists.
        val fragment: Fragment = supportFragmentManager.findFragmentByTag(tag) ?: when (position) {
            1 -> WorkerOrderFragment.newInstance()
            2 -> WorkMyFragment.newInstance()
            else -> NewWorkerHomeFragment.newInstance()
        }
        supportFragmentManager.attach(fragment, tag)
        // Runs the queued transactions now, so the next call to findFragmentById sees the updated
        // container.
        supportFragmentManager.executePendingTransactions()
    }

    /** SIP service for the call to the property centre; the server account is registered once it is bound. */
    private fun bindSipService() {
        val token = PreferenceUtils.getInstance(this)?.getStringParam("app_token")
        // With no token nothing is bound, and mSipConnection stays null.
        if (token.isNullOrEmpty()) return
        mSipConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                mSipInterface = ISipAidlInterface.Stub.asInterface(service)
                SipService.registerServer(this@WorkerActivity, mSipInterface)
            }

            override fun onServiceDisconnected(name: ComponentName) {
                mSipInterface = null
            }
        }
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(Intent(this, SipService::class.java), mSipConnection!!, BIND_AUTO_CREATE)
    }

    /** Asks before calling the property centre ("000000") over SIP. */
    fun showCallDialog() = showCenterCallDialog(mSipInterface)

    companion object {
        // Index 0 is home, 1 is orders and 2 is my, the same positions switchFragment uses.
        private val TAGS = arrayOf("worker_home", "worker_order", "worker_my")
    }
}
