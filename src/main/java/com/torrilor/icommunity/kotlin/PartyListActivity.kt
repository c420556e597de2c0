/*
 * Shows a paged list of party-study items for the user whose "phone" is stored in preferences, 20
 * items per request. getList is the single loader. onResume and pull-to-refresh ask it for page 1,
 * and load-more asks it for mIndexPage. mIsReturn lets only one request run at a time, and both
 * callbacks clear it. A successful page is appended to mData, the list shared with PartyAdapter,
 * and then decides whether another page exists. A tap posts an Intent for PartyDetailActivity to
 * the view model's LiveData, and the observer starts it only while mPendingClick is set.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.PartyAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.PartyList
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.MyViewModel
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PartyListActivity : BaseActivity() {
    private var mIsReturn = false //获取資料中，暂停
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mViewModel: MyViewModel? = null
    /**
     * Set by a tap just before the Intent is posted, and cleared when the observer starts it.
     */
    private var mPendingClick = false

    private var mAdapter: PartyAdapter? = null
    /**
     * The page that load-more will request next. It is reset to 1 by a page-1 load and advanced
     * only after a page that leaves more to fetch.
     */
    private var mIndexPage = 1
    private var mPerPage = 20
    /**
     * Whether another page is expected. While false, loadMore does nothing.
     */
    private var mIsExist = true

    private var mData: MutableList<PartyList.Party> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        initView()
        viewModelCallBack()
    }

    override fun onResume() {
        super.onResume()
        // The list reloads from page 1 each time the screen comes back, for example on return from
        // the detail screen.
        getList(1)
    }

    //回调
    private fun viewModelCallBack() {
        mViewModel = ViewModelProvider(this).get(MyViewModel::class.java)

        mViewModel?.let {
            it.getIntent()?.observe(this) { item ->
                // A recreated screen gets the last intent again from the retained view model;
                // only a tap on this screen starts it.
                if (mPendingClick) {
                    mPendingClick = false
                    //直接启动下一页
                    startActivity(item)
                }
            }
        }
    }

    private fun initView() {
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.party))

        mAdapter = PartyAdapter(this, mData)

        mAdapter?.setOnClickListener(object : PartyAdapter.OnClickListener {
            override fun onClick(position: Int) {
                mViewModel?.getIntent()?.let {
                    val data = Intent(this@PartyListActivity, PartyDetailActivity::class.java)
                    // position indexes mData, the same list the adapter displays.
                    data.putExtra("id", mData[position].id)
                    // The flag is set before the value because setting a LiveData value on the
                    // main thread calls active observers at once, and the observer must already
                    // see true.
                    mPendingClick = true
                    it.value = data
                }
            }
        })

        //Recyclerview部分
        mViewBinding?.let {
            it.onlyRv.addItemDecoration(RecyclerDecoration(this, 0, 0))
            it.onlyRv.layoutManager = LinearLayoutManager(this)
            it.onlyRv.adapter = mAdapter
        }

        //上下拉部分
        mViewBinding?.let {
            it.pullRefresh.setRefreshListener(object : BaseRefreshListener() {
                override fun refresh() {
                    // getList is asynchronous, so the refresh indicator is finished right after
                    // the request starts, not when data arrives.
                    getList(1)
                    mViewBinding?.let {
                        it.pullRefresh.finishRefresh()
                    }
                }

                override fun loadMore() {
                    if (mIsExist) {
                        getList(mIndexPage)
                        mViewBinding?.let {
                            it.pullRefresh.finishLoadMore()
                        }
                    }
                }
            })
        }
    }

    private fun getList(currentPage: Int) {
        // While a request is in flight the whole call is dropped, including the page-1 reset.
        if (mIsReturn) {
            return
        }
        //进来代表暂停，返回代表继续，防止重复多次获取信息
        mIsReturn = true
        unsubscribe()

        // A page-1 load empties the list and restores paging state before the request, so the old
        // rows disappear at once.
        if (currentPage == 1) {
            //查询第一页，既清空原有的信息
            mIndexPage = currentPage
            mIsExist = true

            mData.clear()
            mAdapter?.refresh(mData)
        }

        val community = Community()
        community.path = "regiapi/government/getGoverLearnListByOwner"

        val back = Page()
        back.page = currentPage
        back.perPage = mPerPage
        // userId is null when the preference or its instance is missing.
        back.userId = (PreferenceUtils.getInstance(this)?.getStringParam("phone"))
        community.data = back

        mDisposable = RetrofitClient.api()
            ?.getPartyList(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                if (it.code == 0) {
                    if ((it.state ?: 0) == 1) {
                        mData.addAll(it.ret)
                        mAdapter?.refresh(mData)
                        mViewBinding?.let {
                            it.pullRefresh.showView(0)
                        }
                        // End-of-list check. With total 40, after page 2 (2 × 20 = 40) no page
                        // remains. With total 45, page 3 returns 5 items, fewer than 20, so paging
                        // stops. mIndexPage still equals the page just fetched here, because the
                        // increment comes later.
                        if (it.total % mPerPage == 0) {
                            //能够整除的情况
                            if (it.total == mIndexPage * mPerPage) {
                                //表示全部取完，没有下一页
                                mIsExist = false
                            }
                        } else {
                            //如果获取数组不够一页
                            if (it.ret.size < mPerPage) {
                                //获取数组不够一页
                                mIsExist = false
                            }
                        }
                        // A first page turns load-more back on, because an earlier load may have
                        // turned it off.
                        if (mIndexPage == 1) {
                            mViewBinding?.let {
                                it.pullRefresh.canLoadMore = true
                            }
                        }
                        // Fewer than 20 rows in total means no second page, so load-more is turned
                        // off again.
                        if (mData.size < mPerPage) {
                            mViewBinding?.let {
                                it.pullRefresh.canLoadMore = false
                            }
                        }
                        // For example, after page 1 of total 45, mIndexPage becomes 2 and the next
                        // loadMore requests page 2.
                        if (mIsExist) {
                            //当前页成功，查询下一页
                            mIndexPage++
                        }
                    }
                }

                // This also runs when code or state signals failure. In that case mIsExist keeps
                // its earlier value.
                if (!mIsExist) {
                    mViewBinding?.let {
                        it.pullRefresh.canLoadMore = false
                    }
                }
                //执行完成
                mIsReturn = false

                // When nothing is loaded, showView receives the no_study text.
                if (mData.size <= 0) {
                    mViewBinding?.let {
                        it.pullRefresh.showView(2, getString(R.string.no_study))
                    }
                }
            }, {
                LogCatUtil.log_e("throwable=$it")

                //执行完成
                mIsReturn = false

                if (mData.size <= 0) {
                    // The adapter is refreshed with the empty list before the no_study text is
                    // shown.
                    mAdapter?.refresh(mData)
                    mViewBinding?.let {
                        it.pullRefresh.showView(2, getString(R.string.no_study))
                    }
                }
            })
    }
}
