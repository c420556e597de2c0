/*
 * Shows a paged list of blacklist entries fetched from the server, and lets the user remove one
 * after a confirmation dialog. getBlackList loads one page into mData, a list the adapter shares,
 * and its response decides whether pull-up loading stays enabled and which page comes next, while
 * pull-down refresh restarts from page 1. A tap on a row goes through showRemoveDialog to cancel,
 * which asks the server to drop that entry and removes the row if the server reports success. Both
 * requests store their subscription in mDisposable, run on the IO scheduler and handle results on
 * the main thread.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.BlackListAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BlackList
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BlackListActivity : BaseActivity() {
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null

    //当前页,默认加载第一页
    private var mIndexPage = 1
    //每页数据量
    private var mPerPage = 20
    //是否刷新数据中
    private var mIsReturn = false
    //是否存在更多数据
    private var mIsExist = true
    /**
     * The adapter is given this same list instance, so changing it here and then calling refresh
     * or notify is what updates the rows.
     */
    private var mData: MutableList<BlackList.Black> = ArrayList()
    private lateinit var mAdapter: BlackListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.blacklist_management))

        mViewBinding?.onlyRv?.apply {
            ViewCompat.setNestedScrollingEnabled(this, true)
            addItemDecoration(RecyclerDecoration(this@BlackListActivity, 0, 0))
            layoutManager = LinearLayoutManager(this@BlackListActivity)
            mAdapter = BlackListAdapter(this@BlackListActivity, mData)
            mAdapter.setOnClickListener(object : BlackListAdapter.OnClickListener {
                override fun onClick(position: Int) {
                    // The position is captured at tap time and reused after the dialog and the
                    // server round trip, both to pick the blackId and to remove the row.
                    showRemoveDialog(position)
                }
            })
            adapter = mAdapter
        }

        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                getBlackList(1)
                // The refresh indicator is closed right after the request is started, not when its
                // response arrives.
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // mIsExist turns false once a response showed there are no further pages, so no
                // request is sent then.
                if (mIsExist) {
                    getBlackList(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }

        })

        getBlackList(1)
    }

    private fun getBlackList(page: Int) {
        //防止加载中切换数据
        if (mIsReturn) {
            return
        }
        // Set before the request so that pull-down or pull-up triggers arriving meanwhile are
        // ignored by the guard above.
        mIsReturn = true
        unsubscribe()
        //刷新数据
        if (page == 1) {
            // A refresh resets paging and empties the list first, so page 1 results replace the
            // rows rather than being appended to them.
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter.refresh(mData)
        }
        val param = Community()
        param.path = "?c=CommMarket&m=getBlackList"
        val data = RequestVisitor()
        data.page = page.toString()
        data.per_page = mPerPage.toString()
        data.appPhone = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        param.data = data
        val disposable = RetrofitClient.api()?.getBlackList(param)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<BlackList?>(this) {
                    override fun onSuccess(value: BlackList?) {
                        // Only code 0 with state 1 counts as success; any other reply leaves the
                        // list unchanged, though the loading flag is still cleared below.
                        if (value?.code == 0 && value.state != null && value.state == 1) {
                            mData.addAll(value.ret)
                            mAdapter.refresh(mData)
                            mViewBinding?.pullRefresh?.showView(0)
                            // With 20 per page, total 40 after page 2 gives 40 == 2 * 20, so there
                            // are no more pages; total 45 with page 3 returning 5 items hits the
                            // size check instead. When total is a multiple of 20 but not yet
                            // reached, the size check is not consulted.
                            if (value.total % mPerPage == 0) {
                                if (value.total == mIndexPage * mPerPage) {
                                    //当前页满页并且已加载完所有数据，下一页没数据
                                    mIsExist = false
                                }
                            } else if (value.ret.size < mPerPage) {
                                //数量未满页，无更多数据
                                mIsExist = false
                            }
                            if (mIndexPage == 1) {
                                //第一页时设置可上拉刷新
                                mViewBinding?.pullRefresh?.setCanLoadMore(true)
                            }
                            if (mData.size < mPerPage) {
                                //本地数据未满页，下一页无数据
                                mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            }
                            // mIndexPage is advanced only here, after the total check above has
                            // compared against the page just loaded.
                            if (mIsExist) {
                                //请求成功，并且有数据时递增页数
                                mIndexPage += 1
                            }
                        }
                        if (!mIsExist) {
                            //没有更多数据，取消上拉刷新
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        // Cleared on every response, successful or not, so later loads are not
                        // blocked.
                        mIsReturn = false
                        if (mData.isEmpty()) {
                            mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_blacklist))
                        }
                    }

                }) {
                    // On error the loading flag is cleared so later loads can run, and the empty
                    // view is shown only when no rows are loaded.
                    LogCatUtil.log_e("throwable=$it")
                    mIsReturn = false
                    if (mData.size <= 0) {
                        mAdapter.refresh(mData)
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_blacklist))
                    }
                }
        mDisposable = (disposable)
    }

    private fun cancel(position: Int) {
        unsubscribe()
        // Clears the loading flag so the next getBlackList call is not rejected by its guard.
        mIsReturn = false
        val param = Community()
        param.path = "?c=CommMarket&m=cancelBlackList"
        val data = BlackList.Black()
        // Only the blackId of the tapped entry is sent, with the Black type reused as the request
        // body.
        data.blackId = mData[position].blackId
        param.data = data
        val disposable = RetrofitClient.api()?.cancelBlackList(param)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityBase?>(this) {
                    override fun onSuccess(value: CommunityBase?) {
                        if (value?.code == 0 && value.state != null && value.state == 1) {
                            // Removes the row at the same position the request was made for;
                            // notifyItemRemoved updates just that row instead of rebinding the
                            // whole list.
                            mData.removeAt(position)
                            mAdapter.notifyItemRemoved(position)
                            if (mData.size == 0) {
                                mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_blacklist))
                            }
                        } else {
                            showSingleToast(R.string.operate_failure)
                        }
                    }

                }) {
                    LogCatUtil.log_e("throwable=$it")
                    showSingleToast(R.string.operate_failure)
                }
        mDisposable = (disposable)
    }

    private fun showRemoveDialog(position: Int) {
        val dialog = AlertDialog.Builder(this, R.style.DialogTheme)
                .setTitle(R.string.remove_blacklist)
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .setPositiveButton(R.string.sure) { _, _ -> cancel(position) }
                .create()
        dialog.show()
    }
}
