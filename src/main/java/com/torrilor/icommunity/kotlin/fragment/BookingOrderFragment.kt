/*
 * Shows a paged, pull-to-refresh list of booking records for the shop user whose phone is stored
 * in preferences. The records come from the MarketBooking getResRecord endpoint. onResume and both
 * pull-to-refresh callbacks go through getBookingOrderList, which resets paging for page 1, builds
 * the request and appends each successful page to one list shared with the adapter. mIsReturn lets
 * only one request run at a time, while mIndexPage and mIsExist track the next page to ask for and
 * whether one exists. An empty-state message is shown whenever the list is still empty after
 * setup, a response or an error.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.BookingOrderAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BookingOrderList
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.WorkOrderBean
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 预约单列表
 */
class BookingOrderFragment : BaseFragment() {

    /**
     * Read from the "type" argument; 0 is sent to the server as record_type 2.
     */
    private var mType: Int = 0
    private var mViewBinding: FragmentRecyclerviewPullfreshLayoutBinding? = null
    /**
     * The same list instance is handed to the adapter, cleared on page 1 and appended to on each
     * successful page.
     */
    private var mData: MutableList<BookingOrderList.BookingOrder> = mutableListOf()

    private lateinit var mAdapter: BookingOrderAdapter

    private var mIndexPage = 1 //默认显示首页
    private var mPerPage = 20 //默认每页请求20条数据
    private var mIsExist = true //是否存在下一页
    /**
     * True while a request is in flight; set back to false only inside the success or error
     * callback.
     */
    private var mIsReturn: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewBinding = FragmentRecyclerviewPullfreshLayoutBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        // Requires the fragment to be created with an arguments Bundle, otherwise this throws;
        // getInt returns 0 when "type" is absent.
        mType = arguments!!.getInt("type")
        mViewBinding?.onlyRv?.let {
            ViewCompat.setNestedScrollingEnabled(it, true);//滚动控件
            // With COMPLEX_UNIT_PX, applyDimension returns the pixel size of the dimension
            // resource unchanged.
            val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(), it.getResources().getDisplayMetrics()).toInt()
            val paddingActionBar = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, it.resources.getDimensionPixelSize(R.dimen.pass_to_drawable).toFloat(), it.getResources().getDisplayMetrics()).toInt()
            it.setPadding(0, padding, 0, padding)
            it.layoutManager = LinearLayoutManager(activity)
            // mAdapter is lateinit and is set only here, so getBookingOrderList (first called from
            // onResume) depends on onlyRv being present.
            mAdapter = BookingOrderAdapter(requireActivity(), mData)
            it.adapter = mAdapter
        }
        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // Page 1 resets paging; finishRefresh is called right away rather than when the
                // response arrives.
                getBookingOrderList(1)
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // mIndexPage was already advanced after the previous page, so this requests the
                // next page.
                if (mIsExist) {
                    getBookingOrderList(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }

        })
        if (null == mData || mData!!.size <= 0) {
            mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_order))
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from page 1 and discards pages loaded earlier.
        getBookingOrderList(1)
    }

    private fun getBookingOrderList(page: Int) {
        // A call made while a request is pending is dropped, including a page-1 refresh.
        if(mIsReturn){
            return
        }
        mIsReturn = true
        unsubscribe()
        if (page == 1) {//重置页数
            mIndexPage = page
            mIsExist = true
            mData.clear()
            this.mAdapter.refresh(mData)
        }
        val community = Community()
        community.setPath("?c=MarketBooking&m=getResRecord")
        var bean = WorkOrderBean()
        bean.page = page.toString()
        bean.per_page = mPerPage.toString()
        bean.shop_user = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        bean.record_type = if (mType == 0) 2 else mType//预约单传2

        community.setData(bean)

        mDisposable = (activity?.let {
            RetrofitClient.api()?.getBookingOrderList(community)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<BookingOrderList>(it) {
                override fun onSuccess(t: BookingOrderList?) {

                    t?.let {
                        if (it.code == 0) {

                            if (it.state == 1) {
                                mData?.addAll(it.ret)
                                this@BookingOrderFragment.mAdapter.refresh(mData)
                                mViewBinding?.pullRefresh?.showView(0)

                                // Example with mPerPage 20: if total is 40, on page 2 40 == 2*20,
                                // so no further page. If total is 45, page 3 returns 5 items (<
                                // 20), so paging stops. With total 40 on page 1, mIsExist stays
                                // true and the page advances to 2.
                                if (it.total % mPerPage == 0) {
                                    if (it.total == mIndexPage * mPerPage) {
                                        mIsExist = false
                                    }
                                } else {//刚好当前页为最后一页
                                    if (it.ret.size < mPerPage) {
                                        mIsExist = false
                                    }
                                }
                                if (mIndexPage == 1) {
                                    mViewBinding?.pullRefresh?.setCanLoadMore(true)
                                }
                                // Fewer than one full page in total turns load-more off, even if
                                // page 1 just turned it on.
                                if (mData.size < mPerPage) {
                                    mViewBinding?.pullRefresh?.setCanLoadMore(false)
                                }

                                // The page number advances only when a next page exists.
                                if (mIsExist) {
                                    mIndexPage++
                                }
                            }
                        }
                    }
                    // This runs even when code or state does not indicate success.
                    if (!mIsExist) {
                        mViewBinding?.pullRefresh?.setCanLoadMore(false);
                    }
                    mIsReturn= false
                    if (null == mData || mData!!.size <= 0) {
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_order))
                    }
                }
            }, Consumer<Throwable> {
                // The error path keeps the loaded items, clears the in-flight flag and shows the
                // empty state only when nothing is loaded.
                LogCatUtil.log_e("throwable=" + it)
                mIsReturn = false
                if (null == mData || mData.size <= 0) {
                    this@BookingOrderFragment.mAdapter.refresh(mData)
                    mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_order))
                }
            })

        })

    }
}
