/*
 * Shows one paged list of the worker's repair orders and the actions on them. onViewCreated builds
 * the list over mData and wires pull-down to page 1 and pull-up to the next page; onResume and
 * refresh() also reload page 1. getWorkerOrderList sends one page request at a time, appends the
 * rows to mData, and uses total to work out whether another page remains. Taps come back through
 * WorkerOrderListener, which either opens the order page or confirms and posts an action through
 * handleWorkerOrder. A successful action reloads page 1.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentRecyclerviewBinding
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.WorkerOrderAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.MyLayoutManager
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.WorkOrderList
import com.torrilor.icommunity.kotlin.struct.WorkerOrderBean
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One tab of WorkerOrderFragment: the worker's orders of one state. Argument "type" 0 received
 * (status 2), 1 processing (status 3), 2 done by the worker (status 4); the closed ones (5 to 8)
 * are in WorkerOrderDoneActivity.
 */
class WorkerOrderTabFragment : BaseFragment() {

    /**
     * Set in onCreateView; refresh() treats null as "no view yet" and skips the load.
     */
    private var mViewBinding: FragmentRecyclerviewBinding? = null
    /**
     * The one list the adapter shows. A page-1 load clears it, each page's rows are appended, and
     * then the adapter is handed the list again.
     */
    private val mData = mutableListOf<WorkOrderList.WorkOrder>()
    private var mAdapter: WorkerOrderAdapter? = null
    private var mManager: MyLayoutManager? = null
    private var mType = 0
    /**
     * True while a list request is in flight; getWorkerOrderList drops any call made meanwhile.
     */
    private var mIsReturn = false
    /**
     * Page the next pull-up asks for. It is reset to 1 on reload and increased only after a page
     * that leaves more.
     */
    private var mIndexPage = 1
    private val mPerPage = 20
    /**
     * Whether more pages may remain; once false, pull-up stays off until the next page-1 load.
     */
    private var mIsExist = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewBinding = FragmentRecyclerviewBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments the tab acts as type 0.
        mType = arguments?.getInt("type") ?: 0
        mViewBinding?.generalRv?.let { rv ->
            mManager = MyLayoutManager(requireActivity())
            rv.layoutManager = mManager
            // The adapter gets mData itself, plus a listener whose clicks reach handleWorkerOrder
            // or the order page.
            mAdapter = WorkerOrderAdapter(requireActivity(), mData, WorkerOrderListener())
            rv.adapter = mAdapter
        }
        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // The header is collapsed right after the request is sent, not when its reply
                // arrives; the reply fills the list later.
                getWorkerOrderList(1)
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                if (mIsExist) {
                    // mIndexPage already points one past the last page received, so this asks for
                    // the next one.
                    getWorkerOrderList(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every return to the screen reloads page 1, so an order changed on the order page shows
        // its new state.
        getWorkerOrderList(1)
    }

    /** Reloads the first page; WorkerOrderFragment calls it when the tab is selected. */
    fun refresh() {
        // Before onCreateView the binding is null and nothing is loaded; onResume loads later
        // anyway.
        if (mViewBinding != null) getWorkerOrderList(1)
    }

    private fun getWorkerOrderList(page: Int) {
        // A second call while one request is out is dropped, not queued, even a page-1 reload;
        // both reply paths clear the flag.
        if (mIsReturn) return
        mIsReturn = true
        // Scrolling is held off until the reply, while the list may be emptied and refilled.
        mManager?.setScrollEnabled(false)
        // unsubscribe() runs before mDisposable is given the new request.
        unsubscribe()
        // Page 1 starts over: paging is reset, the rows are cleared and the emptied list is shown
        // at once, before the reply.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }
        val community = Community()
        community.path = "regiapi/repair/getRepairManListByUserId"
        val bean = WorkerOrderBean()
        bean.page = page.toString()
        bean.perPage = mPerPage.toString()
        // The worker is identified by the phone saved in settings; an unset phone sends an empty
        // string.
        bean.appPhone = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
        bean.repairStatus = (mType + 2).toString()
        community.data = bean
        mDisposable = RetrofitClient.api()?.getRepairList(community)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<WorkOrderList?>(requireActivity()) {
                override fun onSuccess(value: WorkOrderList?) {
                    // Only code 0 with state 1 adds rows. Any other reply leaves the list as it is
                    // but still clears the guard below.
                    if (value != null && value.code == 0 && value.state == 1) {
                        mData.addAll(value.ret)
                        mAdapter?.refresh(mData)
                        mViewBinding?.pullRefresh?.showView(0)
                        // End test with 20 a page: total 40 divides evenly, so page 2 (2 x 20 =
                        // 40) is the last. Total 45 does not, so the page returning fewer than 20
                        // rows is the last (page 3, with 5).
                        if (value.total % mPerPage == 0) {
                            if (value.total == mIndexPage * mPerPage) mIsExist = false
                        } else if (value.ret.size < mPerPage) {
                            mIsExist = false
                        }
                        // A fresh list may load more again, unless it holds less than one full
                        // page in all.
                        if (mIndexPage == 1) mViewBinding?.pullRefresh?.setCanLoadMore(true)
                        if (mData.size < mPerPage) mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        // Advancing only when more remain keeps mIndexPage on the last page once
                        // the end is reached.
                        if (mIsExist) mIndexPage++
                    }
                    // Runs for every reply, so an end found earlier keeps pull-up off even when
                    // this reply was rejected.
                    if (!mIsExist) mViewBinding?.pullRefresh?.setCanLoadMore(false)
                    mIsReturn = false
                    mManager?.setScrollEnabled(true)
                    // An empty result, or a rejected page-1 reply, shows the empty view with the
                    // no-orders text.
                    if (mData.size <= 0) mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_repair_order))
                }
            }) { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // On error the guard and scrolling are restored and the rows already loaded stay.
                // mIndexPage is not advanced, so the next pull-up asks for the same page.
                mIsReturn = false
                mManager?.setScrollEnabled(true)
                mAdapter?.refresh(mData)
                if (mData.size <= 0) mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_repair_order))
            }
    }

    /**
     * Starts (type 2, "start") or finishes (3, "finish") the order, or gives it back (-2), after
     * the worker confirms; on success the tab reloads.
     */
    private fun handleWorkerOrder(path: String, title: Int, item: WorkOrderList.WorkOrder?) {
        // Nothing is sent until the worker presses the sure button; cancel just closes the dialog.
        AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
            .setTitle(title)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.sure) { _, _ ->
                val community = Community()
                community.path = path
                // The request body reuses a WorkOrder that carries only the order id and the
                // worker's saved phone.
                community.data = WorkOrderList.WorkOrder().apply {
                    repairMasterId = item?.repairMasterId
                    linkPhone = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
                }
                mDisposable = RetrofitClient.api()?.handleRepairOrder(community)?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<CommunityBase>(requireActivity()) {
                        override fun onSuccess(value: CommunityBase?) {
                            if (value?.code == 0 && value.state == 1) {
                                showSingleToast(R.string.operate_successfully)
                                // Reloading page 1 moves the order out of this tab once its status
                                // has changed; the guard in getWorkerOrderList drops the reload if
                                // a load is already running.
                                getWorkerOrderList(1)
                            } else {
                                // State 601 gets its own message; anything else, including a null
                                // reply, gets the general failure text.
                                showSingleToast(if (value?.state == 601) R.string.worker_order_changed else R.string.operate_failure)
                            }
                        }
                    }) { throwable ->
                        LogCatUtil.log_e("throwable=$throwable")
                        showSingleToast(R.string.operate_failure)
                    }
            }
            .create().show()
    }

    /**
     * The adapter passes the order's repairStatus for its button (2 start, 3 finish; a group
     * member who does not lead gets "workbenches" instead) and -2 for give back; the row, the
     * price and the workbench open the order page.
     */
    inner class WorkerOrderListener : WorkerOrderAdapter.OnListInteractionListener {
        override fun onListInteraction(type: Int, item: WorkOrderList.WorkOrder?) {
            when {
                type == 2 -> handleWorkerOrder("regiapi/repair/app/startRepair", R.string.worker_come_home_ask, item)
                // Finishing goes only to a group's leader or to a worker not in a group. A type 3
                // from another group member (isGroup 1, isLeader 0) falls through to the order
                // page.
                type == 3 && (item?.isLeader == 1 || item?.isGroup == 0) ->
                    handleWorkerOrder("regiapi/repair/app/finishRepair", R.string.worker_order_done_ask, item)
                type == -2 -> handleWorkerOrder("regiapi/repair/app/returnRepair", R.string.give_back, item)
                else -> {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("page", "/repair/#/orderInfoByRepairer")
                    // url_data is built by hand as JSON with the order id and type 1; a null item
                    // or id writes null as the id.
                    intent.putExtra("url_data", "{\"id\":${item?.repairMasterId}, \"type\":1}")
                    startActivity(intent)
                }
            }
        }
    }
}
