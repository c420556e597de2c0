/*
 * Shows a paged, pull-to-refresh list of market shops of one shop type, loaded from a remote
 * endpoint. getShopList sends a page request through RetrofitClient on an IO thread and handles
 * the reply on the main thread, appending rows to mData, which the adapter shares. Results reach
 * the screen through four HomeViewModel LiveData values observed in onCreate: scrollChanged ends
 * the indicators, noticeBackground switches the empty view, newsLayout toggles load-more, and news
 * redraws the list. mIsReturn blocks overlapping requests, while mIndexPage and mIsExist track the
 * next page and whether more remain.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.MarketAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

open class MarketFragment : BaseFragment() {

    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: MarketAdapter? = null

    private var mPullToRefreshLayout: PullToRefreshLayout? = null
    /**
     * Cached root view, reused by onCreateView while set; onDestroyView clears it so the next view
     * is inflated fresh.
     */
    private var mRoot: View? = null
    /**
     * Shop type from the "type" argument, sent as shopTypeId with every request.
     */
    private var mType = 0

    var mHomeViewModel: HomeViewModel? = null
    /**
     * True while a request is in flight; getShopList returns at once while it is set, and both the
     * success and error paths reset it.
     */
    var mIsReturn = false
    /**
     * Next page to request on load-more; reset to 1 by page-1 loads and advanced after each
     * accepted page while more remain.
     */
    var mIndexPage = 1
    /**
     * Page size used only to judge whether the last page has been reached; it is not sent with the
     * request.
     */
    var mPerPage = 20
    var mIsExist = true
    /**
     * Rows the list shows; MarketAdapter gets this same list, page-1 loads clear it and accepted
     * replies append to it.
     */
    var mData: MutableList<ShopList.ShopBean> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        // Set by the refresh listener just after getShopList is called: true ends the pull-down
        // indicator, false ends the load-more indicator.
        mHomeViewModel!!.scrollChanged?.observe(this) {
            if (it) {
                mPullToRefreshLayout?.finishRefresh()
            } else {
                mPullToRefreshLayout?.finishLoadMore()
            }
        }

        // True shows view 0, the list; false shows view 2 with the no-shop message.
        mHomeViewModel!!.noticeBackground?.observe(this) {
            if (it) {
                mPullToRefreshLayout?.showView(0)
            } else {
                mPullToRefreshLayout?.showView(
                    2,
                    getString(R.string.no_shop)
                )
            }
        }

        mHomeViewModel!!.newsLayout?.observe(this) {
            mPullToRefreshLayout?.setCanLoadMore(it)
        }

        // Any posted value redraws the adapter from mData; the value itself is not read.
        mHomeViewModel!!.news?.observe(this) {
            mAdapter?.refresh(mData)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View?
        if (mRoot == null) {
            mRoot = inflater.inflate(
                R.layout.fragment_recyclerview_pullfresh_layout, container, false
            )
        }
        view = mRoot
        return view
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)

        mType = arguments!!.getInt("type")

        mRecyclerView = contentView.findViewById(R.id.onlyRv)
        mRecyclerView?.apply {
            ViewCompat.setNestedScrollingEnabled(this, true)
            // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so bottom is just
            // the dimension's pixel size.
            val bottom: Int = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.pass_to_drawable).toFloat(),
                resources.displayMetrics
            ).toInt()
            setPadding(
                0, TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.arrow_ml).toFloat(),
                    resources.displayMetrics
                ).toInt(), 0, bottom
            )
            layoutManager = LinearLayoutManager(getActivity())
            mAdapter = MarketAdapter(requireActivity(), mData)
            adapter = mAdapter
        }

        mPullToRefreshLayout = contentView.findViewById(R.id.pullRefresh)
        mPullToRefreshLayout?.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                getShopList(1)
                mHomeViewModel?.scrollChanged?.value = true
            }

            override fun loadMore() {
                // Once mIsExist is false, no request is sent and scrollChanged is not set.
                if (mIsExist) {
                    getShopList(mIndexPage)
                    mHomeViewModel?.scrollChanged?.value = false
                }
            }

        })
        // With no rows yet, the empty view shows until a load adds some.
        if (mData.size <= 0) {
            mHomeViewModel?.noticeBackground?.value = false
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, which clears the rows already held.
        getShopList(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only view references are dropped; mData survives until the next page-1 load clears it.
        mAdapter = null
        mRecyclerView = null
        mPullToRefreshLayout = null
        mRoot = null
    }

    private fun getShopList(page: Int) {
        if (mIsReturn) {
            return
        }
        mIsReturn = true
        // Called before each new request; the new subscription replaces the stored one at the end
        // of this method.
        unsubscribe()
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            // Posting news right after clearing empties the list on screen before the reply
            // arrives.
            mHomeViewModel?.news?.value = 1
        }
        val mPath = "regiapi/commMarket/getAppShopList"
        val mListBean = ShopListBean().apply {
            this.page = page
            this.shopTypeId = mType
        }
        val mCommunity = Community().apply {
            this.path = mPath
            this.data = mListBean
        }

        // If there is no activity, or api() returns null, the chain yields null and no request is
        // made.
        val mDisposable: Disposable? = activity?.let { fragmentActivity ->
            RetrofitClient.api()?.getShopList(mCommunity)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<ShopList>(fragmentActivity) {
                    override fun onSuccess(result: ShopList?) {
                        // Rows are added only for a reply with code 0 and state 1; any other reply
                        // leaves mData as it is.
                        if (result != null && result.getCode() == 0 && result.state != null && result.state == 1) {
                            mData.addAll(result.ret)
                            mHomeViewModel?.news?.value = 1
                            mHomeViewModel?.noticeBackground?.value = true
                            // With mPerPage 20 and total 40, the page-2 reply gives 40 == 2 * 20,
                            // so paging ends; with total 45, the third reply brings 5 rows, fewer
                            // than 20, which ends it.
                            if (result.total % mPerPage == 0) {
                                if (result.total == mIndexPage * mPerPage) {
                                    mIsExist = false
                                }
                            } else {
                                if (result.ret.size < mPerPage) {
                                    mIsExist = false
                                }
                            }
                            // Load-more is turned on after page 1, then turned off again if fewer
                            // than mPerPage rows are held, for example 12 rows after the first
                            // page.
                            if (mIndexPage == 1) {
                                mHomeViewModel?.newsLayout?.value = true
                            }
                            if (mData.size < mPerPage) {
                                mHomeViewModel?.newsLayout?.value = false
                            }
                            // mIndexPage advances only while more pages remain, so it always holds
                            // the page that loadMore will ask for next.
                            if (mIsExist) mIndexPage++
                        }
                        // This also runs for a rejected reply, using the flag left by earlier
                        // pages.
                        if (!mIsExist) mHomeViewModel?.newsLayout?.value = false

                        mIsReturn = false
                        if (mData.size <= 0) mHomeViewModel?.noticeBackground?.value = false
                    }

                }) { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // An error also clears the in-flight flag so later calls can load again; the
                    // empty view shows only if no rows are held.
                    mIsReturn = false
                    if (mData.size <= 0) {
                        mHomeViewModel?.news?.value = 1
                        mHomeViewModel?.noticeBackground?.value = false
                    }
                }
        }

        // Kept in the mDisposable field inherited from BaseFragment, where the next unsubscribe
        // call finds it.
        this.mDisposable = mDisposable
    }
}
