/*
 * Shows a paged list of claimable coupons and lets the user claim one. Pull-to-refresh, load-more
 * and the shopping button only post values to HomeViewModel LiveData, and the observers registered
 * in viewModelCallBack do the actual work: requesting a page, toggling the empty view and
 * load-more, or opening MarketActivity. getTickets keeps the paging state in mIndexPage, mIsExist
 * and mIsReturn and fills mData, which the adapter shares. A successful claim in getTicket reloads
 * page 1 and raises the ticket count shown in the menu title.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityTicketCenterBinding
import com.torrilor.icommunity.kotlin.MarketActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.TicketInfo
import com.torrilor.icommunity.kotlin.struct.TicketList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TicketCenterActivity : BaseActivity() {

    /**
     * Set in onCreate, so all view access goes through safe calls.
     */
    private var mViewBinding: ActivityTicketCenterBinding? = null

    internal var mHomeViewModel: HomeViewModel? = null
    internal var mAdapter: TicketCenterAdapter? = null
    /**
     * This same list instance is given to the adapter and passed back on every refresh, so
     * clearing or adding here changes what the list shows.
     */
    internal var mData = ArrayList<TicketList.Ticket>()
    internal var mIsReturn = false //用来标识是否已经浸入网络请求，避免重复请求
    internal var mIndexPage = 1 //第几页
    /**
     * Page size sent to the server and also used to decide whether another page exists.
     */
    internal var mPerPage = 20
    /**
     * Set to false once a response shows there is no further page, after which loadMore posts
     * nothing; a page-1 request sets it back to true.
     */
    internal var mIsExist = true

    /**
     * Count shown in the "my tickets" menu title; it starts from the "content" extra and grows by
     * one per successful claim.
     */
    private var mNumber = 0
    private var mMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityTicketCenterBinding.inflate(layoutInflater)
        val view = mViewBinding?.root
        setContentView(view)

        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val content = intent.getStringExtra("content")
        // A missing or non-numeric "content" extra throws here.
        mNumber = Integer.parseInt(content!!)

        menuInflater.inflate(R.menu.ticket, menu)
        mMenuItem = menu?.findItem(R.id.my_tickets)
        // Runs only after inflation so that mMenuItem exists when the title is built.
        setMenu(false)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.my_tickets && CommonUtils.isSingleClick()) {
            val intent = Intent(this@TicketCenterActivity, MyTicketsActivity::class.java)
            startActivity(intent)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every resume, so coming back from MyTicketsActivity or
        // MarketActivity requests the list again.
        getTickets(1)
    }

    private fun initView() {
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)!!
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.ticket_center))
        val context = this@TicketCenterActivity
        mAdapter = TicketCenterAdapter(context, mData)
        // Tapping an item claims that coupon by its id; a null ticket sends a null couponId.
        mAdapter!!.setOnClickListener(object : TicketCenterAdapter.OnClickListener {
            override fun onClick(data: TicketList.Ticket?) {
                getTicket(data?.id)
            }
        })

        mViewBinding?.onlyRv?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = mAdapter
        }

        mViewBinding?.pullRefresh?.let {
            // Both callbacks only post to newsEmpty, where 0 means refresh and 1 means load more;
            // the newsEmpty observer does the request.
            it.setRefreshListener(object : BaseRefreshListener {
                override fun refresh() {
                    //Do nothing here except assigning value 0 to the live data
                    mHomeViewModel?.newsEmpty?.value = 0
                }

                override fun loadMore() {
                    //Do nothing here except assigning value 1 to the live data
                    if (mIsExist)
                        mHomeViewModel?.newsEmpty?.value = 1
                }
            })
        }

        viewModelCallBack() //获取ViewModel对象以及相关方法回调

        mViewBinding?.goShopping?.let {
            it.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    //Do nothing here and send a signal of viewing the market
                    mHomeViewModel?.news?.value = 0
                }
            }
        }

    }

    internal fun getTickets(page: Int) {
        // While a request is in flight, further calls are dropped, not queued.
        if (mIsReturn) {
            return
        }
        mIsReturn = true
        unsubscribe()

        // Page 1 starts over: it resets paging, empties the list and refreshes the adapter before
        // the request is sent.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }

        val data = Community()
        data.path = "regiapi/coupon/getAllCouponList"
        val parameters = Page()
        parameters.page = page
        parameters.perPage = mPerPage
        // The user id sent is the stored "phone" preference.
        parameters.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        data.data = parameters

        val api = RetrofitClient.api()
        val disposable = api?.getTicketList(data)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<TicketList>(this@TicketCenterActivity) {
            override fun onSuccess(value: TicketList?) {
                // Only code 0 with state 1 counts as success; any other response leaves the list
                // unchanged but still runs the flag reset below.
                if (value!=null && value.code == 0 && value.state != null && value.state == 1) {
                    mData.addAll(value.ret)
                    mAdapter?.refresh(mData)
                    mHomeViewModel?.newsLayout?.value = false

                    // Example with perPage 20: if total is 40, then on page 2 total equals 2*20,
                    // so there are no more pages; if total is 45, page 3 returns 5 items (fewer
                    // than 20), so loading stops.
                    if (value.total % mPerPage == 0) {
                        if (value.total == mIndexPage * mPerPage) {
                            mIsExist = false
                        }
                    } else {
                        if (value.ret.size < mPerPage) {
                            mIsExist = false
                        }
                    }

                    // Load-more is turned on after page 1 arrives, then turned off again if the
                    // whole list is shorter than one page.
                    if (mIndexPage == 1) {
                        mHomeViewModel?.noticeBackground?.value = true
                    }

                    if (mData.size < mPerPage) {
                        mHomeViewModel?.noticeBackground?.value = false
                    }

                    // mIndexPage advances only while more pages exist, so the next loadMore asks
                    // for the following page.
                    if (mIsExist) {
                        mIndexPage += 1
                    }
                }

                // This also runs for unsuccessful responses, keeping load-more off once the end
                // has been reached.
                if (!mIsExist) {
                    mHomeViewModel?.noticeBackground?.value = false
                }
                mIsReturn = false

                // An empty list switches the layout to the no-tickets view; otherwise the list is
                // shown.
                val exist = mHomeViewModel?.newsLayout
                if (exist != null) exist!!.value = mData.size <= 0
            }
        }) { throwable ->
            LogCatUtil.log_e("throwable=$throwable")
            // The flag is cleared so the next request can run; the empty view is shown only if
            // nothing has been loaded yet.
            mIsReturn = false
            if (mData.size <= 0) {
                mAdapter?.refresh(mData)
                mHomeViewModel?.newsLayout?.value = true
            }
        }

        mDisposable = (disposable)
    }

    /**
     * Claims a coupon by posting the receiveCoupon path and the user and coupon ids through the
     * cancelVisitor call, then reports the outcome in a toast.
     */
    private fun getTicket(couponId: Int?) {
        val participatorSelectCommunityData = Community()
        participatorSelectCommunityData.path = "regiapi/coupon/receiveCoupon"
        val participatorSelectData = TicketInfo()
        participatorSelectData.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        participatorSelectData.couponId = couponId
        participatorSelectCommunityData.data = participatorSelectData

        val api = RetrofitClient.api()
        val disposable = api?.cancelVisitor(participatorSelectCommunityData)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<CommunityBase>(this@TicketCenterActivity) {
            override fun onSuccess(cancelVisitor: CommunityBase?) {
                val message: Int
                // State 1 is success: it reloads page 1 and raises the menu count. States 2 to 4
                // have their own messages, and any other state or a bad response shows
                // receive_failed.
                if (cancelVisitor!=null && cancelVisitor.code == 0 && cancelVisitor.state != null)
                    when (cancelVisitor.state) {
                        1 -> {
                            getTickets(1)
                            setMenu(true)
                            message = R.string.received_successfully
                        }
                        2 -> message = R.string.coupon_state_changed
                        3 -> message = R.string.already_have_coupon
                        4 -> message = R.string.coupon_no_left
                        else -> message = R.string.receive_failed
                    }
                else
                    message = R.string.receive_failed

                showSingleToast(message)
            }
        }) { throwable ->
            LogCatUtil.log_e("throwable=$throwable")
            showSingleToast(R.string.receive_failed)
        }

        // mDisposable is shared with getTickets and holds whichever request was started last.
        mDisposable = (disposable)
    }

    private fun viewModelCallBack() {
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)

        with(mHomeViewModel) {
            // true shows view state 2 with the no_tickets text, and false shows state 0.
            this?.newsLayout?.observe(this@TicketCenterActivity, Observer { aBoolean ->
                if (aBoolean) {
                    mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_tickets))
                } else {
                    mViewBinding?.pullRefresh?.showView(0)
                }
            })

            this?.noticeBackground?.observe(this@TicketCenterActivity, Observer { aBoolean ->
                //false :no load more ;  true :can load more
                mViewBinding?.pullRefresh?.setCanLoadMore(aBoolean)
            })

            // A null or non-zero value loads mIndexPage, while 0 reloads page 1; finishLoadMore
            // and finishRefresh run as soon as the request starts, not when it completes.
            this?.newsEmpty?.observe(this@TicketCenterActivity, Observer { integer ->
                if (integer == null || integer != 0) {
                    getTickets(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                } else {
                    getTickets(1)
                    mViewBinding?.pullRefresh?.finishRefresh()
                }
            })

            // Any posted value opens MarketActivity.
            this?.news?.observe(this@TicketCenterActivity, Observer {
                val intent = Intent(this@TicketCenterActivity, MarketActivity::class.java)
                startActivity(intent)
            })

        }
    }

    /**
     * Rebuilds the title as my_tickets plus "(n)" and colours the whole text with verify_button;
     * passing false only redraws the current count.
     */
    internal fun setMenu(add: Boolean) {
        if (add) mNumber += 1
        mMenuItem?.setTitle(getString(R.string.my_tickets) + "(" + mNumber + ")")
        val menuTitle = SpannableString(mMenuItem?.title)
        menuTitle.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.verify_button)), 0, menuTitle.length, 0)
        mMenuItem?.setTitle(menuTitle)
    }
}
