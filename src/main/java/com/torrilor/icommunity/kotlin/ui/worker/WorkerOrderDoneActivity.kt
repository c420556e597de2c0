/*
 * Shows a paged list of the worker's repair orders with statuses 5, 6, 7 and 8 in a RecyclerView
 * inside a pull-to-refresh layout. Every load goes through getWorkerOrderList. On page 1 it resets
 * paging state and clears the shared mData list; on any successful page it appends to mData and
 * works out from total and page size whether more pages exist. mIsReturn blocks overlapping
 * requests, and scrolling stays disabled until the success or error callback runs. onResume
 * reloads page 1, and tapping an item opens a web page for that order.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.content.Intent
import android.os.Bundle
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.WorkerOrderAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.MyLayoutManager
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.WorkOrderList
import com.torrilor.icommunity.kotlin.struct.WorkerOrderBean
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WorkerOrderDoneActivity : BaseActivity() {

    private var mData = mutableListOf<WorkOrderList.WorkOrder>() //数据数组
    private var mAdapter: WorkerOrderAdapter? = null
    /**
     * Cleared only in the success and error callbacks, so a request that never reports back keeps
     * every later load blocked.
     */
    private var mIsReturn = false //请求合法性标志，TRUE不合法，FALSE合法
    /**
     * Next page number to request; it advances only after a successful page while more data is
     * expected.
     */
    private var mIndexPage = 1 //页面标志
    private var mPerPage = 20 //页面上最大条目
    /**
     * While false, loadMore does nothing; only a page-1 request sets it back to true.
     */
    private var mIsExist: Boolean = true
    private var mManager: MyLayoutManager? = null

    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.records))
        mViewBinding?.let {
            it.onlyRv?.let { rv->
                mManager = MyLayoutManager(this@WorkerOrderDoneActivity)
                rv.layoutManager = mManager
                mAdapter = WorkerOrderAdapter(this, mData, WorkerOrderListener())
                rv.adapter = mAdapter
            }
        }
        mViewBinding?.let {
            it.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
                override fun refresh() {
                    // finishRefresh runs right after the request is issued, not when the response
                    // arrives; the list updates later through the callback.
                    getWorkerOrderList(1)
                    mViewBinding?.let {
                        it.pullRefresh?.finishRefresh()
                    }
                }

                override fun loadMore() {
                    if (mIsExist) {
                        // mIndexPage already points at the page after the last one loaded, so this
                        // fetches the next page.
                        getWorkerOrderList(mIndexPage)
                        mViewBinding?.let {
                            it.pullRefresh?.finishLoadMore()
                        }
                    }
                }
            })
        }
        // mData is still empty here, because loading starts in onResume, so the empty view shows
        // until the first response fills the list.
        if (mData.size <= 0) {
            mViewBinding?.let {
                it.pullRefresh?.showView(2, getString(R.string.no_repair_order))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 every time the screen returns to the foreground, for example after
        // coming back from the order's web page.
        getWorkerOrderList(1)
    }

    /**
     * 获取维修员订单列表
     */
    private fun getWorkerOrderList(page: Int) {
        if (mIsReturn) {
            return  //请求不合法直接返回。
        }
        mIsReturn = true //设置为TRUE，拒绝其它请求，确保上一个请求正常

        // Scrolling stays off until one of the callbacks below turns it back on.
        mManager?.setScrollEnabled(false)

        unsubscribe()
        if (page == 1) { //第一页
            mIndexPage = page
            mIsExist = true
            // The list is emptied before the request, so a failed refresh leaves an empty list and
            // the empty view.
            mData.clear()
            mAdapter?.refresh(mData)
        }

        val community = Community()
        community.path = "regiapi/repair/getRepairManListByUserId"
        val bean = WorkerOrderBean()
        bean.page = page.toString()
        bean.perPage = mPerPage.toString()
        bean.appPhone = PreferenceUtils.getInstance(this@WorkerOrderDoneActivity)?.getStringParam("phone")
        // Only orders with these status values are requested.
        bean.repairStatus = "5,6,7,8"
        community.data = bean
        mDisposable = RetrofitClient.api()?.getRepairList(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<WorkOrderList?>(this) {
                    override fun onSuccess(value: WorkOrderList?) {
                        value?.let {
                            // Data is appended only when code is 0 and state is 1; any other
                            // response leaves mData unchanged, but the flags below are still
                            // reset.
                            if (it.code == 0) {
                                it.state?.let { state ->
                                    if (state == 1) {
                                        mData.addAll(it.ret)
                                        mAdapter?.refresh(mData)
                                        mViewBinding?.let { binding->
                                            binding.pullRefresh?.showView(0)
                                        }
                                        // Example with 20 per page: total 40 on page 2 gives 40 ==
                                        // 2*20, so no more pages. Total 45 is not a multiple of
                                        // 20, so loading stops when page 3 returns 5 items.
                                        if (it.total % mPerPage == 0) {
                                            if (it.total == mIndexPage * mPerPage) {
                                                mIsExist = false
                                            }
                                        } else if (it.ret.size < mPerPage) {
                                            mIsExist = false
                                        }
                                        if (mIndexPage == 1) {
                                            mViewBinding?.let { binding->
                                                binding.pullRefresh?.setCanLoadMore(true)
                                            }
                                        }
                                        // The total across all loaded pages is checked, so with 12
                                        // items in all, load-more is turned off right after page
                                        // 1.
                                        if (mData.size < mPerPage) {
                                            mViewBinding?.let { binding->
                                                binding.pullRefresh?.setCanLoadMore(false)
                                            }
                                        }
                                        // Because the page advances only when more data exists,
                                        // the last page is never requested twice.
                                        if (mIsExist) {
                                            mIndexPage++
                                        }
                                    }
                                }
                            }
                        }
                        // Also runs when the response was null or failed the code check.
                        if (!mIsExist) {
                            mViewBinding?.let { binding->
                                binding.pullRefresh?.setCanLoadMore(false)
                            }
                        }

                        mIsReturn = false
                        mManager?.setScrollEnabled(true)
                        if (mData.size <= 0) {
                            mViewBinding?.let { binding ->
                                binding.pullRefresh?.showView(2, getString(R.string.no_repair_order))
                            }
                        }
                    }

                }) { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    mIsReturn = false
                    mManager?.setScrollEnabled(true)
                    // On error the adapter is redrawn with whatever mData holds; after a page-1
                    // request that is an empty list.
                    mAdapter?.refresh(mData)
                    if (mData.size <= 0) mViewBinding?.let { binding->
                        binding.pullRefresh?.showView(2, getString(R.string.no_repair_order))
                    }
                }
    }

    inner class WorkerOrderListener : WorkerOrderAdapter.OnListInteractionListener {
        override fun onListInteraction(type: Int, item: WorkOrderList.WorkOrder?) {
            // Only interaction type 0 is handled; other types are ignored.
            when (type) {
                0 -> {
                    val page = "/repair/#/orderInfoByRepairer"
                    // JSON text built by concatenation; a null item gives an id of null in the
                    // text.
                    val urlData = "{\"id\":" + item?.repairMasterId + ", \"type\":1}"
                    val intent = Intent(this@WorkerOrderDoneActivity, WebViewActivity::class.java)
                    intent.putExtra("page", page)
                    intent.putExtra("url_data", urlData)
                    startActivity(intent)
                }
            }
        }
    }
}
