/*
 * Shows the signed-in user's market trade orders in a pull-to-refresh list, limited by the "type"
 * argument to one of four order-status groups, and lets the user act on single orders.
 * getGoodsOrderList fetches one page per call and appends it to mData, the list the adapter shows.
 * mIndexPage, mIsExist and mIsReturn track the next page to ask for, whether more pages remain and
 * whether a list request is still pending. A pull to refresh, onResume, refresh() and an accepted
 * order update all reload from page 1, while load more asks for mIndexPage. Taps reach
 * GoodsOrderListener, which opens a web detail page or a confirm dialog whose choice
 * handleGoodsOrder sends.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat

import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.GoodsOrderAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.MyLayoutManager
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.OrderBean
import com.torrilor.icommunity.kotlin.struct.TradeOrderList
import com.torrilor.icommunity.kotlin.struct.WorkerOrderBean
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

/**
 * 订单列表fragment
 */
class GoodsOrderFragment : BaseFragment() {

    private var mViewBinding: FragmentRecyclerviewPullfreshLayoutBinding? = null
    private var mLayoutManager: MyLayoutManager? = null
    private var mAdapter: GoodsOrderAdapter? = null
    private var mType: Int = 0

    /**
     * Set while a list request is pending and cleared by either callback, so overlapping refresh
     * or load-more calls are dropped.
     */
    private var mIsReturn = false

    /**
     * The same list object is handed to the adapter and is cleared or appended to in place.
     */
    private var mData: MutableList<TradeOrderList.TradeOrderBean>? = ArrayList()


    /**
     * Page number that the next load more will ask for; it only advances after a full page
     * arrives.
     */
    private var mIndexPage = 1
    private var mPerPage = 20


    /**
     * False once the server has no further pages, which stops loadMore from sending requests.
     */
    private var mIsExist = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = FragmentRecyclerviewPullfreshLayoutBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        // The type argument picks the status filter used in getGoodsOrderList, and the !! throws
        // if the fragment has no arguments.
        mType = arguments!!.getInt("type")
        mViewBinding?.run {
            onlyRv.run {
                ViewCompat.setNestedScrollingEnabled(this, true)
                // With COMPLEX_UNIT_PX the pixel size of pass_btn_mr comes back unchanged and is
                // used as top and bottom padding.
                val padding =
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(),
                        resources.displayMetrics
                    ).toInt()
                setPadding(0, padding, 0, padding)
                mLayoutManager = MyLayoutManager(activity)
                layoutManager = mLayoutManager
                mAdapter = GoodsOrderAdapter(
                    requireActivity(),
                    mData,
                    GoodsOrderListener()
                )
                adapter = mAdapter
            }
        }

        mViewBinding?.pullRefresh?.run {
            setRefreshListener(object : BaseRefreshListener {
                override fun refresh() {
                    getGoodsOrderList(1)
                    // This runs as soon as the request is sent, not when its response arrives.
                    mViewBinding?.pullRefresh?.finishRefresh()
                }

                override fun loadMore() {
                    if (mIsExist) {
                        // Asks for the page stored after the last full page, for example page 2
                        // after page 1 brought 20 rows.
                        getGoodsOrderList(mIndexPage)
                        mViewBinding?.pullRefresh?.finishLoadMore()
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // The list reloads from page 1 each time the fragment resumes.
        getGoodsOrderList(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mAdapter = null
        mLayoutManager = null
    }

    /**
     * 刷新
     * */
    fun refresh() {
        getGoodsOrderList(1)
    }

    /**
     * 获取列表
     * @param index 要取的页数
     * */
    fun getGoodsOrderList(index: Int) {
        //如果上次网络请求业务未完成 return
        if (mIsReturn) return
        mIsReturn = true

        mLayoutManager?.setScrollEnabled(false)
        unsubscribe()

        // Page 1 resets paging and empties the shown list at once, before the new rows arrive.
        if (index == 1) {
            mIndexPage = index
            mIsExist = true
            mData?.clear()
            mAdapter?.refresh(mData)
        }

        val community =
            Community()
        community.path = "regiapi/commMarket/getTradeOrderListByUserId"

        val bean = WorkerOrderBean()
        bean.page = index.toString() + ""
        bean.per_page = mPerPage.toString() + ""
        // The user id is the stored "phone" preference, or null when the fragment has no activity.
        bean.userId = this.activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }

        // Any other type value leaves orderStatus unset in the request.
        when (mType) {
            0 -> bean.orderStatus = "1,3"
            1 -> bean.orderStatus = "4"
            2 -> bean.orderStatus = "7,9,10"
            3 -> bean.orderStatus = "5,6,8"
        }
        community.data = bean as Serializable

        val getListMobile = activity?.let {
            RetrofitClient.api()?.getGoodsOrderList(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<TradeOrderList>(it) {
                    override fun onSuccess(t: TradeOrderList?) {
                        // Rows are added only when code is 0 and state is 1; otherwise the list
                        // stays as it was, but the flags below are still reset.
                        if (t?.code == 0 && t.state != null && t.state == 1) {
                            mData?.addAll(t.ret)
                            mAdapter?.refresh(mData)
                            mViewBinding?.pullRefresh?.run {
                                showView(0)
                            }
                            //判断是否还有下一页
                            if (t.total % mPerPage == 0) {
                                if (t.total == mIndexPage * mPerPage) {
                                    mIsExist = false
                                }
                            } else {
                                if (t.ret.size < mPerPage) {
                                    mIsExist = false
                                }
                            }
                            if (mIndexPage == 1) {
                                mViewBinding?.pullRefresh?.run {
                                    setCanLoadMore(true)
                                }
                            }
                            // Fewer than 20 rows in the whole list means a single short page, so
                            // load more is turned off.
                            if ((mData as ArrayList<TradeOrderList.TradeOrderBean>).size < mPerPage) {
                                mViewBinding?.pullRefresh?.run {
                                    setCanLoadMore(false)
                                }
                            }
                            // Moves on to the next page only while more remain, so load more never
                            // asks past the last page.
                            if (mIsExist) {
                                mIndexPage++
                            }
                        }


                        // This also runs when the response was rejected, and then uses mIsExist
                        // from earlier requests.
                        if (!mIsExist) {

                            mViewBinding?.pullRefresh?.run {
                                setCanLoadMore(false)
                            }

                        }
                        mIsReturn = false
                        mLayoutManager?.setScrollEnabled(true)

                        // An empty list after the response shows the no-order message.
                        if (mData == null || mData!!.size <= 0) {
                            mViewBinding?.pullRefresh?.run {
                                showView(2, getString(R.string.no_order))
                            }
                        }
                    }
                },
                    { o: Throwable? ->
                        LogCatUtil.log_e("throwable=$o")
                        // Clearing the guard here lets the next refresh or load more go through
                        // after a network error.
                        mIsReturn = false


                        mLayoutManager?.setScrollEnabled(true)

                        // On error, rows already shown are kept, and the empty state shows only
                        // when nothing is loaded.
                        if (mData == null || mData!!.size <= 0) {
                            mAdapter?.refresh(mData)

                            mViewBinding?.pullRefresh?.run {
                                showView(2, getString(R.string.no_order))
                            }
                        }
                    })
        }
        // The subscription is kept in mDisposable and is null when the fragment has no activity.
        mDisposable = getListMobile
    }

    private fun showConfirmDialog(bean: TradeOrderList.TradeOrderBean?) {
        // Statuses 2 and 3 ask to confirm shipping and request status 4, while 4 and 7 request
        // status 5. Any other status gives an empty title and status 0.
        var orderStatus = 0
        val string: String
        when (bean?.orderStatus) {
            2, 3 -> {
                string = getString(R.string.confirm_ship)
                orderStatus = 4
            }
            4 -> {
                string = getString(R.string.you_confirm_delivery)
                orderStatus = 5
            }
            7 -> {
                string = getString(R.string.confirm_resolution)
                orderStatus = 5
            }
            else -> {
                string = ""
            }
        }
        AlertDialog.Builder(requireActivity(), R.style.DialogTheme).setTitle(string)
            .setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
            .setPositiveButton(
                R.string.sure
            ) { _: DialogInterface?, _: Int ->
                handleGoodsOrder(
                    bean?.orderMstId!!,
                    orderStatus
                )
            }.create().show()
    }

    private fun handleGoodsOrder(orderId: Int, type: Int) {
        unsubscribe()
        // The guard is cleared and scrolling is turned back on because a pending list request may
        // have been cancelled above.
        mIsReturn = false
        mLayoutManager?.setScrollEnabled(true)

        val community =
            Community()
        community.path = "regiapi/commMarket/orderDeal"

        val bean = TradeOrderList.TradeOrderBean()
        bean.orderMstId = orderId
        bean.userId = this.activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        bean.orderStatus = type
        community.data = bean as Serializable

        val handleGoodsOrder = activity?.let {
            // The order update goes through handleRepairOrder with the orderDeal path.
            RetrofitClient.api()?.handleRepairOrder(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityBase>(it) {
                    override fun onSuccess(t: CommunityBase?) {
                        if (t?.code == 0) {
                            // Only state 1 reloads page 1. States 2 to 4 show a toast each, while
                            // null or any other state does nothing.
                            when (t.state) {
                                null -> {
                                }
                                1 ->
                                    getGoodsOrderList(1)
                                2 ->
                                    showSingleToast(R.string.no_permission_to_modify)
                                3 ->
                                    showSingleToast(R.string.shop_order_changed)
                                4 ->
                                    showSingleToast(R.string.car_wash_failed)
                            }
                        } else {
                            // A non-zero code shows the generic failure toast, and state is not
                            // checked.
                            showSingleToast(R.string.operate_failure)
                        }
                    }
                }, { o: Throwable? ->
                    LogCatUtil.log_e("throwable=$o")
                    showSingleToast(R.string.operate_failure)
                })
        }
        mDisposable = handleGoodsOrder
    }

    inner class GoodsOrderListener : GoodsOrderAdapter.OnListInteractionListener {

        override fun onListInteraction(item: TradeOrderList.TradeOrderBean?) {
            when {
                // Shop type 3 is checked first, so such orders open the service-order page
                // whatever their status.
                item != null && item.shopTypeFlag != null && item.shopTypeFlag == 3 -> {
                    val intent = Intent(requireActivity(), WebViewActivity::class.java)
                    intent.putExtra("page", "/business/#/shopServiceOrder")
                    intent.putExtra("title", getString(R.string.order_detail))
                    intent.putExtra(
                        "url_data", Gson().toJson(
                            OrderBean().apply {
                                userType = 2
                                orderId = item.orderMstId
                            }
                        )
                    )
                    startActivity(intent)
                }
                // Other statuses, 7 ("View order") among them, open the order detail page;
                // statuses 2, 3 and 4 go to the confirm dialog.
                item != null && item.orderStatus != 2 && item.orderStatus != 3 && item.orderStatus != 4 -> {
                    val intent = Intent(requireActivity(), WebViewActivity::class.java)
                    intent.putExtra("page", "/business/#/shopOrder")
                    intent.putExtra("title", getString(R.string.order_detail))
                    intent.putExtra(
                        "url_data", Gson().toJson(
                            OrderBean().apply {
                                userType = 2
                                orderId = item.orderMstId
                            }
                        )
                    )
                    startActivity(intent)
                }
                else -> showConfirmDialog(item)
            }
        }

    }
}
