/*
 * Shows the current user's access records in a paged list with pull-to-refresh and load-more,
 * filtered by an open type and a time range chosen from a popup list. Pull gestures, popup clicks
 * and touches outside the popup write values into HomeViewModel LiveData fields, and the observers
 * registered in viewModelCallBack do the work, mostly by calling getRecord. getRecord resets
 * paging for page 1, builds the request body and appends results to mData, which the list adapter
 * shares. mHomeViewModel is only assigned at the end of initView, so LiveData writes made before
 * that are skipped by the null-safe calls.
 */
package com.torrilor.icommunity.kotlin.ui.access

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityExpressDoneBinding
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.AccessRecord
import com.torrilor.icommunity.kotlin.struct.AccessRecordRet
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class AccessRecordActivity: BaseActivity() {

    private var mViewBinding: ActivityExpressDoneBinding? = null
    private var mPopupWindow: PopupWindow? = null
    private var mHomeViewModel: HomeViewModel? = null
    private var mPopupAdapter: TextViewAdapter? = null

    /**
     * -1 means no type filter; popup position 1 maps to 0 and later positions map to 2. It is sent
     * as openType only when it is not -1.
     */
    private var mType = -1
    var mAdapter: AccessRecordAdapter? = null
    /**
     * Shared with AccessRecordAdapter; it is cleared for page 1 and appended to on each successful
     * response.
     */
    var mData = mutableListOf<AccessRecordRet>()
    /**
     * True while a request is pending; getRecord drops calls for pages other than 1 while it is
     * set.
     */
    var mIsReturn: Boolean = false
    /**
     * Page requested by the next load-more; it starts at 1 and is incremented only after a
     * successful page while more data is expected.
     */
    var mIndexPage = 1
    var mPerPage = 20
    var mIsExist = true //是否还有新数据
    /**
     * Passed to DateUtils.dateFrom for the request's start time; duration positions 0 to 3 map to
     * -6, -14, -29 and -364.
     */
    private var mRange = -6
    /**
     * Backs the popup list and is shared with mPopupAdapter; it is refilled from mOpenType or
     * mDuration each time the popup opens.
     */
    private val mPopupData = mutableListOf<DeviceInfo>()
    /**
     * Each entry's index marks its source list (0 for open types, 1 for durations), so the
     * selection observer knows which filter to change.
     */
    private val mOpenType = mutableListOf<DeviceInfo>()
    private val mDuration = mutableListOf<DeviceInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityExpressDoneBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)

        findViewById<TitleBar>(R.id.toolbar_no_scroll).let {
            initToolbar(it)
            it.setMyCenterTitle(getString(R.string.access_record))
        }

        initView()
        // Runs after initView, so the view model already exists when the response callbacks write
        // to it.
        getRecord(1)
    }

    private fun initView() {
        mViewBinding?.generalRv?.let {
            it.layoutManager = LinearLayoutManager(this)
            mAdapter = AccessRecordAdapter(this, mData)
            it.adapter = mAdapter
        }
        mViewBinding?.pullRefresh?.let {
            it.setRefreshListener(object : BaseRefreshListener{
                override fun refresh() {
                    // 0 on newsEmpty means reload from page 1; the newsEmpty observer then
                    // finishes the refresh gesture.
                    mHomeViewModel?.newsEmpty?.value = 0
                }
                override fun loadMore() {
                    // Load-more posts 1 to newsEmpty only while mIsExist says more rows can exist.
                    if (mIsExist) {
                        mHomeViewModel?.newsEmpty?.value = 1
                    }
                }
            })
        }
        initData()
        initPopupWindow()
        viewModelCallBack()
    }

    /**
     * Setting scrollChanged runs its observer, which dismisses any open popup before it reopens
     * anchored under view.
     */
    fun openPopupWindow(view: View) {
        mHomeViewModel?.scrollChanged?.value = true
        openEntranceView(view)
    }

    private fun initData() {
        // Index 0 tags these entries as open types; the duration entries below get index 1.
        mOpenType.addAll(resources.getStringArray(R.array.access_type).map {
            DeviceInfo().apply {
                title = it
                index = 0
            }
        })

        mDuration.addAll(resources.getStringArray(R.array.express_duration_new).map {
            DeviceInfo().apply {
                title = it
                index = 1
            }
        })
    }

    private fun viewModelCallBack() {
        // Must run before any LiveData use, because the view model field is null until here.
        mHomeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        mHomeViewModel?.newsLayout?.observe(this, Observer<Boolean> {
            if (it) {
                mViewBinding?.pullRefresh?.showView(2, getString(R.string.access_empty))
            } else {
                mViewBinding?.pullRefresh?.showView(0)
            }
        })
        mHomeViewModel?.news?.observe(this, Observer<Int> {
            // Ignores positions past the current popup list.
            if (it >= mPopupData.size) return@Observer
            mPopupData[it].type = 1
            mPopupAdapter?.refresh(mPopupData)
            when (mPopupData[it].index) {
                0 -> {
                    // Example: position 0 gives -1 (no filter, Info body), 1 gives 0, and 2 or any
                    // later position gives 2.
                    mType = if (it == 0) {
                        -1
                    } else if (it == 1) {
                        0
                    } else {
                        2
                    }
                    // The label text is what openEntranceView compares against titles to mark the
                    // selected entry next time.
                    mViewBinding?.expressType?.text = mPopupData[it].title
                    getRecord(1)
                }
                1 -> {
                    // Example: picking position 2 sets -29 and reloads from page 1 with that start
                    // time.
                    mRange = if (it == 0) {
                        -6
                    } else if (it == 1) {
                        -14
                    } else if (it == 2) {
                        -29
                    } else {
                        -364
                    }
                    mViewBinding?.expressTime?.text = mPopupData[it].title
                    getRecord(1)
                }
            }
            dismissEntrance()
        })
        mHomeViewModel?.scrollChanged?.observe(this, Observer<Boolean> {
            dismissEntrance()
        })
        mHomeViewModel?.view?.observe(this, Observer{
            openEntranceView(it)
        })
        mHomeViewModel?.noticeBackground?.observe(this, Observer<Boolean> {
            // getRecord writes noticeBackground to turn load-more on for page 1 and off once no
            // more rows are expected.
            mViewBinding?.pullRefresh?.setCanLoadMore(it)
        })
        mHomeViewModel?.newsEmpty?.observe(this, Observer<Int> {
            if (it == 0) {
                getRecord(1)
                mViewBinding?.pullRefresh?.finishRefresh()
            } else {
                // getRecord returns early if a request is pending, but finishLoadMore still runs,
                // so the gesture ends either way.
                getRecord(mIndexPage)
                mViewBinding?.pullRefresh?.finishLoadMore()
            }
        })
    }

    private fun initPopupWindow() {
        // Inflated with no parent; the layout root must be a RelativeLayout for the cast below.
        val view = LayoutInflater.from(this).inflate(R.layout.recycler_view_layout, null)
        val layout = view as RelativeLayout
        view.findViewById<RecyclerView>(R.id.single_recycler_view).run {
            layoutManager = LinearLayoutManager(context)
            val layoutParams =RelativeLayout.LayoutParams(layoutParams)
            val btnHeight = resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat()
            // COMPLEX_UNIT_PX returns the value unchanged, so dp2 is just the dimension's pixel
            // size truncated to an int, used as top and bottom margin.
            val dp2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, btnHeight, resources.displayMetrics).toInt()
            layoutParams.setMargins(0, dp2, 0, dp2)
            this.layoutParams = layoutParams
            mPopupAdapter = TextViewAdapter(context, mPopupData).apply {
                this.setOnClickListener(object : TextViewAdapter.OnClickListener {
                    override fun onClick(position: Int) {
                        // Clicks go through the news LiveData, whose observer applies the filter
                        // and closes the popup.
                        if (position < mPopupData.size) mHomeViewModel?.news?.value = position
                    }
                })
            }
            adapter = mPopupAdapter
        }

        mPopupWindow = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.setTouchInterceptor { v, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    mHomeViewModel?.scrollChanged?.value = true
                    true
                } else {
                    v.performClick()
                    false
                }
            }
        }
    }

    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }

    private fun openEntranceView(view: View) {
        mPopupData.clear()
        // map is used only for its side effect: an entry becomes selected (type 1) when its title
        // equals the current label.
        mOpenType.map {
            it.type = if (mViewBinding?.expressType?.text == it.title) 1 else 0
        }
        mDuration.map {
            it.type = if (mViewBinding?.expressTime?.text == it.title) 1 else 0
        }
        // Tag "1" shows open types and "2" shows durations; any other tag leaves the popup list
        // empty.
        when (view.tag) {
            "1" -> {
                mPopupData.addAll(mOpenType)
            }
            "2" -> {
                mPopupData.addAll(mDuration)
            }
        }
        mPopupAdapter?.refresh(mPopupData)
        // 显示 popupWindow
        mPopupWindow?.run {
            this.setBackgroundDrawable(ColorDrawable())
            this.isTouchable = true //设置false不能点击Pop，点击会让popWindow消失
            this.isFocusable = true //设置是否获得焦点
            this.isOutsideTouchable = true //设置点击外部消失
            this.update()
            this.showAsDropDown(view) //显示在 view 的下方
        }
    }

    private fun getRecord(page: Int) {
        // Only one request runs at a time: a page-1 request (refresh or filter change) cancels a
        // pending one, while load-more during a pending request is dropped, not queued. Both the
        // success and error callbacks clear mIsReturn, so a request that never completes blocks
        // every later load-more.
        if (mIsReturn && page != 1) return
        mIsReturn = true
        unsubscribe()
        // Page 1 resets paging and empties the list at once, so old rows vanish before the
        // response arrives.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }
        val community = Community()
        community.path = "regiapi/access/getAccRecLstOfOwner"
        // Without a type filter the body is Info, which has no openType field; with one it is Page
        // carrying openType.
        community.data = if (mType != -1) {
            val page1 = Page()
            page1.page = page
            page1.perPage = mPerPage
            page1.openType = mType
            page1.userPhone = PreferenceUtils.getInstance(this)?.getStringParam("phone")
            // Both bounds are Unix seconds: the start comes from DateUtils.dateFrom(mRange), the
            // end is now.
            page1.startTime = DateUtils.dateFrom(mRange).time / 1000
            page1.endTime = System.currentTimeMillis() / 1000
            page1
        } else {
            val info = Info()
            info.page = page
            info.perPage = mPerPage
            info.userPhone = PreferenceUtils.getInstance(this)?.getStringParam("phone")
            info.startTime = DateUtils.dateFrom(mRange).time / 1000
            info.endTime = System.currentTimeMillis() / 1000
            info
        }
        mDisposable = (RetrofitClient.api()?.getAccessRecordList(community)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<AccessRecord?>(this) {
            public override fun onSuccess(`object`: AccessRecord?) {
                // Rows are appended only for code 0 and state 1; any other response leaves the
                // list as it was, but mIsReturn is still cleared below.
                if (`object` != null && `object`.code == 0) {
                    if (`object`.state != null && `object`.state == 1) {
                        mData.addAll(`object`.ret)
                        mAdapter?.refresh(mData)
                        mHomeViewModel?.newsLayout?.value = false//新闻不为空
                        // Uses mIndexPage before the increment. With 20 per page and total 40,
                        // page 2 gives 2*20 == 40, so no more. With total 45, the 5-row third page
                        // is under 20, so no more.
                        if (`object`.total % mPerPage == 0) {
                            if (`object`.total == mIndexPage * mPerPage) {
                                mIsExist = false
                            }
                        } else {
                            if (`object`.ret.size < mPerPage) {
                                mIsExist = false
                            }
                        }
                        // Page 1 enables load-more; it is disabled again when fewer than mPerPage
                        // rows exist in total.
                        if (mIndexPage == 1) {
                            mHomeViewModel?.noticeBackground?.value = true
                        }
                        if (mData.size < mPerPage) {
                            mHomeViewModel?.noticeBackground?.value = false
                        }
                        // Only advanced when more data is expected, so the next load-more asks for
                        // the following page.
                        if (mIsExist) mIndexPage++
                    }
                }
                if (!mIsExist) {
                    mHomeViewModel?.noticeBackground?.value = false
                }
                mIsReturn = false
                // True makes the newsLayout observer show the access_empty message.
                mHomeViewModel?.newsLayout?.value = (mData == null || mData.size <= 0) //新闻为空
            }
        }, { throwable: Throwable? ->
            LogCatUtil.log_e("throwable=$throwable")
            mIsReturn = false
            // On error, rows already shown are kept; the empty view appears only when the list has
            // no rows.
            if (mData == null || mData.size <= 0) {
                mAdapter?.refresh(mData)
                mHomeViewModel?.newsLayout?.value = true//新闻为空
            }
        }))
    }

    /**
     * Request body used when no open type is selected; it carries the same fields that getRecord
     * sets on Page, except openType.
     */
    class Info : Serializable {
        var page: Int? = null
        var perPage: Int? = null
        var userPhone: String? = null
        var startTime: Long? = null
        var endTime: Long? = null
    }
}
