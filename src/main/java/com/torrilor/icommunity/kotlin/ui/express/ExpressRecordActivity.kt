/*
 * Shows a paged list of express records from the server, filtered by three popup-picked criteria
 * (path, type and time range). Pull-to-refresh callbacks and popup picks don't act directly: they
 * write values into HomeViewModel live data, and the observers set up in viewModelCallBack
 * respond, mostly by calling getExpress. getExpress builds the request from the current filter
 * fields and appends each page to mData. It also updates the paging fields and the flags that
 * drive the load-more switch and the empty view. onCreate sets things up in order: the popup
 * groups from resources, then the popup, then the view model, and only then the first page.
 */
package com.torrilor.icommunity.kotlin.ui.express

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.ExpressRecordAdapter
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.struct.ExpressInfo
import com.torrilor.icommunity.kotlin.struct.ExpressRecord
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

class ExpressRecordActivity : BaseActivity() {

    /**
     * Shares the mData list instance with the list, so mData is changed in place and then pushed
     * to the adapter with refresh.
     */
    private var mAdapter: ExpressRecordAdapter? = null
    private var mHomeViewModel: HomeViewModel? = null
    //接口返回数据
    private var mData: MutableList<Express.ExpressBean> = mutableListOf()
    //记录点击位置
    private var mFlag: Int = 0
    //传到服务器 快递类型
    private var mType: Int = 0
    //传到服务器 快递时间
    private var mRange: Int = 0
    /**
     * Holds the rows of whichever group is open. They are the same DeviceInfo objects as in mPath,
     * mPackageType or mDuration, so marking a popup row also marks the group item.
     */
    private val mPopupData: MutableList<DeviceInfo> = mutableListOf()
    private val mPackageType: MutableList<DeviceInfo> = mutableListOf()
    private val mDuration: MutableList<DeviceInfo> = mutableListOf()
    private val mPath: MutableList<DeviceInfo> = mutableListOf()
    private var mPopupWindow: PopupWindow? = null
    private var mPopupAdapter: TextViewAdapter? = null
    /**
     * The next page to request, starting at 1. It only moves forward after a successful page when
     * more rows are thought to remain.
     */
    private var mIndexPage: Int = 1
    private var mPerPage: Int = 20
    /**
     * Whether more pages are thought to remain. loadMore only fetches while this is true.
     */
    private var mIsExist = true
    private var mIsReturn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_express_record)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.records))
        ViewCompat.setNestedScrollingEnabled(findViewById(R.id.express_record_rv),true)
        findViewById<RecyclerView>(R.id.express_record_rv).apply {
            layoutManager = LinearLayoutManager(context)
            // TextListener sends a tapped record's string into the webView live data, where it is
            // copied.
            mAdapter = ExpressRecordAdapter(context, mData, TextListener())
            adapter = mAdapter

            overScrollMode = View.OVER_SCROLL_NEVER
        }
        findViewById<PullToRefreshLayout>(R.id.express_record_pull_refresh).setRefreshListener(object :
            BaseRefreshListener {
            // Refresh writes 0 to newsEmpty. That observer then reloads page 1 and ends the
            // refresh animation.
            override fun refresh() {
                mHomeViewModel?.newsEmpty?.value = 0
            }

            override fun loadMore() {
                // When no more pages are expected, nothing is written, so no request is made.
                if (mIsExist) {
                    mHomeViewModel?.newsEmpty?.value = 1
                }
            }
        })
        // initPopupWindow must run before a pick arrives, because the news observer uses
        // mPopupAdapter with !!. viewModelCallBack must set mHomeViewModel before getExpress(1) so
        // the result handlers can post newsLayout and noticeBackground.
        initData()
        initPopupWindow()
        viewModelCallBack()
        getExpress(1)
    }

    private fun viewModelCallBack() {
        // The view model is scoped to this activity. Its live data values reach these observers
        // once registered, including values kept from an earlier instance.
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        //6 显示空数据提示，0 显示列表
        mHomeViewModel!!.newsLayout?.observe(this, { b ->
            if (b) {
                findViewById<PullToRefreshLayout>(R.id.express_record_pull_refresh).showView(
                    6,
                    getString(R.string.no_express_record)
                )
            } else {
                findViewById<PullToRefreshLayout>(R.id.express_record_pull_refresh).showView(
                    0
                )
            }
        })

        // A popup row was picked. The row's index field says which filter group it belongs to, and
        // integer is the position inside that group. A value redelivered to a recreated screen,
        // whose popup was never filled, is ignored.
        mHomeViewModel!!.news?.observe(this, { integer ->
            if (integer >= mPopupData.size) return@observe
            // Only the picked row is marked here. The other rows' marks are worked out again from
            // the label texts each time the popup opens.
            mPopupData[integer].type = 1
            mPopupAdapter!!.refresh(mPopupData)
            when (mPopupData[integer].index) {
                0 -> {
                    // The path position is sent as is (0-based), while type and range send
                    // position+1. For example, picking the second type row (integer 1) gives
                    // orderType 2. Until a pick, mType and mRange stay 0, which no pick produces.
                    mFlag = integer
                    findViewById<TextView>(R.id.express_record_path).text =
                        mPopupData[integer].title
                    getExpress(1)
                }
                1 -> {
                    mType = integer + 1
                    findViewById<TextView>(R.id.express_record_type).text =
                        mPopupData[integer].title
                    getExpress(1)
                }
                2 -> {
                    mRange = integer + 1
                    findViewById<TextView>(R.id.express_record_time).text =
                        mPopupData[integer].title
                    getExpress(1)
                }
                else -> {
                }
            }
            // The popup closes after every pick, even for an unknown group index.
            dismissEntrance()
        })
        // scrollChanged only closes the popup. It is fired by touches outside the popup and by
        // openPopupWindow.
        mHomeViewModel!!.scrollChanged?.observe(this, { dismissEntrance() })

        // Any view posted to this live data opens the popup anchored below it.
        mHomeViewModel!!.view?.observe(this, { view -> openEntranceView(view) })

        //控制是否可以加载
        mHomeViewModel!!.noticeBackground?.observe(this, { b ->
            findViewById<PullToRefreshLayout>(R.id.express_record_pull_refresh).setCanLoadMore(b)
        })

        //刷新加载回调text 0 刷新 1 加载
        mHomeViewModel!!.newsEmpty?.observe(this, { integer ->
            if (integer == 0) {
                // Reloads from page 1. finishRefresh runs at once rather than when the response
                // arrives.
                getExpress(1)
                findViewById<PullToRefreshLayout>(R.id.express_record_pull_refresh).finishRefresh()
            } else {

                // Asks for mIndexPage, which the previous success already moved past the last
                // loaded page.
                getExpress(mIndexPage)
                findViewById<PullToRefreshLayout>(R.id.express_record_pull_refresh).finishLoadMore()
            }
        })

        // Puts the tapped record's text on the clipboard as plain text with a null label, then
        // confirms with a snackbar.
        mHomeViewModel!!.webView?.observe(this, { str ->
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText(null, str)
            )

            Snackbar.make(
                findViewById(android.R.id.content),
                getString(R.string.copy_done),
                Snackbar.LENGTH_SHORT
            ).apply {
                view.setBackgroundColor(statusBarColor)
                show()
            }
        })
    }

    private fun getExpress(page: Int) {
        // mIsReturn is a busy flag, so a load-more that arrives while a request is in flight is
        // dropped, not queued; a page-1 request replaces the one in flight. Every result path must
        // clear it, or paging stops for good.
        if (mIsReturn && page != 1)
            return
        mIsReturn = true
        unsubscribe()
        val info = ExpressInfo().apply {
            // The user id is the stored "phone" preference. It is null if no preferences instance
            // is returned.
            userId =
                PreferenceUtils.getInstance(this@ExpressRecordActivity)?.getStringParam("phone");
            receiveSendFlag = mFlag
            orderType = mType
            range = mRange
            this.page = page.toString()
        }
        val community = Community().apply {
            path = "regiapi/expressBox/getExpRecordByUserId"
            data = info as Serializable
        }
        // Page 1 resets the page counter and the more-pages flag. It also clears the list at once,
        // so old rows are gone before the new ones arrive.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }
        val subscribe =
            RetrofitClient.api()?.getExpressRecord(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<ExpressRecord>(this) {
                    override fun onSuccess(value: ExpressRecord?) {
                        // A non-zero code or a state other than 1 appends nothing, but still
                        // clears the busy flag and updates the empty view below.
                        if (null != value && value.code == 0) {
                            if (value.state == 1) {
                                mData.addAll(value.ret)
                                mAdapter?.refresh(mData)
                                mHomeViewModel?.newsLayout?.value = false

                                // If total is 40 with 20 per page, total divides evenly, so paging
                                // stops once mIndexPage reaches 2 (2*20 = 40). If total is 45, it
                                // stops when page 3 returns only 5 rows (fewer than 20).
                                if (value.total % mPerPage == 0) {
                                    if (value.total == mIndexPage * mPerPage) {
                                        mIsExist = false
                                    }
                                } else {
                                    if (value.ret.size < mPerPage) {
                                        mIsExist = false
                                    }
                                }
                                // Load-more is turned on with the first page, then off again if
                                // fewer than a full page is loaded in all, for example 12 rows.
                                if (mIndexPage == 1)
                                    mHomeViewModel?.noticeBackground?.value = true
                                if (mData.size < mPerPage) {
                                    mHomeViewModel?.noticeBackground?.value = false
                                }
                                // The counter moves forward only while pages remain, so the next
                                // loadMore asks for the following page.
                                if (mIsExist)
                                    mIndexPage += 1
                            }
                        }
                        if (!mIsExist) {
                            mHomeViewModel?.noticeBackground?.value = false
                        }
                        mIsReturn = false
                        // The empty view is shown whenever the list ends up empty, whatever the
                        // response was.
                        mHomeViewModel?.newsLayout?.value = mData.size <= 0
                    }
                }, {
                    // On error, rows already loaded stay and mIndexPage is unchanged, so the next
                    // load-more asks for the same page again. The empty view appears only if
                    // nothing is loaded.
                    LogCatUtil.log_e("throwable=$it")
                    mIsReturn = false
                    if (mData.size <= 0) {
                        mAdapter?.refresh(mData)
                        mHomeViewModel?.newsLayout?.value = true
                    }
                })
        // Keeps the subscription in the field that unsubscribe() works with at the start of the
        // next request.
        mDisposable = (subscribe)
    }


    private fun initPopupWindow() {
        // Inflated with no parent. The layout's root must be a RelativeLayout for the cast below.
        val contentView = LayoutInflater.from(this).inflate(R.layout.recycler_view_layout, null)
        (contentView as RelativeLayout).findViewById<RecyclerView>(R.id.single_recycler_view)
            .apply {
                layoutManager = LinearLayoutManager(context)
                // Converting from COMPLEX_UNIT_PX returns the value unchanged, so the dimen's
                // pixel size becomes the list's top and bottom margin.
                val params: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(layoutParams)
                val padding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(),
                    resources.displayMetrics
                ).toInt()
                params.setMargins(0, padding, 0, padding)
                layoutParams = params

                mPopupAdapter = TextViewAdapter(context, mPopupData)
                mPopupAdapter!!.setOnClickListener(object : TextViewAdapter.OnClickListener {
                    override fun onClick(position: Int) {
                        // A position outside the current rows is ignored. A valid pick is handled
                        // by the news observer, not here.
                        if (position < mPopupData.size) {
                            mHomeViewModel?.news?.value = position
                        }
                    }
                })
                adapter = mPopupAdapter
            }

        mPopupWindow = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // An outside touch posts scrollChanged, which closes the popup, and the touch is consumed.
        mPopupWindow!!.setTouchInterceptor { _, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                mHomeViewModel?.scrollChanged?.value = true
                return@setTouchInterceptor true
            }
            return@setTouchInterceptor false
        }
    }

    /**
     * Closes any open popup, then opens it again under the tapped view. The view's tag picks the
     * group.
     */
    fun openPopupWindow(view: View) {
        mHomeViewModel?.scrollChanged?.value = true
        openEntranceView(view)
    }

    private fun openEntranceView(view: View) {
        // Before each opening, every group marks the row whose title matches the text its label
        // shows, so the current choice is marked.
        mPopupData.clear()
        for (info in mPath) {
            info.type =
                if (findViewById<TextView>(R.id.express_record_path).text == info.title) 1 else 0
        }
        for (info in mPackageType) {
            info.type =
                if (findViewById<TextView>(R.id.express_record_type).text == info.title) 1 else 0
        }
        for (info in mDuration) {
            info.type =
                if (findViewById<TextView>(R.id.express_record_time).text == info.title) 1 else 0
        }
        // A tag other than "1", "2" or "3" leaves the popup empty, but it is still shown.
        when (view.tag) {
            "1" -> mPopupData.addAll(mPath)
            "2" -> mPopupData.addAll(mPackageType)
            "3" -> mPopupData.addAll(mDuration)
        }
        mPopupAdapter?.refresh(mPopupData)

        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())
        mPopupWindow!!.isTouchable = true
        mPopupWindow!!.isFocusable = true
        mPopupWindow!!.isOutsideTouchable = true
        mPopupWindow!!.update()
        mPopupWindow!!.showAsDropDown(view)
    }

    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }


    private fun initData() {
        // Each row's index (0, 1 or 2) records its group. The news observer switches on it to
        // decide which filter to change.
        val path = resources.getStringArray(R.array.express_path)
        val type = resources.getStringArray(R.array.express_type)
        val duration = resources.getStringArray(R.array.express_duration)
        for (s in path) {
            val info = DeviceInfo()
            info.title = s
            info.index = 0
            mPath.add(info)
        }
        for (s in type) {
            val info = DeviceInfo()
            info.title = s
            info.index = 1
            mPackageType.add(info)
        }
        for (s in duration) {
            val info = DeviceInfo()
            info.title = s
            info.index = 2
            mDuration.add(info)
        }
    }

    /**
     * 条目点击回调，复制条目内容
     */
    inner class TextListener : ExpressRecordAdapter.OnListInteractionListener {
        /**
         * The record text goes to the webView observer, which copies it and shows the snackbar.
         */
        override fun onListInteraction(item: String) {
            mHomeViewModel?.webView?.value = item//复制到剪贴板
        }
    }
}
