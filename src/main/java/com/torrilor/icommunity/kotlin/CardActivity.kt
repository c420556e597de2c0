/*
 * Shows the user's access-control cards in a paged pull-to-refresh list. Tapping a card fills one
 * reusable bottom sheet with its number, validity and door or lift permissions. getList requests
 * pages, appends them to mData, which CardAdapter shares, and uses mIndexPage, mIsExist and
 * mIsReturn to pick the next page and to drop overlapping calls. Reporting a loss runs from the
 * sheet's loss button through a confirmation dialog to loss, which posts the lock request and
 * reloads page 1 on success. Both requests are stored in the base class's mDisposable, so starting
 * one cancels the other.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCardBinding
import com.torrilor.icommunity.kotlin.adapter.CardAdapter
import com.torrilor.icommunity.kotlin.adapter.CardPermissionAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.CardList
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.Lift
import com.torrilor.icommunity.kotlin.struct.VisitorBill
import com.torrilor.icommunity.kotlin.ui.access.AccessRecordActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import org.apache.commons.lang3.StringUtils

class CardActivity : BaseActivity() {
    private lateinit var mViewBinding: ActivityCardBinding
    private lateinit var mAdapter: CardAdapter
    /**
     * This same list instance is handed to CardAdapter and refreshed after every change; page 1
     * clears it and later pages append to it.
     */
    private var mData: MutableList<CardList.Card> = mutableListOf()
    /**
     * The page the next loadMore will request; onSuccess advances it only while more data is
     * expected.
     */
    private var mIndexPage = 1 // 当前页
    private val mPerPage = 20 // 一页几条数据
    private var mIsExist = true // 判断是否还有未分页的数据
    /**
     * Set while a list request is in flight so refresh and loadMore cannot start a second one; the
     * success and error handlers clear it, and so does loss.
     */
    private var mIsReturn = false
    /**
     * Created once in initView and reused for every tapped card; mCardView is its content, and
     * each tap rewrites its child views.
     */
    private var mCardDialog: BottomSheetDialog? = null
    private var mCardView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen()
        mViewBinding = ActivityCardBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)

        // initView must run first, because getList(1) calls mAdapter.refresh and mAdapter is
        // lateinit.
        initView()
        getList(1)
    }

    /**
     * 沉浸式状态栏
     */
    private fun fullScreen() {
        // Below API 23 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // The when below assigns systemUiVisibility again, so the final flags are whichever
            // value its branch returns.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT

            // 设置状态栏图标和字体
            window.decorView.systemUiVisibility = when (this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                // 黑色
                Configuration.UI_MODE_NIGHT_YES -> {
                    // Night mode leaves out LIGHT_STATUS_BAR, so the status bar icons stay light
                    // on a dark background.
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
                // 白色
                Configuration.UI_MODE_NIGHT_NO -> {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
                // 白色
                Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
                else -> {
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.access, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Hides the share entry of the inflated access menu on this screen.
        menu?.findItem(R.id.share)?.isVisible = false
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.record -> {
                // A repeated tap rejected by isSingleClick falls through to super instead of
                // returning true.
                if (CommonUtils.isSingleClick()) {
                    startActivity(Intent(this, AccessRecordActivity::class.java))
                    return true
                }
            }

            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setTitle(getString(R.string.my_access_control_card))
        toolbar.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent))

        // The adapter holds mData itself, so getList only has to call refresh(mData) after
        // changing the list.
        mAdapter = CardAdapter(this, mData)
        mAdapter.setOnClickListener(object : CardAdapter.OnClickListener {
            override fun onClick(item: CardList.Card?) {
                // Every field of the shared sheet is rewritten for the tapped card, so values from
                // the previous card are replaced.
                mCardView?.findViewById<TextView>(R.id.card_number)?.text =
                    getString(R.string.txt2, "No.", item?.accModeNo)
                mCardView?.findViewById<TextView>(R.id.card_title)?.text = item?.remark
                mCardView?.findViewById<TextView>(R.id.card_time)?.apply {
                    // accessType 1 means permanent, 2 means listed time slots, and any other value
                    // shows detailTime as a range.
                    when (item?.accessType) {
                        1 -> {
                            text = getString(R.string.permanent) // 永久有效
                        }

                        2 -> { // 某时段内有效
                            var timeStr = getString(R.string.time_permission)
                            // detailTime holds ';'-separated entries of "index,start,end", where
                            // index is 1-based into R.array.card_time;
                            // "1,08:00,18:00;3,09:00,17:00" yields two slots, each ending in a
                            // full-width semicolon.
                            item.detailTime?.split(";")?.forEach {
                                "${resources.getStringArray(R.array.card_time)[it.split(",")[0].toInt() - 1]}\t\t${it.split(",")[1]}-${it.split(",")[2]}；".apply {
                                    timeStr += this
                                }
                            }
                            // Drops the trailing full-width semicolon added after the last slot.
                            text = timeStr.substring(0, timeStr.lastIndex)
                        }

                        else -> {
                            // Here '-' becomes '/' and ',' becomes '-', so "a-b,c-d" is shown as
                            // "a/b-c/d".
                            text = getString(
                                R.string.txt2, "",
                                "${getString(R.string.time_permission)}${item?.detailTime?.replace("-", "/")?.replace(",", "-")}"
                            )
                        }
                    }
                }
                // 权限列表
                val rv = mCardView?.findViewById<RecyclerView>(R.id.card_rv)
                val permission = mCardView?.findViewById<TextView>(R.id.card_permission)
                // With neither door nor lift info, the permission list is hidden and the none text
                // is shown.
                if (item?.devInfo.isNullOrBlank() && item?.liftInfo.isNullOrBlank()) {
                    permission?.text = getString(R.string.device_permission_none)
                    rv?.visibility = View.GONE
                } else {
                    permission?.text = getString(R.string.device_permission)
                    rv?.visibility = View.VISIBLE
                    val deviceList = mutableListOf<DeviceInfo>()

                    // 门禁权限
                    if (item != null && item.devInfo != null && item.devInfo!!.isNotEmpty()) { // 请求设备列表
                        var devNo = ""
                        // Each comma-separated device code is cut to characters 2..10 and split
                        // into area (3 chars), block (2) and unit (the rest), each stripped of
                        // leading zeros; "AB001020003" gives 1, 2 and 3, shown as 1座2门3号 in
                        // Chinese or No.3Blk2Tower1 otherwise, with 、 after each device.
                        item.devInfo?.split(",")?.forEach {
                            val devName = StringUtils.substring(it, 2, 11) // 截取
                            val area = devName.substring(0, 3).replace(Regex("^(0+)"), "")
                            val block = devName.substring(3, 5).replace(Regex("^(0+)"), "")
                            val uint = devName.substring(5).replace(Regex("^(0+)"), "")

                            devNo = if (Locale.getDefault().language == "zh") { // 手机设置的语言是中文
                                "$devNo${area}座${block}门${uint}号"
                            } else { // 手机设置的语言是英文
                                "${devNo}No.${uint}Blk${block}Tower${area}"
                            }
                            "${devNo}、".apply { devNo = this }

                        }
                        // lastIndex drops the final 、.
                        DeviceInfo(getString(R.string.cloud_remote_control_guard), devNo.substring(0, devNo.lastIndex)).also {
                            it.image = R.drawable.ic_access
                            deviceList.add(it)
                        }
                    }
                    // 电梯权限
                    if (item != null && item.liftInfo != null && item.liftInfo!!.isNotEmpty()) { // 请求电梯列表
                        var liftNo = ""
                        // liftInfo is a bare JSON value, so it is wrapped as the ret field to let
                        // Gson map it onto Lift.
                        val lift = Gson().fromJson(
                            "{\"ret\":${item.liftInfo}}",
                            Lift::class.java
                        )
                        lift.ret.forEach {
                            // Codes follow the same layout as door devices, but only area and
                            // block are used, plus the entry's floor, giving for example 1座2门5层、.
                            val devName = StringUtils.substring(it.devNo, 2, 11) // 截取
                            val area = devName.substring(0, 3).replace(Regex("^(0+)"), "")
                            "${area}座${devName.substring(3, 5).replace(Regex("^(0+)"), "")}门${it.floor}层、".apply { liftNo += this }
                        }
                        DeviceInfo(getString(R.string.lift_control), liftNo.substring(0, liftNo.lastIndex)).also {
                            it.image = R.drawable.ic_lift
                            deviceList.add(it)
                        }
                    }
                    // 适配
                    rv?.layoutManager = LinearLayoutManager(this@CardActivity)
                    // A new CardPermissionAdapter is built on each tap with that card's entries.
                    rv?.adapter = CardPermissionAdapter(this@CardActivity, deviceList)
                }
                // 展示卡片
                mCardDialog?.show()
                mCardDialog?.window?.apply {
                    // The window and the design_bottom_sheet frame are sized only after show(), on
                    // the dialog that is now displayed.
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) // 全屏
                    decorView.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.apply {
                        // 卡片占屏幕高度的 2/3
                         val height = (CommonUtils.getScreenPixels(this@CardActivity)*0.67).toInt()
                        layoutParams.height = height
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // Forced to expanded so the sheet opens at that full height rather than at a
                    // peek height.
                    mCardDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // 挂失点击事件
                mCardView?.findViewById<TextView>(R.id.loss)?.setOnClickListener {
                    // The listener is replaced on every tap, so it captures the current item; the
                    // single-click check keeps a double tap from opening two confirmation dialogs.
                    if (CommonUtils.isSingleClick())
                        showDialog(item)
                }
            }
        })
        mViewBinding.cardRv.layoutManager = LinearLayoutManager(this)
        mViewBinding.cardRv.adapter = mAdapter

        // 底部卡片
        mCardView = LayoutInflater.from(this).inflate(R.layout.card_bottom_sheet, null)
        mCardDialog = BottomSheetDialog(this, R.style.BottomSheetDialog).apply {
            setContentView(mCardView!!)
            // Because it is not cancelable, back presses and outside taps do not close it; the
            // close icon or a confirmed loss dismisses it.
            setCancelable(false)
        }
        mCardView?.findViewById<ImageView>(R.id.close)?.setOnClickListener { if (CommonUtils.isSingleClick()) mCardDialog?.dismiss() }

        // 设置刷新
        mViewBinding.pullRefresh.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                // Reloads from page 1; the indicator is closed as soon as the request is issued,
                // and the list updates later in onSuccess.
                getList(1)
                mViewBinding.pullRefresh.finishRefresh()
            }

            override fun loadMore() {
                // When mIsExist is false, nothing is requested and finishLoadMore is not called
                // here.
                if (mIsExist) {
                    getList(mIndexPage)
                    mViewBinding.pullRefresh.finishLoadMore()
                }
            }
        })
    }

    /**
     * 获取卡列表
     */
    private fun getList(page: Int) {
        // Any call made while a request is pending is dropped, including a page-1 refresh.
        if (mIsReturn) return
        mIsReturn = true

        // Cancels whatever mDisposable holds, whether a list request or a loss request.
        unsubscribe() // 先取消之前的任务
        // Page 1 resets the paging state and empties the list before the request, so the screen
        // clears at once.
        if (page == 1) { // 获取第一页的数据
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter.refresh(mData)
        }
        mDisposable = (
            RetrofitClient.api()?.getCard(Community().apply {
                path = "regiapi/access/getMyCardList"
                // The body carries the user id from the stored "phone" preference, the page and
                // the page size.
                data = VisitorBill().apply {
                    userId =
                        PreferenceUtils.getInstance(this@CardActivity)?.getStringParam("phone")
                    this.page = page
                    perPage = mPerPage
                }
            })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CardList>(this) {
                    override fun onSuccess(cardList: CardList?) {
                        // Only code 0 with state 1 adds data; other responses leave mData
                        // unchanged but still run the checks below.
                        if (cardList != null && cardList.code == 0 && cardList.state != null) {
                            if (cardList.state == 1) {
                                mData.addAll(cardList.ret)
                                mAdapter.refresh(mData)
                                mViewBinding.pullRefresh.showView(0) // 显示加载成功
                                // End-of-data test: if total is a multiple of 20, paging stops
                                // when this page reaches total (total 40 on page 2 gives 40 ==
                                // 2*20); otherwise it stops when fewer than 20 rows come back (5
                                // rows of a total of 45).
                                if (cardList.total % mPerPage == 0) { // 数据正好整页
                                    if (cardList.total == mIndexPage*mPerPage) { // 总数正好等于当前总页数 * 每页条数
                                        mIsExist = false
                                    }
                                } // 没有正好满页
                                else if (cardList.ret.size < mPerPage) { // 返回数目小于一页的数目
                                    mIsExist = false
                                }
                                if (mIndexPage == 1) { // 如果是第一页数据, 设置可以加载更多
                                    mViewBinding.pullRefresh.setCanLoadMore(true)
                                }
                                // Load more is enabled after page 1 but turned off again when
                                // fewer than one page is held in total, for example 12 cards.
                                if (mData.size < mPerPage) { // 如果当前内存中总的数据小于一页的数据, 设置不可以加载更多
                                    mViewBinding.pullRefresh.setCanLoadMore(false)
                                }
                                if (mIsExist) { // 如果还有数据加载
                                    // The page advances only while more data is expected, so the
                                    // next loadMore asks for the following page.
                                    mIndexPage++
                                }
                            }
                        }
                        if (!mIsExist) {
                            mViewBinding.pullRefresh.setCanLoadMore(false)
                        }
                        // Cleared here so the next getList can run.
                        mIsReturn = false
                        if (mData.size <= 0) {
                            // An empty list shows the no-card placeholder through showView(2,
                            // ...); showView(0) above is used for loaded content.
                            mViewBinding.pullRefresh.showView(
                                2,
                                getString(R.string.no_access_control_card)
                            )
                        }
                    }
                }, { throwable: Throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // On error the flag is released, and the placeholder is shown if nothing is
                    // held; existing rows and paging state are kept.
                    mIsReturn = false
                    if (mData.size <= 0) {
                        mAdapter.refresh(mData)
                        mViewBinding.pullRefresh.showView(
                            2,
                            getString(R.string.no_access_control_card)
                        )
                    }
                })
        )

    }

    /**
     * 挂失
     */
    private fun loss(cardId: Int?) {
        unsubscribe() // 先取消之前的任务
        // Cancelling may abort a pending list request whose handlers then never clear mIsReturn,
        // so it is reset here to let getList(1) run after a successful loss.
        mIsReturn = false

        mDisposable = (
            RetrofitClient.api()?.getTrafficInfo(Community().apply {
                // Sent through getTrafficInfo with the lockCard path; only the card id is set in
                // the body.
                path = "regiapi/access/lockCard"
                data = CardList.Card().apply {
                    this.cardId = cardId
                }
            })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityMessage>(this) {
                    override fun onSuccess(communityMessage: CommunityMessage?) {
                        // Success needs code 0 and state 1, after which page 1 is reloaded.
                        if (communityMessage != null && communityMessage.code == 0 && communityMessage.state != null && communityMessage.state == 1) { // 挂失成功
                            showSingleToast(R.string.successful_reporting_of_loss)
                            getList(1)
                        } else { // 挂失失败
                            showSingleToast(R.string.failure_to_report_loss)
                        }
                    }
                }, { throwable: Throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // A network error shows the same failure toast as a rejected response.
                    showSingleToast(R.string.failure_to_report_loss)
                })
        )

    }

    /**
     * 提示框
     */
    private fun showDialog(info: CardList.Card?) {
        // Cancel does nothing; confirming closes the card sheet and then calls loss.
        AlertDialog
            .Builder(this, R.style.DialogTheme)
            .setTitle(getString(R.string.confirm_report_loss))
            .setMessage(getString(R.string.card_number, info?.accModeNo))
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(getString(R.string.report_loss)) { _, _ ->
                mCardDialog?.dismiss()
                // The card's aciId is passed as the card id of the lock request.
                loss(info?.aciId)
            }
            .create()
            .show()
    }
}
