/*
 * Lists the user's pending express items in a RecyclerView inside a PullToRefreshLayout, using the
 * same request as the express home screen. Pull-to-refresh and load-more are turned off, so the
 * list reloads only in onResume. A successful reply with code 0 and state 1 refills the mData list
 * and adapter, and HomeViewModel.newsLayout then decides whether the layout shows the list or a
 * no-express message.
 */
package com.torrilor.icommunity.kotlin.ui.express

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.ExpressReceivingAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 *  待取件
 */
class ExpressReceivingActivity : BaseActivity() {

    /**
     * Passed to the adapter by reference and refilled in place on each successful load.
     */
    private var mData: MutableList<Express.ExpressBean> = mutableListOf()
    private var mAdapter: ExpressReceivingAdapter? = null

    private var mHomeViewModel: HomeViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_pullfresh_layout)

        val bar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(bar)
        bar.setMyCenterTitle(getString(R.string.receiving))
        // Both gestures are disabled, so the layout only serves to show either the list or the
        // empty message.
        findViewById<PullToRefreshLayout>(R.id.pullRefresh).setCanLoadMore(false)
        findViewById<PullToRefreshLayout>(R.id.pullRefresh).setCanRefresh(false)
        val onlyRv = findViewById<RecyclerView>(R.id.onlyRv)
        onlyRv.layoutManager = LinearLayoutManager(this)
        mAdapter = ExpressReceivingAdapter(this, mData, ExpressListener())
        onlyRv.adapter = mAdapter
        onlyRv.overScrollMode = View.OVER_SCROLL_NEVER

        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // Set by getExpress: true when a load leaves the list empty or an error arrives with
        // nothing shown, false once entries are present.
        mHomeViewModel!!.newsLayout?.observe(this, Observer {
            if (it) {
                findViewById<PullToRefreshLayout>(R.id.pullRefresh).showView(6, getString(R.string.no_express))
            } else {
                findViewById<PullToRefreshLayout>(R.id.pullRefresh).showView(0)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        getExpress()
    }

    /**
     * Same request body as the home screen: the phone stored in preferences as userId and status
     * c, sent to the getExpListByUserId path.
     */
    private fun getExpress() {
        unsubscribe()
        val order = PayOrder()
        order.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        order.status = "c"
        val community = Community()
        community.path = "regiapi/expressBox/getExpListByUserId"
        community.data = order
        val observable = RetrofitClient.api()?.getExpress(community)
        mDisposable = observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<Express>(this@ExpressReceivingActivity) {
                    override fun onSuccess(response: Express?) {
                        response?.run {
                            // code is a nullable Int here, so a null code fails this comparison
                            // and, like any code other than 0 or a state other than 1, leaves
                            // mData unchanged.
                            if (code == 0) {
                                state?.run {
                                    if (this == 1) {
                                        mData.clear()
                                        mData.addAll(ret)
                                        mAdapter?.refresh(mData)
                                    }
                                }
                            }
                        }
                        // Unlike the home screen, no count is published; only the empty flag is
                        // set from the current list size.
                        mHomeViewModel?.newsLayout?.value = mData.size <= 0
                    }
                }, Consumer<Throwable> { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // Errors keep any list already shown; only an empty list gets refreshed and
                    // switched to the no-express message.
                    if (mData.size > 0) return@Consumer
                    mAdapter?.refresh(mData)
                    mHomeViewModel?.newsLayout?.value = true
                })
    }

    /**
     * Type 0 opens the QR code screen with the item; any other type loads the delivery order web
     * page for the item's expOrderId.
     */
    inner class ExpressListener : ExpressReceivingAdapter.OnListInteractionListener {
        override fun onListInteraction(type: Int, item: Express.ExpressBean?) {
            val intent = Intent()
            if (type == 0) {
                intent.putExtra("content", item)
                intent.setClass(this@ExpressReceivingActivity, ExpressQrCodeActivity::class.java)
            } else {
                intent.setClass(this@ExpressReceivingActivity, WebViewActivity::class.java)
                intent.putExtra("page", "/deposit/#/InfoDeliveryOrder?orderId=" + item?.expOrderId + "&type=c")
            }
            startActivity(intent)
        }
    }

}
