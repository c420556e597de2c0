/*
 * Shows the signed-in user's pending express items on a home screen and routes to the other
 * express screens. onResume reloads the list through RetrofitClient on an IO thread and handles
 * the reply on the main thread, where it refills the mData list that the adapter was built on.
 * Results go into HomeViewModel: news carries the item count and newsLayout says whether the empty
 * layout replaces the list. Button clicks write a code into the view model's activity value, and
 * its observer turns that code into the Intent to launch.
 */
package com.torrilor.icommunity.kotlin.ui.express

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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

class ExpressHomeActivity : BaseActivity() {

    /**
     * Same list instance given to the adapter in onCreate; getExpress clears and refills it in
     * place rather than replacing it.
     */
    private var mData: MutableList<Express.ExpressBean> = mutableListOf()
    private var mAdapter: ExpressReceivingAdapter? = null

    private var mHomeViewModel: HomeViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_express_home)

        val bar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(bar)
        bar.setMyCenterTitle(getString(R.string.express))
        ViewCompat.setNestedScrollingEnabled(findViewById<RecyclerView>(R.id.express_rv), true)
        val expressRv = findViewById<RecyclerView>(R.id.express_rv)
        expressRv.layoutManager = LinearLayoutManager(this)
        mAdapter = ExpressReceivingAdapter(this, mData, ExpressListener())
        expressRv.adapter = mAdapter

        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        // Maps click codes to screens: 0 opens receiving, 3 opens the record screen, and any other
        // value (1 or 2 from the buttons below) opens the send screen with the code as the
        // category extra. Example: tapping deposit sets 2, so ExpressSendActivity starts with
        // category 2.
        mHomeViewModel!!.activity?.observe(this, Observer {
            val intent = Intent()
            when (it) {
                0 -> intent.setClass(this@ExpressHomeActivity, ExpressReceivingActivity::class.java)
                3 -> intent.setClass(this@ExpressHomeActivity, ExpressRecordActivity::class.java)
                else -> {
                    intent.putExtra("category", it)
                    intent.setClass(this@ExpressHomeActivity, ExpressSendActivity::class.java)
                }
            }
            startActivity(intent)
        })

        // True shows the empty layout and hides the list, false does the reverse, so one of the
        // two is visible at a time.
        mHomeViewModel!!.newsLayout?.observe(this, Observer {
            findViewById<ConstraintLayout>(R.id.express_empty).visibility = if (it) View.VISIBLE else View.GONE
            findViewById<ConstraintLayout>(R.id.express_list).visibility = if (it) View.GONE else View.VISIBLE
        })

        // Formats the item count into the express_taken_number string; the label becomes visible
        // only once a count has been posted.
        mHomeViewModel!!.news?.observe(this, Observer {
            findViewById<TextView>(R.id.receiving_number).text = getString(R.string.express_taken_number, it)
            findViewById<TextView>(R.id.receiving_number).visibility = View.VISIBLE
        })

        // Each button only sets a code and the navigation happens in the activity observer above;
        // if the view model's activity value is null, these clicks do nothing.
        findViewById<TextView>(R.id.receiving).setOnClickListener { mHomeViewModel?.activity?.value = 0 }
        findViewById<TextView>(R.id.mail).setOnClickListener { mHomeViewModel?.activity?.value = 1 }
        findViewById<TextView>(R.id.deposit).setOnClickListener { mHomeViewModel?.activity?.value = 2 }
        findViewById<TextView>(R.id.history).setOnClickListener { mHomeViewModel?.activity?.value = 3 }


    }

    /**
     * Reloading on every resume refreshes the list after returning from any screen this activity
     * opened.
     */
    override fun onResume() {
        super.onResume()
        getExpress()
    }

    private fun getExpress() {
        // Called before mDisposable is assigned the new subscription.
        unsubscribe()
        val order = PayOrder()
        order.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        order.status = "c"
        val community = Community()
        community.path = "regiapi/expressBox/getExpListByUserId"
        community.data = order
        val observable = RetrofitClient.api()?.getExpress(community)
        mDisposable = observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<Express>(this@ExpressHomeActivity) {
                    override fun onSuccess(response: Express?) {
                        // The list is replaced only when code is 0 and state is 1; any other reply
                        // keeps the previous entries, and the values below are recomputed from
                        // them. Example: 3 items loaded earlier and a reply with code 1 still
                        // shows the list and a count of 3.
                        response?.run {
                            code?.run {
                                if (this == 0) {
                                    state?.run {
                                        if (this == 1) {
                                            mData.clear()
                                            mData.addAll(ret)
                                            mAdapter?.refresh(mData)
                                        }
                                    }
                                }
                            }
                        }
                        mHomeViewModel?.news?.value = mData.size
                        // True for an empty list, which switches to the empty layout.
                        mHomeViewModel?.newsLayout?.value = mData.size <= 0
                    }
                }, Consumer<Throwable> { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // On error, entries already shown stay on screen; only an empty list is
                    // refreshed and the empty layout shown.
                    if (mData.size > 0) return@Consumer
                    mAdapter?.refresh(mData)
                    mHomeViewModel?.newsLayout?.value = true
                })
    }

    /**
     * Type 0 opens the QR code screen with the tapped item as the content extra; any other type
     * opens the web view on the delivery order page with the item's expOrderId in the query.
     */
    inner class ExpressListener : ExpressReceivingAdapter.OnListInteractionListener {
        override fun onListInteraction(type: Int, item: Express.ExpressBean?) {
            val intent = Intent()
            if (type == 0) {
                intent.putExtra("content", item)
                intent.setClass(this@ExpressHomeActivity, ExpressQrCodeActivity::class.java)
            } else {
                intent.setClass(this@ExpressHomeActivity, WebViewActivity::class.java)
                intent.putExtra("page", "/deposit/#/InfoDeliveryOrder?orderId=" + item?.expOrderId + "&type=c")
            }
            startActivity(intent)
        }
    }

}
