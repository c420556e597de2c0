/*
 * Shows the owner's visitor records as a paged list that reloads from the first page on resume, on
 * pull-to-refresh and after some child-screen results, and appends pages on load-more.
 * getVisitorList fills the shared visitorObj list, advances indexPage and clears isExist when the
 * last page arrives. Load-more and the paging checks both read these fields. onActivityResult
 * turns child-screen results into a reload, a one-row patch or a jump to the detail screen.
 * deleteVisitor posts an id and removes the matching row once the server confirms.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.VisitorRecordsAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.struct.VisitorContent
import com.torrilor.icommunity.kotlin.struct.VisitorInfoList
import com.torrilor.icommunity.kotlin.ui.access.AccessActivity
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * 游客记录
 */
class VisitorRecordsActivity : BaseActivity() {

    /**
     * These values are compared with raw request and result codes in onActivityResult. None and
     * Nullify are read as result codes, and Jump and Refresh as request codes.
     */
    enum class PageHandler(val value: Int) {
        None(1), Jump(2), Refresh(3), Nullify(4)
    }

    private lateinit var mAdapter: VisitorRecordsAdapter
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding?=null
    /**
     * This is the list the adapter renders. A first-page load swaps in a new list, and the
     * object's identity is how stale responses are recognised.
     */
    private var visitorObj: MutableList<VisitorContent>? = ArrayList()
    /**
     * Holds the page to request next. During onSuccess it still equals the page that was just
     * loaded, because it is only incremented at the end.
     */
    private var indexPage = 1
    private val perPage = 20
    /**
     * Becomes false once the last page has arrived. After that, loadMore does nothing until a
     * first-page reload sets it true again.
     */
    private var isExist = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val mToolbar: TitleBar? = findViewById(R.id.toolbar_no_scroll)
        if (mToolbar != null) {
            initToolbar(mToolbar)
            mToolbar.setMyCenterTitle(getString(R.string.visitor_log))
        }

        mViewBinding?.onlyRv?.apply {
            ViewCompat.setNestedScrollingEnabled(this, true)
            layoutManager = LinearLayoutManager(this@VisitorRecordsActivity)
            mAdapter = VisitorRecordsAdapter(this@VisitorRecordsActivity,visitorObj, VisitorListener())
            adapter = mAdapter
        }

        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            // The request is asynchronous, so finishRefresh is posted at once and the spinner
            // stops before the response arrives.
            override fun refresh() {
                getVisitorList(1)
                Handler(Looper.getMainLooper()).post {
                    mViewBinding?.pullRefresh?.finishRefresh()
                }
            }

            override fun loadMore() {
                if (isExist){
                    // indexPage already points past the last loaded page, so this call fetches the
                    // following one.
                    getVisitorList(indexPage)
                    Handler(Looper.getMainLooper()).post {
                        mViewBinding?.pullRefresh?.finishLoadMore()
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // onActivityResult runs before onResume, so a result that triggers a reload is followed by
        // a second one here. The first response is then dropped, because its list has already been
        // replaced.
        getVisitorList(1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the child returns None for a Jump request, the list is reloaded and
        // VisitorDetailActivity opens with the returned page_data. It is started with Refresh, so
        // its own None result reloads the list again.
        if (resultCode == PageHandler.None.value) {
            if (requestCode == PageHandler.Jump.value){
                getVisitorList(1)
                Intent(this@VisitorRecordsActivity,VisitorDetailActivity::class.java).apply {
                    putExtra("page_data",data?.getSerializableExtra("page_data"))
                    startActivityForResult(this,PageHandler.Refresh.value)
                }
            } else if (requestCode == PageHandler.Refresh.value){
                getVisitorList(1)
            }
        } else if (resultCode == PageHandler.Nullify.value && data != null && data.hasExtra("index")) {
            // Nullify carries a row index and the edited VisitorContent. The index must be a valid
            // position in the current list. An index of -1 falls back to a full reload.
            val value = data.getIntExtra("index", -1)
            if (value != -1){
                visitorObj?.set(value,data.getSerializableExtra("page_data") as VisitorContent)
                mAdapter.notifyItemChanged(value)
            }else{
                getVisitorList(1)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Request body for deleteVisitor, which carries only the visitor id.
     */
    class VisitorID: Serializable {
        var id: Int = 0
    }

    private fun getVisitorList(dataPage:Int){
        // A first-page load resets paging and starts a fresh list, so earlier rows are not kept
        // when the new page is appended.
        if (dataPage == 1){
            indexPage =  1
            isExist = true
            visitorObj = ArrayList()
        }
        // Captures the list this request fills, so the identity check in onSuccess can tell
        // whether a newer reload has replaced it.
        val requestList = visitorObj
        val mCommunity = Community()
        mCommunity.path = "regiapi/parking/getVisitorList"
        val mRequestVisitor = RequestVisitor()
        mRequestVisitor.page = dataPage.toString()
        mRequestVisitor.per_page = perPage.toString()
        // The owner phone comes from the stored "phone" preference and selects whose visitors are
        // listed.
        mRequestVisitor.ownerPhone = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        mCommunity.data = mRequestVisitor
        val observable = RetrofitClient.api()?.getVisitorList(mCommunity)
        val disposable: Disposable?
        disposable = observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :ApiResponseObserver<VisitorInfoList>(this@VisitorRecordsActivity){
            override fun onSuccess(value: VisitorInfoList?) {
                // A response for a list that a later reload has replaced is dropped.
                if (requestList !== visitorObj) return
                if (value != null){
                    if (value.code == 0) {
                        mViewBinding?.onlyRv?.visibility = View.VISIBLE
                        visitorObj?.addAll(value.ret)
                        mAdapter.refresh(visitorObj)

                        // Example with perPage 20: if total is 40, page 2 gives 40 == 2*20, so the
                        // list ends. If total is 45, page 3 returns 5 rows, fewer than 20, so the
                        // list ends.
                        if (value.total % perPage == 0){
                            if (value.total==indexPage*perPage){
                                isExist = false
                            }
                        }else{
                            if (value.ret.size<perPage){
                                isExist = false
                            }
                        }

                        if (indexPage ==1){
                            // Each first page re-enables load-more. The next check turns it off
                            // again when the whole list is shorter than one page.
                            mViewBinding?.pullRefresh?.setCanLoadMore(true)
                        }

                        // The cast holds because getVisitorList only ever assigns an ArrayList.
                        if((visitorObj as ArrayList<VisitorContent>).size < perPage){
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        if (isExist){
                            indexPage++
                        }
                        mViewBinding?.pullRefresh?.showView(0)
                    }
                }

                // This also runs when value is null or the code is non-zero. An empty list then
                // shows the no-visitor text instead of the rows.
                if (visitorObj == null || visitorObj!!.size <= 0) {
                    mViewBinding?.onlyRv?.visibility = View.GONE
                    mViewBinding?.pullRefresh?.showView(2,getString(R.string.no_visitor_information))
                }
                if (!isExist){
                    // This keeps load-more disabled after the last page, including pages that
                    // arrive after the first.
                    mViewBinding?.pullRefresh?.setCanLoadMore(false)
                }
            }
        },{ throwable ->
            if (visitorObj == null || visitorObj!!.size <= 0) {
                // After a failure, rows that are already shown stay in place. Only an empty list
                // switches to the no-visitor text.
                mViewBinding?.onlyRv?.visibility = View.GONE
                mViewBinding?.pullRefresh?.showView(2,getString(R.string.no_visitor_information))
            }
            LogCatUtil.log_e("throwable=$throwable")
        })

        // Only the most recent subscription is kept in mDisposable, so each call replaces the
        // reference stored by the previous one.
        this.mDisposable = disposable
    }

    private fun deleteVisitor(visitorId:Int,index:Int){
        val mCommunity = Community()
        // The delete goes out as a POST whose body is the VisitorID built below.
        mCommunity.method = "POST"
        mCommunity.path = "regiapi/parking/deleteVisitor"
        val mVisitorId = VisitorID()
        mVisitorId.id = visitorId
        mCommunity.data = mVisitorId
        val observable = RetrofitClient.api()?.deleteVisitor(mCommunity)
        val disposable: Disposable?
        disposable = observable?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :ApiResponseObserver<CommunityBase>(this@VisitorRecordsActivity){
            override fun onSuccess(value: CommunityBase?) {
                if (value != null){
                    if (value.code == 0) {
                        // The row is looked up by id in the current list, since the list may have
                        // changed since delete was tapped.
                        val position = visitorObj?.indexOfFirst { it.id == visitorId } ?: -1
                        if (position >= 0) {
                            visitorObj?.removeAt(position)
                            mAdapter.notifyItemRemoved(position)
                        }

                        // Removing the last row switches the screen to the same empty state that a
                        // load with no results shows.
                        if (visitorObj!=null && visitorObj!!.isEmpty()){
                            mViewBinding?.onlyRv?.visibility = View.GONE
                            mViewBinding?.pullRefresh?.showView(2,getString(R.string.no_visitor_information))
                        }
                    }
                }
            }
        },{ throwable ->
            LogCatUtil.log_e("throwable=$throwable")
        })

        this.mDisposable = disposable
    }

    /**
     * Receives row events from the adapter. A tap opens AccessActivity with the visitor's id, and
     * a delete resolves the id from the current list at that index.
     */
    inner class VisitorListener: VisitorRecordsAdapter.OnListInteractionListener {
        override fun onListInteraction(item: VisitorContent?, index: Int) {
            val intent = Intent(this@VisitorRecordsActivity,AccessActivity::class.java)
            intent.putExtra("id",item?.id)
            startActivity(intent)
        }

        override fun onDeleteInteraction(index: Int) {
            LogCatUtil.log_e("index=$index")
            // The index must be a valid position in visitorObj, because the id is read from the
            // list before the request is sent.
            deleteVisitor(visitorObj?.get(index)!!.id,index)
        }

    }
}
