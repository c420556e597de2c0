/*
 * Shows a paged list of the user's coupons for one status filter, and opens either the market or a
 * shop screen when an item is tapped. onResume, pull-to-refresh and refresh(type) all go through
 * getList. getList posts page, perPage, userId and status to regiapi/coupon/getUserCouponList,
 * appends each reply to mData and recomputes whether more pages remain. The request and the
 * refresh listener share mIsReturn, mIndexPage and mIsExist, so only one request runs at a time
 * and load-more asks for the page after the last one received.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentRecyclerviewBinding
import com.torrilor.icommunity.kotlin.MarketActivity
import com.torrilor.icommunity.kotlin.ShopActivity
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.struct.TicketList
import com.torrilor.icommunity.kotlin.struct.VisitorBill
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TicketsFragment : BaseFragment() {
    private var mViewBinding: FragmentRecyclerviewBinding? = null

    private var mAdapter: TicketCenterAdapter? = null

    /**
     * mIndexPage is the next page to request; it starts at 1 and advances only after a page
     * arrives while mIsExist still says more remain.
     */
    private var mIndexPage = 1
    private var mPerPage = 20
    private var mIsExist = true

    /**
     * Set while a request is in flight; getList returns at once while it is true, and both the
     * success and error paths clear it.
     */
    private var mIsReturn = false

    /**
     * Status filter sent with each request and passed back to the OnNumberListener; it is read
     * from the "type" argument, which yields 0 when the key is absent.
     */
    private var mType: Int? = null

    private var mData: MutableList<TicketList.Ticket> = arrayListOf()

    private var mOnNumberListener: OnNumberListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = FragmentRecyclerviewBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mType = requireArguments().getInt("type")
        mAdapter = TicketCenterAdapter(requireActivity(), mData, 2).apply {
            setOnClickListener(object : TicketCenterAdapter.OnClickListener {
                override fun onClick(data: TicketList.Ticket?) {
                    // Tickets whose clearType is "platform" open the market; all others, including
                    // a null ticket, open ShopActivity with a ShopBean carrying only the shopId
                    // under the "model" extra.
                    if (data?.clearType == "platform") {
                        startActivity(Intent(requireActivity(), MarketActivity::class.java))
                    } else {
                        // 去智慧商铺
                        val intent = Intent(requireActivity(), ShopActivity::class.java)
                        val shop = ShopList.ShopBean()
                        shop.shopId = data?.shopId
                        intent.putExtra("model", shop)
                        startActivity(intent)
                    }
                }
            })
        }
        mViewBinding?.generalRv?.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = mAdapter
        }

        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                getList(1)
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // Load-more does nothing once mIsExist is false, so no page beyond the reported
                // total is requested.
                if (mIsExist) {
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
     * 获取列表数据
     */
    private fun getList(page: Int) {
        // A call made while another is pending is dropped, not queued; refresh(type) clears the
        // flag first so a filter change still gets through.
        if (mIsReturn) {
            return
        }
        mIsReturn = true
        unsubscribe()

        // Page 1 resets paging and empties the list before the request, so a reload never leaves
        // old rows in front of new ones.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }

        val community = Community()
        community.path = "regiapi/coupon/getUserCouponList"
        val requestData = VisitorBill()
        requestData.page = page
        requestData.perPage = mPerPage
        requestData.userId = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
        requestData.status = mType
        community.data = requestData
        mDisposable = (activity?.let {
            RetrofitClient.api()?.getTicketList(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<TicketList>(it) {
                    override fun onSuccess(t: TicketList?) {
                        if (t != null) {
                            if (t.code == 0) {
                                val state = t.state
                                if (state != null && 1 == state) {
                                    mData.addAll(t.ret)
                                    mAdapter?.refresh(mData)
                                    mViewBinding?.pullRefresh?.showView(0)

                                    // Decides whether more pages remain, with mPerPage 20: a total
                                    // of 40 divides evenly, so after page 2 (40 == 2*20) mIsExist
                                    // turns false; a total of 45 does not, so it stops when page 3
                                    // returns 5 items, fewer than 20.
                                    if (t.total % mPerPage == 0) {
                                        if (t.total == mIndexPage * mPerPage) {
                                            mIsExist = false
                                        }
                                    } else {
                                        if (t.ret.size < mPerPage) {
                                            mIsExist = false
                                        }
                                    }

                                    // The first page turns load-more on, and it is turned off
                                    // again if fewer than one full page has been collected in all.
                                    if (mIndexPage == 1) {
                                        mViewBinding?.pullRefresh?.setCanLoadMore(true)
                                    }
                                    if ((mData?.size ?: 0) < mPerPage) {
                                        mViewBinding?.pullRefresh?.setCanLoadMore(false)
                                    }

                                    if (mIsExist) {
                                        mIndexPage++
                                    }
                                }
                            }
                        }

                        // This also runs when the reply is null, has a non-zero code or has a
                        // state other than 1; nothing is appended then, but the flag is still
                        // cleared and the empty message still shown for an empty list.
                        if (!mIsExist) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        mIsReturn = false

                        if (mData == null || mData!!.size <= 0) {
                            mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_tickets))
                        }
                        if (mType != null) {
                            // Reports the server's total for the current status, which is null
                            // when no reply body arrived.
                            mOnNumberListener?.onNumber(mType!!, t?.total)
                        }
                    }
                }) {
                    // On failure, the count is reported as 0 only when nothing is listed yet; if
                    // rows are already shown, the list and count stay as they were.
                    LogCatUtil.log_e("throwable=$it")
                    mIsReturn = false
                    if (mData == null || mData!!.size <= 0) {
                        mAdapter?.refresh(mData)
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_tickets))
                        if (mType != null) {
                            mOnNumberListener?.onNumber(mType!!, 0)
                        }
                    }
                }
        })
    }

    /**
     * Switches the status filter and reloads from page 1, replacing any request still
     * pending.
     */
    fun refresh(type: Int) {
        mType = type
        mIsReturn = false
        getList(1)
    }

    fun setOnNumberListener(onNumberListener: OnNumberListener?) {
        this.mOnNumberListener = onNumberListener
    }

    interface OnNumberListener {
        fun onNumber(position: Int, number: Int?)
    }
}
