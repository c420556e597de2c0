/*
 * Runs a password change in two steps for the stored phone number. verifyCode asks the server to
 * send a code and starts a countdown on the get-code button. changePassword then sends the code
 * and the new password together. Each call runs unsubscribe() before it assigns mDisposable.
 * mHandler drives both the countdown in mRunnable and the delayed exit after a success, and mMark
 * blocks leaving the screen in between.
 */
package com.torrilor.icommunity.kotlin.ui.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityPasswordSetBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Sets a new login password for the logged-in phone number with an SMS code (from the settings,
 * extra "type" 1). Like NewsPasswordActivity, but the number is the stored one.
 */
class PasswordSetActivity : BaseActivity() {

    private var mViewBinding: ActivityPasswordSetBinding? = null
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Seconds left before a new code can be asked for; 600 is the full wait and is restored when
     * the countdown ends.
     */
    private var mTime = 600
    /**
     * Empty when no phone is stored, and then both requests are sent with an empty phone.
     */
    private var mPhone = ""

    /** While false (after a successful change), back does nothing until the delayed exit. */
    private var mMark = true

    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            // The first run is posted with no delay, so 600 becomes 599 and is shown at once.
            // After 599 more runs, one second apart, 1 becomes 0 and the button is reset and
            // enabled again.
            if (--mTime > 0) {
                mHandler.postDelayed(this, 1000)
                mViewBinding?.getCode?.text = getString(R.string.get_code_disbale, mTime)
            } else {
                mTime = 600
                mViewBinding?.getCode?.text = getString(R.string.get_verification_code_again)
                mViewBinding?.getCode?.isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityPasswordSetBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        mPhone = PreferenceUtils.getInstance(this)?.getStringParam("phone") ?: ""

        mViewBinding?.run {
            passwordSetTitle.text = getString(R.string.chang_password)
            // A missing "type" extra counts as 1 and shows the new-password subtitle.
            passwordTip.text = getString(
                if (intent.getIntExtra("type", 1) == 1) R.string.set_new_password_subtitle
                else R.string.password_set_alert
            )
            passwordPhone.text = mPhone
            backUpperBtn.setOnClickListener {
                // The title bar's back button follows the same mMark rule as onBackPressed.
                if (CommonUtils.isSingleClick() && mMark) exit()
            }
            getCode.setOnClickListener {
                if (CommonUtils.isSingleClick()) verifyCode()
            }
            sure.setOnClickListener {
                if (!CommonUtils.isSingleClick()) return@setOnClickListener
                CommonUtils.hideInput(it)
                // isBlank also rejects input made only of spaces, but what is sent is not trimmed.
                if (code.text.toString().isBlank()) {
                    showSingleToast(R.string.verify_code_null)
                    return@setOnClickListener
                }
                if (password.text.toString().isBlank()) {
                    showSingleToast(R.string.password_not_null)
                    return@setOnClickListener
                }
                changePassword()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so it does not post again after the screen is gone.
        mHandler.removeCallbacks(mRunnable)
    }

    override fun onBackPressed() {
        if (mMark) {
            super.onBackPressed()
        }
    }

    private fun verifyCode() {
        // The button is disabled and the countdown started before the request, and the countdown
        // keeps running whatever the reply is, failures included.
        mViewBinding?.getCode?.isEnabled = false
        mHandler.post(mRunnable)
        unsubscribe()
        val userInfo = UserInfo()
        userInfo.phone = mPhone
        userInfo.app = 2
        // type 2: code for a password change, as NewsPasswordActivity asks for it
        userInfo.type = 2
        mDisposable = RetrofitClient.api()?.verifyCodeV2(userInfo)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                when (it?.code) {
                    // Only code 0 changes the tip to the sent-to text; every other code just shows
                    // a toast.
                    0 -> mViewBinding?.passwordTip?.text = getString(R.string.register_verify_code_text, mPhone)
                    11 -> showSingleToast(R.string.try_after_one_min)
                    103 -> showSingleToast(R.string.identity_deny)
                    else -> showSingleToast(R.string.request_fail)
                }
            }, {
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$it")
            })
    }

    private fun changePassword() {
        unsubscribe()
        mViewBinding?.sure?.isEnabled = false
        val userInfo = UserInfo()
        userInfo.phone = mPhone
        // The code and the password are sent exactly as typed.
        userInfo.verify_code = mViewBinding?.code?.text?.toString()
        userInfo.password = mViewBinding?.password?.text?.toString()
        mDisposable = RetrofitClient.api()?.changPassword(userInfo)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                when (it?.code) {
                    0 -> {
                        // mMark is cleared and the sure button stays disabled, so neither back nor
                        // a second submit works during the two seconds before exit.
                        mMark = false
                        showSingleToast(R.string.saved_done)
                        mHandler.postDelayed({ exit() }, 2000)
                    }
                    // Both 15 and 2 are a rejected verification code.
                    15, 2 -> {
                        mViewBinding?.sure?.isEnabled = true
                        showSingleToast(R.string.verify_code_fail)
                    }
                    else -> {
                        mViewBinding?.sure?.isEnabled = true
                        showSingleToast(R.string.request_fail)
                    }
                }
            }, {
                // A network error enables the button again so the same values can be sent once
                // more.
                mViewBinding?.sure?.isEnabled = true
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$it")
            })
    }
}
