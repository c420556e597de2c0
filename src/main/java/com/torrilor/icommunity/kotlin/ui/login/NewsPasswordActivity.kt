/*
 * Screen where the user asks for an SMS verification code for a phone number, then submits that
 * code with a new password. Button clicks don't act directly: each writes 0, 1 or 2 into the view
 * model's news LiveData, and the observer routes it to exit, verifyCode or changePassword after
 * checking for blank fields. Asking for a code disables the get-code button and starts a countdown
 * run by a Handler on the main thread. Both requests run on the io scheduler, deliver on the main
 * thread and keep their subscription in mDisposable. mMark gates back navigation so a successful
 * save can't be cut short before the delayed exit.
 */
package com.torrilor.icommunity.kotlin.ui.login

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityNewPasswordBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Description 设置新密码或忘记密码
 */
class NewsPasswordActivity : BaseActivity() {

    /**
     * Set in onCreate before any other use; the nullable type is why every access below uses ?. or
     * !!.
     */
    private var mViewBinding: ActivityNewPasswordBinding? = null

    private var mViewModel: HomeViewModel? = null

    /**
     * When false, both onBackPressed and the back button's exit path do nothing; changePassword
     * clears it on success and sets it back on any failure.
     */
    private var mMark = true

    //  倒计时逻辑
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Seconds left in the countdown. The runnable decrements before checking, so starting from 600
     * the label shows 599 down to 1, and reaching 0 resets it to 600 for the next request.
     */
    private var mTime = 600

    /**
     * Reposts itself every 1000 ms on the main looper until mTime hits 0, then swaps the countdown
     * label back for an enabled get-code button.
     */
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {

            if (--mTime > 0) {
                mHandler.postDelayed(this, 1000)

                mViewBinding?.run {
                    getCode.visibility = View.GONE
                    cutDown.text = getString(R.string.get_code_disbale, mTime)
                    cutDown.visibility = View.VISIBLE
                }
            } else {
                mTime = 600
                mViewBinding?.run {
                    cutDown.visibility = View.GONE
                    getCode.visibility = View.VISIBLE
                    getCode.isEnabled = true
                }
            }

        }
    }


    /**
     * 生命周期方法 onCreate(), 初始化控件对象,绑定事件
     *
     * @param savedInstanceState savedInstanceState
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityNewPasswordBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        // A "type" extra of 1, or no extra at all, picks the new-password subtitle; any other
        // value shows the password-set alert.
        mViewBinding?.newPasswordTip?.text = getString(
            if (intent.getIntExtra("type", 1) == 1)
                R.string.set_new_password_subtitle
            else
                R.string.password_set_alert
        )

        // The click listeners read mViewModel only when clicked, so it is already assigned by
        // viewModelCallBack before any click can reach them.
        viewCallBack()
        viewModelCallBack()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops a running countdown so it no longer touches the views after destruction.
        mHandler.removeCallbacks(mRunnable)
    }

    override fun onBackPressed() {
        if (mMark) {
            super.onBackPressed()
        }
    }

    private fun viewCallBack() {
        // Each button only writes a code into the news LiveData; the observer in viewModelCallBack
        // decides what happens: 0 exits, 1 requests a code, 2 saves the password.
        mViewBinding?.backUpperBtn?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mViewModel?.news?.value = 0
            }
        }
        mViewBinding?.getCode?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mViewModel?.news?.value = 1
            }
        }
        mViewBinding?.sure?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mViewModel?.news?.value = 2
            }
        }
    }

    private fun viewModelCallBack() {
        // ViewModelProvider(this) scopes the view model to this activity, so news survives
        // recreation and its last value is redelivered when observe is called.
        mViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
        // A value already held by the view model was handled by an earlier instance of this screen.
        var skipStored = mViewModel!!.news?.value != null
        mViewModel!!.news?.observe(this) {
            // Only the first delivery is dropped; later writes are handled normally.
            if (skipStored) {
                skipStored = false
                return@observe
            }
            when {
                it == 0 -> {
                    if (mMark) {
                        exit()
                    }
                }
                it == 1 -> {
                    // Hides the keyboard, then rejects a blank phone number with a toast before
                    // any request is sent.
                    mViewBinding?.phone?.let { it1 -> CommonUtils.hideInput(it1) }

                    if (mViewBinding?.phone?.text?.toString()?.isBlank() == true) {
                        showSingleToast(R.string.phone_number_cannot_empty)
                        return@observe
                    }

                    verifyCode()
                }
                it == 2 -> {
                    mViewBinding?.phone?.let { it1 -> CommonUtils.hideInput(it1) }

                    // Fields are checked in the order phone, code, password, and only the first
                    // blank one is reported.
                    if (mViewBinding?.phone?.text?.toString()?.isBlank() == true) {
                        showSingleToast(R.string.phone_number_cannot_empty)
                        return@observe
                    }

                    if (mViewBinding?.code?.text?.toString()?.isBlank() == true) {
                        showSingleToast(R.string.verify_code_null)
                        return@observe
                    }

                    if (mViewBinding?.password?.text?.toString()?.isBlank() == true) {
                        showSingleToast(R.string.password_not_null)
                        return@observe
                    }

                    changePassword()
                }
            }
        }
    }

    private fun changePassword() {
        // unsubscribe() runs before mDisposable is overwritten with the new request; enable(false)
        // locks all inputs and the confirm button while it is in flight.
        unsubscribe()
        enable(false)

        val userInfo = UserInfo()
        userInfo.phone = mViewBinding?.phone?.text?.toString()
        userInfo.verify_code = mViewBinding?.code?.text?.toString()
        userInfo.password = mViewBinding?.password?.text?.toString()

        mDisposable = RetrofitClient.api()?.changPassword(userInfo)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    when (it?.code) {
                        0 -> {
                            // Clearing mMark blocks back navigation during the 2000 ms before
                            // exit(), and the inputs stay disabled.
                            mMark = false
                            showSingleToast(R.string.saved_done)
                            mHandler.postDelayed({ exit() }, 2000)
                        }
                        // Codes 15 and 2 get the verify-code failure toast; every failure path,
                        // including the error callback, re-enables the inputs and back navigation.
                        15, 2 -> {
                            enable(true)
                            mMark = true
                            showSingleToast(R.string.verify_code_fail)
                        }
                        else -> {
                            enable(true)
                            mMark = true
                            showSingleToast(R.string.request_fail)
                        }
                    }
                }, {
                    enable(true)
                    mMark = true
                    showSingleToast(R.string.network_error)
                    LogCatUtil.log_e("throwable=${it}")
                })
    }

    private fun verifyCode() {
        mViewBinding?.getCode?.isEnabled = false
        // The countdown starts as soon as the request is made, before any response arrives.
        mHandler.post(mRunnable)
        unsubscribe()

        val userInfo = UserInfo()
        // Prefixes the typed number with the "content" intent extra; app and type are fixed at 2.
        userInfo.phone = intent.getStringExtra("content") + mViewBinding?.phone?.text
        userInfo.app = 2
        userInfo.type = 2

        mDisposable = RetrofitClient.api()?.verifyCodeV2(userInfo)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                    when (it?.code) {
                        0 -> {
                            // On success the tip text is replaced with a message naming the typed
                            // number, without the prefix.
                            mViewBinding?.newPasswordTip?.text = getString(R.string.register_verify_code_text, mViewBinding?.phone?.text.toString())
                        }
                        11 -> {
                            showSingleToast(R.string.try_after_one_min)
                        }
                        103 -> showSingleToast(R.string.identity_deny)
                        else -> showSingleToast(R.string.request_fail)
                    }
                }, {
                    showSingleToast(R.string.network_error)
                    LogCatUtil.log_e("throwable=${it}")
                })
    }

    /**
     * Toggles phone, code, password and the confirm button together; the get-code button is left
     * to the countdown.
     */
    private fun enable(isEnable: Boolean) {
        mViewBinding?.run {
            phone.isEnabled = isEnable
            code.isEnabled = isEnable
            password.isEnabled = isEnable
            sure.isEnabled = isEnable
        }
    }
}
