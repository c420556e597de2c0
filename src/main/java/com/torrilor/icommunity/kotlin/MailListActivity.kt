/*
 * Shows a paged list of sent mail fetched from the server, with pull-to-refresh, load-more,
 * delete-with-confirmation and a button that opens SendMailActivity. Every resume calls
 * getList(1), which turns the server records into DeviceInfo rows in mData behind one type-1
 * header row. A delete tap in MailAdapter posts the row position to the HomeViewModel news
 * LiveData, whose observer shows a confirm dialog. Confirming calls delete, which reloads page 1
 * on success. mIsReturn keeps list requests from overlapping, and mDisposable holds the current
 * request.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityMailListBinding
import com.torrilor.icommunity.kotlin.adapter.MailAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.OutboxList
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.VisitorContent
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class MailListActivity : BaseActivity() {
    private var mViewBinding: ActivityMailListBinding? = null
    private var mViewModel: HomeViewModel? = null
    private var mAdapter: MailAdapter? = null
    /**
     * Next page for loadMore to request; it advances only after a successful page when more
     * records remain.
     */
    private var mIndexPage = 1
    private var mPerPage = 20
    /**
     * Set while a list request is in flight so a second getList call returns at once; both result
     * callbacks clear it.
     */
    private var mIsReturn: Boolean = false
    /**
     * False once the last page has arrived; loadMore then stops requesting.
     */
    private var mIsExist = true
    /**
     * The same list object is handed to MailAdapter and mutated in place, then pushed again
     * through refresh.
     */
    private val mData: MutableList<DeviceInfo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityMailListBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        initView()
        viewModelCallBack()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume makes mail sent from SendMailActivity appear on return.
        getList(1)
    }

    private fun viewModelCallBack() {
        mViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // The observer unwraps with !!, so posting null to news would throw.
        mViewModel!!.news?.observe(this) { t -> showDeleteDialog(t!!) }
    }

    private fun initView() {
        val scrollToolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(scrollToolbar)
        scrollToolbar.setMyCenterTitle(getString(R.string.mail_box))
        if (mViewBinding != null) {
            val recyclerView = mViewBinding!!.floatingRv
            if (recyclerView != null) {
                recyclerView.addItemDecoration(
                    RecyclerDecoration(
                        this, 0,
                        0
                    )
                )
                recyclerView.layoutManager = LinearLayoutManager(this)
                mAdapter = MailAdapter(this, mData)
                mAdapter?.setOnClickListener(object : MailAdapter.OnClickListener {
                    override fun onDelete(position: Int) {
                        // Setting the LiveData value on the main thread delivers the position to
                        // the observer in viewModelCallBack, which opens the dialog.
                        mViewModel?.news?.value = position
                    }
                })
                recyclerView.adapter = mAdapter
            }
        }
        mViewBinding?.floatingPullRefresh?.setRefreshListener(object :
            BaseRefreshListener() {
            override fun refresh() {
                getList(1)
                // The refresh indicator is ended right after the request is started, not when its
                // result arrives.
                mViewBinding?.floatingPullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // With no more pages, loadMore neither requests nor calls finishLoadMore.
                if (mIsExist) {
                    getList(mIndexPage)
                    mViewBinding?.floatingPullRefresh?.finishLoadMore()
                }
            }
        })

        mViewBinding?.fab?.setOnClickListener(View.OnClickListener {
            if (CommonUtils.isSingleClick()) {
                startActivity(
                    Intent(this@MailListActivity, SendMailActivity::class.java)
                )
            }
        })
    }

    fun getList(page: Int) {
        if (mIsReturn) return
        mIsReturn = true

        unsubscribe()
        // A page-1 request resets paging and empties the shown list before the call, so stale rows
        // disappear.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }
        val entity = Community()
        entity.path = "regiapi/government/smsList"
        val visitorContent = Page()
        visitorContent.page = page
        visitorContent.perPage = mPerPage
        // The user id sent is the stored "phone" preference.
        visitorContent.userId =
            PreferenceUtils.getInstance(this)?.getStringParam("phone")
        visitorContent.sourceType = 3
        entity.data = visitorContent
        mDisposable = (
            RetrofitClient.api()?.getOutboxList(entity)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { data ->
                        if (data != null && 0 == data.code) {
                            if (1 == data.state) {
                                // Leading entry of type 1 ahead of the mail records
                                val header = DeviceInfo()
                                header.type = 1
                                // The header goes in only on page 1, so later pages append after
                                // it and it stays at position 0.
                                if (page == 1) mData.add(header)
                                for (record: OutboxList.Outbox in data.ret) {
                                    val info = DeviceInfo(
                                        record.title.toString(),
                                        record.content
                                    )
                                    info.name = record.replyContext
                                    // Times are multiplied by 1000, e.g. 5 becomes 5000; a null
                                    // time stays null through the safe call.
                                    info.checkIn = record.publishTime?.times(1000L)
                                    info.checkOut = record.replyTime?.times(1000L)
                                    // The row counts as replied only when reply text is present
                                    // and not empty.
                                    info.isEnable = (record.replyContext != null
                                            && record.replyContext!!.isNotEmpty())
                                    // A record without an id throws here.
                                    info.index = record.id!!
                                    mData.add(info)
                                }
                                mAdapter?.refresh(mData)
                                mViewBinding?.floatingPullRefresh?.showView(0)
                                // Stop paging once every record has been loaded
                                if (data.total % mPerPage == 0) {
                                    if (data.total == mIndexPage * mPerPage) {
                                        mIsExist = false
                                    }
                                } else if (data.ret.size < mPerPage) {
                                    mIsExist = false
                                }
                                // A fresh first page re-enables load-more, since an earlier list
                                // may have turned it off.
                                if (mIndexPage == 1) {
                                    mViewBinding?.floatingPullRefresh?.setCanLoadMore(true)
                                }
                                // One is subtracted for the header. If all rows fit in one page,
                                // e.g. 12 records, load-more is disabled.
                                if (mData.size - 1 < mPerPage) {
                                    mViewBinding?.floatingPullRefresh?.setCanLoadMore(false)
                                }
                                // mIndexPage stays put on the last page, so mIndexPage * mPerPage
                                // still equals the total in the check above.
                                if (mIsExist) {
                                    mIndexPage++
                                }
                            }
                        }
                        // This runs even when code or state shows failure, so a stopped list keeps
                        // load-more off.
                        if (!mIsExist) {
                            mViewBinding?.floatingPullRefresh?.setCanLoadMore(false)
                        }
                        mIsReturn = false
                        // Only the header or nothing means no mail, so the header is dropped and
                        // the empty message is shown. The adapter is not refreshed here, but page
                        // 1 already refreshed it empty before the request.
                        if (mData.size <= 1) {
                            mData.clear()
                            mViewBinding?.floatingPullRefresh?.showView(
                                2,
                                getString(R.string.mail_no)
                            )
                        }
                    },
                    { throwable ->
                        LogCatUtil.log_e("throwable=$throwable")
                        mIsReturn = false
                        // On error the empty view is shown only if nothing is loaded yet. Rows
                        // from earlier pages stay on screen.
                        if (mData.size <= 1) {
                            mData.clear()
                            mAdapter?.refresh(mData)
                            mViewBinding?.floatingPullRefresh?.showView(
                                2,
                                getString(R.string.mail_no)
                            )
                        }
                    })
        )
    }

    private fun showDeleteDialog(i: Int) {
        // Cancel only closes the dialog; the position i is used only when the user confirms.
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.confirm_deletion)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.sure) { _, _ -> delete(i) }
            .create().show()
    }

    private fun delete(position: Int) {
        // Positions outside mData are ignored, which covers a list reloaded since the tap.
        if (position < 0 || position >= mData.size) {
            return
        }
        unsubscribe()
        // The pending list request was just dropped before its callback could clear mIsReturn.
        // Resetting it lets the getList(1) after a successful delete run.
        mIsReturn = false
        val entity = Community()
        entity.path = "regiapi/government/deleteSms"
        val visitorContent = VisitorContent()
        // The server deletes by the record id kept in index, not by the row position.
        visitorContent.id = mData[position].index!!
        entity.data = visitorContent
        mDisposable = (
            RetrofitClient.api()?.deleteAlarm(entity)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityBase?>(this) {
                    override fun onSuccess(t: CommunityBase?) {
                        // A delete succeeds only when code is 0 and state is 1. Any other reply,
                        // or an error, shows the clean_fail toast and leaves the list unchanged.
                        if (t != null && 0 == t.code) {
                            if (1 == t.state) {
                                getList(1)
                                return
                            }
                        }
                        showSingleToast(R.string.clean_fail)
                    }
                },
                    { throwable ->
                        LogCatUtil.log_e("throwable=$throwable")
                        showSingleToast(R.string.clean_fail)
                    })
        )
    }
}
