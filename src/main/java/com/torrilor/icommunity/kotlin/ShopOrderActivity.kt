/*
 * Drives an order-confirmation screen: it takes a GoodsOrders from the launching intent, shows the
 * shop, the recipient and the goods, and lets the user edit the recipient, pick a coupon and pick
 * points in three bottom-sheet dialogs that initView builds once. Each server call wraps a path
 * and a payload in a Community request, runs on the io scheduler, delivers on the main thread and
 * hands the result to its own observer and error-handler classes, which receive this activity. The
 * dialogs and order() share mCode, mScore, mPickedCoupon and mPoint, and they share prices through
 * the text of the price views, which is turned back into numbers by removing mUnit. Every request
 * stores its subscription in mDisposable, replacing the one before.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.rengwuxian.materialedittext.MaterialEditText
import com.rengwuxian.materialedittext.validation.METValidator
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityShopOrderBinding
import com.torrilor.icommunity.kotlin.adapter.ShopOrderAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Coupon
import com.torrilor.icommunity.kotlin.struct.Face2Face
import com.torrilor.icommunity.kotlin.struct.GoodsId
import com.torrilor.icommunity.kotlin.struct.GoodsOrders
import com.torrilor.icommunity.kotlin.struct.PointsList
import com.torrilor.icommunity.kotlin.struct.ProDetailRet
import com.torrilor.icommunity.kotlin.struct.TicketList
import com.torrilor.icommunity.kotlin.ui.benefit.PointsSheetAdapter
import com.torrilor.icommunity.kotlin.ui.benefit.TicketCenterAdapter
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import org.apache.commons.lang3.StringUtils

/**
 * 确认订单界面。
 * <p> Activity for confirming a shop order.
 */
class ShopOrderActivity : BaseActivity() {
    /**
     * Phone field inside the recipient sheet. It is looked up only after the submit listener has
     * been registered, and it is prefilled with the stored phone.
     */
    private var mPhone: MaterialEditText? = null
    private var mAddress: MaterialEditText? = null
    /**
     * Name field in the recipient sheet. It starts empty, so verify() fails until the user types a
     * name.
     */
    var mName: MaterialEditText? = null
    private var mEditDialog: BottomSheetDialog? = null
    private var mEditView: View? = null
    /**
     * Stays null until initView creates it. The benefitValue click handler ignores taps while it
     * is null or already showing.
     */
    var mBenefitDialog: BottomSheetDialog? = null
    private var mBenefitView: View? = null
    /**
     * Points sheet. It follows the same null and showing guard as mBenefitDialog.
     */
    var mPointsDialog: BottomSheetDialog? = null
    private var mPointsView: View? = null

    /**
     * 店铺名称、电话、地址、商品列表、配送方式、权益、总价、实付
     */
    var mViewBinding: ActivityShopOrderBinding? = null

    /** 商品详情集合 Product data list  */
    var mData: MutableList<ProDetailRet.ProDetail> = ArrayList()
    /**
     * Built over the same mData list object, so the goods list shows whatever that list holds.
     */
    var mAdapter: ShopOrderAdapter? = null
    /**
     * Read from the "content" extra. It supplies the shop name, userId, shopId and productList
     * used by every request and by the order payload.
     */
    var mInfo: GoodsOrders? = null

    /** 货币符号 Currency symbol  */
    var mUnit: String? = null

    /** 可使用的优惠券或礼品集合 Coupon data list  */
    @kotlin.jvm.JvmField
    var mCouponData = mutableListOf<TicketList.Ticket>()
    /**
     * Coupon sheet adapter, built over mCouponData. Its click listener stores the tapped ticket in
     * mPickedCoupon.
     */
    var mCouponAdapter: TicketCenterAdapter? = null

    /** 可使用的积分集合 Available points list  */
    @kotlin.jvm.JvmField
    var mPointsData = mutableListOf<PointsList.Points>()
    /**
     * Besides listing mPointsData, its own mScore and mRange are read when the points sheet opens
     * and when it is confirmed.
     */
    @kotlin.jvm.JvmField
    var mPointsAdapter: PointsSheetAdapter? = null

    /** 订单号 Order id  */
    @kotlin.jvm.JvmField
    var mId: Int? = null

    /** 优惠券或礼品代码 Coupon or gift code  */
    var mCode: String? = null
    /**
     * Last ticket tapped in the coupon sheet. The benefit confirm button validates it only when
     * its isDelivery is 1.
     */
    var mPickedCoupon: TicketList.Ticket? = null

    /** 抵扣的积分数额 Score to use  */
    @kotlin.jvm.JvmField
    var mScore: Long? = null
    /**
     * Last entry chosen in the points sheet. Id -1 clears the points choice, and id -2 is rejected
     * while the adapter's mScore is 0.
     */
    var mPoint: PointsList.Points? = null

    /**
     * The binding must be set before initView runs, because initView reads mViewBinding
     * throughout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityShopOrderBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.order_confirm))
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 with RESULT_OK leads to jump(). Any other result leaves the screen
        // open.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            jump()
        }
    }

    /**
     * Fills the recipient and goods views and wires the self-pickup and rights toggles. It builds
     * the edit, coupon and points sheets with their listeners, and finally requests the goods.
     */
    private fun initView() {
        mUnit = CommonUtils.getMoney(this)

        /* 获取业主信息 Fetch owner info */getInfo()
        // The cast is non-nullable, so the activity requires a GoodsOrders under "content".
        // Without one, this line throws.
        mInfo = intent.getSerializableExtra("content") as GoodsOrders

        /* 初始化收货人信息 */
        val phone = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        // The address label is the compound name, a tab, then CommonUtils.getAddress applied to
        // the stored room number. The same text prefills the edit sheet.
        val address = PreferenceUtils.getInstance(this)?.getStringParam("key_compound_name") + '\t' +
                PreferenceUtils.getInstance(this)?.getStringParam("room_number")
                        ?.let { CommonUtils.getAddress(this, it) }
        mViewBinding?.shopName?.text = mInfo?.name
        mViewBinding?.recipientPhone?.text = phone
        mViewBinding?.recipientAddress?.text = address
        mAdapter = ShopOrderAdapter(this, mData)
        mViewBinding?.goodsRv?.apply {
            layoutManager = LinearLayoutManager(this@ShopOrderActivity)
            adapter = mAdapter
        }

        /* 配送方式，自行提货与权益二者互斥 Self pickup and rights are mutually exclusive */
        mViewBinding?.selfPickup?.setOnCheckedChangeListener { _, isChecked ->
            mViewBinding?.rights?.setTextColor(Color.parseColor(
                    if (isChecked) "#C0C0C0" else "#5D5D5D"))
            // Checking self pickup greys out and disables rights. The listener at 148 does the
            // reverse, so while one box is checked the other cannot be checked.
            mViewBinding?.rights?.isEnabled = !isChecked
        }
        /* 权益，自行提货与权益二者互斥 Self pickup and rights are mutually exclusive */
        mViewBinding?.rights?.setOnCheckedChangeListener { _, isChecked ->
            mViewBinding?.selfPickup?.setTextColor(Color.parseColor(
                    if (isChecked) "#C0C0C0" else "#5D5D5D"))
            mViewBinding?.selfPickup?.isEnabled = !isChecked
        }
        /* 点击选择可用优惠券或礼品。Click to pick a coupon or gift for this order. */
        mViewBinding?.benefitValue?.setOnClickListener {
            // Taps that CommonUtils.isSingleClick rejects are dropped. Every button in this
            // activity uses the same guard.
            if (!CommonUtils.isSingleClick()) {
                return@setOnClickListener
            }
            if (mBenefitDialog == null || mBenefitDialog!!.isShowing) {
                return@setOnClickListener
            }
            val benefit = mViewBinding?.benefitValue?.text?.toString()
            // When the label reads the "unavailable" string, there is nothing to pick and the
            // sheet stays closed.
            if (benefit == getString(R.string.unavailable)) {
                return@setOnClickListener
            }
            // 标记当前已选的优惠券 Mark the coupon matching the chosen code
            mCouponData.forEach { item ->
                item.isDelivery = if (item.couponCode == mCode) 1 else 0
            }
            mCouponAdapter?.refresh(mCouponData)
            mBenefitDialog?.show()
            mBenefitDialog?.window?.apply {
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                val bottomSheet = decorView.findViewById<FrameLayout>(
                        com.google.android.material.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    // The sheet height is set to 67 percent of what CommonUtils.getScreenPixels
                    // returns. For example, 2000 gives 1340.
                    bottomSheet.layoutParams.height = (CommonUtils.getScreenPixels(this@ShopOrderActivity) * 0.67).toInt()
                    bottomSheet.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                }
                // The sheet is expanded at once, so the whole sized height is shown without
                // dragging.
                mBenefitDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        /* 点击选择积分抵现。Click to pick points to deduct. */
        mViewBinding?.pointsValue?.setOnClickListener {
            if (!CommonUtils.isSingleClick()) {
                return@setOnClickListener
            }

            if (mPointsDialog == null || mPointsDialog!!.isShowing) {
                return@setOnClickListener
            }

            val points = mViewBinding?.pointsValue?.text
            if (points.toString() == getString(R.string.unavailable)) {
                return@setOnClickListener
            }
            // The labelled block lets the two find == 2 branches skip the default marking below
            // while still reaching the refresh and show at 215.
            run points@{
                if (mPointsData.isNotEmpty()) {
                    // Counts the entries whose score equals mScore. For example, with mScore 500
                    // and entries {id 3, score 500} and {id -2, score 500}, find is 2.
                    val find: Int = mPointsData.filter { item -> item.score == mScore }.size
                    // In that example, with the adapter's mScore at 0, entry id 3 gets status 1
                    // and entry -2 gets 0. With a non-zero adapter mScore, the branch at 203 marks
                    // only entry -2.
                    if (find == 2 && mPointsAdapter?.mScore == 0L) {
                        mPointsData.forEach { item ->
                            item.status = if (item.score == mScore)
                                if (item.id == -2) 0 else 1 else 0
                        }
                        return@points
                    }
                    if (find == 2) {
                        mPointsData.forEach { item -> item.status = if (item.id == -2) 1 else 0 }
                        return@points
                    }
                }
                // For any other count, a null mScore selects the id -1 entry. Otherwise every
                // entry with a matching score is marked.
                if (mScore == null) {
                    // 未选积分时选中 id 为 -1 的项 Select the item with id -1 when no score is chosen
                    mPointsData.forEach { item -> item.status = if (item.id == -1) 1 else 0 }
                } else {
                    mPointsData.forEach { temp -> temp.status = if (temp.score == mScore) 1 else 0 }
                }
            }
            mPointsAdapter?.refresh(mPointsData)
            mPointsDialog?.show()
            mPointsDialog?.window?.apply {
                setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
                val bottomSheet = decorView.findViewById<FrameLayout>(
                        com.google.android.material.R.id.design_bottom_sheet)
                if (bottomSheet != null) {
                    bottomSheet.layoutParams.height = (CommonUtils.getScreenPixels(this@ShopOrderActivity) * 0.67).toInt()
                    bottomSheet.layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                }
                mPointsDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        /* 去下单按钮点击事件 Place the order when placeOrder is clicked. */
        mViewBinding?.placeOrder?.setOnClickListener { if (CommonUtils.isSingleClick()) order() }
        /* 编辑联系人信息 Edit recipient info */
        mEditView = View.inflate(
                this, R.layout.recipient_edit_bottom_sheet, null)
        // The recipient sheet is created once here and reused on every edit tap.
        mEditDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        mEditDialog!!.setContentView(mEditView!!)
        mViewBinding?.edit?.setOnClickListener { if (CommonUtils.isSingleClick()) mEditDialog?.show() }
        mEditView?.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) mEditDialog?.dismiss() }
        mEditView?.findViewById<TextView>(R.id.edit_submit)?.setOnClickListener {
            if (!CommonUtils.isSingleClick()) {
                return@setOnClickListener
            }
            if (!verify()) {
                return@setOnClickListener
            }
            // The recipient labels change only after both name and phone pass verify(). The
            // edited address is copied back along with them.
            mViewBinding?.recipientName?.text = mName?.text.toString()
            mViewBinding?.recipientPhone?.text = mPhone?.text.toString()
            mViewBinding?.recipientAddress?.text = mAddress?.text.toString()
            mEditDialog?.dismiss()
        }
        // These lookups run after the submit listener is registered. That works because the
        // listener reads mName, mPhone and mAddress only when tapped.
        mName = mEditView?.findViewById<MaterialEditText>(R.id.edit_name)
        mPhone = mEditView?.findViewById<MaterialEditText>(R.id.edit_phone)
        mAddress = mEditView?.findViewById<MaterialEditText>(R.id.edit_address)
        // Prefills the sheet with the same phone and address shown on the screen.
        mPhone?.setText(phone)
        mAddress?.setText(address)
        /* 选择优惠券或礼品列表 Pick up a coupon or gift */mBenefitView = View.inflate(this, R.layout.pick_benefit_bottom_sheet, null)
        mBenefitDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        // The coupon sheet is inflated and wired once, before any coupon data arrives.
        mBenefitDialog!!.setContentView(mBenefitView!!)
        mBenefitView?.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) mBenefitDialog?.dismiss() }
        mBenefitView?.findViewById<TextView>(R.id.benefit_confirm)?.setOnClickListener {
            if (!CommonUtils.isSingleClick()) {
                return@setOnClickListener
            }
            // isDelivery == 1 is the flag that the benefit opener puts on the coupon matching
            // mCode. Such a pick is sent to checkCoupon(), and its result goes to
            // CheckCouponObserver.
            if (mPickedCoupon != null && mPickedCoupon?.isDelivery != null && mPickedCoupon?.isDelivery == 1) {
                checkCoupon()
            } else {
                /* 刷新可用积分 */
                val price = mViewBinding?.totalPriceValue?.text?.toString()
                        ?.replace(mUnit.toString(), "")?.toDouble()
                if (price != null) {
                    getAvailablePoint(price)
                }
                mViewBinding?.benefitValue?.text = getString(R.string.go_pick)
                mViewBinding?.benefitValue?.setTextColor(Color.parseColor("#5D5D5D"))
                // Clearing the code means order() sends no coupon.
                mCode = null
                mBenefitDialog?.dismiss()
            }
        }
        // The third argument, 3, is passed to TicketCenterAdapter as given.
        mCouponAdapter = TicketCenterAdapter(this, mCouponData, 3)
        // 记录所选优惠券 Remember the picked coupon
        mCouponAdapter?.setOnClickListener(object : TicketCenterAdapter.OnClickListener {
            override fun onClick(data: TicketList.Ticket?) {
                mPickedCoupon = data
            }
        })
        mBenefitView?.findViewById<RecyclerView>(R.id.benefit_rv)?.apply {
            layoutManager = LinearLayoutManager(this@ShopOrderActivity)
            adapter = mCouponAdapter
        }
        /* 选择积分列表 Pick up points */
        mPointsView = View.inflate(this, R.layout.points_bottom_sheet, null)
        mPointsDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        mPointsDialog!!.setContentView(mPointsView!!)
        mPointsView?.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) mPointsDialog?.dismiss() }
        mPointsView?.findViewById<TextView>(R.id.points_confirm)?.setOnClickListener {
            if (!CommonUtils.isSingleClick()) {
                return@setOnClickListener
            }
            // Without points, the amount actually paid goes back to the total, less any coupon.
            if (mPoint != null && mPoint!!.id == -1) { // id 为 -1 表示不使用积分
                // Id -1 means no points are used.
                val totalPriceText = mViewBinding?.totalPriceValue?.text
                val benefitText = mViewBinding?.benefitValue?.text?.toString()
                if (benefitText == getString(R.string.go_pick) || benefitText == getString(R.string.unavailable)) {
                    // 没选优惠券使用优惠券后的实付价就是总价
                    // Simply use the total price if no coupons were used.
                    mViewBinding?.totalAmountValue?.text = totalPriceText
                } else {
                    // 选了优惠券就用使用优惠券后的实付价
                    // If a coupon was used, use the price after the coupon.
                    val amount = totalPriceText?.toString()
                            ?.replace(mUnit.toString(), "")?.toDouble()
                    // Takes the coupon amount from the text after the first mUnit in the benefit
                    // label. For example, with total "$30.00" and benefit "-$5.00", the result is
                    // 30 - 5 = 25, shown as "25.00". A total of 3 against the same coupon is
                    // clamped to "0.00".
                    val discountText = StringUtils.substringAfter(benefitText, mUnit)
                    val number = discountText?.toDouble()
                    if (amount != null && number != null) {
                        var value = amount - number
                        if (value < 0) {
                            value = 0.0
                        }
                        // This text carries no mUnit prefix, and order() still parses it, because
                        // removing an absent unit changes nothing.
                        mViewBinding?.totalAmountValue?.text = String.format(Locale.ENGLISH, "%.2f", value)
                    }
                }
                mViewBinding?.pointsValue?.text = getString(R.string.go_pick)
                mViewBinding?.pointsValue?.setTextColor(Color.parseColor("#5D5D5D"))
                // Clearing mScore makes order() send no score, and the next time the sheet opens
                // it reselects the id -1 entry.
                mScore = null
                mPointsDialog?.dismiss()
                return@setOnClickListener
            }
            if (mPoint != null && mPoint!!.id == -2
                    && mPointsAdapter != null
                    && mPointsAdapter!!.mScore == 0L) {
                // 提示可用的积分范围 Show the valid points range
                val string = getString(R.string.points_wrong, mPointsAdapter?.mRange)
                showSingleToast(string)
                return@setOnClickListener
            }
            // Any other choice, including a null mPoint, is checked on the server, and
            // CheckPointsObserver receives the chosen entry and the request ticket.
            checkPoints(mPoint)
        }
        // The adapter is built over mPointsData, and its chosen listener keeps the latest pick in
        // mPoint.
        mPointsAdapter = PointsSheetAdapter(this, mPointsData)
        mPointsAdapter?.setOnChosenListener(object : PointsSheetAdapter.OnChosenListener {
            override fun onChosen(data: PointsList.Points?) {
                mPoint = data
            }
        })
        mPointsView?.findViewById<RecyclerView>(R.id.points_rv)?.apply {
            layoutManager = LinearLayoutManager(this@ShopOrderActivity)
            adapter = mPointsAdapter
        }
        /* 刷新商品列表 Refresh goods list */
        getGoods()
    }

    /**
     * Sends the stored phone as userId together with the room number. The reply goes to
     * ShopOrderGetInfoObserver.
     */
    private fun getInfo() {
        val request = Community()
        request.path = "regiapi/commMarket/getOwnerInfoByUserId"
        val temp = Face2Face()
        temp.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        temp.roomNo = PreferenceUtils.getInstance(this)?.getStringParam("room_number")
        request.data = temp
        val call = RetrofitClient.api()?.getUserDetail(request)
        mDisposable = call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ShopOrderGetInfoObserver(this), ShopOrderGetInfoErrorHandler)
    }

    /**
     * Joins the product ids with commas for the request. For example, ids 7 and 9 build "7,9,",
     * and cutting at lastIndex 3 leaves "7,9".
     */
    private fun getGoods() {
        val request = Community()
        request.path = "regiapi/commMarket/getProInfoByMutiProId"
        val temp = GoodsId()
        val tempArray = StringBuilder()
        mInfo?.productList?.forEach { goods -> tempArray.append(goods.proId.toString()).append(",") }
        temp.jsonArrProId = tempArray.substring(0, tempArray.lastIndex) // 去掉多余逗点 Remove useless comma in the end
        request.data = temp
        val call = RetrofitClient.api()?.getShopOrderList(request)
        mDisposable = call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ShopOrderGetGoodsObserver(this), ShopOrderGetGoodsErrorHandler)
    }

    /**
     * The layout params of benefitValue must be ConstraintLayout params, or the cast throws. Both
     * the observer and the error handler receive them along with the price.
     */
    fun getBestCoupon(price: Double) {
        val params = mViewBinding?.benefitValue?.layoutParams as ConstraintLayout.LayoutParams
        val request = Community()
        request.path = "regiapi/coupon/fetchBestCoupon"
        val temp = Coupon()
        temp.userId = mInfo?.userId
        temp.shopId = mInfo?.shopId
        temp.amount = price
        request.data = temp
        val call = RetrofitClient.api()?.getBestCoupon(request)
        mDisposable = call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ShopOrderGetBestCouponObserver(this, price, params), ShopOrderGetBestCouponErrorHandler(params, this, price))
        // The benefit label becomes visible as soon as the request is sent, before any reply
        // arrives.
        mViewBinding?.benefitValue?.visibility = View.VISIBLE
    }

    /**
     * The request is always sent. The check at 413 only stops the delayed reveal from being posted
     * again once the points label is visible.
     */
    fun getAvailablePoint(price: Double?) {
        val params = mViewBinding?.pointsValue?.layoutParams as ConstraintLayout.LayoutParams
        val request = Community()
        request.path = "regiapi/score/haveAvailableScore"
        val temp = Coupon()
        temp.userId = mInfo?.userId
        temp.amount = price
        request.data = temp
        val call = RetrofitClient.api()?.getAvailablePoint(request)
        mDisposable = call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(AvailablePointObserver(this, price, params), AvailablePointErrorHandler(params, this, price))
        if (mViewBinding?.pointsValue?.visibility == View.VISIBLE) {
            return
        }
        // After 200 ms, the points label and the title and value of the amount actually paid are
        // revealed together.
        mViewBinding?.benefitValue?.postDelayed({
            mViewBinding?.pointsValue?.visibility = View.VISIBLE
            mViewBinding?.totalAmountValue?.visibility = View.VISIBLE
            mViewBinding?.totalAmountTitle?.visibility = View.VISIBLE
        }, 200)
    }

    fun getCouponList(price: Double?) {
        // The coupon list is emptied before the request, so the sheet has no stale entries while
        // the reply is pending.
        mCouponData.clear()
        val request = Community()
        request.path = "regiapi/coupon/getAvailableCouponList"
        val temp = Coupon()
        temp.userId = mInfo?.userId
        temp.shopId = mInfo?.shopId
        temp.amount = price
        request.data = temp
        val call = RetrofitClient.api()?.getTicketList(request)
        mDisposable = call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ShopOrderGetCouponListObserver(this), ShopOrderGetCouponListErrorHandler)
    }

    fun getPointsList(price: Double?) {
        // Empties the points list before the request, in the same way as getCouponList.
        mPointsData.clear()
        val request = Community()
        request.path = "regiapi/score/getScorePriceList"
        val temp = Coupon()
        temp.userId = mInfo?.userId
        temp.shopId = mInfo?.shopId
        temp.amount = price
        request.data = temp
        val call = RetrofitClient.api()?.getScoreList(request)
        mDisposable = call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ShopOrderGetPointsListObserver(this), ShopOrderGetPointsListErrorHandler)
    }

    /**
     * Disables placeOrder so it cannot be pressed again during the request. Only the error path at
     * 484 turns it back on.
     */
    private fun order() {
        mViewBinding?.placeOrder?.isEnabled = false
        val request = Community()
        request.path = "regiapi/commMarket/createOrder"
        val temp = TicketList.Ticket()
        temp.userId = mInfo?.userId
        temp.shopId = mInfo?.shopId
        temp.roomNo = PreferenceUtils.getInstance(this)?.getStringParam("room_number")
        temp.consignee = mViewBinding?.recipientName?.text?.toString()
        temp.tel = mViewBinding?.recipientPhone?.text?.toString()
        temp.address = mViewBinding?.recipientAddress?.text?.toString()
        // Both prices are parsed by removing mUnit from the view text. If mUnit is null, both are
        // sent as null.
        temp.totalPrice = mUnit?.let { mViewBinding?.totalPriceValue?.text?.toString()
                ?.replace(it, "")?.toDouble() }
        temp.actualAmount = mUnit?.let { mViewBinding?.totalAmountValue?.text?.toString()
                ?.replace(it, "")?.toDouble() }
        // Self pickup sets isDelivery 1 and isAccessCtr 0, and rights sets isAccessCtr 1. If
        // neither box is checked, both fields keep the Ticket defaults.
        mViewBinding?.selfPickup?.let { if (it.isChecked) {
            temp.isDelivery = 1
            temp.isAccessCtr = 0
        } }
        mViewBinding?.rights?.let { if (it.isChecked) {
            temp.isAccessCtr = 1
        } }
        mInfo?.productList?.let { temp.productList = it }
        // mCode and mScore carry the coupon and points choices, and they are null when nothing is
        // applied.
        temp.couponCode = mCode
        temp.score = mScore
        request.data = temp
        val call = RetrofitClient.api()?.common(request)
        mDisposable = call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ShopOrderOrderObserver(this)) { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    mViewBinding?.placeOrder?.isEnabled = true
                    showSingleToast(R.string.failed)
                }
    }

    /**
     * Sends the userId and the chosen score. CheckPointsObserver gets both the chosen entry and
     * the request ticket.
     */
    private fun checkPoints(info: PointsList.Points?) {
        val temp = TicketList.Ticket()
        temp.userId = mInfo?.userId
        temp.score = info?.score
        val request = Community()
        request.path = "regiapi/score/checkScoreAvailability"
        request.data = temp
        val call = RetrofitClient.api()?.cancelVisitor(request)
        mDisposable = call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(CheckPointsObserver(this, info, temp), CheckPointsErrorHandler)
    }

    /**
     * Validates the coupon code held by mPickedCoupon, not mCode.
     */
    private fun checkCoupon() {
        val request = Community()
        request.path = "regiapi/coupon/checkCouponValidility"
        val temp = TicketList.Ticket()
        temp.userId = mInfo?.userId
        temp.couponCode = mPickedCoupon?.couponCode
        request.data = temp
        val call = RetrofitClient.api()?.cancelVisitor(request)
        mDisposable = call?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(CheckCouponObserver(this), CheckCouponErrorHandler)
    }

    /**
     * The infix `and` evaluates both sides, so the phone field shows its error even when the name
     * field has already failed. It relies on initView having set mName and mPhone.
     */
    private fun verify(): Boolean =
        /* 收件人 Recipient's name */
            mName!!.validateWith(EmptyValidator(getString(R.string.non_null))) and /* 收件人手机号 Recipient's phone number */
            (mPhone!!.validateWith(EmptyValidator(getString(R.string.non_null))))

    /**
     * Sends the local SHOPPING_CART_CLEAN broadcast, opens the order page in WebViewActivity, then
     * calls exit().
     */
    fun jump() {
        LocalBroadcastManager.getInstance(this@ShopOrderActivity)
                .sendBroadcast(Intent("com.torrilor.icommunity.local_broadcast." +
                        "SHOPPING_CART_CLEAN"))
        // 前往订单页 Go to the order page
        val intent = Intent(this@ShopOrderActivity, WebViewActivity::class.java)
        intent.putExtra("page", "/business/#/shopOrder")
        // For mId 42, this produces {"orderId":42, "userType":1}. A null mId is written as null.
        intent.putExtra("url_data", "{\"orderId\":" + mId + ", \"userType\":1}")
        startActivity(intent)
        exit()
    }

    /** 非空验证 Non empty verifier  */
    private inner class EmptyValidator(errorMessage: String) : METValidator(errorMessage) {
        /**
         * Input made only of whitespace, such as "  ", fails validation.
         */
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean =
            text.isNotBlank()
    }
}
