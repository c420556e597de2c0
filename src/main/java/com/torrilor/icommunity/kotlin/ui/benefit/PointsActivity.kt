/*
 * Shows the signed-in user's points records as a paged list, under a header with the total score
 * and the points about to expire. User actions (pull to refresh, load more, back, rules) are not
 * handled in place; they are posted as integer codes to HomeViewModel.newsEmpty, and its observer
 * dispatches them. The network callbacks drive the empty view and the load-more switch through the
 * newsLayout and noticeBackground LiveData. getPoints keeps its paging state in fields that its
 * callbacks also change, reloads from page 1 on every resume, and on page 1 also calls getBenefit
 * to refresh the header.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.WindowManager

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityPointsBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Benefit
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.PointsList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PointsActivity: BaseActivity() {
    private var mViewBinding: ActivityPointsBinding? = null
    private var mAdapter: PointsAdapter? = null
    /**
     * The single list that backs the adapter; each loaded page is appended to it, and page 1
     * clears it first.
     */
    private val mData: MutableList<PointsList.Points> = arrayListOf()
    /**
     * True while a points request is running; getPoints returns early when it is set, and both the
     * success and the error callbacks clear it.
     */
    private var mIsReturn = false
    /**
     * Next page to request; it advances only after a page succeeds and more records remain.
     */
    private var mIndexPage = 1
    private val mPerPage = 20
    /**
     * Whether more pages remain; loadMore posts nothing once this is false.
     */
    private var mIsExist = true

    private var mHomeViewModel: HomeViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fullScreen()
        mViewBinding = ActivityPointsBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)

        initView()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the return from the rules screen, so the list and the
        // header reload from page 1 each time.
        getPoints(1)
    }

    /**
     * Does anything only on API 23 and up; older versions keep the default window.
     */
    private fun fullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            // 判断是否为黑暗模式
            if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun initView() {
        viewModelCallBack()

        mAdapter = PointsAdapter(this, mData)
        mViewBinding?.pointsRv?.addItemDecoration(Divider(this))
        mViewBinding?.pointsRv?.layoutManager = LinearLayoutManager(this)
        mViewBinding?.pointsRv?.adapter = mAdapter
        // The listener only posts codes; the newsEmpty observer in viewModelCallBack does the
        // loading.
        mViewBinding?.pointsPullRefresh?.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                mHomeViewModel?.newsEmpty?.value = 0
            }

            override fun loadMore() {
                if (mIsExist)
                    mHomeViewModel?.newsEmpty?.value = 1
            }
        })

        mViewBinding?.pointsBack?.setOnClickListener {
            // Clicks that isSingleClick rejects are dropped.
            if (!CommonUtils.isSingleClick()) return@setOnClickListener
            mHomeViewModel?.newsEmpty?.value = 2
        }

        mViewBinding?.pointsRule?.setOnClickListener {
            if (!CommonUtils.isSingleClick()) return@setOnClickListener
            mHomeViewModel?.newsEmpty?.value = 3
        }
    }

    /**
     * Loads one page of records into mData; callers pass 1 or mIndexPage.
     */
    private fun getPoints(page: Int) {
        // A refresh or load-more that arrives while a request is pending is ignored, not queued.
        if (mIsReturn) return
        mIsReturn = true
        unsubscribe()

        // Page 1 resets the paging state, empties the list before the request and refreshes the
        // header totals too.
        if (page == 1) {
            getBenefit()

            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }

        val community = Community()
        community.path = "regiapi/score/getMyScoreRecords"
        val data = Page()
        data.page = page
        data.perPage = mPerPage
        // The user id sent is the stored phone preference value.
        data.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data = data
        // Results arrive on the main thread, so the callbacks can change mData, the adapter and
        // the LiveData directly.
        mDisposable = (RetrofitClient.api()?.getPointsList(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<PointsList>(this) {
                    override fun onSuccess(value: PointsList?) {
                        if (value != null) {
                            if (value.code == 0) {
                                // Records are appended only when code is 0 and state is 1; any
                                // other response leaves the list as it is.
                                if (value.state != null && value.state == 1) {
                                    mData.addAll(value.ret)
                                    mAdapter?.refresh(mData)
                                    mHomeViewModel?.newsLayout?.value = false

                                    // The end of data is found in two ways. With a total of 40 and
                                    // 20 per page, page 2 gives 40 == 2 * 20 and paging stops.
                                    // With a total of 45, page 3 returns 5 records, fewer than 20,
                                    // and paging stops. When the total is not a multiple of 20, a
                                    // full page lets paging go on.
                                    if (value.total % mPerPage == 0) {
                                        // 已经显示所有的数据
                                        if (value.total == mIndexPage * mPerPage)
                                            mIsExist = false
                                    }
                                    else if (value.ret.size < mPerPage) {
                                        mIsExist = false
                                    }

                                    if (mIndexPage == 1)
                                        mHomeViewModel?.noticeBackground?.value = true

                                    // When fewer than one page is held in total there is nothing
                                    // more to load, so load-more is switched off again.
                                    if (mData.size < mPerPage)
                                        mHomeViewModel?.noticeBackground?.value = false

                                    // After this, mIndexPage names the page the next loadMore will
                                    // request.
                                    if (mIsExist)
                                        mIndexPage++
                                }
                            }
                        }

                        // Also runs when the response is null or unsuccessful, so load-more stays
                        // off once the end of data is reached.
                        if (!mIsExist)
                            mHomeViewModel?.noticeBackground?.value = false

                        mIsReturn = false

                        // The empty view shows whenever no records are held, whatever the response
                        // was.
                        mHomeViewModel?.newsLayout?.value = (mData.size <= 0)
                    }
                }) { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    mIsReturn = false

                    // On failure the empty view shows only if nothing is loaded; records already
                    // shown stay.
                    if (mData.size <= 0) {
                        mAdapter?.refresh(mData)
                        mHomeViewModel?.newsLayout?.value = true
                    }
                }
        )
    }

    private fun viewModelCallBack() {
        mHomeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        mHomeViewModel?.newsLayout?.observe(this) {
            if (it) {
                mViewBinding?.pointsPullRefresh?.showView(
                    2,
                    getString(R.string.no_points))
            }
            else
                mViewBinding?.pointsPullRefresh?.showView(0)
        }
        mHomeViewModel?.noticeBackground?.observe(this) {
            mViewBinding?.pointsPullRefresh?.setCanLoadMore(it)
        }
        // Codes: 0 reloads from page 1, 1 loads the next page, 2 exits, 3 opens the rules screen.
        // The finish calls end the pull animation as soon as the request starts, not when it
        // returns.
        mHomeViewModel?.newsEmpty?.observe(this) {
            when (it) {
                0 -> {
                    getPoints(1)
                    mViewBinding?.pointsPullRefresh?.finishRefresh()
                }
                1 -> {
                    getPoints(mIndexPage)
                    mViewBinding?.pointsPullRefresh?.finishLoadMore()
                }
                2 -> {
                    exit()
                }
                3 -> {
                    startActivity(Intent(this, PointsRuleActivity::class.java))
                }
                else -> {}
            }
        }
    }

    private fun getBenefit() {
        val community = Community()
        community.path = "regiapi/commMarket/getMyTotalCouponAndScore"
        val data = Page()
        data.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data = data
        mDisposable = (RetrofitClient.api()?.getBenefit(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<Benefit>(this) {
                    override fun onSuccess(value: Benefit?) {
                        if (value != null) {
                            if (value.code == 0) {
                                if (value.state != null && value.state == 1) {
                                    // The header is only updated when code is 0 and state is 1;
                                    // otherwise it keeps its previous text.
                                    mViewBinding?.pointsValue?.text = value.ret.totalScore.toString()

                                    // A non-zero expiring amount is shown as HTML with the amount
                                    // colored, followed by the remaining days, for example 50
                                    // points within 7 days. Otherwise txt2 is filled with an empty
                                    // first argument and the remaining-days text.
                                    if (value.ret.willExpireScore != 0L) {
                                        var deadline = "<font color='#4b8899'>" + value.ret.willExpireScore + "</font>"
                                        deadline += "积分将于"
                                        deadline += value.ret.expirationRemainDays
                                        deadline += "日内过期"

                                        mViewBinding?.pointsDeadline?.text = Html.fromHtml(deadline, Html.FROM_HTML_MODE_LEGACY)
                                    }
                                    else {
                                        mViewBinding?.pointsDeadline?.text = getString(R.string.txt2, "",
                                            value.ret.expirationRemainDays.toString() + "日内无过期积分")
                                    }
                                }
                            }
                        }
                    }
                }) {

                }
        )
    }
}
