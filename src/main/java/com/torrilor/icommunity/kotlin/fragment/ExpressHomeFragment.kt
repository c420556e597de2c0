/*
 * Shows the current user's express parcel orders as a paged, pull-to-refresh list, filtered by a
 * status code taken from the "type" argument. onResume, refresh(type) and the refresh and
 * load-more gestures all call getList, which requests one page through RetrofitClient and adds the
 * results to mData. mData is passed to the adapter and re-sent with adapter refresh calls.
 * mIsReturn allows only one list request at a time, while mIndexPage and mIsExist track paging.
 * Taps on items come back through ExpressListener, which opens the QR or web detail screens, dials
 * the courier or confirms a cancel; a successful cancel reloads page 1.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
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
import com.torrilor.icommunity.kotlin.adapter.ExpressHomeAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.ui.express.ExpressQrCodeActivity
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class ExpressHomeFragment : BaseFragment() {
    private var mAdapter: ExpressHomeAdapter? = null
    private var mData: MutableList<Express.ExpressBean> = mutableListOf()
    private var mViewBinding: FragmentRecyclerviewBinding? = null
    /**
     * Mapped to a status letter: 1 gives "c", 2 gives "b", and any other value, including null,
     * gives "a".
     */
    private var mType: Int? = null
    private var mIsReturn = false
    /**
     * Next page for load-more to request. It is reset to 1 on a page-1 load and goes up only after
     * a successful page while more pages may exist.
     */
    private var mIndexPage = 1
    private var mPerPage = 20
    /**
     * False once the last page has arrived; loadMore then does nothing.
     */
    private var mIsExist = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = FragmentRecyclerviewBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt returns 0 when the key is absent, so a missing type falls into the "a" status.
        mType = requireArguments().getInt("type")
        // With COMPLEX_UNIT_PX the value passes through unchanged, so marginL is just the arrow_ml
        // pixel size, used as bottom padding.
        val marginL = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(
                R.dimen.arrow_ml
            ).toFloat(), resources.displayMetrics
        ).toInt()
        mViewBinding?.generalRv?.apply {
            layoutManager = LinearLayoutManager(activity)
            mAdapter = ExpressHomeAdapter(
                requireActivity(),
                mType,
                mData,
                ExpressListener()
            )
            adapter = mAdapter
            setPadding(0, 0, 0, marginL)
        }
        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                getList(1)
                // This runs as soon as the request is sent, not when the response arrives.
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                if (mIsExist) {
                    getList(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every resume, for example after returning from the QR or web
        // screens.
        getList(1)
    }

    fun getList(page: Int) {
        // Only one list request runs at a time. The flag is cleared in both the success and the
        // error callback, so a refresh or load-more that arrives while a request is pending is
        // dropped; a tab switch through refresh(type) clears it to replace the pending request.
        if (mIsReturn) return
        mIsReturn = true
        unsubscribe()
        // A page-1 load resets paging and empties the list before sending, so the adapter shows
        // nothing until the response arrives.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }
        val community = Community()
        community.path = "regiapi/expressBox/getExpOrderListByUserId"
        val pages = Page()
        pages.page = page
        pages.perPage = mPerPage
        // The user id sent is the stored "phone" preference.
        pages.userId = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
        pages.status = when (mType) {
            1 -> "c"
            2 -> "b"
            else -> "a"
        }
        community.data = pages
        mDisposable = RetrofitClient.api()?.let {
            it.getExpress(community)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                Consumer { expressResult: Express? ->
                    if (expressResult != null && expressResult.code == 0 && expressResult.state != null) {
                        // Only state 1 adds items. Other results still reach the code below that
                        // clears mIsReturn.
                        if (expressResult.state == 1) {
                            mData.addAll(expressResult.ret)
                            mAdapter?.refresh(mData)
                            mViewBinding?.pullRefresh?.showView(0)
                            // no further pages once the total is reached or a short page arrives
                            if (expressResult.total % mPerPage == 0) {
                                // mIndexPage is still the page just loaded. With perPage 20 and
                                // total 40, page 2 gives 2*20 == 40, so mIsExist becomes false.
                                // With total 45, page 3 returns 5 items, fewer than 20, so the
                                // short-page branch stops paging.
                                if (expressResult.total == mIndexPage * mPerPage)
                                    mIsExist = false
                            } else if (expressResult.ret.size < mPerPage) {
                                mIsExist = false
                            }
                            // A fresh first page turns load-more back on, in case an earlier list
                            // had turned it off.
                            if (mIndexPage == 1)
                                mViewBinding?.pullRefresh?.setCanLoadMore(true)
                            // Fewer than 20 items in total means one page holds everything.
                            if (mData.size < mPerPage) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            }
                            if (mIsExist) mIndexPage += 1
                        }
                    }
                    if (!mIsExist) {
                        mViewBinding?.pullRefresh?.setCanLoadMore(false)
                    }
                    mIsReturn = false
                    // This empty-state check runs whether the response succeeded or not.
                    if (mData.size <= 0) {
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_package))
                    }
                },
                Consumer { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // Existing items stay visible on error; the empty-state view appears only when
                    // nothing is loaded.
                    mIsReturn = false
                    if (mData.size <= 0) {
                        mAdapter?.refresh(mData)
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_package))
                    }
                })
        }
    }

    fun refresh(type: Int) {
        // Switches the status filter. Clearing the guard lets the new page-1 request go ahead even
        // while a request for the old filter is pending.
        mType = type
        mIsReturn = false
        getList(1)
    }

    /**
     * Action codes from the adapter: 0 shows the QR code, 1 opens the web detail page, -1 asks to
     * cancel, and -2 dials the item's phone. Other codes are ignored.
     */
    inner class ExpressListener : ExpressHomeAdapter.OnListInteractionListener {
        override fun onListInteraction(type: Int, item: Express.ExpressBean?) {
            when (type) {
                // Passes the whole item, cast to Serializable, as the "content" extra.
                0 -> startActivity(
                    Intent(requireActivity(), ExpressQrCodeActivity::class.java).putExtra(
                        "content",
                        item as Serializable?
                    )
                )
                1 -> {
                    // Uses the same mapping as the list status, so the detail page gets the tab's
                    // letter.
                    val tag = when (mType) {
                        1 -> "c"
                        2 -> "b"
                        else -> "a"
                    }
                    startActivity(
                        Intent(
                            requireActivity(),
                            WebViewActivity::class.java
                        ).putExtra("page", "/deposit/#/InfoDeliveryOrder?orderId=${item?.expOrderId}&type=${tag}")
                    )
                }
                -1 -> showCancelDialog(item)
                -2 -> startActivity(
                    Intent(
                        Intent.ACTION_DIAL,
                        Uri.parse("tel:${item?.phone}")
                    )
                )
            }
        }
    }

    /**
     * The negative button only dismisses the dialog. The positive button sends the cancel request.
     */
    private fun showCancelDialog(info: Express.ExpressBean?) {
        AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
            .setTitle(getString(R.string.confirm_cancel_order))
            .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
            .setPositiveButton(R.string.sure) { _: DialogInterface?, _: Int ->
                cancel(
                    info
                )
            }.create().show()
    }

    private fun cancel(info: Express.ExpressBean?) {
        val community = Community()
        val bean = Express.ExpressBean()
        // Orders of type 4 use the express cancel endpoint and also send orderCode and expressCode
        // as an Int. All other orders, including a null info, send only expOrderId to cancelOrder.
        if (null != info?.orderType && info.orderType == 4) {
            community.path = "regiapi/expressBox/cancelOrderByExpress"
            bean.orderCode = info.orderCode
            bean.expressType = info.expressCode?.toInt()
        } else {
            community.path = "regiapi/expressBox/cancelOrder"
        }
        bean.expOrderId = info?.expOrderId
        community.data = bean
        // This replaces mDisposable. If a list request is still pending, the page-1 reload after a
        // successful cancel is skipped by the guard in getList.
        mDisposable = RetrofitClient.api()?.let {
            it.cancelVisitor(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                    ApiResponseObserver<CommunityBase?>(requireActivity()) {
                    override fun onSuccess(value: CommunityBase?) {
                        // The cancel counts as successful only when code is 0 and state is 1; any
                        // other reply shows the failure toast.
                        if (value?.code == 0 && value.state == 1) {
                            getList(1)
                        } else
                            showSingleToast(R.string.cancel_failed)
                    }
                },
                Consumer { throwable: Throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // Network or parse errors show the same failure toast as a rejected cancel.
                    showSingleToast(R.string.cancel_failed)
                })
        }
    }
}
