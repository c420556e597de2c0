/*
 * Shows a list of strings from the fragment's arguments in a RecyclerView through a
 * RingSetupAdapter, scrolled so the adapter's checked row is in view. newInstance packs the list
 * and an integer type into the arguments, and onViewCreated reads them back under the same keys.
 * Only when the type is 0 does the fragment register a screen-off receiver in onResume and
 * unregister it in onPause, and in that case it also stops the adapter's media player on pause or
 * on screen off. killMediaPlayer and checkedPosition let a host reach the adapter, and they do
 * nothing or return null when no adapter was built.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.RingSetupAdapter
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration

class TabListFragment : Fragment() {

    /**
     * Stays -1 until onViewCreated reads the type argument, so the type-0 checks in onResume and
     * onPause are false before then.
     */
    private var mType = -1
    private var mRingSetupAdapter: RingSetupAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        // Throws if the fragment has no arguments, which happens when it was not created through
        // newInstance.
        mType = arguments?.getInt(TYPE)!!
        // No adapter is built while the fragment is detached, and every later use of
        // mRingSetupAdapter is null-safe for that case.
        mRingSetupAdapter = if (activity != null) RingSetupAdapter(activity!!, arguments!!.getStringArrayList(EXTRA_CONTENT), mType) else null
        ViewCompat.setNestedScrollingEnabled(rv, true)
        rv.adapter = mRingSetupAdapter
        rv.layoutManager = LinearLayoutManager(getActivity())
        rv.addItemDecoration(RecyclerDecoration(getActivity(), 0, 0))
        // Runs only when an adapter exists, and scrolls so the adapter's checked row is visible as
        // soon as the list opens.
        mRingSetupAdapter?.run {
            rv.scrollToPosition(checkedPosition)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registration here and unregistration in onPause depend on the same type check, so each
        // resume is matched by one pause.
        if (mType == 0) {
            registerReceiver()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mType == 0) {
            // Stops playback before unregistering, so the preview does not keep playing after the
            // fragment leaves the screen.
            mRingSetupAdapter?.killMediaPlayer()
            if (activity != null) {
                activity!!.unregisterReceiver(mScreenOffBroadcastReceiver)
            }
        }
    }

    private fun registerReceiver() {
        if (activity != null) {
            activity!!.registerReceiver(mScreenOffBroadcastReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
        }
    }

    // Stops ringtone preview playback when the screen turns off
    private val mScreenOffBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (Intent.ACTION_SCREEN_OFF == action) {
                mRingSetupAdapter?.killMediaPlayer()
            }
        }
    }

    fun killMediaPlayer() {
        mRingSetupAdapter?.killMediaPlayer()
    }

    /**
     * Returns null when no adapter was created, for example when the fragment was detached in
     * onViewCreated.
     */
    val checkedPosition: Int?
        get() = mRingSetupAdapter?.checkedPosition

    companion object {
        private const val EXTRA_CONTENT = "content"
        private const val TYPE = "type"
        /**
         * The list and type go into the arguments bundle rather than fields, so they are kept when
         * the system recreates the fragment.
         */
        fun newInstance(content: ArrayList<String>, type: Int): TabListFragment {
            return TabListFragment().apply {
                arguments = Bundle().apply {
                    putStringArrayList(EXTRA_CONTENT, content)
                    putInt(TYPE, type)
                }
            }
        }
    }
}
