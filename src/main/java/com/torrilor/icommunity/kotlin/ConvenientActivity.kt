/*
 * Shows a paged list of service entries fetched from a server, and opens a web page for a tapped
 * entry or for search. onCreate wires the list, its adapter and the pull-to-refresh view, then
 * requests page 1. Refresh restarts at page 1, and load-more requests mIndexPage.
 * getConvenientList builds the request and uses mIsReturn to block overlapping calls. On success
 * it appends rows to mData, which the adapter shares, decides from the reported total whether more
 * pages remain, and advances mIndexPage.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityConvenientBinding
import com.torrilor.icommunity.kotlin.adapter.ConvenientAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.ConvenientList
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ConvenientActivity : BaseActivity() {

    private var mViewBinding: ActivityConvenientBinding? = null

    /**
     * Next page number to request; reset to 1 on refresh and increased only after a successful
     * page while more pages remain.
     */
    private var mIndexPage = 1

    private var mPerPage = 20

    /**
     * Whether another page remains; load-more does nothing while this is false.
     */
    private var mIsExist = true

    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * the list shows once the adapter is refreshed.
     */
    private val mData = ArrayList<ConvenientList.Convenient>()

    private lateinit var mAdapter: ConvenientAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityConvenientBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.convenience))

        mViewBinding?.convenientRv?.run {
            ViewCompat.setNestedScrollingEnabled(this, true)
            layoutManager = LinearLayoutManager(this@ConvenientActivity)
            mAdapter = ConvenientAdapter(this@ConvenientActivity, mData).apply {
                setOnClickListener(object : ConvenientAdapter.OnClickListener {
                    override fun onClick(position: Int) {
                        startActivity(Intent(this@ConvenientActivity, WebViewActivity::class.java).apply {
                            putExtra("title", mData[position].title)
                            putExtra("page", "/store/#/businessInfo")
                            // The JSON object carries the tapped entry's serInfoId, for example
                            // {"id":7}.
                            putExtra("url_data", "{\"id\":${mData[position].serInfoId}}")
                        })
                    }

                })
            }
            adapter = mAdapter
        }

        mViewBinding?.convenientPr?.run {
            setRefreshListener(object : BaseRefreshListener {
                override fun refresh() {
                    getConvenientList(1)
                    // The refresh indicator is finished as soon as the request is issued, without
                    // waiting for the response.
                    mViewBinding?.convenientPr?.finishRefresh()
                }

                override fun loadMore() {
                    if (mIsExist) {
                        getConvenientList(mIndexPage)
                        mViewBinding?.convenientPr?.finishLoadMore()
                    }
                }
            })
        }

        mViewBinding?.searchBt?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                startActivity(Intent(this, WebViewActivity::class.java).apply {
                    putExtra("title", getString(R.string.search))
                    putExtra("page", "/store/#/searchBusiness")
                })
            }
        }

        getConvenientList(1)
    }

    /**
     * True while a request is in flight; both the success and the error callback set it back to
     * false so a later call can proceed.
     */
    private var mIsReturn = false

    private fun getConvenientList(page: Int) {
        if (mIsReturn) return
        mIsReturn = true

        // Drops any earlier subscription before a new one is stored in mDisposable.
        unsubscribe()

        // Page 1 resets paging state and empties the shown list before the request, so rows from
        // an earlier load are not kept.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter.refresh(mData)
        }
        val mCommunity = Community()
        mCommunity.path = "?c=Cloud&m=getServiceInfoList"
        val mRequestVisitor = RequestVisitor()
        mRequestVisitor.page = page.toString()
        mRequestVisitor.per_page = mPerPage.toString()
        mCommunity.data = mRequestVisitor

        val subscribe = RetrofitClient.api()
            ?.getConvenientList(mCommunity)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                object : ApiResponseObserver<ConvenientList>(this) {
                    override fun onSuccess(data: ConvenientList?) {
                        if (data != null && data.code == 0 && data.state?.toInt() == 1) {
                            mData.addAll(data.ret)
                            mAdapter.refresh(mData)
                            mViewBinding?.convenientPr?.showView(0)

                            // Decide whether another page remains to be loaded
                            if (data.total % mPerPage == 0) {
                                if (data.total == mIndexPage * mPerPage) {
                                    mIsExist = false
                                }
                            } else {
                                if (data.ret.size < mPerPage) {
                                    mIsExist = false
                                }
                            }

                            if (mIndexPage == 1) {
                                mViewBinding?.convenientPr?.setCanLoadMore(true)
                            }
                            // Fewer than mPerPage rows overall means a single short page, so
                            // load-more is turned off.
                            if (mData.size < mPerPage) {
                                mViewBinding?.convenientPr?.setCanLoadMore(false)
                            }

                            // The counter advances only while pages remain, so the next loadMore
                            // asks for the following page.
                            if (mIsExist)
                                mIndexPage++
                        }
                        if (!mIsExist) {
                            mViewBinding?.convenientPr?.setCanLoadMore(false)
                        }
                        mIsReturn = false

                        // An empty list after the response switches the view to its empty state
                        // with the no-convenient message.
                        if (mData?.size!! <= 0) {
                            mViewBinding?.convenientPr?.showView(2, getString(R.string.no_convenient))
                        }
                    }
                },
                { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // On failure, the flag is cleared, and the empty state is shown only when
                    // nothing has been loaded yet.
                    mIsReturn = false
                    if (mData?.size!! <= 0) {
                        mAdapter.refresh(mData!!)
                        mViewBinding?.convenientPr?.showView(2, getString(R.string.no_convenient))
                    }
                }
            )
        // Kept so that unsubscribe at the start of the next call can dispose of this subscription.
        mDisposable = (subscribe)
    }
}
