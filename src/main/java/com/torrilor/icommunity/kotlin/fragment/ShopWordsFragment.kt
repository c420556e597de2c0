/*
 * Shows one shop's buyer comments as a paged list in a RecyclerView inside a pull-refresh
 * container. onViewCreated reads the shop id from the arguments, wires the adapter and the refresh
 * and load-more callbacks, then requests page 1. getBuyerWordsList sends the page, the page size
 * and the shop id in a Community request. Its observer appends the results to the shared mData
 * list and updates the paging flags. mIsReturn lets only one request run at a time, and mIndexPage
 * advances only after a successful page while more data is expected.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentShopWordsLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.ShopHomeWordsAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet
import com.torrilor.icommunity.kotlin.struct.UserEvalList
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * description 买家评论
 */
class ShopWordsFragment : BaseFragment() {
    /**
     * Set in onCreateView and null until then, so later access goes through safe calls.
     */
    private var mViewBinding: FragmentShopWordsLayoutBinding? = null

    private lateinit var mShopHomeWordsAdapter: ShopHomeWordsAdapter
    private var mIndexPage = 1 //第几页
    private var mPerPage = 20 //每页多少个
    private var mIsExist = true //是否还有更多数据
    private var mIsReturn = false //是否正在请求
    /**
     * The same list instance is handed to the adapter. It is cleared on a page-1 load and appended
     * to on each successful response.
     */
    private var mData: MutableList<ShopsHomeRet.ShopsHomeDetails.UserBean> = ArrayList()
    private var mType = 0 //店铺ID

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = FragmentShopWordsLayoutBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        // The arguments bundle must be supplied, or the !! throws. The "type" value is sent as the
        // shopId.
        mType = arguments!!.getInt("type")
        mViewBinding?.shopWordsRv?.layoutManager =
            LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false
            )
        // The adapter is lateinit, so it must be created before the first getBuyerWordsList call,
        // which touches it on page 1.
        mShopHomeWordsAdapter = ShopHomeWordsAdapter(requireActivity(), mData)
        mViewBinding?.shopWordsRv?.adapter = mShopHomeWordsAdapter
        // Pull-down refresh is switched off here, so paging is driven by load-more and the public
        // refresh().
        mViewBinding?.pullRefresh?.setCanRefresh(false)
        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                getBuyerWordsList(1)
                // finishRefresh runs right after the request starts, not when it completes.
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // Once mIsExist is false, load-more does nothing, and finishLoadMore is not called
                // either.
                if (mIsExist) {
                    getBuyerWordsList(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }
        })
        // mData is empty on first creation, so the no-comment view shows until the first response
        // replaces it.
        if (mData.size <= 0) {
            mViewBinding?.pullRefresh?.showView(4,
                getString(R.string.no_comment))
        }
        getBuyerWordsList(1)
    }

    /**
     * 刷新第一页
     */
    fun refresh() {
        // Ignored if a request is already in flight.
        getBuyerWordsList(1)
    }

    /**
     * 获取买家评论
     */
    private fun getBuyerWordsList(page: Int) {
        // Any call made while a request is pending is dropped, including a page-1 reload.
        if (mIsReturn)
            return
        mIsReturn = true
        unsubscribe()
        // Page 1 resets the paging state and empties the list, so results replace the old ones
        // rather than append to them.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mShopHomeWordsAdapter.refresh(mData)
        }
        val community = Community()
        community.path = "regiapi/commMarket/getCommentListByShopId"
        val shopListBean = ShopListBean()
        shopListBean.page = page
        shopListBean.perPage = mPerPage
        shopListBean.shopId = mType
        community.data = shopListBean as Serializable
        activity?.let { activity ->
            RetrofitClient.api()?.getBuyerWords(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<UserEvalList>(activity) {
                    override fun onSuccess(obj: UserEvalList?) {
                        // Only code 0 with state 1 adds data. Otherwise the list stays as it was,
                        // but the flag and empty-view handling below still runs.
                        if (obj != null && obj.code == 0 && obj.state == 1) {
                            mData.addAll(obj.ret)
                            mShopHomeWordsAdapter.refresh(mData)
                            mViewBinding?.pullRefresh?.showView(0)
                            // Example with mPerPage 20. If total is 40, after page 2 mIndexPage*20
                            // equals 40, so mIsExist becomes false. If total is 45, page 3 returns
                            // 5 rows, fewer than 20, which ends paging.
                            if (obj.total % mPerPage == 0) {
                                if (obj.total == mIndexPage * mPerPage) {
                                    mIsExist = false
                                }
                            } else if (obj.ret.size < mPerPage) {
                                mIsExist = false
                            }
                            if (mIndexPage == 1) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(true)
                            }
                            // With less than one page of data in total, load-more is disabled even
                            // if mIsExist is still true.
                            if (mData.size < mPerPage) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            }
                            // After the increment, mIndexPage holds the next page that load-more
                            // will request.
                            if (mIsExist) {
                                mIndexPage++
                            }
                        }
                        if (!mIsExist) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        // Clears the in-flight flag so the next load can start.
                        mIsReturn = false
                        if (mData.size <= 0) {
                            mViewBinding?.pullRefresh?.showView(4,
                                getString(R.string.no_comment))
                        }
                    }
                }) { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // On error the page number is not advanced, so the next load-more asks for the
                    // same page again.
                    mIsReturn = false
                    if (mData.size <= 0) {
                        mShopHomeWordsAdapter.refresh(mData)
                        mViewBinding?.pullRefresh?.showView(4,
                            getString(R.string.no_comment))
                    }
                }
        }.run { mDisposable = (this) }
    }
}
