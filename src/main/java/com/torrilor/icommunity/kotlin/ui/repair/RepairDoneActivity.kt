/*
 * Shows the user's completed repair work orders as a paged, pull-to-refresh list, with a popup for
 * limiting the list to a recent time range. Every load goes through getRepair, which posts a
 * Retrofit request and, on success, appends results to the shared mData list behind the adapter.
 * Refresh, load-more, range choice and popup closing all pass through LiveData in HomeViewModel,
 * whose observers call back into this activity. The view model exists only after viewModelCallBack
 * runs, at the end of initView, so gestures that reach it through safe calls before then do
 * nothing. mIsReturn, mIndexPage and mIsExist carry the paging state between requests.
 */
package com.torrilor.icommunity.kotlin.ui.repair

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRepairDoneBinding
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.RepairHomeAdapter
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.WorkOrderList
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @function 工单完成
 */
class RepairDoneActivity : BaseActivity() {

    private var mViewBinding: ActivityRepairDoneBinding? = null

    /**
     * The same list instance is handed to the adapter; getRepair clears it for page 1 and appends
     * each successful page.
     */
    internal var mData: MutableList<WorkOrderList.WorkOrder> = ArrayList()

    internal var mAdapter: RepairHomeAdapter? = null

    /**
     * Built once from the repair_duration array; its index order must match the 0 to 4 cases in
     * the news observer, and each entry's type marks whether it is the selected range.
     */
    private val mDuration: MutableList<DeviceInfo> = ArrayList()

    // 当前加载的页数
    internal var mIndexPage = 1
    // 每页的数据条数
    internal var mPerPage = 20
    // 查询起始时间相对今天的天数偏移，null 表示不限
    private var mRange: Int? = null

    /**
     * True while more pages may exist; loadMore does nothing once it is false, and only a page-1
     * load sets it back to true.
     */
    internal var mIsExist = true
    /**
     * True from the start of a request until its success or error callback runs.
     */
    internal var mIsReturn = false
    private var mPopupWindow: PopupWindow? = null
    /**
     * Holds the same DeviceInfo objects as mDuration, so a type change on either list shows in the
     * popup.
     */
    private val mPopupData: MutableList<DeviceInfo> = ArrayList()
    private var mPopupAdapter: TextViewAdapter? = null
    internal var mHomeViewModel: HomeViewModel? = null

    /**
     * Type -1 opens the work order's web detail page with its id as JSON; types 5 and 0 open
     * WordsActivity with the id; any other type is ignored.
     */
    inner class RepairListener : RepairHomeAdapter.OnListInteractionListener {
        override fun onListInteraction(type: Int, item: WorkOrderList.WorkOrder?) {
            when (type) {
                -1 -> startActivity(Intent(this@RepairDoneActivity, WebViewActivity::class.java).apply {
                    putExtra("title", R.string.work_order_details)
                    putExtra("page", "/repair/#/orderInfoByUser")
                    putExtra("url_data", "{\"id\":${item?.repairMasterId}}")
                })
                5, 0 ->  {
                    Intent(this@RepairDoneActivity, WordsActivity::class.java).also {
                        it.putExtra("id", item?.repairMasterId)
                        it.setClass(this@RepairDoneActivity, WordsActivity::class.java)
                        this@RepairDoneActivity.startActivity(it)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRepairDoneBinding.inflate(layoutInflater).also {  binding ->
            setContentView(binding.root)
        }
        findViewById<TitleBar>(R.id.toolbar_no_scroll).also {  titleBar ->
            this.initToolbar(titleBar)
            titleBar.setMyCenterTitle(getString(R.string.completed_order))
        }

        this.initView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the list is reloaded from page 1 after coming
        // back from a detail screen.
        this.getRepair(1)
    }

    private fun initView() {
        mViewBinding?.generalRv?.apply {
            layoutManager = LinearLayoutManager(this@RepairDoneActivity)
            mAdapter = RepairHomeAdapter(this@RepairDoneActivity, mData, RepairListener()).also {
                this.adapter = it
            }
        }

        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // Posting 0 makes the newsEmpty observer reload page 1; loadMore posts 1 only
                // while mIsExist says more pages remain.
                mHomeViewModel?.newsEmpty?.value = 0
            }

            override fun loadMore() {
                if (mIsExist) {
                    mHomeViewModel?.newsEmpty?.value = 1
                }
            }
        })

        this.initData()
        this.initPopupWindow()
        this.viewModelCallBack()
    }

    private fun initData() {
        // Used only for its side effect of adding one DeviceInfo per title to mDuration.
        resources.getStringArray(R.array.repair_duration).map {  title ->
            DeviceInfo().also {
                it.title = title
                mDuration.add(it)
            }
        }
    }

    private fun initPopupWindow() {
        val inflate = LayoutInflater.from(this).inflate(R.layout.recycler_view_layout, null)
        val ppRelative = inflate as RelativeLayout
        ppRelative.findViewById<RecyclerView>(R.id.single_recycler_view).apply {
            this.layoutManager = LinearLayoutManager(this@RepairDoneActivity)
            RelativeLayout.LayoutParams(layoutParams).apply {
                // With the pixel unit, applyDimension returns the dimension unchanged, so both
                // vertical margins equal verify_code_to_top_btn in pixels.
                val otherMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(),
                        resources.displayMetrics).toInt()
                this.setMargins(0, otherMargin, 0, otherMargin)
                layoutParams = this
            }
            mPopupAdapter = TextViewAdapter(context, mPopupData).also {
                it.setOnClickListener(object : TextViewAdapter.OnClickListener {
                    override fun onClick(position: Int) {
                        // The tapped position is posted only when it points to an entry that
                        // exists, because the news observer indexes mDuration with it.
                        if (position < mPopupData.size) {
                            mHomeViewModel?.news?.value = position
                        }
                    }
                })
                this.adapter = it
            }
        }

        mPopupWindow = PopupWindow(ppRelative, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            // A touch outside the popup is consumed and posted to scrollChanged, whose observer
            // dismisses the popup; any other touch is passed on to the view.
            setTouchInterceptor { v, event ->
                return@setTouchInterceptor if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    mHomeViewModel?.scrollChanged?.value = true
                    true
                } else {
                    v.performClick()
                    false
                }
            }
        }
    }

    private fun openEntranceView(view: View) {
        // Marks as selected (type 1) the entry whose title matches the current range label and
        // clears every other entry.
        mDuration.map {
            it.type = if (mViewBinding?.repairTime?.text == it.title) 1 else 0
        }
        mPopupData.clear()
        mPopupData.addAll(mDuration)
        mPopupAdapter?.refresh(mPopupData)
        mPopupWindow?.apply {
            setBackgroundDrawable(ColorDrawable())
            this.isTouchable = true
            this.isFocusable = true
            this.isOutsideTouchable = true
            this.update()
            this.showAsDropDown(view)
        }
    }

    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }

    /**
     * Closing is sent through the view model: scrollChanged first closes any popup already open.
     * The popup is then filled and shown directly.
     */
    fun openPopupWindow(view: View) {
        // Closing first and then reopening avoids showing a second popup while one is already
        // open.
        mHomeViewModel?.also {  homeViewModel ->
            homeViewModel.scrollChanged?.value = true
            this.openEntranceView(view)
        }
    }

    private fun viewModelCallBack() {
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java).also {  homeViewModel ->
            homeViewModel.newsLayout?.observe(this, {
                if (it) {
                    mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_repair_order))
                } else {
                    mViewBinding?.pullRefresh?.showView(0)
                }
            })
            homeViewModel.news?.observe(this, {
                // it indexes mDuration, whose entries openEntranceView also copies into mPopupData.
                // The tapped entry is marked selected, and the others were cleared when the popup opened.
                mDuration[it].type = 1
                mPopupAdapter?.refresh(mPopupData)
                // For example, index 1 gives -6, so the query starts six days before today and,
                // with today, covers seven days; index 4 and any higher index fall through to
                // -364.
                mRange = when (it) {
                    0 -> // 当天
                        0
                    1 -> // 一周
                        -6
                    2 -> // 两周
                        -14
                    3 -> // 一个月
                        -29
                    else -> // 一年
                        -364
                }
                // Updating the label lets the next openEntranceView mark this entry as selected.
                mViewBinding?.repairTime?.text = mDuration[it].title
                // The list restarts at page 1 under the new range before the popup closes.
                this.getRepair(1)
                this.dismissEntrance()
            })
            homeViewModel.scrollChanged?.observe(this, {
                this.dismissEntrance()
            })
            homeViewModel.view?.observe(this, { view ->
                this.openEntranceView(view)
            })

            // This flag is the only thing that turns the refresh view's load-more ability on or
            // off.
            homeViewModel.noticeBackground?.observe(this, {  isLoadMore ->
                mViewBinding?.pullRefresh?.setCanLoadMore(isLoadMore)
            })

            homeViewModel.newsEmpty?.observe(this, {  state ->
                if (state == null || state != 0) {
                    this.getRepair(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                } else {
                    this.getRepair(1)
                    mViewBinding?.pullRefresh?.finishRefresh()
                }
            })
        }
    }

    private fun getRepair(page: Int) {
        // 避免重复加载
        // A load-more call while a request is in flight is dropped; a page-1 call replaces it.
        if (mIsReturn && page != 1) {
            return
        }
        // Both the success and error callbacks clear this flag, so a request that never returns
        // blocks any further load-more.
        mIsReturn = true

        // Called before mDisposable is replaced by the new subscription.
        unsubscribe()
        // 下拉刷新的加载状态
        if (page == 1) {
            // Page 1 resets paging and empties the list so new results are not appended to old
            // ones.
            mIndexPage = page
            mIsExist = true
            // 清空数据
            mData.clear()
            mAdapter?.refresh(mData)
        }
        val community = Community()
        community.path = "regiapi/repair/app/getRepairList"
        val data = Page().apply {
            this.page = page
            perPage = mPerPage
            repairStatus = 5.toString()
            // null sends no start time, so the query has no lower date bound. 0 starts at today's
            // midnight. Otherwise the offset in days goes back from today and is sent in seconds,
            // since time is in milliseconds.
            mRange?.let {
                // 设置开始时间戳
                startTime = (if (it == 0) DateUtils.getTodayFirstMillSecond() else DateUtils.dateFrom(it).time) / 1000
            }
        }
        // An empty stored room number sends source 1 in place of a room number. If no preferences
        // instance is returned, the check is false and roomNo is set to null.
        if (PreferenceUtils.getInstance(this)?.getStringParam("room_number")?.isEmpty() == true) {
            data.source = 1
        } else {
            data.roomNo = PreferenceUtils.getInstance(this)?.getStringParam("room_number")
        }
        data.userPhone = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data = data

        // 获取已完成的工单列表
        mDisposable = (RetrofitClient.api()
            ?.getRepairList(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<WorkOrderList>(this) {
                override fun onSuccess(value: WorkOrderList?) {
                    // Only a response with code 0 and state 1 adds items; any other response still
                    // clears mIsReturn and updates the empty view below.
                    if (value != null && value.code == 0 && value.state == 1) {
                        mData.addAll(value.ret)
                        mAdapter?.refresh(mData)
                        mHomeViewModel?.newsLayout?.value = false

                        // Example: with 40 total and 20 per page, loading page 2 gives 40 == 2 *
                        // 20, so no more pages. With 45 total, page 3 returns 5 items, fewer than
                        // 20, so no more pages.
                        if (value.total % mPerPage == 0) {
                            val ret = value.total == mIndexPage * mPerPage
                            if (ret) {
                                mIsExist = false
                            }
                        } else if (value.ret.size < mPerPage) {
                            mIsExist = false
                        }

                        // The first page turns load-more on, and the next check turns it off again
                        // when fewer than a page of items is held in total, for example 12.
                        if (mIndexPage == 1) {
                            mHomeViewModel?.noticeBackground?.value = true
                        }

                        if (mData.size < mPerPage) {
                            mHomeViewModel?.noticeBackground?.value = false
                        }

                        // mIndexPage moves forward only while more pages exist, so the next
                        // load-more asks for the following page.
                        if (mIsExist) {
                            // 下次加载的索引
                            mIndexPage++
                        }
                    }
                    if (!mIsExist) {
                        mHomeViewModel?.noticeBackground?.value = false
                    }
                    mIsReturn = false
                    // The empty view follows the list size after every response, successful or
                    // not.
                    mHomeViewModel?.newsLayout?.value = mData.size <= 0
                }
            }){ throwable ->
                LogCatUtil.log_e("throwable=${throwable}")
                // On failure the items already loaded stay in place; the empty view is shown only
                // when nothing has been loaded.
                mIsReturn = false
                if (mData.size <= 0) {
                    mAdapter?.refresh(mData)
                    mHomeViewModel?.newsLayout?.value = true
                }
            })
    }
}
