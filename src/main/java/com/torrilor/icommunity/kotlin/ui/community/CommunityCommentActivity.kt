/*
 * Shows a paged list of comment messages for the user stored under the "phone" preference, loaded
 * from the CommMarket getNewCommentList path into a pull-to-refresh RecyclerView. Every resume and
 * every pull-down reloads page 1 and clears the list first. Load-more requests mIndexPage, which
 * advances only after a successful page and only while mIsExist says another page remains.
 * mIsReturn blocks a new request until the current one succeeds or fails. Tapping a message sends
 * an updateCommentStatusByUserId request for its proId and ignores the reply.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.CommentInfo
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.ForumComment
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommunityCommentActivity : BaseActivity() {
    var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    var mAdapter: CommunityMessageAdapter? = null
    /**
     * The same list object goes to the adapter at creation and on every refresh; getList clears it
     * for page 1 and appends each page it receives.
     */
    var mData: kotlin.collections.MutableList<CommentInfo> = kotlin.collections.ArrayList()
    /**
     * True while a list request is in flight; it is set before the call and cleared in both the
     * success and the error handler.
     */
    var mIsReturn: Boolean = false
    var mIndexPage = 1                 // 页码
    var mPerPage = 20                  // 分页数量
    var mIsExist = true                // 是否还存在下一页

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)

        toolbar.setMyCenterTitle(getString(R.string.message_list))

        mViewBinding?.onlyRv?.apply {
            addItemDecoration(RecyclerDecoration(this@CommunityCommentActivity, 0, 0))
            layoutManager = LinearLayoutManager(this@CommunityCommentActivity)
            mAdapter = CommunityMessageAdapter(this@CommunityCommentActivity, mData)
            // A tap marks the message read by its proId and does not reload the list.
            mAdapter?.setOnClickListener(object : CommunityMessageAdapter.OnClickListener {
                override fun onClick(item: CommentInfo?) {
                    read(item?.proId)
                }

            })
            adapter = mAdapter
        }

        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener(){
            override fun refresh() {
                // Pull-down always restarts from page 1.
                getList(1)
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // Once the last page is known, load-more does nothing.
                if (mIsExist) {
                    getList(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }
        })

    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume resets paging, so returning to this screen drops pages loaded
        // beyond the first.
        getList(1)
    }

    private fun getList(page: Int) {
        // A second call while one is running is dropped, not queued.
        if (mIsReturn) {
            return
        }
        mIsReturn = true
        unsubscribe()

        // Page 1 resets the paging state and empties the list before the request, so the rows
        // clear at once.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData?.clear()
            mAdapter?.refresh(mData)
        }

        val community = Community()
        community.path = "?c=CommMarket&m=getNewCommentList"
        val visitor = RequestVisitor()
        visitor.page = page.toString()
        visitor.per_page = mPerPage.toString()
        // userId is the phone number saved in preferences.
        visitor.userId = PreferenceUtils.getInstance(this@CommunityCommentActivity)
                ?.getStringParam("phone")
        community.data = visitor

        val mDisposable: Disposable? = RetrofitClient.api()?.let {
            it.getForumComment(community)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<ForumComment?>(this@CommunityCommentActivity) {
                        override fun onSuccess(value: ForumComment?) {
                            // Data is used only when code is 0 and state equals 1; other replies
                            // add nothing but still clear mIsReturn below.
                            if (value?.code == 0) {
                                if (value.state?.equals(1) == true) {
                                    mData?.addAll(value.ret)
                                    mAdapter?.refresh(mData)
                                    mViewBinding?.pullRefresh?.showView(0)

                                    // End-of-list check. With mPerPage 20, total 40 on page 2
                                    // gives 40 % 20 == 0 and 40 == 2 * 20, so no pages remain.
                                    // Total 45 with a last page of 5 items ends because 5 < 20.
                                    // When total is a multiple of 20, a short page alone does not
                                    // end paging.
                                    if (value.total % mPerPage == 0) {
                                        if (value.total == mIndexPage * mPerPage) {
                                            mIsExist = false
                                        }
                                    } else {
                                        if (value.ret.size < mPerPage) {
                                            mIsExist = false
                                        }
                                    }

                                    if (mIndexPage == 1) {
                                        mViewBinding?.pullRefresh?.setCanLoadMore(true)
                                    }

                                    // Fewer items than one page overall means nothing more to
                                    // load, so load-more is turned off even if page 1 just enabled
                                    // it.
                                    if (mData.size < mPerPage) {
                                        mViewBinding?.pullRefresh?.setCanLoadMore(false)
                                    }

                                    // mIndexPage moves on only after a page arrives, so the next
                                    // loadMore asks for the following page; a failed request keeps
                                    // the same page number.
                                    if (mIsExist) {
                                        mIndexPage += 1
                                    }
                                }
                            }

                            if (!mIsExist) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            }

                            mIsReturn = false
                            // An empty list after any reply shows the empty view with the
                            // no_notice text.
                            if (mData == null || (mData?.size ?: 0) <= 0) {
                                mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_notice))
                            }
                        }
                    }) { throwable ->
                        LogCatUtil.log_e("throwable=$throwable")
                        // Errors clear the guard so that the next refresh or load-more can retry.
                        mIsReturn = false
                        if (mData == null || (mData?.size ?: 0) <= 0) {
                            mAdapter?.refresh(mData)
                            mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_notice))
                        }
                    }
        }

        // The subscription is stored in the inherited mDisposable field, which read() also writes.
        this.mDisposable = mDisposable
    }

    // 已读
    private fun read(proId: Int?) {
        // Marks the tapped message as read on the server for this user and proId; the reply body
        // is not used and errors are only logged.
        val community = Community()
        community.path = "?c=CommMarket&m=updateCommentStatusByUserId"
        val bean = ShopListBean()
        bean.userId = PreferenceUtils.getInstance(this@CommunityCommentActivity)
                ?.getStringParam("phone")
        bean.proId = proId
        community.data = bean

        val mDisposable: Disposable? = RetrofitClient.api()?.let {
            it.common(community)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<CommunityMessage?>(this@CommunityCommentActivity) {
                        override fun onSuccess(value: CommunityMessage?) {
                        }
                    }) { throwable ->
                        LogCatUtil.log_e("throwable=$throwable")
                    }

        }

        this.mDisposable = mDisposable
    }

}
