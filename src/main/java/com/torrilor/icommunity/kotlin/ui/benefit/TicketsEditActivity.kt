/*
 * Runs a form screen that creates a new shop coupon or edits an existing one, then submits it to
 * the server. onCreate picks the mode from the launch intent, and initView fills the form and
 * installs the input watchers and date pickers. Pressing the toolbar item calls valid(), which
 * checks the fields and, if they pass, calls handle() to build the request and send it. The four
 * date labels carry shared state as text in the "yyyy年M月d日" pattern: the pickers write to them,
 * and handle() parses them back into epoch seconds. So every label must always hold text in that
 * exact pattern.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.aigestudio.wheelpicker.widgets.WheelDatePicker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityTicketsEditBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.TicketList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

/**
 * Create mode starts with mInfo null, and edit mode starts with the ticket passed in the intent.
 * The menu item is disabled while a save request is pending and enabled again on any failure.
 */
class TicketsEditActivity : BaseActivity() {

    /**
     * Assigned once in onCreate before any other method reads it, so the safe calls on it never
     * meet null in practice.
     */
    private var mViewBinding: ActivityTicketsEditBinding? = null
    /**
     * Shop id sent as data.shopId; it stays -1 if an "id" extra is present but holds no int.
     */
    private var mId = -1
    /**
     * Non-null only in edit mode; it selects the title, the menu label, the prefilled fields,
     * data.id in the request and the success toast.
     */
    var mInfo: TicketList.Ticket? = null
    /**
     * Captured in onCreateOptionsMenu and null until then; handle() disables it to block repeat
     * submissions.
     */
    var mMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityTicketsEditBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // An "id" extra means create mode for that shop. Otherwise "content" must hold a
        // serialized Ticket with a non-null shopId, or the cast or the !! throws here.
        if (intent.hasExtra("id")) {
            mId = intent.getIntExtra("id", -1)
        } else {
            mInfo = intent.getSerializableExtra("content") as TicketList.Ticket
            mId = mInfo?.shopId!!
        }

        val titleBar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(titleBar)
        if (mInfo != null) {
            titleBar.setMyCenterTitle(getString(R.string.edit_ticket))
        } else {
            titleBar.setMyCenterTitle(getString(R.string.create_ticket))
        }
        // initView runs after mInfo is set because it branches on it to prefill the form.
        initView()
    }

    /**
     * The menu title is chosen by mode and then wrapped in a span so the whole label is drawn in
     * the verify_button color.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.publish, menu)
        mMenuItem = menu?.findItem(R.id.publish)
        if (mInfo != null)
            mMenuItem?.setTitle(R.string.action_save)
        else
            mMenuItem?.setTitle(R.string.publish)
        // The span covers index 0 up to the full title length, so every character is recolored.
        val text = SpannableString(mMenuItem?.title)
        text.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.verify_button
                )
            ), 0, text.length, 0
        )
        mMenuItem?.title = text
        return true
    }

    /**
     * The publish item only acts when CommonUtils.isSingleClick() allows it; a rejected click
     * falls through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.publish -> {
                if (CommonUtils.isSingleClick()) {
                    valid()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initView() {
        // The receive-date label is formatted with an empty argument, so only the fixed text of
        // the string resource shows.
        mViewBinding?.receiveDate?.text = getString(R.string.receive_date, "")
        // Rb1/Rb2 choose the coupon type and Rb3/Rb4 choose the validity mode. Each click unchecks
        // its partner so each pair acts as a single choice, and valid() and handle() read the
        // checked states.
        mViewBinding?.ticketRb1?.setOnClickListener {
            mViewBinding?.ticketRb2?.isChecked = false
        }
        mViewBinding?.ticketRb2?.setOnClickListener {
            mViewBinding?.ticketRb1?.isChecked = false
        }
        mViewBinding?.ticketRb3?.setOnClickListener {
            mViewBinding?.ticketRb4?.isChecked = false
        }
        mViewBinding?.ticketRb4?.setOnClickListener {
            mViewBinding?.ticketRb3?.isChecked = false
        }

        // Edit mode prefills from mInfo. Timestamps are stored in seconds and multiplied by 1000
        // for DateUtils, e.g. 1700000000 becomes 1700000000000 ms before formatting.
        if (mInfo != null) {
            mViewBinding?.ticketName?.setText(mInfo?.couponName)
            mViewBinding?.receiveStartDate?.text = mInfo?.getStart?.let {
                DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日")
            }
            mViewBinding?.receiveEndDate?.text = mInfo?.getEnd?.let {
                DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日")
            }
            // Type 1 fills the value and threshold fields Ed1/Ed2. Any other type is treated as
            // type 2 and fills Ed3/Ed6/Ed7, which include the max value.
            when (mInfo?.couponType) {
                1 -> {
                    mViewBinding?.ticketRb1?.isChecked = true
                    mViewBinding?.ticketRb2?.isChecked = false
                    mViewBinding?.ticketEd1?.setText(mInfo?.cpValue.toString())
                    mViewBinding?.ticketEd2?.setText(mInfo?.threshold.toString())
                }
                else -> {
                    mViewBinding?.ticketRb2?.isChecked = true
                    mViewBinding?.ticketRb1?.isChecked = false
                    mViewBinding?.ticketEd3?.setText(mInfo?.cpValue.toString())
                    mViewBinding?.ticketEd6?.setText(mInfo?.threshold.toString())
                    mViewBinding?.ticketEd7?.setText(mInfo?.maxCpValue.toString())
                }
            }
            mViewBinding?.ticketEd4?.setText(mInfo?.totalCount.toString())
            mViewBinding?.ticketRule?.setText(mInfo?.des)
            // Type 1 is a fixed date range. Any other value means a count of days, and both
            // validity labels then fall back to today so the pickers and handle() still find
            // parseable text.
            when (mInfo?.validTimeType) {
                1 -> {
                    mViewBinding?.validStartDate?.text = mInfo?.validFrom?.let {
                        DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日")
                    }
                    mViewBinding?.validEndDate?.text = mInfo?.validTo?.let {
                        DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日")
                    }
                    mViewBinding?.ticketRb3?.isChecked = true
                    mViewBinding?.ticketRb4?.isChecked = false
                }
                else -> {
                    mViewBinding?.ticketRb4?.isChecked = true
                    mViewBinding?.ticketRb3?.isChecked = false
                    mViewBinding?.ticketEd5?.setText(mInfo?.validDayCount.toString())
                    with(
                        DateUtils.getCurrentTime(
                            System.currentTimeMillis(),
                            "yyyy年M月d日"
                        )
                    ) {
                        mViewBinding?.validStartDate?.text = this
                        mViewBinding?.validEndDate?.text = this
                    }
                }
            }
        } else {
            // In create mode all four date labels start at today. This guarantees the text the
            // pickers and handle() later split or parse.
            with(DateUtils.getCurrentTime(System.currentTimeMillis(), "yyyy年M月d日")) {
                mViewBinding?.receiveStartDate?.text = this
                mViewBinding?.receiveEndDate?.text = this
                mViewBinding?.validStartDate?.text = this
                mViewBinding?.validEndDate?.text = this
            }
        }

        // Keep at most two decimal places
        mViewBinding?.ticketEd1?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Finds the first '.', and if more than two characters follow it, cuts the text to
            // index + 3 and moves the cursor to the end. For example, "12.345" has its dot at
            // index 2, and 6 - 1 - 2 = 3 > 2, so the text becomes "12.34" with the cursor at 5.
            // The setText call fires this watcher again, but the text now passes and stays
            // unchanged.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val tempStr = s.toString()
                if (tempStr.contains(".")) {
                    val index = tempStr.indexOf(".")
                    if (tempStr.length - 1 - index > 2) {
                        mViewBinding?.ticketEd1?.setText(tempStr.substring(0, index + 3))
                        mViewBinding?.ticketEd1?.setSelection(index + 3)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Keep at most two decimal places
        mViewBinding?.ticketEd7?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Same two-decimal cut as the Ed1 watcher, applied to the Ed7 max-value field.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val tempStr = s.toString()
                if (tempStr.contains(".")) {
                    val index = tempStr.indexOf(".")
                    if (tempStr.length - 1 - index > 2) {
                        mViewBinding?.ticketEd7?.setText(tempStr.substring(0, index + 3))
                        mViewBinding?.ticketEd7?.setSelection(index + 3)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Keep at most one decimal place
        mViewBinding?.ticketEd3?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Same cut with one decimal allowed. For "9.55", the dot is at index 1 and 4 - 1 - 1 =
            // 2 > 1, so the text becomes "9.5" with the cursor at 3.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val tempStr = s.toString()
                if (tempStr.contains(".")) {
                    val index = tempStr.indexOf(".")
                    if (tempStr.length - 1 - index > 1) {
                        mViewBinding?.ticketEd3?.setText(tempStr.substring(0, index + 2))
                        mViewBinding?.ticketEd3?.setSelection(index + 2)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Pickers are wired last, after the labels hold their initial date text.
        initDatePicker()
    }

    /**
     * Builds a Ticket from the form and sends it wrapped in a Community body whose path is the
     * saveCoupon endpoint. It is only called from valid() after its checks pass.
     */
    private fun handle() {
        // Disabled here and enabled again only on failure paths, so a successful save cannot be
        // sent twice before the screen exits.
        mMenuItem?.isEnabled = false
        val body = Community()
        body.path = "regiapi/coupon/saveCoupon"
        val data = TicketList.Ticket()
        // Only edit mode copies the existing id; in create mode the id keeps its default from the
        // Ticket constructor.
        mInfo?.run {
            data.id = this.id
        }

        data.shopId = mId
        data.couponName = mViewBinding?.ticketName?.text?.toString()
        data.totalCount = mViewBinding?.ticketEd4?.text?.toString()?.toInt()
        // Every request sends the fixed clear type "merchant".
        data.clearType = "merchant"
        data.des = mViewBinding?.ticketRule?.text?.toString()
        // The label is parsed with the same pattern it was written with, then converted from
        // milliseconds to seconds.
        data.getStart = DateUtils.getTime(
            mViewBinding?.receiveStartDate?.text.toString(),
            "yyyy年M月d日"
        ) / 1000
        // The end date gets its time of day moved to the last second. The parsed millis are
        // formatted as "yyyy-MM-dd HH:mm:ss" and parsed into a LocalDateTime. Then one day is
        // added and one second taken away, so a value at 00:00:00 becomes 23:59:59 of the same
        // day.
        val date = DateUtils.getTime(
            mViewBinding?.receiveEndDate?.text.toString(),
            "yyyy年M月d日"
        )
        // Last second of the selected end day
        val dt = LocalDateTime.parse(
            DateUtils.getCurrentTime(date, "yyyy-MM-dd HH:mm:ss"),
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        ).plusDays(1).minusSeconds(1)
        // Converted back through the system default zone, which matches the zone DateUtils
        // formatting is read in here, then divided by 1000 to give seconds.
        data.getEnd = Date.from(dt.atZone(ZoneId.systemDefault()).toInstant()).time / 1000
        // The amount fields are read only for the checked type. Any state other than Rb1 checked
        // is sent as type 2 with its max value.
        if (mViewBinding?.ticketRb1?.isChecked == true) {
            data.couponType = 1
            data.cpValue = mViewBinding?.ticketEd1?.text?.toString()?.toDouble()
            data.threshold = mViewBinding?.ticketEd2?.text?.toString()?.toDouble()
        } else {
            data.couponType = 2
            data.cpValue = mViewBinding?.ticketEd3?.text?.toString()?.toDouble()
            data.threshold = mViewBinding?.ticketEd6?.text?.toString()?.toDouble()
            data.maxCpValue = mViewBinding?.ticketEd7?.text?.toString()?.toDouble()
        }
        // Rb3 sends a fixed validity range, using the same end-of-day adjustment as the receive
        // end date. Otherwise type 2 sends only the day count from Ed5.
        if (mViewBinding?.ticketRb3?.isChecked == true) {
            data.validTimeType = 1
            data.validFrom = DateUtils.getTime(
                mViewBinding?.validStartDate?.text.toString(),
                "yyyy年M月d日"
            ) / 1000
            val c = DateUtils.getTime(
                mViewBinding?.validEndDate?.text.toString(),
                "yyyy年M月d日"
            )
            // Last second of the selected end day
            val dc = LocalDateTime.parse(
                DateUtils.getCurrentTime(c, "yyyy-MM-dd HH:mm:ss"),
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            ).plusDays(1).minusSeconds(1)
            data.validTo = Date.from(
                dc.atZone(ZoneId.systemDefault()).toInstant()
            ).time / 1000
        } else {
            data.validTimeType = 2
            data.validDayCount = mViewBinding?.ticketEd5?.text?.toString()?.toInt()
        }
        body.data = data

        // The request runs on the io scheduler and its result is delivered on the main thread. The
        // subscription is kept in mDisposable. If RetrofitClient.api() returns null, no request is
        // made.
        mDisposable = RetrofitClient.api()
            ?.let {
                it.cancelVisitor(body).subscribeOn(Schedulers.io())
                    .observeOn(
                        AndroidSchedulers.mainThread()
                    )
                    .subscribe(object : ApiResponseObserver<CommunityBase?>(this) {
                        // Success needs both code 0 and state 1. Each state listed below maps to
                        // its own error string, and any other state or a non-zero code shows the
                        // generic failure. Every failure path enables the menu item again so the
                        // user can correct the form and retry.
                        override fun onSuccess(value: CommunityBase?) {
                            if (value?.code == 0) {
                                when (value.state) {
                                    1 -> {
                                        if (mInfo == null)
                                            showSingleToast(R.string.publish_done)
                                        else
                                            showSingleToast(R.string.saved_done)
                                        // The toast stays visible for 1500 ms before exit() is
                                        // called on the main looper. The menu item stays disabled
                                        // during this delay.
                                        val handler = Handler(Looper.getMainLooper())
                                        handler.postDelayed({
                                            exit()
                                        }, 1500)
                                    }
                                    2 -> {
                                        mMenuItem?.isEnabled = true
                                        showSingleToast(R.string.coupon_edit_error_1)
                                    }
                                    3 -> {
                                        mMenuItem?.isEnabled = true
                                        showSingleToast(R.string.coupon_edit_error_2)
                                    }
                                    4 -> {
                                        mMenuItem?.isEnabled = true
                                        showSingleToast(R.string.coupon_edit_error_3)
                                    }
                                    5 -> {
                                        mMenuItem?.isEnabled = true
                                        showSingleToast(R.string.coupon_edit_error_4)
                                    }
                                    7 -> {
                                        mMenuItem?.isEnabled = true
                                        showSingleToast(R.string.coupon_edit_error_5)
                                    }
                                    8 -> {
                                        mMenuItem?.isEnabled = true
                                        showSingleToast(R.string.coupon_edit_error_6)
                                    }
                                    else -> {
                                        mMenuItem?.isEnabled = true
                                        showSingleToast(R.string.failed)
                                    }
                                }
                            } else {
                                mMenuItem?.isEnabled = true
                                showSingleToast(R.string.failed)
                            }
                        }
                    }, {
                        // The second callback receives the Throwable from the request. It logs it,
                        // enables the menu item again and shows the network error string.
                        LogCatUtil.log_e("throwable=$it")
                        mMenuItem?.isEnabled = true
                        showSingleToast(R.string.new_error)
                    })
            }
    }

    /**
     * Hides the keyboard, then runs the checks in order and keeps only the first message. An empty
     * toast at the end means the form passed and handle() runs.
     */
    private fun valid() {
        mViewBinding?.ticketName?.let { CommonUtils.hideInput(it) }
        var toast = ""
        // Required fields are checked in this order: the name, the amount fields of the checked
        // coupon type, the send count, then the day count, which is checked only when Rb4 is
        // checked.
        if (mViewBinding?.ticketName?.text?.isBlank() == true) {
            toast = getString(R.string.ticket_name) + getString(R.string.non_null)
        } else if (mViewBinding?.ticketRb1?.isChecked == true && (mViewBinding?.ticketEd1?.text?.isBlank() == true || mViewBinding?.ticketEd2?.text?.isBlank() == true)) {
            toast = getString(R.string.ticket_type_1) + getString(R.string.non_null)
        } else if (mViewBinding?.ticketRb2?.isChecked == true && (mViewBinding?.ticketEd3?.text?.isBlank() == true || mViewBinding?.ticketEd6?.text?.isBlank() == true || mViewBinding?.ticketEd7?.text?.isBlank() == true)) {
            toast = getString(R.string.ticket_type_2) + getString(R.string.non_null)
        } else if (mViewBinding?.ticketEd4?.text?.isBlank() == true) {
            toast = getString(R.string.ticket_send_count) + getString(R.string.non_null)
        } else if (mViewBinding?.ticketRb4?.isChecked == true && mViewBinding?.ticketEd5?.text?.isBlank() == true) {
            toast = getString(R.string.valid_number) + getString(R.string.non_null)
        } else {
            // Format checks run only once every required field is filled. The pattern accepts a
            // single 0 or an integer with no leading zero, plus an optional one or two decimals.
            // "0.5" and "12.34" pass, while "05", "1." and "1.234" fail.
            if (mViewBinding?.ticketRb1?.isChecked == true) {
                val n = Pattern.matches(
                    "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$",
                    mViewBinding?.ticketEd1?.text?.toString()!!
                )
                if (!n)
                    toast = getString(R.string.ticket_type_11_error)
            }
            // For type 2, only Ed3 and Ed7 are pattern-checked, and Ed6 is not. Ed3 must also not
            // exceed 10, so "10" passes and "10.5" gives the type-3 error.
            if (toast.isEmpty() && mViewBinding?.ticketRb2?.isChecked == true) {
                val n = Pattern.matches(
                    "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$",
                    mViewBinding?.ticketEd3?.text?.toString()!!
                )
                // Ed7 is matched only when Ed3 already matched, because && stops at the first
                // false.
                val m = n && Pattern.matches(
                    "^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){1,2})?$",
                    mViewBinding?.ticketEd7?.text?.toString()!!
                )
                if (n && m) {
                    val v = mViewBinding?.ticketEd3?.text?.toString()?.toDouble()!!
                    if (v > 10) {
                        toast = getString(R.string.ticket_type_3_error)
                    }
                } else
                    toast = getString(R.string.ticket_type_3_error)
            }
        }
        if (toast.isNotEmpty()) {
            showSingleToast(toast)
        } else
            handle()
    }

    /**
     * Builds four independent bottom-sheet dialogs, each with its own inflated
     * ticket_date_bottom_sheet layout and picker. Each dialog writes only to its own date label,
     * and each label's click handler loads its current date into the picker before showing the
     * dialog.
     */
    private fun initDatePicker() {

        val receiveStartDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val receiveEndDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val validStartDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val validEndDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
        val receiveStartView = View.inflate(this, R.layout.ticket_date_bottom_sheet, null)
        val receiveEndView = View.inflate(this, R.layout.ticket_date_bottom_sheet, null)
        val validStartView = View.inflate(this, R.layout.ticket_date_bottom_sheet, null)
        val validEndView = View.inflate(this, R.layout.ticket_date_bottom_sheet, null)
        val receiveStartPicker: WheelDatePicker? = receiveStartView.findViewById(R.id.date_picker)
        val receiveEndPicker: WheelDatePicker? = receiveEndView.findViewById(R.id.date_picker)
        val validStartPicker: WheelDatePicker? = validStartView.findViewById(R.id.date_picker)
        val validEndPicker: WheelDatePicker? = validEndView.findViewById(R.id.date_picker)
        val color = ContextCompat.getColor(this, R.color.verify_button)
        // Every picker offers years from the current calendar year up to 100 years ahead. A label
        // holding an earlier year is outside that range.
        val year = Calendar.getInstance().get(Calendar.YEAR)
        receiveStartPicker?.apply {
            setYearFrame(year, year + 100)
            isCurved = true
            setVisibleItemCount(2)
            setSelectedItemTextColor(color)
            textViewYear?.setTextColor(color)
            textViewMonth?.setTextColor(color)
            textViewDay?.setTextColor(color)
            itemTextSize = 80
        }
        receiveEndPicker?.apply {
            setYearFrame(year, year + 100)
            isCurved = true
            setVisibleItemCount(2)
            setSelectedItemTextColor(color)
            textViewYear?.setTextColor(color)
            textViewMonth?.setTextColor(color)
            textViewDay?.setTextColor(color)
            itemTextSize = 80
        }
        validStartPicker?.apply {
            setYearFrame(year, year + 100)
            isCurved = true
            setVisibleItemCount(2)
            setSelectedItemTextColor(color)
            textViewYear?.setTextColor(color)
            textViewMonth?.setTextColor(color)
            textViewDay?.setTextColor(color)
            itemTextSize = 80
        }
        validEndPicker?.apply {
            setYearFrame(year, year + 100)
            isCurved = true
            setVisibleItemCount(2)
            setSelectedItemTextColor(color)
            textViewYear?.setTextColor(color)
            textViewMonth?.setTextColor(color)
            textViewDay?.setTextColor(color)
            itemTextSize = 80
        }

        // Cancel and close dismiss the dialog without changing anything. "Sure" formats the
        // picker's currentDate in the label pattern, writes it to the receive start label and
        // dismisses. The other three dialogs repeat this wiring for their own labels.
        receiveStartView.findViewById<TextView>(R.id.ticket_title)?.text = getString(R.string.time_on)
        receiveStartView.findViewById<TextView>(R.id.cancel)?.setOnClickListener {
            if (CommonUtils.isSingleClick())
                receiveStartDialog.dismiss()
        }
        receiveStartView.findViewById<TextView>(R.id.sure)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val c = receiveStartPicker?.currentDate?.let {
                    DateUtils.getCurrentTime(
                        it.time,
                        "yyyy年M月d日"
                    )
                }
                mViewBinding?.receiveStartDate?.text = c
                receiveStartDialog.dismiss()
            }
        }
        receiveStartView.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                receiveStartDialog.dismiss()
            }
        }
        // The view becomes the dialog's content once, so each later show() reuses the same picker
        // and keeps its state.
        receiveStartDialog.setContentView(receiveStartView)

        receiveEndView.findViewById<TextView>(R.id.ticket_title)?.text = getString(R.string.end_time)
        receiveEndView.findViewById<TextView>(R.id.cancel)?.setOnClickListener {
            if (CommonUtils.isSingleClick())
                receiveEndDialog.dismiss()
        }
        receiveEndView.findViewById<TextView>(R.id.sure)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val c = receiveEndPicker?.currentDate?.let {
                    DateUtils.getCurrentTime(
                        it.time,
                        "yyyy年M月d日"
                    )
                }
                mViewBinding?.receiveEndDate?.text = c
                receiveEndDialog.dismiss()
            }
        }
        receiveEndView.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                receiveEndDialog.dismiss()
            }
        }
        receiveEndDialog.setContentView(receiveEndView)

        validStartView.findViewById<TextView>(R.id.ticket_title)?.text =
            getString(R.string.starting_time)
        validStartView.findViewById<TextView>(R.id.cancel)?.setOnClickListener {
            if (CommonUtils.isSingleClick())
                validStartDialog.dismiss()
        }
        validStartView.findViewById<TextView>(R.id.sure)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val c = validStartPicker?.currentDate?.let {
                    DateUtils.getCurrentTime(
                        it.time,
                        "yyyy年M月d日"
                    )
                }
                mViewBinding?.validStartDate?.text = c
                validStartDialog.dismiss()
            }
        }
        validStartView.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                validStartDialog.dismiss()
            }
        }
        validStartDialog.setContentView(validStartView)

        validEndView.findViewById<TextView>(R.id.ticket_title)?.text =
            getString(R.string.end_time)
        validEndView.findViewById<TextView>(R.id.cancel)?.setOnClickListener {
            if (CommonUtils.isSingleClick())
                validEndDialog.dismiss()
        }
        validEndView.findViewById<TextView>(R.id.sure)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val c = validEndPicker?.currentDate?.let {
                    DateUtils.getCurrentTime(
                        it.time,
                        "yyyy年M月d日"
                    )
                }
                mViewBinding?.validEndDate?.text = c
                validEndDialog.dismiss()
            }
        }
        validEndView.findViewById<ImageView>(R.id.close)?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                validEndDialog.dismiss()
            }
        }
        validEndDialog.setContentView(validEndView)

        // Preselect the date currently shown before opening each picker
        mViewBinding?.receiveStartDate?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                // The label is turned into numbers by replacing 年, 月 and 日 with '-' and splitting.
                // "Y年M月D日" becomes "Y-M-D-", which splits into [Y, M, D, ""]. Indices 0 to 2 are
                // used and the trailing empty entry is ignored.
                val date = mViewBinding?.receiveStartDate?.text?.toString()
                val split =
                    date?.replace("年", "-")?.replace("月", "-")?.replace("日", "-")?.split("-")
                // The selection is posted to the picker's message queue, so it runs after show()
                // below has been called rather than inside this click handler.
                receiveStartPicker?.post {
                    receiveStartPicker.setYearAndMonth(
                        split!![0].toInt(),
                        split[1].toInt()
                    )
                    receiveStartPicker.selectedDay = split[2].toInt()
                }
                receiveStartDialog.show()
            }
        }
        mViewBinding?.receiveEndDate?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                // Same parse and preselect as the receive start label, applied to the receive end
                // label and its picker.
                val date = mViewBinding?.receiveEndDate?.text?.toString()
                val split =
                    date?.replace("年", "-")?.replace("月", "-")?.replace("日", "-")?.split("-")
                receiveEndPicker?.post {
                    receiveEndPicker.setYearAndMonth(
                        split!![0].toInt(),
                        split[1].toInt()
                    )
                    receiveEndPicker.selectedDay = split[2].toInt()
                }
                receiveEndDialog.show()
            }
        }
        mViewBinding?.validStartDate?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                // Same parse and preselect, applied to the validity start label and its picker.
                val date = mViewBinding?.validStartDate?.text?.toString()
                val split =
                    date?.replace("年", "-")?.replace("月", "-")?.replace("日", "-")?.split("-")
                validStartPicker?.post {
                    validStartPicker.setYearAndMonth(
                        split!![0].toInt(),
                        split[1].toInt()
                    )
                    validStartPicker.selectedDay = split[2].toInt()
                }
                validStartDialog.show()
            }
        }
        mViewBinding?.validEndDate?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                // Same parse and preselect, applied to the validity end label and its picker.
                val date = mViewBinding?.validEndDate?.text?.toString()
                val split =
                    date?.replace("年", "-")?.replace("月", "-")?.replace("日", "-")?.split("-")
                validEndPicker?.post {
                    validEndPicker.setYearAndMonth(
                        split!![0].toInt(),
                        split[1].toInt()
                    )
                    validEndPicker.selectedDay = split[2].toInt()
                }
                validEndDialog.show()
            }
        }
    }
}
