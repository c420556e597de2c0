/*
 * Builds the user feedback screen. It lists the issue strings from the user_feedback_issues array
 * resource in a vertical RecyclerView, and UserFeedbackAdapter reports taps to IssueListener. It
 * also sets the supplement input hint to a fixed 14dp size. All setup happens once in onCreate.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityUserFeedbackBinding
import com.torrilor.icommunity.kotlin.adapter.UserFeedbackAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar

/**
 * description: 用户反馈界面
 */
class UserFeedbackActivity : BaseActivity() {

    private var mAdapter: UserFeedbackAdapter? = null
    private var mViewBinding: ActivityUserFeedbackBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityUserFeedbackBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolBar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolBar)
        toolBar.setMyCenterTitle(getString(R.string.user_feedback))

        val recyclerView = mViewBinding?.userFeedbackRv

        recyclerView?.run {
            layoutManager = LinearLayoutManager(this@UserFeedbackActivity)
        }

        recyclerView?.run {
            addItemDecoration(
                RecyclerDecoration(
                    this@UserFeedbackActivity,
                    0,
                    0
                )
            )
        }

        // The adapter gets the resource string array as its rows and an IssueListener to report
        // each item interaction as a String.
        mAdapter = UserFeedbackAdapter(
            this,
            resources.getStringArray(R.array.user_feedback_issues),
            IssueListener()
        )
        recyclerView?.run { adapter = mAdapter }

        // true makes the 14 a dip value, so the hint measures 14dp on any screen density. The span
        // covers the whole hint, from 0 to its length.
        val textSizeSpan = AbsoluteSizeSpan(14, true)
        val hintSpannable = SpannableString(
            getString(R.string.user_feedback_supplement_hint)
        )
        hintSpannable.setSpan(
            textSizeSpan, 0, hintSpannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mViewBinding?.userFeedbackEt?.hint = hintSpannable
    }

    /**
     * Passed to UserFeedbackAdapter at construction; onListInteraction receives the issue text
     * from the list, and its body is empty.
     */
    inner class IssueListener : UserFeedbackAdapter.OnListInteractionListener {
        override fun onListInteraction(item: String) {
        }
    }
}
