/*
 * Shows the worker's repair orders in a pull-to-refresh RecyclerView, requesting them 20 per page,
 * and lets the worker open an order's detail page or accept the order after confirming. onResume
 * and pull-to-refresh reload page 1, and load-more requests mIndexPage while mIsExist is true. The
 * mIsReturn flag blocks a second list request while one is outstanding. The list error handler and
 * handleWorkerOrder clear it. Requests go through RetrofitClient on the io scheduler, and results
 * reach the observers on the main thread. Each request overwrites mDisposable, so it holds only
 * the latest subscription.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentWorkerHomeBinding
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.WorkerOrderAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.MyLayoutManager
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.WorkOrderList
import com.torrilor.icommunity.kotlin.struct.WorkerOrderBean
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WorkerHomeFragment : BaseFragment() {
    var mViewBinding : FragmentWorkerHomeBinding? = null
    var mLayoutManager : MyLayoutManager? = null
    /**
     * The same list instance is handed to the adapter; page-1 loads clear it in place rather than
     * replacing it.
     */
    var mData = mutableListOf<WorkOrderList.WorkOrder>()
    /**
     * Assigned in onViewCreated; getWorkerOrderList reads it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: WorkerOrderAdapter

    /**
     * True while a list request is outstanding; set in getWorkerOrderList and cleared by its error
     * handler or by handleWorkerOrder.
     */
    var mIsReturn = false
    /**
     * Page that load-more requests; reset to 1 on every page-1 load.
     */
    var mIndexPage : Int = 1
    var mPerPage : Int = 20
    /**
     * Gates load-more; set back to true on every page-1 load.
     */
    var mIsExist : Boolean = true

    companion object {
        val TAG: String = WorkerHomeFragment::class.java.simpleName

        fun newInstance(): WorkerHomeFragment {
            return WorkerHomeFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewBinding = FragmentWorkerHomeBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewBinding?.toolbarNoScroll?.let { initToolbar(it) }
        mViewBinding?.workerHomeRv?.run {
            ViewCompat.setNestedScrollingEnabled(this, true)
            val p = resources.getDimensionPixelSize(
                R.dimen.pass_btn_mr
            )
            // With COMPLEX_UNIT_PX applyDimension returns the value unchanged, so pt equals p.
            val pt = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                p.toFloat(), resources.displayMetrics
            ).toInt()
            val pm = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.pass_to_drawable)
                    .toFloat(), resources.displayMetrics
            )
            // Only top and bottom padding are set; left and right stay 0.
            setPadding(0, pt, 0, pt)
            this@WorkerHomeFragment.mLayoutManager = MyLayoutManager(activity)
            this.layoutManager = this@WorkerHomeFragment.mLayoutManager
            this@WorkerHomeFragment.mAdapter = WorkerOrderAdapter(requireActivity(), this@WorkerHomeFragment.mData, WorkerOrderListener())
            this.adapter = this@WorkerHomeFragment.mAdapter
        }
        mViewBinding?.workerPullRefresh?.setRefreshListener(object  : BaseRefreshListener() {
            override fun refresh() {
                // finishRefresh runs as soon as the request is started, not when the asynchronous
                // response arrives.
                getWorkerOrderList(1)
                mViewBinding?.workerPullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // When mIsExist is false, neither the request nor finishLoadMore runs.
                if(mIsExist) {
                    getWorkerOrderList(mIndexPage)
                    mViewBinding?.workerPullRefresh?.finishLoadMore()
                }
            }

        })
        // Community info is fetched once per view creation, while the order list itself is loaded
        // from onResume.
        getCommunityInfo()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, for example on returning from WebViewActivity.
        getWorkerOrderList(1)
    }

    private fun initToolbar(toolbar: TitleBar) {
        toolbar.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.white))
        //设置中间title为自定义layout
        toolbar.title = ""
        toolbar.collapseActionView()

        // The cast throws if the host activity is not an AppCompatActivity.
        val activity = activity as AppCompatActivity
        //把toolbar设置到Activity中
        activity.setSupportActionBar(toolbar)
    }

    private fun getCommunityInfo() {
        // If the fragment has no activity or api() returns null, no request is made and
        // mDisposable becomes null.
        mDisposable = (activity?.let { fragmentActivity ->
            RetrofitClient.api()
                ?.getCommunityInfo()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn((AndroidSchedulers.mainThread()))
                ?.subscribe(
                    CommunityInfoObserver(fragmentActivity, this),
                    CommunityInfoErrorLogger
                )
        })
    }

    fun getWorkerOrderList(page : Int) {
        if (mIsReturn) return
        mIsReturn = true
        // Scrolling is locked while loading; the error handler below unlocks it.
        this.mLayoutManager?.setScrollEnabled(false)
        // For page 1, the paging state is reset, and the list is emptied and shown empty before
        // the response arrives.
        if (page == 1) {
            this.mIndexPage = page
            this.mIsExist = true
            this.mData.clear()
            this.mAdapter.refresh(mData)
        }

        // Page numbers go out as strings, e.g. page 3 sends page "3" and perPage "20";
        // repairStatus is always "1".
        val community = Community().apply {
            path = "regiapi/repair/getRepairManListByUserId"
            data = WorkerOrderBean().apply {
                this.page = page.toString()
                perPage = mPerPage.toString()
                repairStatus = "1"
            }
        }

        mDisposable = (activity?.let { fragmentActivity ->
            RetrofitClient.api()
                ?.getRepairList(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn((AndroidSchedulers.mainThread()))
                ?.subscribe(WorkerOrderListObserver(fragmentActivity, this), {
                    // On failure the guard is released, scrolling is unlocked and the current data
                    // is redrawn. If nothing is loaded, the refresh view shows state 2 with the
                    // no-orders message.
                    LogCatUtil.log_e("throwable=$it")
                    mIsReturn = false
                    this@WorkerHomeFragment.mLayoutManager?.setScrollEnabled(true)
                    mAdapter.refresh(mData)
                    if (mData.size <= 0) mViewBinding?.workerPullRefresh?.showView(2, getString(R.string.no_repair_order))
                })
        })
    }

    private fun showConfirmDialog(id : Int) {

        // Cancel only dismisses; the order is sent only on the positive button.
        AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
            .setTitle(R.string.worker_accept_title)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.sure) { _, _ ->
                handleWorkerOrder(id)
            }
            .create().show()
    }

    private fun handleWorkerOrder(id : Int) {
        // Drops current subscriptions before the accept request; an in-flight list load is
        // cancelled and its mIsReturn flag is reset here.
        unsubscribe()
        mIsReturn = false
        // The body carries the order id and the phone stored in preferences. linkPhone is null
        // when the fragment has no activity.
        val com = Community().apply {
            path = "regiapi/repair/app/manualRepairToUser"
            data = WorkOrderList.WorkOrder().apply {
                this.repairMasterId = id
                this.linkPhone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
            }
        }
        mDisposable = (activity?.let { fragmentActivity ->
            RetrofitClient.api()
                ?.handleRepairOrder(com)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn((AndroidSchedulers.mainThread()))
                ?.subscribe(HandleWorkerOrderObserver(fragmentActivity, this),{
                    LogCatUtil.log_e("throwable=$it")
                    // Any failure of the accept request shows the generic operate_failure toast.
                    val stringRes : Int = R.string.operate_failure
                    showSingleToast(stringRes)
                })
        })
    }

    inner class WorkerOrderListener : WorkerOrderAdapter.OnListInteractionListener {
        /**
         * Type 0 opens the detail page with JSON data, e.g. id 42 gives {"id":42, "type":1}; a
         * null item gives "id":null. Any other type asks for confirmation first.
         */
        override fun onListInteraction(type : Int, item: WorkOrderList.WorkOrder?) {
            if (type == 0) {
                startActivity(Intent(context, WebViewActivity::class.java).apply {
                    putExtra("page", "/repair/#/orderInfoByRepairer")
                    putExtra("url_data", "{\"id\":${item?.repairMasterId}, \"type\":1}")
                })
            } else
                item?.repairMasterId?.let { showConfirmDialog(it) }
        }
    }

}
