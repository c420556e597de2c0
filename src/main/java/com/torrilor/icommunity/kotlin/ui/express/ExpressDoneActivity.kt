/*
 * Shows a paged list of completed express orders loaded from a remote API, filtered by two
 * dropdowns (status and duration) that reload the list from page 1. Pull-to-refresh, load-more,
 * popup item clicks, outside taps and clipboard copies only post values to LiveData fields of a
 * HomeViewModel, and the observers registered in viewModelCallBack do the work; before that method
 * runs, mHomeViewModel is null and every post is skipped. getExpress and its callbacks share
 * mData, mIndexPage, mIsExist and mIsReturn: page 1 clears the list, each successful page appends
 * rows and advances mIndexPage, and mIsExist stops further load-more. Row actions open an order
 * detail web page or a delete confirmation that reloads page 1 on success.
 */
package com.torrilor.icommunity.kotlin.ui.express

import android.content.ClipData
import android.content.ClipboardManager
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

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityExpressDoneBinding
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.ExpressDoneAdapter
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.struct.ExpressInfo
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExpressDoneActivity : BaseActivity() {
    /**
     * Set in onCreate before any other use; every later access goes through safe calls.
     */
    private var mViewBinding: ActivityExpressDoneBinding? = null

    /**
     * 数据源
     */
    var mData: MutableList<Express.ExpressBean> = ArrayList()

    /**
     * 适配器
     */
    var mAdapter: ExpressDoneAdapter? = null

    /**
     * 重复加载
     */
    var mIsReturn = false

    /**
     * View元素管理
     */
    var mHomeViewModel: HomeViewModel? = null

    /**
     * 页数
     */
    var mIndexPage = 1

    /**
     * 每页展示数据量
     */
    var mPerPage = 20

    /**
     * 判断页数是否存在
     */
    var mIsExist = true

    /**
     * Sent as range in every request; the duration observer sets it to the chosen position plus
     * one, so the first duration entry gives the default 1.
     */
    private var mRange = 1
    /**
     * Sent as status in every request; it stays empty until a status entry is picked, then holds
     * the express_status_value entry at the same position as the picked title.
     */
    private var mType = ""
    /**
     * Built once in initPopupWindow and reused for both filters; only its list content changes
     * between opens.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Rows shown by the popup. It is cleared and refilled on every open, and the news observer
     * indexes into it, so a posted position refers to whichever filter list is showing at that
     * moment.
     */
    private val mPopupData: MutableList<DeviceInfo> = ArrayList()
    private var mPopupAdapter: TextViewAdapter? = null

    /**
     * 下列数据
     */
    private val mPackageType: MutableList<DeviceInfo> = ArrayList()
    /**
     * Duration entries carry index 1 and status entries index 0; the news observer reads this
     * index to tell which filter was picked.
     */
    private val mDuration: MutableList<DeviceInfo> = ArrayList()

    /**
     * 入口
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityExpressDoneBinding.inflate(
            layoutInflater
        )
        setContentView(mViewBinding!!.root)
        // The toolbar is looked up inside the layout just set as content, so this must follow
        // setContentView.
        val mToolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(mToolbar)
        mToolbar.setMyCenterTitle(getString(R.string.completed_order))
        // initView creates the adapter and the view model, so it must run before the first
        // getExpress call; otherwise the response callbacks could not update the empty state.
        initView()
        getExpress(1)
    }

    /**
     * view设置
     */
    private fun initView() {
        mViewBinding?.generalRv?.let {
            it.layoutManager = LinearLayoutManager(this)
            // The adapter receives the same mData list that getExpress mutates, which is why each
            // change is followed by refresh.
            mAdapter = ExpressDoneAdapter(this, mData, TextListener())
            it.adapter = mAdapter
        }
        // Both callbacks only post to newsEmpty and its observer loads the data: 0 reloads page 1,
        // 1 fetches mIndexPage. Once mIsExist is false, load-more posts nothing.
        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                mHomeViewModel?.newsEmpty?.value = 0
            }

            override fun loadMore() {
                if (mIsExist) mHomeViewModel?.newsEmpty?.value = 1
            }
        })
        // initData must fill the filter lists before any popup opens; viewModelCallBack runs last
        // and creates mHomeViewModel.
        initData()
        initPopupWindow()
        viewModelCallBack()
    }

    /**
     * 数据设置
     */
    private fun initData() {
        val arrayList = resources.getStringArray(R.array.express_status)
        // Positions in express_status must line up with express_status_value, because the news
        // observer reads the value at the same position as the picked title.
        mPackageType.addAll(arrayList.map { DeviceInfo().apply { title = it;index = 0 } })
        val durationName: Array<String> = resources.getStringArray(R.array.express_duration_new)
        mDuration.addAll(durationName.map { DeviceInfo().apply { title = it;index = 1 } })
    }

    /**
     * 实例化PopupWindow
     */
    private fun initPopupWindow() {
        val mContext = this
        val itemView = LayoutInflater.from(mContext)
            .inflate(R.layout.recycler_view_layout, null)
        // The root of recycler_view_layout must be a RelativeLayout for this cast to succeed.
        val contentView = itemView as RelativeLayout
        val mRecyclerView: RecyclerView = itemView.findViewById(R.id.single_recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        val layoutParams = RelativeLayout.LayoutParams(mRecyclerView.layoutParams)
        // With COMPLEX_UNIT_PX the conversion returns its input, so the margin equals the
        // dimension's pixel size, for example 24 px stays 24.
        val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(),
                resources.displayMetrics
            ).toInt()
        layoutParams.setMargins(0, margin, 0, margin)
        mRecyclerView.layoutParams = layoutParams
        mPopupAdapter = TextViewAdapter(mContext, mPopupData)
        mPopupAdapter!!.setOnClickListener(object : TextViewAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // Positions at or past the end of the current list are ignored, and the news
                // observer checks the same bound again.
                if (position < mPopupData.size) {
                    mHomeViewModel?.news?.value = position
                }
            }
        })
        mRecyclerView.adapter = mPopupAdapter
        mPopupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // An outside touch posts scrollChanged, whose observer dismisses the popup, and the event
        // is consumed; every other event is passed to performClick and returns false so the popup
        // handles it normally.
        mPopupWindow?.setTouchInterceptor { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                mHomeViewModel?.scrollChanged?.setValue(true)
                return@setTouchInterceptor true
            }
            v.performClick()
            false
        }
    }

    /**
     * 打开view
     */
    private fun openEntranceView(view: View) {
        mPopupData.clear()
        // Marks with type 1 the entry whose title equals the current button text and clears the
        // others. Both lists are updated whichever one is about to be shown.
        for (item in mPackageType) {
            item.type =
                if (mViewBinding?.expressType?.text == item.title) 1
                else 0
        }
        for (item in mDuration) {
            item.type =
                if (mViewBinding?.expressTime?.text == item.title) 1
                else 0
        }
        val tag = view.tag
        // Tag "1" shows the status list and "2" the duration list; any other tag leaves the popup
        // empty but still shows it.
        when {
            tag == "1" -> {
                mPopupData.addAll(mPackageType)
            }
            tag == "2" -> {
                mPopupData.addAll(mDuration)
            }
        }
        mPopupAdapter?.refresh(mPopupData)
        // These popup flags are reapplied on every open, before showAsDropDown anchors the popup
        // below the tapped view.
        mPopupWindow?.apply {
            setBackgroundDrawable(ColorDrawable())
            isTouchable = true
            isFocusable = true
            isOutsideTouchable = true
            update()
            showAsDropDown(view)
        }
    }

    /**
     * view隐藏
     */
    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }

    /**
     * 弹窗打开
     */
    fun openPopupWindow(view: View) {
        // Posting scrollChanged first dismisses any popup already open through its observer, then
        // the popup is reopened with the new content.
        mHomeViewModel?.scrollChanged?.value = true
        openEntranceView(view)
    }

    /**
     * 数据监听改变
     */
    private fun viewModelCallBack() {
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java).apply {
            // Set after every successful response and after a failed one that leaves the list
            // empty; true shows the no_package message in the pull view.
            newsLayout?.observe(this@ExpressDoneActivity) {
                if (it) mViewBinding?.pullRefresh?.showView(
                    6,
                    getString(R.string.no_package)
                )
                else mViewBinding?.pullRefresh?.showView(0)
            }
            // For a status pick, position 1 sets mType to the second express_status_value entry;
            // for a duration pick, position 2 sets mRange to 3. Either case updates the button
            // text and reloads page 1, and any other index only marks the entry before the popup
            // is dismissed.
            news?.observe(this@ExpressDoneActivity) { integer: Int? ->
                if (integer == null || integer >= mPopupData.size) return@observe
                mPopupData[integer].type = 1
                mPopupAdapter!!.refresh(mPopupData)
                when (mPopupData[integer].index) {
                    0 -> {
                        val arrayList =
                            resources.getStringArray(R.array.express_status_value)
                        mType = arrayList[integer]
                        mViewBinding?.expressType?.text = mPopupData[integer].title
                        getExpress(1)
                    }
                    1 -> {
                        mRange = integer + 1
                        mViewBinding?.expressTime?.text = mPopupData[integer].title
                        getExpress(1)
                    }
                }
                dismissEntrance()
            }
            scrollChanged?.observe(this@ExpressDoneActivity) {
                dismissEntrance()
            }
            view?.observe(this@ExpressDoneActivity) {
                openEntranceView(it)
            }
            // Driven by getExpress to turn the pull view's load-more on or off.
            noticeBackground?.observe(this@ExpressDoneActivity) {
                mViewBinding?.pullRefresh?.setCanLoadMore(it)
            }
            // Null or any nonzero value fetches the next page and 0 reloads page 1. The pull
            // view's finish call runs as soon as the request starts, not when it completes.
            newsEmpty?.observe(this@ExpressDoneActivity) { aBoolean: Int? ->
                if (aBoolean == null || aBoolean != 0) {
                    getExpress(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                } else {
                    getExpress(1)
                    mViewBinding?.pullRefresh?.finishRefresh()
                }
            }
            webView?.observe(this@ExpressDoneActivity) {
                // The posted text goes to the clipboard as plain text with a null label, then a
                // confirmation toast is shown.
                val cm = this@ExpressDoneActivity.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText(null,it)
                cm.setPrimaryClip(clipData)
                showSingleToast(R.string.copy_done)
            }
        }
    }

    /**
     * 查询快递记录
     */
    fun getExpress(page: Int) {
        // Single-flight guard: a load-more call while a request is in flight is dropped, not
        // queued; a page-1 call replaces the request in flight. The flag is cleared in both the
        // success and the error callback, so a request that never completes would block every
        // later load-more.
        if (mIsReturn && page != 1) return
        // Cleared in both the success and error callbacks below.
        mIsReturn = true
        unsubscribe()
        // A page-1 load resets paging and clears the shown rows before the response arrives.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }
        // The request carries the stored "phone" preference as userId, the current filters, and
        // the page number as a string.
        val x = Community().apply {
            path = "regiapi/expressBox/getExpOrderRecordByUserId"
            data = ExpressInfo().apply {
                userId = PreferenceUtils.getInstance(this@ExpressDoneActivity)
                    ?.getStringParam("phone")
                range = mRange
                status = mType
                this.page = page.toString()
            }
        }
        mDisposable =
            RetrofitClient.api()
                ?.getExpress(x)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.let {
                    it.subscribe(object : ApiResponseObserver<Express?>(this@ExpressDoneActivity) {
                        override fun onSuccess(data: Express?) {
                            if (data != null && data.code == 0) {
                                if (data.state != null && data.state == 1) {
                                    mData.addAll(data.ret)
                                    mAdapter?.refresh(mData)
                                    mHomeViewModel?.newsLayout?.value = false
                                    // Detects the last page. With total 40 and 20 per page, page 2
                                    // makes 40 == 2 * 20 and stops; with total 45, page 3 returns
                                    // 5 rows, fewer than 20, and stops.
                                    if (data.total % mPerPage == 0) {
                                        if (data.total == mIndexPage * mPerPage) mIsExist =
                                            false
                                    } else {
                                        if (data.ret.size < mPerPage) mIsExist = false
                                    }
                                    // Page 1 re-enables load-more, but if the whole list holds
                                    // fewer than 20 rows it is turned off again just below.
                                    if (mIndexPage == 1) mHomeViewModel?.noticeBackground?.value =
                                            true
                                    if (mData.size < mPerPage) {
                                        mHomeViewModel?.noticeBackground?.value = (false)
                                    }
                                    // mIndexPage advances only while more pages exist, so the next
                                    // load-more asks for the following page.
                                    if (mIsExist) mIndexPage++
                                }
                            }
                            // Runs even when code or state reports failure; in that case mIsExist
                            // keeps its earlier value.
                            if (!mIsExist) {
                                mHomeViewModel?.noticeBackground?.value = (false)
                            }
                            mIsReturn = false
                            mHomeViewModel?.newsLayout?.value = mData.size <= 0
                        }
                    },
                    {
                        LogCatUtil.log_e("throwable=$it")
                        mIsReturn = false
                        // On an error, rows already loaded stay on screen and the empty state
                        // appears only if nothing has been loaded.
                        if (mData.size <= 0) {
                            mAdapter?.refresh(mData)
                            mHomeViewModel?.newsLayout?.value = true
                        }
                    })
                }
    }

    /**
     * 删除确认弹窗
     */
    private fun showDeleteDialog(bean: Express.ExpressBean?) {
        // Cancel does nothing; confirm deletes only when both the bean and its expOrderId are
        // non-null.
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.confirm_deletion)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.sure) { _, _ -> bean?.expOrderId?.let { delete(it) } }
            .create()
            .show()
    }

    /**
     * 删除
     */
    private fun delete(id: Int) {
        // The body carries only expOrderId and is sent through the cancelVisitor API method with
        // the delExpOrderRecord path.
        val x = Community().apply {
            path = "regiapi/expressBox/delExpOrderRecord"
            data = Express.ExpressBean().apply {
                expOrderId = id
            }
        }
        mDisposable =
            RetrofitClient.api()
                ?.cancelVisitor(x)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.let {
                    it.subscribe(object : ApiResponseObserver<CommunityBase?>(this@ExpressDoneActivity) {
                        override fun onSuccess(t: CommunityBase?) {
                            // Only code 0 with state 1 counts as success and reloads page 1; any
                            // other reply, or an error, shows the clean_fail toast.
                            if (t != null && t.code == 0) {
                                if (t.state != null && t.state == 1) {
                                    getExpress(1)
                                    return
                                }
                            }
                            showSingleToast(R.string.clean_fail)
                        }
                    },
                    { throwable: Throwable ->
                        LogCatUtil.log_e("throwable=$throwable")
                        showSingleToast(R.string.clean_fail)
                    })
                }
    }

    /**
     * 监听
     */
    inner class TextListener : ExpressDoneAdapter.OnListInteractionListener {
        /**
         * Type 1 opens the order detail page, type 2 asks to delete, and any other type is
         * ignored.
         */
        override fun onListInteraction(type: Int, item: Express.ExpressBean?) {
            when (type) {
                1 -> {
                    // Order states 1 or 4 map to "c", 2 or 5 to "b", and any other state,
                    // including a null item, to "a".
                    val s = when (item?.orderState) {
                        1, 4 -> "c"
                        2, 5 -> "b"
                        else -> "a"
                    }
                    // The web view receives a relative page path. If the item is null, the orderId
                    // parameter becomes the text "null".
                    val mIntent = Intent(this@ExpressDoneActivity, WebViewActivity::class.java)
                    mIntent.putExtra(
                        "page",
                        "/deposit/#/InfoDeliveryOrder?orderId=${item?.expOrderId}&type=$s"
                    )
                    startActivity(mIntent)
                }
                2 -> showDeleteDialog(item)  // 删除
            }
        }
    }
}
