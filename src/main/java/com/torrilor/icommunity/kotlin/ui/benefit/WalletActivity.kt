/*
 * Shows a merchant wallet: the shop balance with its coupon and points totals, and a paged bill
 * list filtered by a type category and by either a chosen month or a recent span of months. User
 * actions and request results travel through HomeViewModel LiveData fields used as event channels,
 * and their observers call getData or update the views. getData is the single fetch path. A page-1
 * fetch also reloads the balance and clears the list, and a flag blocks overlapping fetches until
 * a result or error arrives. The date filter lives in the datePicker text or in mMonth, and
 * getDate turns it into the request string.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityWalletBinding
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.customwidget.YearMonthPicker
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Bill
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.MerchantRet
import com.torrilor.icommunity.kotlin.struct.VisitorBill
import com.torrilor.icommunity.kotlin.struct.Wallet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

/**
 * Every fetch and popup change goes through the observers registered in viewModelCallBack; until
 * they exist, the listeners' posts through mHomeViewModel do nothing.
 */
class WalletActivity : BaseActivity() {
    private var mPopupWindow: PopupWindow? = null
    private var mPopupAdapter: TextViewAdapter? = null
    var mHomeViewModel: HomeViewModel? = null
    /**
     * 0 means the filter is the month shown in datePicker; 3, 6 or 12 means that many months back,
     * sent as monthsAgo.
     */
    private var mMonth = 0
    /**
     * Set while a bill request is in flight and cleared in both result callbacks; getData returns
     * at once while it is set, so a refresh posted during a load is dropped.
     */
    var mIsReturn = false
    var mViewBinding: ActivityWalletBinding? = null
    var mAdapter: WalletAdapter? = null
    /**
     * Backing list shared with mAdapter; page 1 clears it and each successful page appends to it.
     */
    var mData : MutableList<Wallet.WalletBean> = mutableListOf()
    /**
     * Copy of mType shown in the popup, rebuilt with the current selection marked each time the
     * popup opens.
     */
    private val mPopupData:MutableList<DeviceInfo> = mutableListOf()
    /**
     * Full list of type filters, built once from the wallet_type string array.
     */
    private val mType:MutableList<DeviceInfo> = mutableListOf()
    /**
     * Next page to request on load-more; it advances only after a page succeeds and more rows
     * remain.
     */
    var mIndexPage = 1
    var mPerPage = 20
    var mIsExist = true   //判断是否可以上拉加载更多
    /**
     * Sent as the bill direction; popup index 0 maps to 3, and any other index is sent as is.
     */
    private var mCate = 3
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewBinding: ActivityWalletBinding = ActivityWalletBinding.inflate(layoutInflater)
        mViewBinding = viewBinding
        setContentView(viewBinding.root)
        val toolbar: TitleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.wallet))
        initView()
        // The datePicker text set in initView must exist before this fetch, because getDate parses
        // it while mMonth is still 0.
        getData(getDate(), 1)
    }

    private fun initView() {
        // The two label patterns must stay in step with the parsing branches in getDate.
        mViewBinding?.datePicker?.text = DateUtils.getCurrentTime(System.currentTimeMillis(), if ("zh" == Locale.getDefault().language) "yyyy年M月" else "M/yyyy")
        mViewBinding?.walletRv?.let {
            it.layoutManager = LinearLayoutManager(this)
            mAdapter =
                WalletAdapter(this, mData)
            it.adapter = mAdapter
        }
        // Pull-down posts 0 and pull-up posts 1 to newsEmpty, whose observer fetches page 1 or
        // mIndexPage; pull-up is ignored once mIsExist is false.
        mViewBinding?.walletPullRefresh?.setRefreshListener(object : BaseRefreshListener{
            override fun refresh() {
                mHomeViewModel?.newsEmpty?.value = 0
            }
            override fun loadMore() {
                if (mIsExist) {
                   mHomeViewModel?.newsEmpty?.value = 1
                }
            }
        })
        mViewBinding?.datePicker?.setOnClickListener {
            if(CommonUtils.isSingleClick()) {
                mHomeViewModel?.statusBarColor?.value = 0
            }
        }
        // The popup list is built before the popup, and observers are registered last, after
        // mPopupAdapter exists, since the news observer uses it with !!.
        initPopupData()
        initPopupWindow()
        viewModelCallBack()
    }

    /**
     * Requests the summary for the shop id passed as intent extra "id" (-1 when absent). On code 0
     * and state 1 it fills the balance, coupon and points rows and shows their lines; other
     * responses and errors leave the views unchanged.
     */
    private fun getBalance() {
        val data = Community()
        val shop = VisitorBill()
        shop.shopId = intent.getIntExtra("id", -1)
        data.data = shop
        data.path = "regiapi/commMarket/getShopBillInfo"
        mDisposable = RetrofitClient.api()?.getShopInfo(data)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<MerchantRet>(this) {
                override fun onSuccess(merchantRet: MerchantRet?) {
                    if (merchantRet?.code == 0 && merchantRet.state == 1) {
                        val money = CommonUtils.getMoney(this@WalletActivity)
                        // Locale.ENGLISH keeps a dot as the decimal separator. A value of -12.5
                        // becomes "-12.50"; the minus is moved ahead of the currency symbol and
                        // only the digits are enlarged by the two big tags.
                        val balance = String.format(Locale.ENGLISH, "%.2f", merchantRet.ret.balance)
                        if (balance.contains("-")) {
                            mViewBinding?.balance?.text = Html.fromHtml("-$money<big><big>${balance.replace("-", "")}</big></big>", Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            mViewBinding?.balance?.text = Html.fromHtml("$money<big><big>$balance</big></big>", Html.FROM_HTML_MODE_LEGACY)
                        }
                        mViewBinding?.shopTitle?.text = getString(R.string.wallet_shop, merchantRet.ret.merCouponCount)
                        mViewBinding?.shopValue?.text = getString(R.string.txt2, money, String.format(Locale.ENGLISH, "%.2f", merchantRet.ret.merCouponPrice))
                        mViewBinding?.platformTitle?.text = getString(R.string.wallet_platform, merchantRet.ret.plCouponCount)
                        mViewBinding?.platformValue?.text = getString(R.string.txt2, money, String.format(Locale.ENGLISH, "%.2f", merchantRet.ret.plCouponPrice))
                        mViewBinding?.pointsTitle?.text = getString(R.string.wallet_points, merchantRet.ret.score)
                        mViewBinding?.pointsValue?.text = getString(R.string.txt2, money, String.format(Locale.ENGLISH, "%.2f", merchantRet.ret.scorePrice))
                        mViewBinding?.shopLine?.visibility = View.VISIBLE
                        mViewBinding?.platformLine?.visibility = View.VISIBLE
                        mViewBinding?.pointsLine?.visibility = View.VISIBLE
                    }
                }
            }) { _ ->
            }
    }

    /**
     * Builds the type-filter popup once; openEntranceView shows it and dismissEntrance hides it.
     */
    private fun initPopupWindow() {
        val showRecyclerView =
            LayoutInflater.from(this).inflate(R.layout.recycler_view_layout, null) as RelativeLayout
        val rvPopupShow =
            showRecyclerView.findViewById<View>(R.id.single_recycler_view) as RecyclerView
        rvPopupShow.layoutManager = LinearLayoutManager(this)
        val layoutParams = RelativeLayout.LayoutParams(rvPopupShow.layoutParams)
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so lm is the
        // dimension's pixel size, used as the top and bottom margin.
        val lm = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(), resources.displayMetrics
        ).toInt()
        layoutParams.setMargins(0, lm, 0, lm)
        rvPopupShow.layoutParams = layoutParams
        val adapter = TextViewAdapter(this, mPopupData)
        adapter.setOnClickListener(object : TextViewAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // Ignores a position beyond the current popup list.
                if (position < mPopupData.size) {
                    mHomeViewModel?.news?.value = position
                }
            }
        })
        mPopupAdapter = adapter
        rvPopupShow.adapter = adapter
        val window = PopupWindow(showRecyclerView, WRAP_CONTENT, WRAP_CONTENT)
        // A touch outside the popup posts to scrollChanged, whose observer dismisses it, and is
        // consumed; other touches perform a click and return false so the popup handles them
        // normally.
        window.setTouchInterceptor { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                mHomeViewModel?.scrollChanged?.value = true
                return@setTouchInterceptor true
            }
            v.performClick()
            false
        }
        mPopupWindow = window
    }

    private fun viewModelCallBack() {
        mHomeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        // Values come from getData's callbacks: true shows the no-bill message, false shows the
        // list.
        mHomeViewModel!!.newsLayout?.observe(this) { isEmpty: Boolean ->
            if (isEmpty) {
                mViewBinding?.walletPullRefresh?.showView(
                    2,
                    getString(R.string.no_bill_order)
                )
            } else mViewBinding?.walletPullRefresh?.showView(0)
        }
        // Marks the chosen type, shows its title, maps the index to mCate and reloads page 1
        // before closing the popup. Other entries keep their old mark here; openEntranceView
        // recomputes all marks from the typePicker text.
        mHomeViewModel!!.news?.observe(this) { integer: Int ->
            mPopupData[integer].type = 1
            mPopupAdapter!!.refresh(mPopupData)
            mViewBinding?.typePicker?.text = mPopupData[integer].title
            mCate = if (integer == 0) 3 else integer
            getData(getDate(), 1)
            dismissEntrance()
        }
        mHomeViewModel!!.scrollChanged?.observe(this) { _: Boolean? -> dismissEntrance() }
        mHomeViewModel!!.view?.observe(this) { view: View -> openEntranceView(view) }
        mHomeViewModel!!.noticeBackground?.observe(this) { isOK: Boolean ->
            mViewBinding?.walletPullRefresh?.setCanLoadMore(isOK)
        }
        // Any value but 0, null included, is treated as load-more and requests mIndexPage; 0
        // reloads page 1. The animation is finished right away, not when the request returns.
        mHomeViewModel!!.newsEmpty?.observe(this) { integer: Int?  ->
            if (integer != 0) {
                getData(getDate(), mIndexPage)
                mViewBinding?.walletPullRefresh?.finishLoadMore()
            } else {
                getData(getDate(), 1)
                mViewBinding?.walletPullRefresh?.finishRefresh()
            }
        }
        // Any posted value opens the date dialog; the value itself is ignored.
        mHomeViewModel!!.statusBarColor?.observe(this) { showDialog() }
    }


    /**
     * Marks with type 1 the mType entry whose title equals the typePicker text, copies all entries
     * into mPopupData, then shows the popup below the anchor with the wallet_popup horizontal
     * offset, dismissible by outside touches.
     */
    private fun openEntranceView(view: View) {
        mPopupData.clear()
        for (info in mType) {
            info.type = if (mViewBinding?.typePicker?.text == info.title) 1 else 0
        }
        mPopupData.addAll(mType)
        mPopupAdapter?.refresh(mPopupData)
        mPopupWindow?.let { popup ->
            popup.setBackgroundDrawable(ColorDrawable())
            popup.isTouchable = true
            popup.isFocusable = true
            popup.isOutsideTouchable = true
            popup.update()
            popup.showAsDropDown(view, resources.getDimension(R.dimen.wallet_popup).toInt(), 0)
        }
    }

    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }

    /**
     * Posts the dismiss before the anchor, so an open popup is closed before it is shown again.
     */
    fun openPopupWindow(view: View) {
        mHomeViewModel?.scrollChanged?.value = true
        mHomeViewModel?.view?.value = view
    }

    /**
     * The array order gives the popup index that the news observer maps to mCate.
     */
    private fun initPopupData() {
        mType.addAll(resources.getStringArray(R.array.wallet_type).map { s -> DeviceInfo().apply {
            title = s
        } })
    }

    /**
     * The dialog has two modes, a year-month picker and three preset spans. Taps only change
     * colors, visibility and pendingMonth; nothing reaches mMonth or the label until the positive
     * button.
     */
    private fun showDialog() {
        val builder = AlertDialog.Builder(this, R.style.MyRadioCheckBoxTheme)
        val view = LayoutInflater.from(this).inflate(R.layout.bill_date_time, null)
        val picker = view.findViewById<View>(R.id.year_month_picker) as YearMonthPicker
        picker.show(System.currentTimeMillis())
        val chooseByMonth = view.findViewById<TextView>(R.id.choose_by_month)
        val customTime = view.findViewById<TextView>(R.id.custom_time)
        val pastThreeMonths = view.findViewById<TextView>(R.id.past_three_months)
        val pastHalfYear = view.findViewById<TextView>(R.id.past_half_year)
        val pastYear = view.findViewById<TextView>(R.id.past_year)
        val timeLine1 = view.findViewById<View>(R.id.choose_by_month_bg)
        val timeLine2 = view.findViewById<View>(R.id.custom_time_bg)
        val itemLayout2 = view.findViewById<View>(R.id.custom_time_layout)
        val checked = Color.parseColor("#51859A")
        val disable = Color.parseColor("#323232")
        // A preset span is applied to mMonth only when the dialog is confirmed.
        var pendingMonth = mMonth
        chooseByMonth.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                chooseByMonth.setTextColor(checked)
                customTime.setTextColor(disable)
                timeLine1.visibility = View.VISIBLE
                picker.visibility = View.VISIBLE
                timeLine2.visibility = View.GONE
                itemLayout2.visibility = View.GONE
            }
        }
        customTime.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                chooseByMonth.setTextColor(disable)
                customTime.setTextColor(checked)
                picker.visibility = View.GONE
                timeLine1.visibility = View.GONE
                timeLine2.visibility = View.VISIBLE
                itemLayout2.visibility = View.VISIBLE
            }
        }
        // Each preset highlights itself, resets the other two and records its span in months; the
        // other two presets below follow the same pattern.
        pastThreeMonths.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                pastThreeMonths.setTextColor(checked)
                pastHalfYear.setTextColor(disable)
                pastYear.setTextColor(disable)
                pastThreeMonths.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                pastHalfYear.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                pastYear.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                pendingMonth = 3
            }
        }
        pastHalfYear.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                pastHalfYear.setTextColor(checked)
                pastThreeMonths.setTextColor(disable)
                pastYear.setTextColor(disable)
                pastHalfYear.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                pastThreeMonths.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                pastYear.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                pendingMonth = 6
            }
        }
        pastYear.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                pastYear.setTextColor(checked)
                pastThreeMonths.setTextColor(disable)
                pastHalfYear.setTextColor(disable)
                pastYear.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                pastHalfYear.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                pastThreeMonths.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                pendingMonth = 12
            }
        }
        builder.setView(view)
        // Cancel leaves mMonth and the label as they were.
        builder.setNegativeButton(R.string.cancel) { _: DialogInterface, _: Int -> picker.dismiss() }
        builder.setPositiveButton(R.string.sure) { _: DialogInterface?, _: Int ->
            if (picker.visibility == View.VISIBLE) {
                mMonth = 0
                mViewBinding?.datePicker?.text = picker.getDate()
                getData(getDate(), 1)
                picker.dismiss()
            } else {
                // If no preset was tapped while mMonth was 0, three months is used.
                mMonth = if (pendingMonth == 0) 3 else pendingMonth
                mViewBinding?.datePicker?.text = when(mMonth) {
                    3 -> getString(R.string.past_three_months)
                    6 -> getString(R.string.past_half_year)
                    12 -> getString(R.string.past_year)
                    else -> getString(R.string.past_three_months)
                }
                getData(getDate(), 1)
            }
        }
        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * Fetches one page of bills for a filter string and page number. On code 0 and state 1 it
     * shows the total, appends rows and updates the paging state; both callbacks clear mIsReturn
     * and refresh the empty state.
     */
    private fun getData(month: String, page: Int) {
        if (mIsReturn) {
            return
        } else {
            mIsReturn = true
        }
        // Runs before mDisposable is replaced by the new request.
        unsubscribe()
        // A first-page fetch restarts paging: it reloads the balance, resets the page and
        // more-flag and empties the list before sending.
        if (page == 1) {
            getBalance()
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }
        val data = Community()
        data.path = "regiapi/commMarket/getBillList"
        val bill = Bill()
        val userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        bill.userId = userId
        bill.page = page
        bill.direction = mCate
        // A numeric filter such as "3" is sent as monthsAgo. A yyyy-M value throws and goes to
        // yearMonth; when its length is 6, a zero is inserted after the dash, giving yyyy-0M.
        try {
            bill.monthsAgo = month.toInt()
        } catch (e: Exception) {
            bill.yearMonth = if (month.length == 6) StringBuffer(month).insert(5, "0").toString() else month
        }
        data.data = bill
        mDisposable = RetrofitClient.api()?.getWalletList(data)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<Wallet>(this) {
                override fun onSuccess(wallet: Wallet?) {
                    if (wallet?.code == 0 && wallet.state == 1)  {
                        // Same sign handling as the balance, with the minus placed after the label
                        // and before the currency symbol.
                        val balance = String.format(Locale.ENGLISH, "%.2f", wallet.totalAmount)
                        val money = CommonUtils.getMoney(this@WalletActivity)
                        if (balance.contains("-")) {
                            mViewBinding?.totalMoney?.text = getString(R.string.txt3, "合计：-", money, balance.replace("-", ""))
                        } else {
                            mViewBinding?.totalMoney?.text =  getString(R.string.txt3, "合计：", money, balance)
                        }

                        mData.addAll(wallet.ret)
                        mAdapter?.refresh(mData)
                        mHomeViewModel?.newsLayout?.value = false
                        // If total is a multiple of 20, paging ends when it equals mIndexPage*20,
                        // e.g. total 40 on page 2. Otherwise it ends when a page returns fewer
                        // than 20 rows, e.g. 5 rows on page 3 of a total of 45.
                        if (wallet.total % mPerPage == 0) {
                            if (wallet.total == mIndexPage * mPerPage) {
                                mIsExist = false
                            }
                        } else if (wallet.ret.size < mPerPage) {
                            mIsExist = false
                        }
                        // Page 1 re-enables load-more; the checks below switch it off again when
                        // fewer than mPerPage rows are loaded or no more pages exist.
                        if (mIndexPage == 1) {
                            mHomeViewModel?.noticeBackground?.value = true
                        }
                        if (mData.size < mPerPage) {
                            //手动控制上拉加载的背景
                            mHomeViewModel?.noticeBackground?.value = false
                        }
                        // mIndexPage then names the page the load-more observer will request.
                        if (mIsExist) {
                            mIndexPage++
                        }
                    }
                    if (!mIsExist) {
                        //手动控制上拉加载的背景
                        mHomeViewModel?.noticeBackground?.value = false
                    }
                    mIsReturn = false
                    // Runs for every response, so a non-zero code with an empty list still shows
                    // the empty state.
                    mHomeViewModel?.newsLayout?.value = mData.size <= 0
                }
            }) { e: Throwable ->
                LogCatUtil.log_e("throwable=$e")
                // Existing rows are kept on error; the empty state appears only when the list is
                // empty.
                mIsReturn = false
                if (mData.size <= 0) {
                    mAdapter?.refresh(mData)
                    mHomeViewModel?.newsLayout?.value = true
                }
            }
    }


    /**
     * Returns the span in months when mMonth is set, else the label as yyyy-M. A yyyy年M月 label
     * drops 月 and turns 年 into a dash; an M/yyyy label is split on the slash and its two parts
     * swapped.
     */
    private fun getDate(): String {
        return if (mMonth != 0) {
            mMonth.toString()
        } else if ("zh" == Locale.getDefault().language) {
            mViewBinding?.datePicker?.text.toString().replace("月", "").replace("年", "-")
        } else {
            val list = mViewBinding?.datePicker?.text?.split("/")
            "${list?.get(1)}-${list?.get(0)}"
        }
    }

}
