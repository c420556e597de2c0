/*
 * Shows a paged list of repair work orders in a pull-to-refresh RecyclerView and lets the user
 * open, finish, pay for or cancel one. onResume, pull-to-refresh and refresh(type) reload from
 * page 1, and load-more requests mIndexPage. Every list load goes through getList, which appends
 * the returned orders to mData, the list shared with the adapter. mIndexPage, mIsExist and
 * mIsReturn hold the paging state: the next page number, whether more pages remain, and whether a
 * list request is in flight. Adapter taps reach RepairListener, which opens a detail web page or
 * goes through showConfirmDialog to CashActivity or handleWorkOrder, whose success reloads page 1.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentRecyclerviewBinding
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.RepairHomeAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.WorkOrderList
import com.torrilor.icommunity.kotlin.ui.pay.CashActivity
import com.torrilor.icommunity.kotlin.ui.repair.WordsActivity
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class RepairHomeFragment : BaseFragment() {

    var mViewBinding: FragmentRecyclerviewBinding? = null

    /**
     * The adapter gets this same list instance, which is then cleared and refilled in place. Each
     * refresh(mData) call redraws from it.
     */
    var mData: MutableList<WorkOrderList.WorkOrder>? = ArrayList()
    var mAdapter: RepairHomeAdapter? = null

    /**
     * Read from the required "type" argument and sent as the repairStatus filter. refresh(type)
     * replaces it before reloading.
     */
    private var mType: Int? = null

    /**
     * Next page to request. It starts at 1, is reset by getList(1) and advances only after a page
     * arrives while more pages remain.
     */
    var mIndexPage = 1
    var mPerPage = 20
    /**
     * Once false, loadMore does nothing and load-more is switched off until the next page-1 reload
     * sets it true again.
     */
    var mIsExist = true

    /**
     * Set while a list request is pending, so any getList call made in that time returns at once.
     * It is cleared in both the success and error callbacks.
     */
    var mIsReturn = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        mViewBinding = FragmentRecyclerviewBinding.inflate(inflater, container, false)

        return mViewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mType = requireArguments().getInt("type")

        mViewBinding?.generalRv?.let {
            it.layoutManager = LinearLayoutManager(activity)
            mAdapter = RepairHomeAdapter(requireActivity(), mData, RepairListener())
            it.adapter = mAdapter

            // Bottom padding from a dimension resource keeps the last row clear of the bottom
            // edge.
            var paddingBottom = it.resources.getDimensionPixelSize(R.dimen.arrow_ml)
            paddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, paddingBottom.toFloat(), it.resources.displayMetrics).toInt()
            it.setPadding(0, 0, 0, paddingBottom)
        }

        mViewBinding?.pullRefresh?.setRefreshListener(object: BaseRefreshListener() {
            override fun refresh() {
                getList(1)
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                if (mIsExist) {
                    // Requests mIndexPage, which already points one past the last loaded page.
                    getList(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()

        getList(1)
    }

    /**
     * Loading page 1 resets the paging state and empties the list before the request. Any other
     * page is appended to the rows already shown.
     */
    fun getList(index: Int) {
        if (mIsReturn) {
            return
        }

        mIsReturn = true

        // Called before mDisposable is replaced by the new subscription.
        unsubscribe()

        if (index == 1) {
            mIndexPage = index
            mIsExist = true

            mData?.clear()
            mAdapter?.refresh(mData)
        }

        val vo = Community()
        vo.path = "regiapi/repair/app/getRepairList"

        val page = Page()
        page.page = index
        page.perPage = mPerPage
        page.repairStatus = "" + mType

        // The "room_number" value picks the query. If it is empty, source is set to 1. If it is
        // null, the comparison is false, so roomNo is sent instead.
        if (PreferenceUtils.getInstance(requireActivity())?.getStringParam("room_number")?.length == 0) {
            page.source = 1
        } else {
            page.roomNo = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("room_number") }
        }
        page.userPhone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }

        vo.data = page

        mDisposable = getActivity()?.let { ctx ->
            RetrofitClient.api()?.getRepairList(vo)
                    ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<WorkOrderList>(ctx) {
                        override fun onSuccess(vo: WorkOrderList?) {
                            if (vo != null && vo.code == 0) {
                                if (vo.state != null && vo.state == 1) {

                                    // Assumes ret is non-null whenever state is 1.
                                    mData?.addAll(vo.ret)
                                    mAdapter?.refresh(mData)

                                    mViewBinding?.pullRefresh?.showView(0)

                                    // No further page once the total is reached or a page comes back short
                                    if (vo.total % mPerPage == 0) {
                                        // With perPage 20 and a total of 40, page 1 leaves
                                        // mIsExist true and page 2 (40 == 2*20) ends paging. With
                                        // a total of 45, paging ends when page 3 returns 5 rows.
                                        if (vo.total == mIndexPage * mPerPage) {
                                            mIsExist = false
                                        }
                                    } else if (vo.ret.size < mPerPage) {
                                        mIsExist = false
                                    }

                                    if (mIndexPage == 1) {
                                        mViewBinding?.pullRefresh?.setCanLoadMore(true)
                                    }

                                    // With fewer than 20 rows in total, load-more is switched off
                                    // even if mIsExist is still true.
                                    if ((mData?.size ?: 0) < mPerPage) {
                                        mViewBinding?.pullRefresh?.setCanLoadMore(false)
                                    }

                                    if (mIsExist) {
                                        mIndexPage++
                                    }
                                }
                            }

                            if (!mIsExist) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            }

                            mIsReturn = false

                            // Elvis binds tighter than <=, so a null list counts as size 0 and
                            // shows the empty-state view.
                            if (mData?.size ?: 0 <= 0) {
                                mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_repair_order))
                            }
                        }
                    }, Consumer {
                        LogCatUtil.log_e("throwable=" + it)

                        mIsReturn = false

                        if (mData?.size ?: 0 <= 0) {
                            mAdapter?.refresh(mData)
                            mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_repair_order))
                        }
                    })
        }
    }

    /**
     * Switches the status filter and reloads from page 1. If a list request is still pending, the
     * reload is skipped.
     */
    fun refresh(type: Int) {
        mType = type
        getList(1)
    }

    private fun showConfirmDialog(flag: Int, item: WorkOrderList.WorkOrder?) {
        val text: String?

        if (flag == 4) {
            // Flag 4 with a zero realPayAmount asks for confirmation. With any other amount the
            // text is empty, so the else branch opens the payment screen instead.
            text = if (item?.realPayAmount == 0.0) {
                getString(R.string.repair_order_done_confirm)
            } else {
                ""
            }
        } else {
            text = getString(R.string.repair_order_cancel_confirm)
        }

        // Every flag other than 4 shows the cancel confirmation. Confirming calls handleWorkOrder
        // with the same flag.
        if (text?.isNotEmpty() == true) {
            AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
                    .setMessage(text)
                    .setNegativeButton(R.string.cancel) { _, _ ->
                    }
                    .setPositiveButton(R.string.sure) { _, _ ->
                        handleWorkOrder(flag, item?.repairMasterId)
                    }
                    .create()
                    .show()
        } else {
            // The pay bean carries the order number, minimum amount, order type and a fixed title
            // to CashActivity under "content".
            val intent = Intent(activity, CashActivity::class.java)

            val pays = CreatePayNew.PayBeanNew()
            pays.orderNo = item?.repairNo
            pays.payAmountMin = item?.payAmountMinute
            pays.title = getString(R.string.maintenance_costs)
            pays.orderType = item?.orderType

            intent.putExtra("content", pays)
            startActivity(intent)
        }
    }

    /**
     * Flag 4 posts to the finish path. Any other flag posts to the cancel path with cancellerFlag
     * 1. Either way the request body holds only repairMasterId.
     */
    private fun handleWorkOrder(flag: Int, id: Int?) {
        unsubscribe()
        // Clearing the guard lets the getList(1) in onSuccess run even if an earlier list request
        // left it set.
        mIsReturn = false

        val po = WorkOrderList.WorkOrder()
        po.repairMasterId = id

        val vo = Community()

        if (flag == 4) {
            vo.path = "regiapi/repair/finishRepairOrder"
        } else {
            po.cancellerFlag = 1
            vo.path = "regiapi/repair/cancelRepairOrder"
        }

        vo.data = po

        mDisposable = getActivity()?.let { ctx ->
            RetrofitClient.api()?.handleRepairOrder(vo)
                    ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<CommunityBase?>(ctx) {
                        override fun onSuccess(vo: CommunityBase?) {
                            if (vo != null && vo.code == 0) {
                                getList(1)

                                val messageRes = if (vo.state != null) {
                                    // -1 marks success with no toast. When flag is 4, the id is
                                    // also passed to WordsActivity. State 601 gets its own
                                    // message, and every other state reports failure.
                                    when(vo.state!!) {
                                        1 -> {
                                            if (flag == 4) {
                                                val intent = Intent(requireActivity(), WordsActivity::class.java)
                                                intent.putExtra("id", id)
                                                startActivity(intent)
                                            }

                                            -1
                                        }
                                        601 -> {
                                            R.string.worker_order_changed
                                        }
                                        else -> {
                                            R.string.operate_failure
                                        }
                                    }
                                } else {
                                    R.string.operate_failure
                                }

                                // Only real string resource ids are shown, so the -1 sentinel is
                                // skipped.
                                if (messageRes > 0) {
                                    showSingleToast(messageRes)
                                }
                            } else {
                                showSingleToast(R.string.operate_failure)
                            }
                        }
                    }, Consumer {
                        LogCatUtil.log_e("throwable=" + it)
                        showSingleToast(R.string.operate_failure)
                    })
        }
    }

    inner class RepairListener : RepairHomeAdapter.OnListInteractionListener {
        /**
         * Flag -1 opens the order detail page. Every other flag goes through showConfirmDialog.
         */
        override fun onListInteraction(flag: Int, item: WorkOrderList.WorkOrder?) {
            if (flag == -1) {
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtra("title", R.string.work_order_details)
                intent.putExtra("page", "/repair/#/orderInfoByUser")

                // Builds a small JSON body, for example {"id":123}. A null item or id gives
                // {"id":null}.
                intent.putExtra("url_data", StringBuilder("{\"id\":").append(item?.repairMasterId).append('}').toString())

                startActivity(intent)
            } else {
                showConfirmDialog(flag, item)
            }
        }
    }
}
