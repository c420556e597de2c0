/*
 * Lets the user report a community item. On create, it fetches the report reasons and shows them
 * as a selectable three-column grid. The feedback button opens a confirmation dialog, and
 * confirming sends the report. The chosen reason id is kept in mId: the grid's click listener
 * writes it and report() reads it. Both network calls subscribe on the io scheduler, deliver
 * results on the main thread, and store their subscription in mDisposable.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCommunityReportBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.ReportReason
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommunityReportActivity : BaseActivity() {

    private var mViewBinding: ActivityCommunityReportBinding? = null

    /**
     * Starts at 1 and changes only when a reason is tapped; marking the first reason checked in
     * getReason does not set it.
     */
    private var mId = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCommunityReportBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(R.string.black_title)
        getReason()
        mViewBinding?.apply {
            // Shows "name:title" from the intent extras; a missing extra is rendered as the text
            // "null" by the string template.
            objectValue.text = "${intent.getStringExtra("name")}:${intent.getStringExtra("title")}"
            // Nothing is sent here; report() runs only from the dialog's positive button.
            addFeedback.setOnClickListener { if (CommonUtils.isSingleClick()) showConfirmDialog() }
        }
    }

    private fun getReason() {
        val community = Community()
        community.path = "?c=CommMarket&m=getFeedbackTypeList"
        val d = RetrofitClient.api()
            ?.getReportReason(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<ReportReason>(this@CommunityReportActivity) {
                override fun onSuccess(value: ReportReason?) {
                    // The grid is built only when code is 0 and state is 1; any other response
                    // leaves the list empty without a message.
                    if (value != null && value.code == 0 && value.state != null && value.state == 1) {
                        val ret = value.ret
                        // Pre-checks the first reason so one entry appears selected when the grid
                        // first shows.
                        ret[0].isChecked = true
                        val mAdapter = CommunityReasonAdapter(this@CommunityReportActivity, ret)
                        mAdapter.setOnClickListener(object : CommunityReasonAdapter.OnClickListener {
                            override fun onClick(item: ReportReason.ReasonBean?) {
                                // Stores the tapped reason's id for report() to send as fbTypeId.
                                mId = item?.fbTypeId!!
                                // The free-text reason is only needed for the "Other" type
                                mViewBinding?.et?.visibility = if (item?.fbTypeNameEN == "Other") View.VISIBLE else View.GONE
                            }
                        })
                        mViewBinding?.rv?.apply {
                            // Three columns that scroll vertically, so for example seven reasons
                            // fill rows of 3, 3 and 1.
                            layoutManager = GridLayoutManager(this@CommunityReportActivity, 3, GridLayoutManager.VERTICAL, false)
                            adapter = mAdapter
                        }
                    }
                }
            }, {
                LogCatUtil.log_e("throwable=$it")
            })
        // Holds only the latest subscription; a later report() call replaces it.
        mDisposable = (d)
    }

    private fun report() {
        // The reason text is required only while the field is visible; when it is hidden, its text
        // is still sent as des.
        if (mViewBinding?.et?.visibility == View.VISIBLE && mViewBinding?.et?.text.toString().isBlank()) {
            showSingleToast(R.string.inputReason)
            return
        }
        val community = Community()
        community.path = "?c=CommMarket&m=addProFeedback"
        community.data = ReportReason.ReasonBean().apply {
            userId = PreferenceUtils.getInstance(this@CommunityReportActivity)?.getStringParam("phone")
            fbTypeId = mId
            // Falls back to 0 when the launching intent carries no "id" extra.
            proId = intent.getIntExtra("id", 0)
            des = mViewBinding?.et?.text?.toString()
        }
        val d = RetrofitClient.api()
            ?.common(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityMessage>(this@CommunityReportActivity) {
                override fun onSuccess(value: CommunityMessage?) {
                    // Starts as the failure message. With code 0, state 2 selects blackedError and
                    // state 1 selects success; any other state or code keeps the failure text.
                    var num = R.string.blackFail
                    if (value != null && value.code == 0) {
                        when (value.state) {
                            2 -> num = R.string.blackedError
                            1 -> {
                                num = R.string.blackSuccess
                                // Closes the screen 2000 ms after success, while the success toast
                                // from the line below is showing.
                                Handler(Looper.getMainLooper()).postDelayed({ exit() }, 2000)
                            }
                        }
                    }
                    showSingleToast(num)
                }
            }, {
                LogCatUtil.log_e("throwable=$it")
                // A transport or parse error is logged and shows the same failure text as a
                // rejected request.
                showSingleToast(R.string.blackFail)
            })
        mDisposable = (d)
    }

    private fun showConfirmDialog() {
        // Cancel only dismisses the dialog; only the positive button calls report().
        AlertDialog
            .Builder(this, R.style.DialogTheme)
            .setTitle(R.string.reallyBlack)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.sure) { _, _ -> report() }
            .create().show()
    }
}
