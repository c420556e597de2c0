/*
 * Shows a paged, pull-to-refresh list of repair work orders for the phone number stored in
 * preferences, filtered by the "type" argument, and lets the user view, rate, finish or cancel an
 * order. Request code writes values into HomeViewModel LiveData fields (scrollChanged,
 * noticeBackground, newsLayout, news, activity), and the observers registered in onCreate turn
 * those values into calls on the refresh layout, the adapter and the layout manager.
 * getWorkOrderList is guarded by mIsReturn, so only one list request runs at a time. A page-1 load
 * resets paging and clears mData, and later pages append to it. Taps reach WorkOrderListener,
 * which may open a confirm dialog and then handleWorkOrder, and that method reloads page 1 on any
 * response with code 0.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ui.repair.WordsActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.WorkOrderAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.MyLayoutManager
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.WorkOrderBean
import com.torrilor.icommunity.kotlin.struct.WorkOrderList
import com.torrilor.icommunity.kotlin.struct.WorkerOrderBean
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.ArrayList

/**
 * 工单列表
 */
class WorkOrderFragment : BaseFragment() {

    /**
     * The inflated root is cached, so onCreateView returns the same view until onDestroyView
     * clears it.
     */
    private var mRoot: View? = null

    private var mRecyclerView: RecyclerView? = null

    private var mPullToRefreshLayout: PullToRefreshLayout? = null

    private var mLayoutManager: MyLayoutManager? = null

    private var mAdapter: WorkOrderAdapter? = null
    /**
     * Scoped to this fragment in onCreate; its LiveData is both written by the request code and
     * observed to drive the UI.
     */
    var mHomeViewModel: HomeViewModel? = null

    /**
     * Busy flag that is true while a list request is pending; getWorkOrderList returns early while
     * it is set, and both request callbacks clear it.
     */
    var mIsReturn = false

    /**
     * Page that loadMore requests next; a page-1 load resets it to 1 and it advances only while
     * mIsExist stays true.
     */
    var mIndexPage = 1

    /**
     * Sent as per_page and also used to decide whether more pages remain.
     */
    var mPerPage = 20

    /**
     * Whether another page may exist; loadMore does nothing once this is false.
     */
    var mIsExist = true

    /**
     * Read from the "type" argument. 3 requests statuses "3,4" through a WorkerOrderBean, 0 sends
     * no status, 4 is sent as status 5 and other values are sent unchanged.
     */
    private var mType = 0

    /**
     * The adapter receives this same list instance, so it is mutated in place with clear and
     * addAll and is never replaced.
     */
    var mData: MutableList<WorkOrderList.WorkOrder> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // Set right after a request is issued: true stops the refresh indicator and false stops
        // the load-more indicator, so neither waits for the response.
        mHomeViewModel?.scrollChanged?.observe(this, Observer<Boolean> {
            when (it!!) {
                true -> {
                    mPullToRefreshLayout?.finishRefresh()
                }
                else -> {
                    mPullToRefreshLayout?.finishLoadMore()
                }
            }
        })
        // true shows the content view (0); false shows empty-state view 2 with the no-repair-order
        // text.
        mHomeViewModel?.noticeBackground?.observe(this, Observer<Boolean> {
            when (it!!) {
                true -> {
                    mPullToRefreshLayout?.showView(0)
                }
                else -> {
                    //没有维修信息
                    mPullToRefreshLayout?.showView(2, getString(R.string.no_repair_order))
                }
            }
        })

        // Turns pull-up loading on or off.
        mHomeViewModel?.newsLayout?.observe(this, Observer<Boolean> {
            mPullToRefreshLayout?.setCanLoadMore(it!!)
        })

        // The posted number is ignored; any value redraws the adapter from mData.
        mHomeViewModel?.news?.observe(this, Observer<Int> {
            mAdapter?.refresh(mData)
        })

        // Scrolling is allowed only while the value is 0; getWorkOrderList posts 1 when it starts
        // and the callbacks post 0 when they finish.
        mHomeViewModel?.activity?.observe(this, Observer{ it ->
            mLayoutManager?.setScrollEnabled(it != null && it == 0)
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (null == mRoot) {
            mRoot = inflater.inflate(R.layout.fragment_recyclerview_pullfresh_layout, container, false)
        }
        return mRoot
    }

    //initWidgets
    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)

        // A missing arguments bundle throws here; a missing "type" key reads as 0, which means no
        // status filter.
        val bundle = arguments!!
        mType = bundle.getInt("type")

        mRecyclerView = contentView.findViewById(R.id.onlyRv)
        mRecyclerView?.let {
            ViewCompat.setNestedScrollingEnabled(it, true)
            // Converting with COMPLEX_UNIT_PX returns the value unchanged, so pos is just the
            // pass_btn_mr pixel size, used below as top and bottom padding.
            val pos = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimensionPixelSize(R.dimen.pass_btn_mr)
                    .toFloat(), it.resources.displayMetrics).toInt()
            val rect = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimensionPixelSize(R.dimen.pass_to_drawable)
                    .toFloat(), it.resources.displayMetrics).toInt()
            it.setPadding(0, pos, 0, pos)

            mLayoutManager = MyLayoutManager(activity)
            it.layoutManager = mLayoutManager
            // The adapter shares mData by reference and reports taps to WorkOrderListener.
            mAdapter = WorkOrderAdapter(requireActivity(), mData, WorkOrderListener())
            it.adapter = mAdapter
        }

        mPullToRefreshLayout = contentView.findViewById(R.id.pullRefresh)
        mPullToRefreshLayout?.setRefreshListener(object : BaseRefreshListener() {
            // Pull-down always reloads from page 1, which clears the current list.
            override fun refresh() {
                //下拉刷新
                getWorkOrderList(1)
                mHomeViewModel?.scrollChanged?.value = true
            }

            // mIndexPage was already advanced by the last successful load, so this fetches the
            // following page.
            override fun loadMore() {
                //上拉加载
                if (mIsExist) {
                    getWorkOrderList(mIndexPage)
                    mHomeViewModel?.scrollChanged?.value = false
                }
            }
        })

        // Shows the empty state until the first load delivers items.
        if (null == mData || mData.size <= 0) {
            mHomeViewModel?.noticeBackground?.value = false
        }
    }

    override fun onResume() {
        super.onResume()

        // Each resume reloads page 1, unless a list request is still pending.
        getWorkOrderList(1)
    }

    /**
     * Only view references are dropped; mData and the view model survive, and onCreateView
     * inflates a fresh root next time.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        mAdapter = null
        mLayoutManager = null
        mRecyclerView = null
        mPullToRefreshLayout = null
        mRoot = null
    }

    /**
     * 获取工单列表
     */
    fun getWorkOrderList(page: Int) {
        //防止重复请求
        if (mIsReturn) {
            return
        }
        // The flag is set before the request is built and is cleared only in a callback.
        mIsReturn = true
        mHomeViewModel?.activity?.value = 1
        unsubscribe()
        // For page 1, paging is reset and the list is emptied, and the news post redraws the
        // emptied list at once.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData?.clear()
            mHomeViewModel?.news?.value = 1
        }
        val data: Serializable
        if (mType == 3) {
            data = WorkerOrderBean().apply {
                this.page = page.toString()
                this.per_page = mPerPage.toString()
                this.appPhone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
                this.repairStatus = "3,4"
            }
        } else {
            data = WorkOrderBean().apply {
                this.page = page.toString()
                this.per_page = mPerPage.toString()
                this.appPhone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
                if (mType != 0) {
                    // For example, mType 4 sends repairStatus 5 and mType 2 sends 2.
                    this.repairStatus = when (mType) {
                        4 -> {
                            mType + 1
                        }
                        else -> {
                            mType
                        }
                    }
                }
            }
        }

        // The path selects the server action; the bean built above is sent as its data.
        val community = Community().apply {
            this.path = "?c=RepairOrder&m=getRepairListByUserId"
            this.data = data
        }

        // The request is made only while the fragment is attached to an activity, which is passed
        // to the observer.
        mDisposable = activity?.let {
            RetrofitClient.api()?.getRepairList(community)?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<WorkOrderList>(it) {
                        override fun onSuccess(response: WorkOrderList?) {
                            // Items are appended only when code is 0 and state is 1; any other
                            // response goes straight to the shared cleanup below.
                            when (response?.code) {
                                0 -> {
                                    when (response.state) {
                                        1 -> {
                                            mData?.addAll(response.ret)
                                            mHomeViewModel?.news?.value = 1
                                            mHomeViewModel?.noticeBackground?.value = true
                                            // Worked end check with 20 per page: total 40 on page
                                            // 2 gives 40 % 20 == 0 and 40 == 2 * 20, so no more
                                            // pages. With total 45, page 3 returns 5 items, and 5
                                            // < 20 ends paging.
                                            if (response.total % mPerPage == 0) {
                                                if (response.total == mIndexPage * mPerPage) {
                                                    mIsExist = false
                                                }
                                            } else if (response.ret.size < mPerPage) {
                                                mIsExist = false
                                            }

                                            // Load-more is enabled after the first page, then
                                            // disabled again just below if the whole list holds
                                            // fewer than mPerPage items (for example 12).
                                            if (mIndexPage == 1) {
                                                //可以上拉加载
                                                mHomeViewModel?.newsLayout?.value = true
                                            }
                                            if (mData.size < mPerPage) {
                                                //不可以上拉加载
                                                mHomeViewModel?.newsLayout?.value = false
                                            }
                                            // The page advances only while more data exists, so a
                                            // final page is not skipped past.
                                            if (mIsExist) {
                                                mIndexPage++
                                            }

                                        }
                                    }
                                }
                            }

                            // This runs for every response code, including responses that added no
                            // items.
                            if (!mIsExist) {
                                mHomeViewModel?.newsLayout?.value = false
                            }

                            // Clears the busy flag and re-enables scrolling.
                            mIsReturn = false
                            mHomeViewModel?.activity?.value = 0
                            // An empty result switches to the empty-state view.
                            if (null == mData || mData.size <= 0) {
                                mHomeViewModel?.noticeBackground?.value = false
                            }
                        }
                    }) { throwable ->
                        LogCatUtil.log_e("throwable=$throwable")
                        // On error the page index and mIsExist are left unchanged, so the next
                        // load-more retries the same page.
                        mIsReturn = false
                        mHomeViewModel?.let {
                            it.activity?.value = 0
                            it.news?.value = 1
                            if (mData.size <= 0) {
                                it.noticeBackground?.value = false
                            }
                        }
                    }
        }
    }

    /**
     * 处理工单
     */
    private fun handleWorkOrder(type: Int, id: Int) {
        // mDisposable is replaced below, so a pending list load's busy flag and scroll lock are
        // released here; otherwise the page-1 reload after the action could be skipped.
        unsubscribe()
        if (mIsReturn) {
            mIsReturn = false
            mHomeViewModel?.activity?.value = 0
        }
        val community = Community().apply {
            // Types 3 and 4 finish the order; any other type cancels it.
            this.path = when (type) {
                3, 4 -> {
                    "?c=RepairOrder&m=finishRepairOrder"
                }
                else -> {
                    "?c=RepairOrder&m=cancelRepairOrder"
                }
            }
            // Only repairMasterId is set on the payload.
            this.data = WorkOrderList.WorkOrder().apply {
                this.repairMasterId = id
            }
        }

        mDisposable = activity?.let {
            RetrofitClient.api()?.handleRepairOrder(community)?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<CommunityBase>(it) {
                        override fun onSuccess(response: CommunityBase?) {
                            // -1 means no toast. Any code-0 response reloads page 1, and state 1
                            // on a finish also opens WordsActivity with the order id for rating.
                            val msgId = when(response?.code) {
                                0 -> {
                                    getWorkOrderList(1)
                                    when (response.state) {
                                        1 -> {
                                            if (type == 3 || type == 4) {
                                                //跳转到评价页面
                                                val toIt = Intent(requireActivity(), WordsActivity::class.java)
                                                toIt.putExtra("id", id)
                                                startActivity(toIt)
                                            }
                                            -1
                                        }
                                        3 -> {
                                            R.string.worker_order_changed
                                        }
                                        else -> {
                                            R.string.operate_failure
                                        }
                                    }
                                }
                                else -> {
                                    R.string.operate_failure
                                }
                            }
                            // Only real resource ids are shown, so the -1 from a success is
                            // skipped.
                            if (msgId > 0) {
                                showSingleToast(msgId)
                            }
                        }
                    }) { throwable ->
                        LogCatUtil.log_e("throwable=$throwable")
                        showSingleToast(R.string.operate_failure)
                    }
        }
    }

    /**
     * The title uses the same type split as handleWorkOrder; the positive button runs the action
     * and the negative button only dismisses the dialog.
     */
    private fun showConfirmDialog(type: Int, id: Int) {
        val msgId = when(type) {
            3, 4 -> {
                R.string.repair_order_done_confirm
            }
            else -> {//取消
                R.string.repair_order_cancel_confirm
            }
        }
        // run returns the AlertDialog built by create(), which is then shown.
        AlertDialog.Builder(requireActivity(), R.style.DialogTheme).run {
            setTitle(msgId)
            setNegativeButton(R.string.cancel) { dialog, which ->

            }
            setPositiveButton(R.string.sure) { dialog, which ->
                handleWorkOrder(type, id)
            }
            create()
        }?.show()
    }

    inner class WorkOrderListener : WorkOrderAdapter.OnListInteractionListener {
        /**
         * Type 0 opens the detail page, 5 opens rating, and any other type asks for confirmation
         * first; a null item or id makes the confirm branch do nothing.
         */
        override fun onListInteraction(type: Int, item: WorkOrderList.WorkOrder?) {
            when (type) {
                0 -> {//查看详情
                    val it = Intent(context, WebViewActivity::class.java)
                    // The title is passed as a resource id (Int), not as text.
                    it.putExtra("title", R.string.work_order_details)
                    it.putExtra("page", "/repair/#/orderInfoByUser")
                    // Builds JSON for the page, for example id 17 gives {"id":17}; a null item
                    // yields {"id":null}.
                    it.putExtra("url_data", "{\"id\":${item?.repairMasterId}}")
                    startActivity(it)
                }
                5 -> {//评价
                    val nextIt = Intent(requireActivity(), WordsActivity::class.java)
                    nextIt.putExtra("id", item?.repairMasterId)
                    startActivity(nextIt)
                }
                else -> {
                    item?.repairMasterId?.let {
                        showConfirmDialog(type, it)
                    }
                }
            }
        }
    }
}
