/*
 * Shows one face-to-face service booking, chosen by the "id" intent extra, and lets the user
 * cancel or delete it. onCreate inflates the binding, sets the toolbar title, wires both buttons
 * and then fetches the booking detail. A successful response goes to initData, which fills the
 * text fields and picks which button is visible from the booking status. A button tap opens a
 * confirmation dialog whose positive choice calls handle, which sends the same id with status 3
 * for cancel or 4 for delete and closes the screen 1.5 seconds after success. Both requests assign
 * their subscription to the shared mDisposable, so the later request overwrites the earlier
 * reference.
 */
package com.torrilor.icommunity.kotlin.ui.pay

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityBookingDetailBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Face2FaceDetail
import com.torrilor.icommunity.kotlin.struct.Face2FaceList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class BookingDetailActivity : BaseActivity() {

    /**
     * Set once in onCreate before initView and getInfo run; every other method reaches views
     * through safe calls on it.
     */
    var mViewBinding: ActivityBookingDetailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityBookingDetailBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val myToolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(myToolbar)
        myToolbar.setMyCenterTitle(getString(R.string.booking_detail))

        initView()
        getInfo()
    }


    private fun initView() {
        // Each button passes a fixed status: 3 means cancel and 4 means delete, and the dialog,
        // request and failure toast all branch on that number.
        mViewBinding?.bookingCancel?.setOnClickListener {
            if (CommonUtils.isSingleClick())
                showHandleDialog(3)
        }
        mViewBinding?.bookingDelete?.setOnClickListener {
            if (CommonUtils.isSingleClick())
                showHandleDialog(4)
        }
    }

    private fun getInfo() {
        val community = Community()
        community.path = "regiapi/faceService/getFaceServiceDetailById"
        val bean = Face2FaceList.Bean()
        // A missing extra yields serviceId 0, and the detail request is still sent with that 0.
        bean.serviceId = intent.getIntExtra("id", 0)
        community.data = bean
        mDisposable = RetrofitClient.api()?.getFaceServiceDetail(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<Face2FaceDetail>(this) {
                override fun onSuccess(value: Face2FaceDetail?) {
                    // Only code 0 together with state 1 fills the screen; any other response
                    // leaves the views as inflated and shows nothing.
                    if (value?.code == 0 && value.state == 1) {
                        initData(value.ret)
                    }
                }
            }, {
                LogCatUtil.log_e("throwable=$it")
            })
    }

    /**
     * Both buttons are disabled and dimmed before the request goes out, so no second update can
     * start while this one is pending; they are restored only on failure, because success leaves
     * the screen.
     */
    private fun handle(status: Int) {
        mViewBinding?.apply {
            bookingCancel.isEnabled = false
            bookingCancel.alpha = 0.5f
            bookingDelete.isEnabled = false
            bookingDelete.alpha = 0.5f
        }
        val community = Community()
        community.path = "regiapi/faceService/updateFaceServiceByUserId"
        val bean = Face2FaceList.Bean()
        bean.serviceId = intent.getIntExtra("id", 0)
        bean.status = status
        community.data = bean

        mDisposable = RetrofitClient.api()?.cancelVisitor(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase>(this) {
                override fun onSuccess(value: CommunityBase?) {
                    if (value?.code == 0 && value.state == 1) {
                        // The exit waits 1500 ms on the main looper, and the buttons stay disabled
                        // during that time.
                        Handler(Looper.getMainLooper()).postDelayed({ exit() }, 1500)
                    } else {
                        mViewBinding?.apply {
                            bookingCancel.isEnabled = true
                            bookingCancel.alpha = 1f
                            bookingDelete.isEnabled = true
                            bookingDelete.alpha = 1f
                        }
                        // Status 3 shows the cancel-failure text; any other status, here 4, shows
                        // the delete-failure text.
                        showSingleToast(if (status == 3) R.string.cancel_failed else R.string.clean_fail)
                    }
                }
            }, {
                // A transport error restores the buttons and shows the toast in the same way as a
                // rejected response.
                LogCatUtil.log_e("throwable=$it")
                mViewBinding?.apply {
                    bookingCancel.isEnabled = true
                    bookingCancel.alpha = 1f
                    bookingDelete.isEnabled = true
                    bookingDelete.alpha = 1f
                }
                showSingleToast(if (status == 3) R.string.cancel_failed else R.string.clean_fail)
            })
    }

    /**
     * visitDate and serviceTime are read as seconds and multiplied by 1000 before formatting, so
     * 1700000000 becomes 1700000000000 ms.
     */
    fun initData(value: Face2FaceList.Bean?) {
        // The visit date always uses the Chinese year-month-day pattern, whatever the locale, and
        // is joined to visitTime with a tab; the result goes into txt2 with an empty first
        // argument.
        mViewBinding?.doorTimeValue?.text =
            getString(
                R.string.txt2, "", value?.visitDate?.let {
                    DateUtils.getCurrentTime(
                        (it * 1000L),
                        "yyyy年M月d日"
                    )
                } + '\t' + value?.visitTime
            )
        mViewBinding?.remarkValue?.text = value?.des

        // Only a Chinese language setting gets the date-first pattern; any other language puts the
        // hour and minute first, then day/month/year.
        val pattern = if (Locale.getDefault().language == "zh") {
            "yyyy年M月d日 HH:mm"
        } else {
            "HH:mm dd/MM/yyyy"
        }
        mViewBinding?.timeValue?.text =
            value?.serviceTime?.let { DateUtils.getCurrentTime(it * 1000L, pattern) }
        // Status 0 or 1 shows only the cancel button, and 2 or 3 shows only the delete button;
        // null or any other value leaves the state text and buttons as they are.
        when (value?.status) {
            0 -> {
                mViewBinding?.apply {
                    stateValue.text = getString(R.string.waiting_for_acceptance)
                    bookingDelete.visibility = View.GONE
                    bookingCancel.visibility = View.VISIBLE
                }
            }
            1 -> {
                mViewBinding?.apply {
                    stateValue.text = getString(R.string.waiting_for_doorstep)
                    bookingDelete.visibility = View.GONE
                    bookingCancel.visibility = View.VISIBLE
                }
            }
            2 -> {
                mViewBinding?.apply {
                    stateValue.text = getString(R.string.repair_done)
                    bookingDelete.visibility = View.VISIBLE
                    bookingCancel.visibility = View.GONE
                }
            }
            3 -> {
                mViewBinding?.apply {
                    stateValue.text = getString(R.string.cancelled)
                    bookingDelete.visibility = View.VISIBLE
                    bookingCancel.visibility = View.GONE
                }
            }
        }
    }

    /**
     * The negative button only closes the dialog, and the update request is sent only from the
     * positive button.
     */
    private fun showHandleDialog(status: Int) {
        val dialog = AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(if (status == 3) getString(R.string.confirm_cancel_booking) else getString(R.string.confirm_delete_booking))
            .setNegativeButton(R.string.cancel) { _, _ ->
            }
            .setPositiveButton(R.string.sure) { _, _ ->
                handle(status)
            }
        dialog.create().show()
    }
}
