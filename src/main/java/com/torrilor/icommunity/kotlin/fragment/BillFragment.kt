/*
 * Shows a paged, pull-to-refresh list of the user's bills for one month from the fee service, and
 * lets each bill be paid or cancelled. The "type" argument picks the request body: 0 sends a Bill,
 * and any other value sends a PayOrder with that value as payType. getPayBillList is the single
 * loader. Refresh, onResume and a successful cancel call it with page 1, which resets the list,
 * while load-more passes mIndexPage. The success and error callbacks update the shared paging
 * state in mIsReturn, mIsExist and mIndexPage. The host must be a BillActivity, because its
 * getDate supplies the month string.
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
import com.torrilor.icommunity.databinding.FragmentRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.BillActivity
import com.torrilor.icommunity.kotlin.adapter.BillAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Bill
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.struct.PayBill
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.ui.pay.CashActivity
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BillFragment : BaseFragment() {
    private var mType = 0
    private var mViewBinding: FragmentRecyclerviewPullfreshLayoutBinding? = null
    private var mAdapter: BillAdapter? = null
    /**
     * The adapter shares this list, so it is cleared or appended in place and then handed back
     * through refresh.
     */
    private var mData: MutableList<PayBill.Bill> = mutableListOf()
    /**
     * The page the next load-more asks for; it only moves forward after a successful page while
     * more pages are expected.
     */
    private var mIndexPage = 1
    private var mPerPage = 20
    /**
     * Whether more pages are expected; once false, loadMore sends nothing until a page-1 load
     * resets it.
     */
    private var mIsExist = true
    private var mIsReturn = false
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewBinding = FragmentRecyclerviewPullfreshLayoutBinding.inflate(inflater, container, false)
        return mViewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if the fragment has no arguments; a missing "type" key reads as 0.
        mType = arguments!!.getInt("type")
        //列表底部留出空白
        val distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.arrow_ml).toFloat(), resources.displayMetrics).toInt()
        mViewBinding?.onlyRv?.layoutManager = LinearLayoutManager(activity)
        // A missing "content" (bills opened before the fee page loaded) gives empty descriptions.
        mAdapter = BillAdapter(requireActivity(), mData, arguments!!.getString("content") ?: ",,")
        mViewBinding?.onlyRv?.adapter = mAdapter
        mViewBinding?.onlyRv?.setPadding(0, 0, 0, distance)
        mAdapter?.setOnClickListener(object : BillAdapter.OnClickListener {
            override fun pay(bean: PayBill.Bill) {
                startApplet(bean)
            }

            override fun cancel(id: Int) {
                showCancelDialog(id)
            }
        })
        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                // The indicator is finished right after the request starts, not when data arrives;
                // the callbacks fill the list later.
                getPayBillList((activity as BillActivity).getDate(), 1)
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                if (mIsExist) {
                    getPayBillList((activity as BillActivity).getDate(), mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter = null
    }

    private fun getPayBillList(month: String, page: Int) {
        // Guards against overlapping requests. The flag is cleared in the success and error
        // callbacks, and by cancelOrder when it drops the request, so pull-to-refresh, load-more
        // and onResume cannot stack calls.
        if (mIsReturn) return
        mIsReturn = true
        unsubscribe()

        // Page 1 resets paging: the counter goes back to 1, more pages are assumed, and the list
        // is emptied and redrawn at once so rows from the previous month vanish before the
        // response.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }

        // The request is only built while the fragment is attached to an activity.
        mDisposable = (activity?.let { context ->
            RetrofitClient.api()?.getPayBill(Community().apply {
                path = "regiapi/feeservice/getMyBillList"
                data = if (mType == 0) Bill().apply {
                    roomId = activity?.let { PreferenceUtils.getInstance(it)?.getIntParam("room_id") }
                    try {
                        // A numeric month string sets monthsAgo and leaves yearMonth unset.
                        monthsAgo = Integer.parseInt(month)
                    } catch (e: Exception) {
                        // Non-numeric input is sent as yearMonth. A six-character value gets a '0'
                        // inserted at index 5, so "YYYY-M" becomes "YYYY-0M"; other lengths pass
                        // unchanged.
                        yearMonth = if (month.length == 6) StringBuffer(month).insert(5, "0").toString() else month
                    }
                    this.page = page
                    perPage = mPerPage
                } else PayOrder().apply {
                    payType = mType
                    roomId = activity?.let { PreferenceUtils.getInstance(it)?.getIntParam("room_id") }
                    try {
                        monthsAgo = Integer.parseInt(month)
                    } catch (e: Exception) {
                        yearMonth = if (month.length == 6) StringBuffer(month).insert(5, "0").toString() else month
                    }
                    this.page = page
                    perPage = mPerPage
                }
            })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<PayBill>(context) {
                override fun onSuccess(value: PayBill?) {
                    if (value != null && value.code == 0) {
                        if (value.state != null && value.state == 1) {
                            mData.addAll(value.ret)
                            mAdapter?.refresh(mData)
                            mViewBinding?.pullRefresh?.showView(0)
                            // End-of-list detection, with perPage 20. If total is 40, paging stops
                            // once total equals mIndexPage*20, that is, after page 2. If total is
                            // 45, paging stops when a page returns fewer than 20 rows, that is,
                            // page 3 with 5 rows.
                            if (value.total % mPerPage == 0) {
                                if (value.total == mIndexPage * mPerPage) {
                                    mIsExist = false
                                }
                            } else {
                                if (value.ret.size < mPerPage) mIsExist = false
                            }
                            if (mIndexPage == 1) mViewBinding?.pullRefresh?.setCanLoadMore(true)
                            if (mData.size < mPerPage) mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            // Only advances while pages remain, so a later load-more cannot skip
                            // past the end.
                            if (mIsExist) mIndexPage++
                        }
                    }
                    // These steps also run when code or state reports failure, so the guard is
                    // always released on a delivered response.
                    if (!mIsExist) mViewBinding?.pullRefresh?.setCanLoadMore(false)
                    mIsReturn = false
                    // The empty-list message appears whenever nothing is loaded, including after a
                    // failed response on page 1.
                    if (mData.size <= 0) mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_bill_order))
                }
            }, {
                // On a network or parsing error, rows already shown stay; the empty message is
                // shown only if the list is empty.
                LogCatUtil.log_e("throwable=$it")
                mIsReturn = false
                if (mData.size <= 0) {
                    mAdapter?.refresh(mData)
                    mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_bill_order))
                }
            })
        })
    }

    fun refresh() {
        // Reloads page 1 for the month that BillActivity currently reports; the cast fails if the
        // host is another activity.
        getPayBillList((activity as BillActivity).getDate(), 1)
    }

    /**
     * 进入支付
     */
    private fun startApplet(info: PayBill.Bill) {
        val intent = Intent(activity, CashActivity::class.java)
        // Builds the payment bean from the bill's fields, with payType mapped to orderType, and
        // hands it to CashActivity through the "content" extra.
        intent.putExtra("content", CreatePayNew.PayBeanNew().apply {
            orderNo = info.orderNo
            payAmountMin = info.payAmountMin
            title = info.title
            orderType = info.payType
        })
        startActivity(intent)
    }

    private fun showCancelDialog(id: Int) {
        AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
            .setTitle(getString(R.string.confirm_cancel_pay))
            .setNegativeButton(R.string.cancel) { _, _ ->
            }
            .setPositiveButton(R.string.sure) { _, _ ->
                cancelOrder(id)
            }
            .create()
            .show()
    }

    private fun cancelOrder(id: Int) {
        unsubscribe()
        // Clearing the guard here lets the page-1 reload after a successful cancel start, even
        // though the dropped list request never called back.
        mIsReturn = false
        // Only payMstId is set in the body; the reply is read as a CommunityMessage.
        mDisposable = (RetrofitClient.api()?.getTrafficInfo(Community().apply {
            path = "regiapi/feeservice/cancelPayOrder"
            data = PayOrder().apply {
                payMstId = id
            }
        })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<CommunityMessage>(requireActivity()) {
            override fun onSuccess(value: CommunityMessage?) {
                if (value != null && value.code == 0) {
                    // State 1 means cancelled and reloads page 1; 505 means already cancelled, and
                    // 506 means already paid. Any other state, a non-zero code or an error shows
                    // the failure toast.
                    showSingleToast(if (value.state == 1) {
                        refresh()
                        R.string.cancel_succeeded
                    } else if (value.state == 505) {
                        R.string.the_bill_cancelled
                    } else if (value.state == 506) {
                        R.string.the_bill_been_paid
                    } else R.string.cancel_failed)
                } else showSingleToast(R.string.cancel_failed)
            }
        }, {
            showSingleToast(R.string.cancel_failed)
        }))
    }
}
