/*
 * Runs the account log-off flow. onCreate wires the back button, the agreement link (HelpActivity
 * type 3) and the request button; the request only goes ahead when the agreement box is ticked and
 * the user confirms a dialog. cancelAccount then posts the stored phone number to cancelByUserId.
 * The request button stays disabled while the call is in flight; a successful reply swaps the
 * button for the in-progress notice, and any failure re-enables it with a toast.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCancelBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.CancelInfo
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Contact
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Account log-off: the user must accept the log-off agreement, confirm, and the request is sent
 * for the stored phone number.
 */
class CancelActivity : BaseActivity() {

    private var mViewBinding: ActivityCancelBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCancelBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        mViewBinding?.run {
            // The in-progress notice appears only after the server accepts the request.
            canceling.visibility = View.GONE
            cancelBack.setOnClickListener { exit() }
            cancelPrivacy.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    startActivity(Intent(this@CancelActivity, HelpActivity::class.java).putExtra("type", 3))
            }
            cancelRequest.setOnClickListener {
                // Keeps a quick double tap from opening two confirmation dialogs.
                if (!CommonUtils.isSingleClick()) return@setOnClickListener
                if (!cancelPrivacyCb.isChecked) {
                    showSingleToast(R.string.privacy_confirm)
                    return@setOnClickListener
                }
                AlertDialog.Builder(this@CancelActivity, R.style.DialogTheme)
                    .setTitle(R.string.cancel_account)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.sure) { _, _ -> cancelAccount() }
                    .create().show()
            }
        }
    }

    private fun cancelAccount() {
        // Disabled before sending so a second confirmation cannot post another request; each
        // failure branch below turns it back on.
        mViewBinding?.cancelRequest?.isEnabled = false
        unsubscribe()
        val community = Community()
        community.path = "regiapi/baseOwner/cancelByUserId"
        val contact = Contact()
        contact.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data = contact
        mDisposable = RetrofitClient.api()?.getCancelInfo(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CancelInfo?>(this) {
                override fun onSuccess(value: CancelInfo?) {
                    // Success needs both code 0 and state 1. A null reply goes to the else branch,
                    // because value?.code is then null.
                    if (value?.code == 0 && value.state == 1) {
                        mViewBinding?.canceling?.visibility = View.VISIBLE
                        mViewBinding?.cancelRequest?.visibility = View.GONE
                        // An account registered through the app is gone now: its session ends.
                        if (value.ret.isRegApp == 1) {
                            CommonUtils.goLogin(this@CancelActivity)
                        }
                    } else {
                        mViewBinding?.cancelRequest?.isEnabled = true
                        showSingleToast(R.string.cancel_failed)
                    }
                }
            }) { throwable: Throwable? ->
                mViewBinding?.cancelRequest?.isEnabled = true
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            }
    }
}
