/*
 * Shows a paged list of shop coupon tickets in a pull-to-refresh RecyclerView and lets the user
 * start, stop or cancel each one. Pages come from the coupon list endpoint and are appended to the
 * shared mData list, and the adapter is refreshed with that list after each response. Requesting
 * page 1 clears the list and resets the paging state. A status change sends the ticket id and a
 * status code, then reloads from page 1 on success. The mIsReturn flag stops a second list request
 * from starting while one is pending.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentRecyclerviewBinding
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.TicketList
import com.torrilor.icommunity.kotlin.struct.VisitorBill
import com.torrilor.icommunity.kotlin.struct.VisitorCodeState
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class TicketsManageFragment : BaseFragment() {
    /**
     * Read from the arguments. The value 2 makes the list request ask for status 3, and any other
     * value asks for status 1.
     */
    private var mType: Int? = null
    private var mId: Int? = null
    var mAdapter: TicketsManageAdapter? = null
    var mViewBinding: FragmentRecyclerviewBinding? = null
    var mIsReturn: Boolean = false
    /**
     * The page that the next loadMore requests. It only advances after a response shows that more
     * data remains.
     */
    var mIndexPage: Int = 1
    var mPerPage: Int = 20
    /**
     * Whether more pages remain. loadMore does nothing once this is false.
     */
    var mIsExist: Boolean = true
    /**
     * The same list instance is handed to the adapter and appended to on each page. It is cleared
     * when page 1 is requested.
     */
    var mData: MutableList<TicketList.Ticket> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mViewBinding = FragmentRecyclerviewBinding.inflate(inflater, container, false)
        return mViewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mType = requireArguments().getInt("type")
        mId = requireArguments().getInt("id")

        mAdapter = TicketsManageAdapter(requireActivity(), mData)
        // Each button sends a status code through handle: 1 for start, 2 for stop, 3 for cancel.
        mAdapter?.setOnClickListener(object : TicketsManageAdapter.OnClickListener {
            override fun onCancel(data: TicketList.Ticket?) {
                handle(data?.id, 3)
            }

            override fun onStart(data: TicketList.Ticket?) {
                handle(data?.id, 1)
            }

            override fun onStop(data: TicketList.Ticket?) {
                handle(data?.id, 2)
            }
        })

        //初始化RecycleView
        mViewBinding?.generalRv?.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = mAdapter
        }

        mViewBinding?.pullRefresh?.setRefreshListener(object: BaseRefreshListener() {
            override fun refresh() {
                // The refresh indicator is closed as soon as the request starts, without waiting
                // for the response.
                getList(1)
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
        // Page 1 is reloaded each time the fragment resumes.
        getList(1)
    }

    fun getList(page: Int) {
        // This is cleared only in the success and error callbacks. Until then, calls from refresh,
        // loadMore or handle return without effect.
        if (mIsReturn) {
            return
        }
        mIsReturn = true
        unsubscribe()

        // Page 1 starts over: paging resets, and the adapter is shown an empty list before the
        // response arrives.
        if(page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }

        val request = Community().apply {
            path = "regiapi/coupon/getShopCouponList"

            val visitor = VisitorBill()
            visitor.page = page
            visitor.perPage = mPerPage
            visitor.shopId = mId
            visitor.status = if (mType != 2) 1 else 3
            setData(visitor)
        }

        mDisposable = (activity?.let { activity ->
            RetrofitClient.api()?.getTicketList(request)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<TicketList?>(activity) {
                    override fun onSuccess(o: TicketList?) {
                        if (o != null) {
                            if (o.code == 0 && o.state == 1) {
                                mData.addAll(o.ret)
                                mAdapter?.refresh(mData)
                                //刷新数据后，显示在布局
                                mViewBinding?.pullRefresh?.showView(0)
                                // For example, with total 40 and 20 per page, the total divides
                                // evenly, so paging stops after page 2 (40 == 2 * 20). With total
                                // 45, the total does not divide evenly, so paging stops when page
                                // 3 returns only 5 items (5 < 20).
                                if (o.total % mPerPage == 0) {
                                    if (o.total == mIndexPage * mPerPage) {
                                        mIsExist = false
                                    }
                                } else {
                                    if (o.ret.size < mPerPage) {
                                        mIsExist = false
                                    }
                                }

                                if (mIndexPage == 1) {
                                    //获取第一页数据成功后设置底部可加载
                                    mViewBinding?.pullRefresh?.setCanLoadMore(true)
                                }

                                // Fewer items than one full page means nothing is left to load, so
                                // load-more is switched off even though it was just enabled for
                                // page 1.
                                if (mData.size < mPerPage) {
                                    mViewBinding?.pullRefresh?.setCanLoadMore(false)
                                }

                                // The page number advances only here, so a failed or final page is
                                // requested again on the next loadMore instead of being skipped.
                                if (mIsExist) {
                                    //说明还有数据, 设置下一页的页码
                                    mIndexPage++
                                }
                            }
                        }

                        // This runs even when the response was null or failed the code and state
                        // check. In that case it reflects the state left by the previous page.
                        if (!mIsExist) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        mIsReturn = false

                        if (mData.size <= 0) {
                            mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_tickets))
                        }
                    }
                }, { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // The flag is cleared on error so later refreshes can run. An empty list then
                    // shows the no-tickets view.
                    mIsReturn = false
                    if (mData.size <= 0) {
                        mAdapter?.refresh(mData)

                        //数据为空时，显示在布局
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_tickets))
                    }
                })
        })
    }

    /**
     * Lets the caller switch the ticket type and reload from the first page. Nothing happens if a
     * list request is still pending.
     */
    fun refresh(type: Int) {
        mType = type
        getList(1)
    }

    private fun handle(ticketID: Int?, type: Int) {
        val request = Community().apply {
            path = "regiapi/coupon/updateCouponStatus"

            val visitor = VisitorCodeState()
            visitor.id = ticketID
            visitor.status = type
            setData(visitor)
        }

        // The result replaces mDisposable, which the list requests also use.
        mDisposable = (RetrofitClient.api()?.cancelVisitor(request)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase?>(requireActivity()) {
                override fun onSuccess(o: CommunityBase?) {
                    if (o != null && o.code == 0 && o.state == 1) {
                        // The list is reloaded from page 1 so the new status shows.
                        getList(1)
                    } else {
                        showSingleToast(R.string.operate_failure)
                    }
                }
            }, { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                showSingleToast(R.string.operate_failure)
            })
        )
    }
}
