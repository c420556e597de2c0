/*
 * Shows one of four server-backed lists in a single pull-to-refresh RecyclerView, picked by the
 * integer "category" extra: 0 bulletins, 1 cloud messages, 2 news, 3 express companies. onCreate
 * creates only the adapter for that category. The refresh listener, onResume and the menu then
 * route every load to the matching get…List method, so each loader must run only for its own
 * category or it reaches an unset lateinit adapter. The paged loaders share mIndexPage, mIsExist
 * and the mIsReturn guard, append each page to the backing list and pass the whole list to the
 * adapter. Each request is held in the single mDisposable slot and cancelled through unsubscribe()
 * before the next starts.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.ExpressAdapter
import com.torrilor.icommunity.kotlin.adapter.MessageAdapter
import com.torrilor.icommunity.kotlin.adapter.NewsAdapter
import com.torrilor.icommunity.kotlin.adapter.NoticeAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.ExpressList
import com.torrilor.icommunity.kotlin.struct.MessageList
import com.torrilor.icommunity.kotlin.struct.NewsList
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.struct.VisitorContent
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class MessageActivity : BaseActivity() {

    /**
     * Set from the "category" extra in onCreate and 0 without it; it selects the title, adapter,
     * loader, whether load-more is on and whether the read menu appears.
     */
    private var mCate = 0
    private lateinit var mMessageAdapter: MessageAdapter
    private lateinit var mNoticeAdapter: NoticeAdapter
    private lateinit var mExpressAdapter: ExpressAdapter
    private lateinit var mNewsAdapter: NewsAdapter
    /**
     * Next page to request: reset to 1 by a page-1 load and advanced only after a successful page
     * when more remain, so loadMore passes it straight through as the page number.
     */
    private var mIndexPage = 1
    /**
     * Page size sent to the server and also the yardstick for deciding that the last page has
     * arrived.
     */
    private var mPerPage = 20
    /**
     * True while a paged list request is pending, so a second refresh or loadMore returns at once;
     * cleared by each response handler and by any code that disposes the pending request.
     */
    private var mIsReturn = false
    /**
     * True while the server may still hold more pages; loadMore requests nothing once it is false,
     * and a page-1 load sets it back to true.
     */
    private var mIsExist = true
    /**
     * Backing list for both bulletins (category 0) and news (category 2); any one activity
     * instance fills it for only one of them.
     */
    private var mMessage: MutableList<NewsList.News> = ArrayList()
    private var mViewBinding:ActivityRecyclerviewPullfreshLayoutBinding?=null
    private var mNotice: MutableList<MessageList.Message> =ArrayList()
    private var mExpress: MutableList<ExpressList.ExpressCompany> =ArrayList()
    /**
     * Bulletin tap: opens the bulletin web page with the id as JSON in url_data; a null item gives
     * {"bulletinId":null} through the string template. The title extra is an Int resource id, so
     * the receiver must read it as an Int.
     */
    inner class MessageListener: MessageAdapter.OnListInteractionListener{
        override fun onListInteraction(item: NewsList.News?) {

            startActivity(Intent(this@MessageActivity, WebViewActivity::class.java)
                .putExtra("page", "/media/#/bulletin")
                .putExtra("title", R.string.notice_detail)
                .putExtra("url_data", "{\"bulletinId\":${item?.id}}"))
        }

    }
    /**
     * Handles taps and swipe deletes on cloud messages backed by mNotice.
     */
    inner class NoticeListener: NoticeAdapter.OnListInteractionListener{
        override fun onListInteraction(item: MessageList.Message?) {
            // Marks only this message read and does not reload; the list is reloaded by onResume
            // when the detail screen is left.
            this@MessageActivity.readMessage(item)

            // Extra keys differ from the fields they carry: "title" holds content, "id" holds
            // datetime, "status" holds important and "index" holds title. The Serializable casts
            // pick that putExtra overload.
            startActivity(Intent(this@MessageActivity, MessageDetailActivity::class.java)
                .putExtra("category", 1)
                .putExtra("title", item?.content)
                .putExtra("name", item?.sender)
                .putExtra("id", item?.datetime as Serializable?)
                .putExtra("status", item?.important as Serializable?)
                .putExtra("index", item?.title))
        }

        override fun onDelete(position: Int) {
            // Positions outside the current list are ignored and send no request.
            if (position in mNotice.indices) {
                // This cancels any list load in flight, whose handler would have cleared
                // mIsReturn, so the guard is cleared here or later loads would be refused.
                this@MessageActivity.unsubscribe()
                mIsReturn = false
                val community = Community()
                community.path = "?c=Cloud&m=deleteSms"
                val modify = VisitorContent()
                modify.appPhone = PreferenceUtils.getInstance(this@MessageActivity)?.getStringParam("phone").toString()
                // The message must have an id; !! throws otherwise.
                modify.id=mNotice[position].id!!
                modify.roomNo = PreferenceUtils.getInstance(this@MessageActivity)?.getStringParam("room_number").toString()

                community.data = modify
                this@MessageActivity.apply {
                    mDisposable = (
                        RetrofitClient.api()?.deleteAlarm(community)
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe(object :ApiResponseObserver<CommunityBase>(this@MessageActivity){
                                override fun onSuccess(body: CommunityBase?) {
                                    if(body?.code==0 && body.state==1){
                                        // On success the row is removed locally rather than
                                        // reloaded, so mIndexPage and mIsExist stay as they were.
                                        mNotice.removeAt(position)
                                        mNoticeAdapter.notifyItemRemoved(position)
                                        if (mNotice.size == 0) {
                                            mViewBinding?.pullRefresh?.showView(2,
                                                getString(R.string.no_notice)
                                            )
                                        }

                                    } else {
                                        // A non-zero code or a state other than 1 leaves the row
                                        // in place.
                                        showSingleToast(R.string.clean_fail)
                                    }
                                }

                            }, { throwable ->
                                LogCatUtil.log_e("throwable=$throwable")
                                showSingleToast(R.string.clean_fail)

                            })) }

            }
        }
    }

    /**
     * News tap: same pattern as bulletins, but opens the news page with {"newsId":id} and the
     * news-detail title resource id.
     */
    inner class NewsListener:NewsAdapter.OnListInteractionListener{
        override fun onListInteraction(item: NewsList.News?) {
            startActivity(Intent(this@MessageActivity, WebViewActivity::class.java)
                .putExtra("page", "/media/#/news")
                .putExtra("title", R.string.new_detail)
                .putExtra("url_data", "{\"newsId\":${item?.id}}"))
        }

    }

    /**
     * Builds url_data as {"logistics":"<expCode>"}, with the code quoted as a string, unlike the
     * numeric ids of the other listeners.
     */
    inner class ExpressListener:ExpressAdapter.OnListInteractionListener{
        override fun onListInteraction(item: ExpressList.ExpressCompany?) {
            startActivity(Intent(this@MessageActivity, WebViewActivity::class.java)
                .putExtra("page", "/deposit/#/createdeliveryorder")
                .putExtra("url_data", "{\"logistics\":\"${ item?.expCode}\"}"))
            this@MessageActivity.exit()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding=ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)
        // Without the extra mCate stays 0 and the bulletin list is shown.
        if(intent.hasExtra("category")){
            mCate=intent.getIntExtra("category",0)
        }
        val toolbar: TitleBar =findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)

        mViewBinding?.onlyRv?.let { ViewCompat.setNestedScrollingEnabled(it, true) }
        mViewBinding?.onlyRv?.layoutManager=LinearLayoutManager( this)
        // Only the adapter for mCate is created here; the other three lateinit adapters stay unset
        // for the life of this activity.
        when(mCate){
            0->{
                toolbar.setMyCenterTitle(getString(R.string.notice))
                mViewBinding?.onlyRv?.addItemDecoration(RecyclerDecoration(this, 0, 0))
                mMessageAdapter =MessageAdapter(this,mMessage, MessageListener())
                mViewBinding?.onlyRv?.adapter=mMessageAdapter
            }
            1->{
                toolbar.setMyCenterTitle(getString(R.string.cloud_message))
                mViewBinding?.onlyRv?.addItemDecoration(RecyclerDecoration(this, 0, 0))
                mNoticeAdapter =NoticeAdapter(this,mNotice,NoticeListener())
                mViewBinding?.onlyRv?.adapter=mNoticeAdapter
            }
            // News rows get no item decoration, unlike the other three categories, and share
            // mMessage with bulletins.
            2->{
                toolbar.setMyCenterTitle(getString(R.string.news))
                mNewsAdapter =NewsAdapter(this,mMessage,NewsListener())
                mViewBinding?.onlyRv?.adapter=mNewsAdapter
            }
            3->{
                mViewBinding?.onlyRv?.addItemDecoration(RecyclerDecoration(this, 0, 0))
                toolbar.setMyCenterTitle(getString(R.string.express_choose))
                mExpressAdapter =ExpressAdapter(this,mExpress,ExpressListener())
                mViewBinding?.onlyRv?.adapter=mExpressAdapter
            }
        }


        // The express list is fetched whole in one request, so load-more is off only for category
        // 3.
        mViewBinding?.pullRefresh?.setCanLoadMore(mCate != 3)

        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            // A pull-down always restarts from page 1, or refetches the whole express list.
            override fun refresh() {
                when(mCate){
                    0-> getBulletinList(1)
                    1->getMessageList(1)
                    2->getNewsList(1)
                    3->getExpressList()
                }

                // finishRefresh runs right after the request is started, not when its response
                // arrives.
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // No request once the last page is known; category 3 has no branch here because
                // load-more is off for it.
                if (mIsExist) {
                    when(mCate){
                        0->getBulletinList(mIndexPage)
                        1-> getMessageList(mIndexPage)
                        2-> getNewsList(mIndexPage)
                    }
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }
        })
        // Category 1 is not loaded here: onResume, which always follows onCreate, loads it.
        when(mCate){
            0-> getBulletinList(1)
            2-> getNewsList(1)
            3-> getExpressList()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads cloud messages from page 1 each time this screen returns to the front, including
        // after MessageDetailActivity.
        if(mCate==1){
            getMessageList(1)
        }
    }

    /**
     * The read menu is inflated only for cloud messages; the other categories get no menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(mCate==1) {
            menuInflater.inflate(R.menu.read, menu)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // With a null item readMessage sends only phone and room number and reloads page 1 on
            // success. A click rejected by isSingleClick, another category or another item falls
            // through to super.
            R.id.read->if (CommonUtils.isSingleClick()) {
                if(mCate==1){
                    readMessage(null)
                    return true
                }
            }

        }
        return super.onOptionsItemSelected(item)
    }

     /**
      * Loads one page of bulletins into mMessage. Page 1 resets paging and empties the list before
      * the request; later pages append. The call is dropped while another paged request holds
      * mIsReturn.
      */
     private fun getBulletinList(page:Int){
        if (mIsReturn) {
            return
        }
        mIsReturn = true

        // Any pending request is disposed first, because every call shares the single disposable
        // slot held in mDisposable.
        unsubscribe()
        if (page == 1) {
            mIndexPage = page
            mIsExist = true

            // Clearing and refreshing before the request makes the list show empty while page 1
            // loads.
            mMessage.clear()
            mMessageAdapter.refresh(mMessage)
        }
        val community = Community()
        community.path = "?c=Cloud&m=getTextAnnouncements"
        val modify = RequestVisitor()
        modify.appPhone= PreferenceUtils.getInstance(this@MessageActivity)?.getStringParam("phone")
        // userId is sent as the same phone value.
        modify.userId=modify.appPhone
        modify.roomNo=PreferenceUtils.getInstance(this@MessageActivity)?.getStringParam("room_number")
        modify.page=page.toString()
        modify.per_page=mPerPage.toString()
        community.data = modify

        this@MessageActivity.apply {
            RetrofitClient.api()
                ?.getBulletin(community)?.subscribeOn( Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<NewsList>(this@MessageActivity){
                    override fun onSuccess(body: NewsList?) {
                        // Any other code or state changes neither the list nor the paging fields,
                        // but still clears the guard below.
                        if (body?.code==0 && body.state==1) {
                            mMessage.addAll(body.ret)
                            mMessageAdapter.refresh(mMessage)
                            mViewBinding?.pullRefresh?.showView(0)
                            // Last-page rule: if total is a multiple of mPerPage, the last page is
                            // where mIndexPage*mPerPage equals total (total 40, page 2: 40 ==
                            // 2*20); otherwise a short page ends it (total 45, page 3 returns 5 <
                            // 20). With total 0, 0 % 20 == 0 but 0 != 20, so mIsExist stays true
                            // and only the size check below turns load-more off.
                            if (body.total.rem(mPerPage)==0) {
                                if (body.total==mIndexPage* mPerPage) {
                                    mIsExist = false
                                }
                            } else {
                                if (body.ret.size< mPerPage) {
                                    mIsExist = false
                                }
                            }
                            // Page 1 turns load-more back on in case an earlier load turned it
                            // off; the next checks may turn it off again, e.g. 12 items in all
                            // gives 12 < 20.
                            if (mIndexPage == 1) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(true)
                            }
                            if (mMessage.size < mPerPage) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            }
                            // mIndexPage moves on only while more pages remain, so it names the
                            // page loadMore will ask for next.
                            if (mIsExist) {
                                mIndexPage += 1
                            }
                        }
                        // Also applies when the response was rejected, if an earlier page already
                        // found the end.
                        if (!mIsExist) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        mIsReturn = false
                        if (mMessage.size <= 0) {
                            mViewBinding?.pullRefresh?.showView(2,getString(R.string.no_bulletin))
                        }

                    }

                }){throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // Errors keep what was already loaded; only an empty list is refreshed and
                    // given the no-bulletin text.
                    mIsReturn = false
                    if (mMessage.size <= 0) {
                        mMessageAdapter.refresh( mMessage)
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_bulletin))
                    }

                }
                .also { mDisposable = (it) }

        }
    }

    /**
     * Same paging scheme as getBulletinList for cloud messages in mNotice, but the body has no
     * userId. Called from onResume, refresh, loadMore and readMessage.
     */
    fun getMessageList(page:Int){
        if (mIsReturn)
            return
        mIsReturn = true
        unsubscribe()
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mNotice.clear()
            mNoticeAdapter.refresh(mNotice)
        }

        val community = Community()
        community.path = "?c=Cloud&m=getSmsInfo"

        val modify = RequestVisitor()
        modify.appPhone= PreferenceUtils.getInstance(this@MessageActivity)?.getStringParam("phone")
        modify.page=page.toString()
        modify.per_page=mPerPage.toString()
        modify.roomNo=PreferenceUtils.getInstance(this@MessageActivity)?.getStringParam("room_number")
        community.data = modify

        this@MessageActivity.apply {
            mDisposable = (RetrofitClient.api()
                ?.getMessageList(community)?.subscribeOn( Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<MessageList>(this@MessageActivity){
                    override fun onSuccess(body: MessageList?) {
                        if (body?.code==0 && body.state==1) {
                            mNotice.addAll( body.ret)
                            mNoticeAdapter.refresh(mNotice)
                            mViewBinding?.pullRefresh?.showView(0)

                            // Same last-page arithmetic as for bulletins, with % in place of rem.
                            if (body.total %mPerPage==0) {
                                if (body.total==mIndexPage* mPerPage) {
                                    mIsExist = false
                                }
                            } else {
                                if (body.ret.size< mPerPage) {
                                    mIsExist = false
                                }
                            }
                            if (mIndexPage == 1) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(true)
                            }
                            if (mNotice.size < mPerPage) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            }
                            if (mIsExist) {
                                mIndexPage += 1
                            }
                        }
                        if (!mIsExist) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        mIsReturn = false
                        if (mNotice.size <= 0) {
                            mViewBinding?.pullRefresh?.showView(2,getString(R.string.no_notice))
                        }

                    }

                }){
                    throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // Keeps loaded messages; the no-notice text appears only when none are loaded.
                    mIsReturn = false
                    if (mNotice.size <= 0) {
                        mNoticeAdapter.refresh(mNotice)
                        mViewBinding?.pullRefresh?.showView(2,getString(R.string.no_notice))
                    }
                }
            )
        }
    }

    /**
     * Same paging scheme for news, but the body is a Page with an Int page and perPage and the
     * phone as userId, sent to a different path, and results go into mMessage through
     * mNewsAdapter.
     */
    private fun getNewsList(page:Int){
        if (mIsReturn)
            return
        mIsReturn = true
        unsubscribe()
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mMessage.clear()
            mNewsAdapter.refresh(mMessage)
        }
        val community = Community()
        community.path = "regiapi/news/getNewsList"
        val pagesub = Page()
        pagesub.page = page
        pagesub.perPage = mPerPage
        pagesub.userId= PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data = pagesub
        this@MessageActivity.apply {
            mDisposable = (RetrofitClient.api()
                ?.getNews(community)?.subscribeOn( Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :ApiResponseObserver<NewsList>(this@MessageActivity){
                    override fun onSuccess(body: NewsList?) {
                        if (body?.code==0 && body.state==1) {
                            mMessage.addAll( body.ret)
                            mNewsAdapter.refresh(mMessage)
                            mViewBinding?.pullRefresh?.showView(0)

                            if (body.total %mPerPage==0) {
                                if (body.total==mIndexPage* mPerPage) {
                                    mIsExist = false
                                }
                            } else {
                                if (body.ret.size< mPerPage) {
                                    mIsExist = false
                                }
                            }
                            if (mIndexPage == 1) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(true)
                            }
                            // mMessage holds only news here, so this counts news rows.
                            if (mMessage.size < mPerPage) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            }
                            if (mIsExist) {
                                mIndexPage += 1
                            }
                        }
                        if (!mIsExist) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        mIsReturn = false
                        if (mMessage.size <= 0) {
                            mViewBinding?.pullRefresh?.showView(2,getString(R.string.no_news))
                        }
                    }

                }){
                    throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    mIsReturn = false
                    if (mMessage.size <= 0) {
                        mNewsAdapter.refresh(mMessage)
                        mViewBinding?.pullRefresh?.showView(2,getString(R.string.no_news))
                    }

                }
            )
        }
    }

    /**
     * With an item, sends that message's id with phone and room number; with null, sends only
     * phone and room number. Only the null case reloads page 1 on success; errors are only logged
     * and change nothing on screen.
     */
    private fun readMessage(item: MessageList.Message?) {
        // This disposes any list request still in flight. That request's observer then never
        // clears mIsReturn, so it is cleared here to let later loads run.
        unsubscribe()
        mIsReturn = false
        val community = Community()
        community.path = "?c=Cloud&m=readSms"
        if (item != null) {

            val content = VisitorContent()
            // The message must have an id; !! throws otherwise.
            content.id = item.id!!
            content.appPhone=PreferenceUtils.getInstance(this@MessageActivity)?.getStringParam("phone").toString()
            content.roomNo = PreferenceUtils.getInstance(this@MessageActivity)?.getStringParam("room_number").toString()
            community.data = content
        } else {
            val modify = RequestVisitor()
            modify.appPhone= PreferenceUtils.getInstance(this@MessageActivity)?.getStringParam("phone").toString()
            modify.roomNo = PreferenceUtils.getInstance(this@MessageActivity)?.getStringParam("room_number").toString()
            community.data = modify
        }
        this@MessageActivity.apply {
            mDisposable = (RetrofitClient.api()
                ?.readMessage(community)?.subscribeOn( Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<BasicMessage>(this@MessageActivity){
                    override fun onSuccess(body: BasicMessage?) {
                        // Reloading works here because mIsReturn was cleared above; a single read
                        // is left to onResume instead.
                        if (item == null) {
                            getMessageList(1)
                        }
                    }

                }){throwable ->
                    LogCatUtil.log_e("throwable=$throwable")

                }
                )
        }
    }



    /**
     * Fetches the whole express company list with no body data, paging or mIsReturn guard. The
     * list is cleared before the request and refilled on success.
     */
    private fun getExpressList(){
        unsubscribe()
        mExpress.clear()
        val community = Community()
        community.path="regiapi/expressBox/getExpCompList"
        this@MessageActivity.apply {
            mDisposable = (RetrofitClient.api()?.getExpressList(community)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<ExpressList>(this@MessageActivity){
                    override fun onSuccess(body: ExpressList?) {
                        if (body?.code==0 && body.state==1) {
                            mExpress.addAll( body.ret)
                            mExpressAdapter.refresh(mExpress)
                            mViewBinding?.pullRefresh?.showView(0)
                            // The empty text follows showView(0) only when the server returned no
                            // companies.
                            if (mExpress.size <= 0) {
                                mViewBinding?.pullRefresh?.showView(2,getString(R.string.empty))
                            }
                        }
                    }

                }){throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // On failure a list already cleared by this call is shown empty with the
                    // generic empty text.
                    if (mExpress.size <= 0) {
                        mExpressAdapter.refresh(mExpress)
                        mViewBinding?.pullRefresh?.showView(2,getString(R.string.empty))
                    }

                })
        }
    }
}
