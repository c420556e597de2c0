/*
 * Shows one outbox mail as a fixed list. onCreate inflates the binding, sets the toolbar title,
 * turns off pull-to-refresh and load-more, then hands the Outbox extra to initView. initView turns
 * the mail into an ordered list of DeviceInfo rows, where each row's type field selects how
 * NewsDetailAdapter draws it. It then attaches the adapter to the binding's RecyclerView.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.NewsDetailAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.struct.OutboxList

class MailDetailActivity : BaseActivity() {

    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)

        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.mail_detail))
        mViewBinding?.pullRefresh?.apply {
            setCanRefresh(false)
            setCanLoadMore(false)
        }
        // The "content" extra must be a serialized OutboxList.Outbox; a missing extra or one of
        // another type throws at this cast.
        initView(intent.getSerializableExtra("content") as OutboxList.Outbox)
    }

    private fun initView(info: OutboxList.Outbox) {
        val data: MutableList<DeviceInfo> = ArrayList()
        var layoutParams: FrameLayout.LayoutParams? = null

        val title = DeviceInfo(info.title.toString())
        // Dividing by 1000 turns 1700000000000 into 1700000000, so checkIn holds seconds; a null
        // publishTime leaves checkIn null.
        title.checkIn = info.publishTime?.let { it / 1000 }
        title.type = 2
        data.add(title)
        // content must be non-null, or the !! throws before the list is built.
        data.add(DeviceInfo(info.content!!))
        val mDeviceInfo = DeviceInfo()
        mDeviceInfo.type = 5
        data.add(mDeviceInfo)
        // A non-empty reply adds three rows: a type 2 heading, the reply text and a type 4 reply
        // time. A null or empty reply instead adds one type 6 row that closes the list.
        if (info.replyContext?.isNotEmpty() == true) {
            val replyTitle = DeviceInfo(getString(R.string.mail_reply_content))
            replyTitle.type = 2
            data.add(replyTitle)
            data.add(DeviceInfo(info.replyContext!!))
            val replyTime = DeviceInfo()
            replyTime.checkIn = info.replyTime?.let { it / 1000 }
            replyTime.type = 4
            data.add(replyTime)
        } else {
            val bottom = DeviceInfo()
            bottom.type = 6
            data.add(bottom)
        }

        val mAdapter = NewsDetailAdapter(this, data)
        // Both callbacks are empty, so tapping a row does nothing on this screen.
        mAdapter.setOnClickListener(object : NewsDetailAdapter.OnClickListener {
            override fun onClick(item: DeviceInfo?) {
            }

            override fun onClick(text: String?) {
            }
        })
        mViewBinding?.onlyRv?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = mAdapter
            it.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            it.overScrollMode = View.OVER_SCROLL_NEVER
            // The view's current params are copied into FrameLayout params with the top margin
            // forced to 0.
            val tempLayoutParams = it.layoutParams
            if (tempLayoutParams != null) {
                layoutParams = FrameLayout.LayoutParams(tempLayoutParams)
            }
            if (layoutParams != null) {
                layoutParams!!.topMargin = 0
            }
            it.layoutParams = layoutParams
        }
    }
}
