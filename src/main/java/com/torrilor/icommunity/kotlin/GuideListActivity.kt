/*
 * Shows a paged, pull-to-refresh list of guide entries fetched from the server path
 * "regiapi/government/getGoverGuideList", and opens GuideDetailActivity for a tapped entry. All
 * loading goes through getList. Page 1 comes from onResume and pull-to-refresh and resets the
 * list; load-more asks for mIndexPage. The response callback appends rows to mData, the list the
 * adapter shares, and decides whether more pages exist. mIsReturn drops new requests until a
 * response or error arrives. Taps go through the view model's LiveData, and the mPendingClick flag
 * makes sure only a real adapter click starts the detail screen.
 */
package com.torrilor.icommunity.kotlin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.ContactsAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.GuideList
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.viewmodel.MyViewModel
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class GuideListActivity : BaseActivity() {

    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mAdapter: ContactsAdapter? = null

    private var mViewModel: MyViewModel? = null
    /**
     * Set only by an adapter click and cleared by the observer, so a value the observer receives
     * without a fresh click opens nothing.
     */
    private var mPendingClick = false

    /**
     * Next page for load-more: reset to 1 on page-1 loads and increased only after a successful
     * page while more pages remain.
     */
    private var mIndexPage = 1
    /**
     * True while a request is in flight; getList returns at once while it is set, and both result
     * callbacks clear it.
     */
    private var mIsReturn = false
    private var mPerPage = 20
    /**
     * Whether the server has more pages; loadMore does nothing once this is false.
     */
    private var mIsExist = true

    /**
     * The same list instance is handed to the adapter and changed in place, and click positions
     * index into it.
     */
    private var mData = mutableListOf<DeviceInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        initView()
        viewModelCallBack()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every resume, so coming back from the detail screen shows a fresh
        // list.
        getList(1)
    }

    private fun initView() {
        val mToolBar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(mToolBar)
        mToolBar.setMyCenterTitle(getString(R.string.guide))
        val mContext: Context = this
        mAdapter = ContactsAdapter(mContext, mData)
        if (mAdapter != null) {
            mAdapter!!.setOnClickListener(object : ContactsAdapter.OnClickListener {
                override fun onClick(position: Int) {
                    mPendingClick = true
                    // Only posts the position; the observer set up in viewModelCallBack does the
                    // navigation.
                    mViewModel?.getLayoutBackground()?.value = position
                }
            })
        }
        mViewBinding?.onlyRv?.let {
            it.addItemDecoration(RecyclerDecoration(mContext, 0, 0))
            it.layoutManager = LinearLayoutManager(mContext)
            it.adapter = mAdapter
        }

        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                this@GuideListActivity.getList(1)
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                if (mIsExist) {
                    // mIndexPage already points one past the last page received, because it is
                    // increased after each successful page.
                    this@GuideListActivity.getList(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }
        })
    }

    private fun viewModelCallBack() {
        mViewModel = ViewModelProvider(this).get(MyViewModel::class.java)
        mViewModel?.getLayoutBackground()?.observe(this) {
            if (!mPendingClick) {
                return@observe
            }
            mPendingClick = false
            val intent = Intent(this, GuideDetailActivity::class.java)
            val item: DeviceInfo = mData[it]
            intent.putExtra("id", item.index)
            startActivity(intent)
        }
    }

    /**
     * 获取政务指南列表
     */
    private fun getList(page: Int) {
        // A call made while a request is pending is dropped, not queued; for example, a
        // pull-to-refresh during a load-more does nothing.
        if (mIsReturn) {
            return
        }
        mIsReturn = true
        unsubscribe()
        // A page-1 load clears the rows and resets paging before the request, so the list is empty
        // until the response arrives.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }
        val myPost = Community()
        myPost.path = "regiapi/government/getGoverGuideList"
        val pages = Page()
        pages.page = page
        pages.perPage = mPerPage
        myPost.data = pages
        val mDisposable: Disposable? = RetrofitClient.api()?.getGuideList(myPost)?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ mResponse: GuideList? ->
                if (mResponse != null && mResponse.code == 0 && mResponse.state == 1) {
                    for (item in mResponse.ret) {
                        val mInfo = DeviceInfo(item.title.toString())
                        mInfo.index = item.goverGuideId!!
                        mInfo.image = 1
                        mInfo.type = item.publishState!!
                        mInfo.channel = item.author
                        mData.add(mInfo)
                    }
                    mAdapter?.refresh(mData)
                    mViewBinding?.pullRefresh?.showView(0)
                    // End-of-data check with mPerPage 20: if total is 40, it divides evenly, and
                    // on page 2, 2*20 == 40 stops paging. If total is 45, page 3 returns 5 rows,
                    // fewer than 20, which also stops it.
                    if (mResponse.total % mPerPage == 0) {
                        if (mResponse.total == mIndexPage * mPerPage) {
                            mIsExist = false
                        }
                    } else {
                        if (mResponse.ret.size < mPerPage) {
                            mIsExist = false
                        }
                    }
                    // The first page turns load-more back on, since an earlier run may have turned
                    // it off.
                    if (mIndexPage == 1) {
                        //  判断是否可以设置加载
                        mViewBinding?.pullRefresh?.setCanLoadMore(true)
                    }
                    // Fewer rows in total than one page, for example 7, means there is nothing
                    // more to load.
                    if (mData.size < mPerPage) {
                        mViewBinding?.pullRefresh?.setCanLoadMore(false)
                    }
                    if (mIsExist) {
                        mIndexPage++
                    }
                }
                // This also runs when the response was not a success, so an earlier end-of-data
                // state still applies.
                if (!mIsExist) {
                    mViewBinding?.pullRefresh?.setCanLoadMore(false)
                }
                mIsReturn = false
                // An empty list after the response shows the empty view with the guide_no message.
                if (mData.size <= 0) {
                    mViewBinding?.pullRefresh?.showView(2, getString(R.string.guide_no))
                }
            }, { throwable: Throwable? ->
                LogCatUtil.log_e("throwable=$throwable")
                mIsReturn = false
                // On error, rows already loaded stay visible; only an empty list switches to the
                // empty view.
                if (mData.size <= 0) {
                    mAdapter?.refresh(mData)
                    mViewBinding?.pullRefresh?.showView(2, getString(R.string.guide_no))
                }
            })
        // Keeps the subscription handle in the mDisposable field, next to the unsubscribe() call
        // made at the start of each request.
        this.mDisposable = mDisposable
    }
}
