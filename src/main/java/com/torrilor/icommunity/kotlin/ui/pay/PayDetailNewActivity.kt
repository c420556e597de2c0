/*
 * Shows the bill for either a property fee or a parking fee and lets the user pick how many months
 * to prepay before creating a payment order. The fee type comes from the DeviceInfo in the intent:
 * image -1 means property, and any other value is used as the parking position id in every
 * request. getInfo loads the unpaid bill and the month limit, then either renders it through
 * initData or asks getOrder for a valid month count, and finally builds the quick-pick months. The
 * +/- buttons, typed input, quick picks and keyboard closing all change the month count by calling
 * getOrder, whose reply is rendered by initData. createOrder submits the payment and opens the
 * cashier screen or shows the server's reason. mPayMonth, mPayMax and mIsKeyboardShown are shared
 * across these paths, and each request overwrites mDisposable.
 */
package com.torrilor.icommunity.kotlin.ui.pay

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Spanned
import android.text.InputFilter
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityPayDetailNewBinding
import com.torrilor.icommunity.kotlin.adapter.PayInfoAdapter
import com.torrilor.icommunity.kotlin.adapter.PayMonthAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.CreatePayNew
import com.torrilor.icommunity.kotlin.struct.PayDetail
import com.torrilor.icommunity.kotlin.struct.WorkOrderBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.CommonUtils.disableCopyAndPaste
import com.torrilor.icommunity.kotlin.utils.CommonUtils.getMoney
import com.torrilor.icommunity.kotlin.utils.CommonUtils.isSingleClick
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.StringUtils
import java.util.Locale

class PayDetailNewActivity : BaseActivity() {
	private var mInfo: DeviceInfo? = null
	private var mAdapter: PayInfoAdapter? = null

	private var mIsKeyboardShown = false
	/**
	 * Evaluated once when the activity is created, so it only drives the parking-number prefix;
	 * setUnit reads the locale again on each call.
	 */
	private val mLanguage = "zh" == Locale.getDefault().language

	/**
	 * 缴费月份
	 */
	private var mPayMonth = 1
	/**
	 * 缴费月份限制
	 */
	internal var mPayMax = 36

	internal var mViewBinding: ActivityPayDetailNewBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mViewBinding = ActivityPayDetailNewBinding.inflate(layoutInflater)
		setContentView(mViewBinding?.root)

		val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
		initToolbar(toolbar)
		toolbar.setMyCenterTitle(getString(R.string.pay_detail))

		initView()
	}

	/**
	 * 初始化控件
	 */
	private fun initView() {
		// Precondition: the intent must carry a DeviceInfo under "content"; the non-null cast
		// throws otherwise.
		mInfo = intent.getSerializableExtra("content") as DeviceInfo
		if (mInfo?.image == -1) {
			//物业
			mViewBinding?.payCate?.text = getString(R.string.bill_property)
			val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_property, null)
			drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
			mViewBinding?.payCate?.setCompoundDrawables(drawable, null, null, null)
			mViewBinding?.payTarget?.text = getString(R.string.paid_housing)
			mViewBinding?.payTargetValue?.text = mInfo?.title
			mViewBinding?.payAreaValue?.text = mInfo?.value
			mViewBinding?.payArea?.visibility = View.VISIBLE
			mViewBinding?.payAreaValue?.visibility = View.VISIBLE
		} else {
			//停车费
			mViewBinding?.payCate?.text = getString(R.string.bill_car)
			val drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_parking, null)
			drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
			mViewBinding?.payCate?.setCompoundDrawables(drawable, null, null, null)
			mViewBinding?.payTarget?.text = getString(R.string.parking_spot)
			// Strips the text up to the first "No." (or "号" in Chinese), e.g. "No.12" shows "12";
			// the contains check matters because substringAfter returns an empty string when the
			// separator is absent.
			var tag = "No."
			if (mLanguage) {
				tag = "号"
			}
			mViewBinding?.payTargetValue?.text =
				if (mInfo?.title?.contains(tag) == true) StringUtils.substringAfter(
					mInfo?.title,
					tag
				) else mInfo?.title
			mViewBinding?.payArea?.visibility = View.GONE
			mViewBinding?.payAreaValue?.visibility = View.GONE
		}
		getInfo()
		mViewBinding?.payBt?.setOnClickListener {
			if (isSingleClick()) {
				createOrder()
			}
		}
		// Steps down from mPayMonth, the value last rendered by initData, not from the field text;
		// at "1" it only disables itself and sends no request.
		mViewBinding?.paySubtract?.setOnClickListener {
			if (isSingleClick()) {
				mViewBinding?.payAdd?.isEnabled = true
				mViewBinding?.payAdd?.setBackgroundResource(R.drawable.icon_add)
				if (mViewBinding?.payEt?.text.toString() == "1") {
					mViewBinding?.paySubtract?.isEnabled = false
					mViewBinding?.paySubtract?.setBackgroundResource(R.drawable.icon_subtract_disable)
				} else {
					mViewBinding?.paySubtract?.isEnabled = true
					mViewBinding?.payEt?.setText((mPayMonth - 1).toString())
					setUnit(mPayMonth - 1)
					mViewBinding?.paySubtract?.setBackgroundResource(R.drawable.icon_subtract)
					getOrder(mPayMonth - 1)
				}
			}
		}
		// Mirrors the subtract button: at mPayMax it disables itself, otherwise it shows mPayMonth
		// + 1 and requests the new order.
		mViewBinding?.payAdd?.setOnClickListener {
			if (isSingleClick()) {
				mViewBinding?.paySubtract?.isEnabled = true
				mViewBinding?.paySubtract?.setBackgroundResource(R.drawable.icon_subtract)
				if (mViewBinding?.payEt?.text.toString() == mPayMax.toString()) {
					mViewBinding?.payAdd?.isEnabled = false
					mViewBinding?.payAdd?.setBackgroundResource(R.drawable.icon_add_disable)
				} else {
					mViewBinding?.payAdd?.isEnabled = true
					val month = (mPayMonth + 1).toString()
					mViewBinding?.payEt?.setText(getString(R.string.txt2, "", month))
					setUnit(mPayMonth + 1)
					mViewBinding?.payAdd?.setBackgroundResource(R.drawable.icon_add)
					getOrder(mPayMonth + 1)
				}
			}
		}

		// Runs on every layout pass and treats the keyboard as open when more than a third of the
		// root height is hidden, e.g. a 1920 root with visible bottom 1100 hides 820 > 640.
		mViewBinding?.payRoot?.viewTreeObserver?.addOnGlobalLayoutListener {
			val r = mViewBinding?.payRoot?.rootView?.height
			val rect = Rect()
			mViewBinding?.payRoot?.getWindowVisibleDisplayFrame(rect)
			if (r!! - rect.bottom > r / 3) {
				mViewBinding?.payBtBody?.visibility = View.GONE
				// The +/- buttons are locked while typing so they cannot race with the typed
				// value.
				mViewBinding?.payAdd?.isEnabled = false
				mViewBinding?.paySubtract?.isEnabled = false

				mIsKeyboardShown = true
			} else {
				// On close an emptied field falls back to 1; the flag makes the order request fire
				// once per keyboard close rather than on every later layout pass.
				if (mViewBinding?.payEt?.text.toString().isEmpty() && mIsKeyboardShown) {
					mViewBinding?.payEt?.setText("1")
					setUnit(1)
				}
				if (mViewBinding?.payEt?.text.toString().isNotEmpty() && mIsKeyboardShown) {
					mIsKeyboardShown = false
					getOrder(mViewBinding?.payEt?.text.toString().toInt())
					mViewBinding?.payBtBody?.visibility = View.VISIBLE
				}
			}
		}
		disableCopyAndPaste(mViewBinding?.payEt)
		// Replaces any existing filters, so MonthFilter alone limits what can be typed.
		mViewBinding?.payEt?.filters = arrayOf<InputFilter>(MonthFilter())
	}

	/**
	 * 获取缴费信息
	 */
	private fun getInfo() {
		val community = Community()
		val bean = WorkOrderBean()
		val mPrefs = PreferenceUtils.getInstance(this)
		bean.roomId = mPrefs?.getIntParam("room_id")
		// Property and parking bills use different endpoints, and only parking sends carPosId.
		if (mInfo?.image == -1) {
			community.path = "regiapi/feeservice/getUnpaySFeeDetByUId"
		} else {
			bean.carPosId = mInfo?.image
			community.path = "regiapi/feeservice/getUnpayCFeeDetByUId"
		}

		community.data = bean

		var disposable: Disposable? = null
		val retrofit = RetrofitClient.api()
		if (null != retrofit) {
			disposable = retrofit.getPayDetail(community)
				?.subscribeOn(Schedulers.io())
				?.observeOn(AndroidSchedulers.mainThread())
				?.subscribe(object : ApiResponseObserver<PayDetail?>(this@PayDetailNewActivity) {
					override fun onSuccess(value: PayDetail?) {
						if (null != value) {
							if (value.code == 0) {
								if (value.state == 1) {
									// Order matters: mPayMax is set before the month checks below
									// and before initMonths filters the quick picks.
									mPayMax = value.ret.maxPayMonths ?: 36
									mViewBinding?.payStandardValue?.text = value.ret.desc
									// A payMonth of 0 is re-requested as 1 month and one above the
									// limit is clamped, e.g. 48 with a limit of 36 calls
									// getOrder(36); only an in-range month is rendered directly.
									if (value.ret.payMonth == 0) {
										getOrder(1)
									} else if ((value.ret.payMonth ?: 1) > mPayMax) {
										getOrder(mPayMax)
									} else {
										initData(value.ret)
									}
								}
							}
						}
						// Runs whatever the result, so the quick picks appear even when the bill
						// could not be read.
						initMonths()
					}
				}, Consumer { throwable ->
					//请求失败
					LogCatUtil.log_e("throwable=$throwable")
					// On failure the quick picks are still built, using the current mPayMax.
					initMonths()
				})
		}
		mDisposable = disposable
	}

	/**
	 * 获取订单信息
	 * @param month
	 */
	internal fun getOrder(month: Int) {
		// Both buttons stay disabled until the reply or error arrives, which prevents stacked
		// requests for different month counts.
		mViewBinding?.payAdd?.isEnabled = false
		mViewBinding?.paySubtract?.isEnabled = false
		val community = Community()
		val bean = WorkOrderBean()
		val mPrefs = PreferenceUtils.getInstance(this)
		bean.roomId = mPrefs?.getIntParam("room_id")
		bean.payMonth = month
		if (mInfo?.image == -1) {
			community.path = "regiapi/feeservice/getPrepaySFeeDetByUId"
		} else {
			bean.carPosId = mInfo?.image
			community.path = "regiapi/feeservice/getPrepayCFeeDetByUId"
		}

		community.data = bean

		var disposable: Disposable? = null
		val retrofit = RetrofitClient.api()
		if (null != retrofit) {
			disposable = retrofit.getPayDetail(community)
				?.subscribeOn(Schedulers.io())
				?.observeOn(AndroidSchedulers.mainThread())
				?.subscribe(object : ApiResponseObserver<PayDetail?>(this@PayDetailNewActivity) {
					override fun onSuccess(value: PayDetail?) {
						// Re-enabled first so that initData can then disable whichever button sits
						// at a bound; if the state is not 1 both stay enabled.
						mViewBinding?.payAdd?.isEnabled = true
						mViewBinding?.paySubtract?.isEnabled = true
						if (null != value) {
							if (value.code == 0) {
								if (value.state == 1) {
									initData(value.ret)
								}
							}
						}
					}
				}, Consumer { throwable ->
					//请求失败
					LogCatUtil.log_e("throwable=$throwable")
					mViewBinding?.payAdd?.isEnabled = true
					mViewBinding?.paySubtract?.isEnabled = true
				})
		}
		mDisposable = disposable
	}

	/**
	 * 创建订单
	 */
	private fun createOrder() {
		// Disabled and dimmed until the server answers, to block duplicate submissions.
		mViewBinding?.payBt?.isEnabled = false
		mViewBinding?.payBt?.alpha = 0.5f
		val community = Community()
		val bean = WorkOrderBean()
		val mPrefs = PreferenceUtils.getInstance(this)
		bean.roomId = mPrefs?.getIntParam("room_id")
		// Uses the typed month count and falls back to mPayMonth when the field does not parse,
		// e.g. when it is empty.
		bean.payMonth = mViewBinding?.payEt?.text?.toString()?.toIntOrNull() ?: mPayMonth
		bean.userId = mPrefs?.getStringParam("phone")
		if (mInfo?.image == -1) {
			community.path = "regiapi/feeservice/paySerFeeByUserId"
		} else {
			bean.carPosId = mInfo?.image
			community.path = "regiapi/feeservice/payCarFeeByUserId"
		}

		community.data = bean

		var disposable: Disposable? = null
		val retrofit = RetrofitClient.api()
		if (null != retrofit) {
			disposable = retrofit.common(community)
				?.subscribeOn(Schedulers.io())
				?.observeOn(AndroidSchedulers.mainThread())
				?.subscribe(object :
					ApiResponseObserver<CommunityMessage?>(this@PayDetailNewActivity) {
					override fun onSuccess(value: CommunityMessage?) {
						mViewBinding?.payBt?.isEnabled = true
						mViewBinding?.payBt?.alpha = 1f
						if (null != value) {
							if (value.code == 0) {
								if (value.state == 1) {
									// The generic reply is serialised and re-parsed as
									// CreatePayNew to get a typed ret for the cashier screen.
									val cpn = Gson().fromJson(
										Gson().toJson(value),
										CreatePayNew::class.java
									)
									startApplet(cpn.ret)
								} else if (value.state == 501) {
									val cpn = Gson().fromJson(
										Gson().toJson(value),
										CreatePayNew::class.java
									)
									showPromptAction(
										getString(R.string.unpaid_order),
										getString(R.string.go_to_pay),
										cpn.ret.payMstId!!
									)
								} else if (value.state == 502) {
									// Other known states map to fixed toasts, and any unlisted
									// state, non-zero code or null reply shows the generic
									// failure.
									showSingleToast(R.string.refund_pending_order)
								} else if (value.state == 503) {
									showSingleToast(R.string.can_not_pay_toast)
								} else if (value.state == 504) {
									showSingleToast(R.string.not_meeting_minimum)
								} else if (value.state == 510) {
									showSingleToast(R.string.has_qr_pay)
								} else if (value.state == 106) {
									showSingleToast(R.string.pay_month_limit)
								} else {
									showSingleToast(R.string.pay_failed)
								}
							} else {
								showSingleToast(R.string.pay_failed)
							}
						} else {
							showSingleToast(R.string.pay_failed)
						}
					}
				}, Consumer { throwable ->
					//请求失败
					LogCatUtil.log_e("throwable=$throwable")
					mViewBinding?.payBt?.isEnabled = true
					mViewBinding?.payBt?.alpha = 1f
					showSingleToast(R.string.pay_failed)
				})
		}
		mDisposable = disposable
	}

	/**
	 * 初始化列表
	 * @param value
	 */
	internal fun initData(value: PayDetail.Detail) {
		// Makes the server's month count the current value, then sets each +/- button from the
		// bounds: subtract is off at 1 and add is off at or above mPayMax.
		mPayMonth = value.payMonth!!
		mViewBinding?.payEt?.setText(mPayMonth.toString())
		setUnit(mPayMonth)
		if (mPayMonth == 1) {
			mViewBinding?.paySubtract?.isEnabled = false
			mViewBinding?.paySubtract?.setBackgroundResource(R.drawable.icon_subtract_disable)
		} else {
			mViewBinding?.paySubtract?.isEnabled = true
			mViewBinding?.paySubtract?.setBackgroundResource(R.drawable.icon_subtract)
		}
		if (mPayMonth >= mPayMax) {
			mViewBinding?.payAdd?.isEnabled = false
			mViewBinding?.payAdd?.setBackgroundResource(R.drawable.icon_add_disable)
		} else {
			mViewBinding?.payAdd?.isEnabled = true
			mViewBinding?.payAdd?.setBackgroundResource(R.drawable.icon_add)
		}
		// Builds three rows (total, discount, gift time); type 1 marks rows that hold a real value
		// instead of the "none" text.
		val list = ArrayList<DeviceInfo>()
		val money = getMoney(this)
		list.add(
			DeviceInfo(
				getString(R.string.total_payment_price),
				money + String.format(Locale.ENGLISH, "%.2f", value.totalFee)
			)
		)
		// A benefit of 12.5 gives "-\t" + currency + "12.50"; zero or less shows the "none" text.
		val remission = if (value.benefit!! > 0) "-\t" + money + String.format(
			Locale.ENGLISH,
			"%.2f",
			value.benefit
		) else getString(R.string.none)
		val discountItem = DeviceInfo(getString(R.string.discount_amount), remission)
		if (remission != getString(R.string.none)) {
			discountItem.type = 1
		}
		list.add(discountItem)
		// setUnit is called with change = false so it only returns the unit, e.g. giftTime 2 in
		// English gives "2months", leaving the label next to the field unchanged.
		val time = if (value.giftTime!! > 0) value.giftTime.toString() + setUnit(
			value.giftTime!!,
			false
		) else getString(R.string.none)
		val timeItem = DeviceInfo(getString(R.string.gift_duration), time)
		if (time != getString(R.string.none)) {
			timeItem.type = 1
		}
		list.add(timeItem)
		// The adapter is created on the first render and refreshed on later ones.
		if (null == mAdapter) {
			mAdapter = PayInfoAdapter(this, list)
			mViewBinding?.payInfoRv?.adapter = mAdapter
			mViewBinding?.payInfoRv?.layoutManager = LinearLayoutManager(this)
		} else {
			mAdapter?.refresh(list)
		}
		// The discount banner is hidden only when benefit is exactly 0.0.
		if (value.benefit == 0.0) {
			mViewBinding?.payDiscount?.visibility = View.GONE
		} else {
			mViewBinding?.payDiscount?.let {
				it.text = getString(
					R.string.txt2, "", getString(R.string.discounted) + "：" + money +
							String.format(Locale.ENGLISH, "%.2f", value.benefit)
				)
			}
			mViewBinding?.payDiscount?.visibility = View.VISIBLE
		}
		// The expiry times are in seconds and are scaled to milliseconds; a null value leaves the
		// text null.
		mViewBinding?.payStartValue?.let {
			it.text = value.lastExpireTime?.let { time ->
				DateUtils.getCurrentTime(time * 1000, "yyyy年M月d日")
			}
		}
		mViewBinding?.payEndValue?.let {
			it.text = value.expireTime?.let { time ->
				DateUtils.getCurrentTime(time * 1000, "yyyy年M月d日")
			}
		}
		// The total and the pay button amount both show realFee, not totalFee.
		mViewBinding?.totalValue?.let {
			it.text = getString(
				R.string.txt2, money, String.format(Locale.ENGLISH, "%.2f", value.realFee)
			)
		}
		mViewBinding?.payValue?.let {
			it.text = getString(
				R.string.txt2, money, String.format(Locale.ENGLISH, "%.2f", value.realFee)
			)
		}
	}

	/**
	 * 提示框
	 * @param content
	 * @param actionName
	 */
	internal fun showPromptAction(content: String, actionName: String, i: Int) {
		// Clicking the action opens UnpaidActivity with i under "user_id" and then calls exit() on
		// this screen.
		val snackbar = Snackbar.make(
			findViewById(android.R.id.content),
			content,
			Snackbar.LENGTH_SHORT
		)
		val snackbarView = snackbar.view
		snackbarView.setBackgroundColor(statusBarColor)
		snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.snack_bar_action))
		snackbar.setAction(actionName) {
			val intent = Intent(this, UnpaidActivity::class.java)
			intent.putExtra("user_id", i)
			startActivity(intent)
			this@PayDetailNewActivity.exit()
		}
		snackbar.show()
	}

	/**
	 * 打开收银页面
	 * @param order
	 */
	internal fun startApplet(order: CreatePayNew.PayBeanNew) {
		// The order goes to CashActivity under "content", and this screen stays open.
		val intent = Intent(this, CashActivity::class.java)
		intent.putExtra("content", order)
		startActivity(intent)
	}

	/**
	 * 设置月份单位
	 */
	private fun setUnit(month: Int, change: Boolean = true): String {
		// Chinese always uses "个月"; German and the fallback English use the singular below 2, e.g.
		// 1 → "month" and 3 → "months".
		val mCurrentLanguage = Locale.getDefault().language
		val unit = if (mCurrentLanguage == "zh") {
			if (change) mViewBinding?.payHandleEnd?.text = "个月"
			"个月"
		} else if (mCurrentLanguage == "de") {
			val str = if (month < 2) {
				"Monat"
			} else {
				"Monate"
			}
			if (change) mViewBinding?.payHandleEnd?.text = str
			str
		} else {
			val str = if (month < 2) {
				"month"
			} else {
				"months"
			}
			if (change) mViewBinding?.payHandleEnd?.text = str
			str
		}
		return unit
	}

	/**
	 * 限制缴费月数：至少1个月，最多mPayMax个月
	 */
	inner class MonthFilter : InputFilter {
		/**
		 * Checks the text that would result from the edit, and returning "" either rejects an
		 * insertion or lets a deletion through unchanged.
		 */
		override fun filter(
			source: CharSequence,
			start: Int,
			end: Int,
			dest: Spanned,
			dstart: Int,
			dend: Int
		): CharSequence? {
			/* 如果首位输入0，隐藏键盘并提示至少输入一个月 */
			if (dstart == 0 && "0" == source) {
				mViewBinding?.payEt?.let {
					CommonUtils.hideInput(it)
				}
				showSingleToast(R.string.please_enter_at_least)
				return ""
			}
			val builder = StringBuilder()
			//更新后的值：dest中dstart之前的部分 + 新输入的source + dest中dend之后的部分
			builder.append(dest.subSequence(0, dstart).toString())
			builder.append(source)
			builder.append(dest.subSequence(dend, dest.length).toString())
			try {
				// mPayMax is read on each keystroke, e.g. with "3" in the field and a limit of 36,
				// typing "7" gives 37, which is rejected with a toast.
				if (builder.toString().toInt() > mPayMax) {
					mViewBinding?.payEt?.let {
						CommonUtils.hideInput(it)
					}
					showSingleToast(getString(R.string.pay_maximum, mPayMax))
					return ""
				} else if (builder.toString().toInt() == 0) {
					mViewBinding?.payEt?.let {
						CommonUtils.hideInput(it)
					}
					showSingleToast(R.string.please_enter_at_least)
					return ""
				}
			} catch (e: Exception) {
				return ""
			}
			// Re-printing the source drops its leading zeros, e.g. an inserted "05" becomes "5".
			return if ("" == source.toString()) {
				""
			} else source.toString().toInt().toString() + ""
		}
	}

	//初始化月份
	internal fun initMonths() {
		// Offers 1, 3, 9 and 12 months, keeping only those within mPayMax, e.g. a limit of 6
		// leaves 1 and 3, and a new adapter is set on each call.
		mViewBinding?.payRv?.let { rv ->
			val months = listOf(1, 3, 9, 12).filter { it <= mPayMax }.map { DeviceInfo(it.toString()) }
			val adapter = PayMonthAdapter(this, months)
			adapter.setOnClickListener(object : PayMonthAdapter.OnClickListener {
				// A pick behaves like typing: it sets the field and the unit, then requests that
				// order.
				override fun onClick(month: String) {
					mViewBinding?.payEt?.setText(month)
					setUnit(month.toInt())
					getOrder(month.toInt())
				}
			})
			rv.adapter = adapter
			rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
		}
	}
}
