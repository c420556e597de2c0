/*
 * Logs a user in with a verification code sent for the phone number passed in the launching
 * intent. Opening the screen requests a code and starts a countdown on the resend button. Taps go
 * into the news value of HomeViewModel, and its observer calls verifyCode or exit. Filling the
 * sixth of six input boxes starts login, which chains loginV2, getUserInfo, getDeviceInfo,
 * getRoomNumber and getUserConf in that order. Each step saves values to PreferenceUtils, and
 * later steps read some of them back, such as the phone. The final result picks the activity to
 * start, and several failure paths also lead to ChooseCommunityActivity instead of a toast.
 */
package com.torrilor.icommunity.kotlin.ui.login

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonSyntaxException
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityVerificationCodeBinding
import com.torrilor.icommunity.kotlin.CheckProgressActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.SellerHomeActivity
import com.torrilor.icommunity.kotlin.SellerManagementActivity
import com.torrilor.icommunity.kotlin.WorkerActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.ApiException
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.oldman.OldManHomeActivity
import com.torrilor.icommunity.kotlin.struct.Avatar
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.RegisterInfo
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VerificationCodeActivity : BaseActivity() {

    private var mViewBinding: ActivityVerificationCodeBinding? = null
    private var mViewModel: HomeViewModel? = null
    /**
     * Main-looper handler, so each countdown tick updates the button on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Seconds left before the resend button is enabled again; mRunnable counts it down and sets it
     * back to 600 when it reaches zero.
     */
    private var mTime = 600
    /**
     * Set only when loginV2 returns code 1002; it later overrides the chosen destination with
     * ChooseCommunityActivity on both the success and the non-success branch of the final result.
     */
    private var mNeedCommunity = false
    /**
     * Phone number used by both requests; onCreate throws through !! if the intent has no "phone"
     * extra.
     */
    private var mPhone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityVerificationCodeBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        mPhone = intent.getStringExtra("phone")!!
        viewCallBack()
        viewModelCallBack()
        // A code is requested as soon as the screen opens, which also starts the countdown, so the
        // binding must be inflated before this call.
        verifyCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending ticks so mRunnable stops reposting itself and touching views after the
        // activity is destroyed.
        mHandler.removeCallbacks(mRunnable)
    }

    private fun viewModelCallBack() {
        mViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        // Value 0 closes the screen and 1 requests a new code; the when ignores any other value.
        mViewModel?.let { model ->
            model.news?.observe(this) { integer ->
                when (integer) {
                    // backUp
                    0 -> exit()
                    // get verify Code
                    1 -> verifyCode()
                }
            }
        }
    }

    private fun viewCallBack() {
        mViewBinding?.let {
            // Clicks post a value into news instead of acting directly, and only when
            // CommonUtils.isSingleClick() returns true. mViewModel is still null while this method
            // runs, but onCreate assigns it right afterwards, before any click can arrive.
            it.backUpperBtn?.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    mViewModel?.news?.value = 0
                }
            }
            it.getCode?.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    mViewModel?.news?.value = 1
                }
            }
            it.code1?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Each box hands focus to the next once it holds non-blank text. Deleting text
                    // leaves focus where it is, because blank input fails this check.
                    if (s.isNotBlank()) {
                        mViewBinding?.let { binding -> binding.code2?.requestFocus() }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }

            })
            it.code2?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    if (s.isNotBlank()) {
                        mViewBinding?.let { binding -> binding.code3?.requestFocus() }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }

            })
            it.code3?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    if (s.isNotBlank()) {
                        mViewBinding?.let { binding -> binding.code4?.requestFocus() }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }

            })
            it.code4?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    if (s.isNotBlank()) {
                        mViewBinding?.let { binding -> binding.code5?.requestFocus() }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }

            })
            it.code5?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    if (s.isNotBlank()) {
                        mViewBinding?.let { binding -> binding.code6?.requestFocus() }
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }

            })
            it.code6?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Filling the last box starts login at once, with no separate submit step. The
                    // code is read from all six boxes at that moment, so an earlier box left empty
                    // gives a shorter code.
                    if (s.isNotBlank()) {
                        login()
                    }
                }

                override fun afterTextChanged(s: Editable) {
                }

            })
        }
    }

    /**
     * Countdown that reschedules itself every second. With mTime at 600, the first run is posted
     * without delay and shows 599. Each later run comes 1000 ms after the previous one, and the
     * button stays disabled until the run that takes mTime from 1 to 0.
     */
    private val mRunnable = object : Runnable {
        override fun run() {
            mTime--
            if (mTime > 0) {
                // The next tick is scheduled before the views are updated, so the count goes on
                // even while the binding is null.
                mHandler.postDelayed(this, 1000)
                mViewBinding?.let {
                    it.getCode?.text = this@VerificationCodeActivity.getString(
                        R.string.get_code_disbale,
                        mTime
                    )
                    it.getCode?.setTextColor(
                        ContextCompat.getColor(
                            this@VerificationCodeActivity,
                            R.color.cut_down
                        )
                    )
                }
            } else {
                // Set back to the full count so the next verifyCode starts again from 600.
                mTime = 600
                mViewBinding?.let {
                    it.getCode?.text =
                        this@VerificationCodeActivity.getString(R.string.get_verification_code_again)
                    it.getCode?.setTextColor(
                        ContextCompat.getColor(
                            this@VerificationCodeActivity,
                            R.color.login_color
                        )
                    )
                    // Only this branch enables the button that verifyCode disabled.
                    it.getCode?.isEnabled = true
                }
            }
        }

    }

    private fun verifyCode() {
        mViewBinding?.let {
            it.getCode?.let { view ->
                CommonUtils.hideInput(view)
            }
            // Disabled before the countdown is posted, so the resend button cannot trigger another
            // request while the timer runs.
            it.getCode?.isEnabled = false
        }
        mHandler.post(mRunnable)
        mViewBinding?.verificationTip?.visibility = View.INVISIBLE
        // Called before mDisposable is reassigned below; login does the same before its own
        // request.
        unsubscribe()
        val loginInfo = UserInfo()
        loginInfo.phone = mPhone
        loginInfo.app = 2
        loginInfo.type = 4

        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the tip and toasts are shown. If RetrofitClient.api() returns null, the safe calls leave
        // mDisposable null and send nothing, while the countdown still runs.
        mDisposable = RetrofitClient.api()?.verifyCodeV2(loginInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // Only code 0 shows the tip naming the phone. Codes 11 and 103 have their own
                // toasts, and any other code, including a null response, shows request_fail.
                when (it?.code) {
                    // 申请成功
                    0 -> mViewBinding?.verificationTip?.let { view ->
                        view.text = getString(R.string.register_verify_code_text, mPhone)
                        view.visibility = View.VISIBLE
                    }
                    // 短期内同手机号频繁申请
                    11 -> showSingleToast(R.string.try_after_one_min)
                    // 身份未认证
                    103 -> showSingleToast(R.string.identity_deny)
                    else -> showSingleToast(R.string.request_fail)
                }
            }, { throwable ->
                showSingleToast(R.string.network_error)
                // On a failed request, network_error is shown; the countdown started above keeps
                // running and is not reset here.
                LogCatUtil.log_e("throwable=$throwable")
            })
    }

    private fun login() {
        mViewBinding?.let {
            it.getCode?.let { view ->
                CommonUtils.hideInput(view)
            }
        }
        // Called before mDisposable is replaced by the login chain, which covers a verifyCode
        // request that may still be pending.
        unsubscribe()

        val loginInfo = UserInfo()
        loginInfo.type = 5
        // Device id is the ANDROID_ID setting plus a fixed suffix. getDeviceInfo below builds the
        // same string, so both places must stay in step.
        loginInfo.device_id =
            Settings.System.getString(contentResolver, Settings.System.ANDROID_ID) + "iCommunity"
        loginInfo.device_type = 3
        loginInfo.device_model = "Android"
        loginInfo.phone = mPhone
        loginInfo.app = 2
        // Joins the six boxes in order; for example, boxes holding 1, 2, 3, 4, 5 and 6 give
        // "123456".
        loginInfo.verify_code =
            "${mViewBinding?.code1?.text}${mViewBinding?.code2?.text}${mViewBinding?.code3?.text}${mViewBinding?.code4?.text}${mViewBinding?.code5?.text}${mViewBinding?.code6?.text}"
        val regiInfo = RegisterInfo()
        // Seconds since the epoch, from the millisecond clock divided by 1000.
        regiInfo.lastLoginTime = System.currentTimeMillis() / 1000
        regiInfo.appVersion = CommonUtils.packageName(this)
        regiInfo.phoneModel = Build.BRAND + "_" + Build.MODEL
        loginInfo.regi_info = regiInfo

        mDisposable = RetrofitClient.api()?.loginV2(loginInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext {
                // Runs on the main thread, before the switch to IO, and stores the token only for
                // codes 0 and 1002, before any later request in the chain is made.
                if ((it != null && it.code == 0) || (it != null && it.code == 1002)) {
                    // token写入preference
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("app_token", it.token)
                }
            }?.observeOn(Schedulers.io())
            ?.flatMap {
                // Codes 0 and 1002 go on to getUserInfo. Codes 2 and 21, and any other code, end
                // the chain with an ApiException, whose message the error handler shows after
                // clearing the token.
                when (it.code) {
                    0 -> {
                        RetrofitClient.api()?.getUserInfo()!!
                    }
                    1002 -> {
                        // Set on the IO thread here and read in the subscriber on the main thread.
                        mNeedCommunity = true
                        RetrofitClient.api()?.getUserInfo()!!
                    }
                    2 -> {
                        Observable.error(ApiException(getString(R.string.verify_code_fail)))
                    }
                    21 -> {
                        Observable.error(ApiException(getString(R.string.login_limit)))
                    }
                    else -> {
                        Observable.error(ApiException(getString(R.string.login_fail)))
                    }
                }
            }?.flatMap {
                // The phone saved here is what getRoomNumber and getUserConf read back, so this
                // step has to come before them.
                if (it.code == 0) {
                    // id写入preference
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("user_id", it.id)
                    // phone写入preference
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("phone", it.phone)
                    // key写入preference
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("key_rtmp", it.key)
                    // Sends the same device id string that loginV2 sent.
                    RetrofitClient.api()!!.getDeviceInfo(
                        Settings.System.getString(
                            contentResolver,
                            Settings.System.ANDROID_ID
                        ) + "iCommunity"
                    )!!
                } else {
                    Observable.error(ApiException(getString(R.string.network_error)))
                }
            }?.flatMap {
                // Device values are saved only for code 0, but the chain goes on to getRoomNumber
                // either way.
                if (it.code == 0) {
                    // save sip params
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("sip_accounts", it.sip_id)
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("sip_server", it.sip_server)
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("mqtt_server", it.mqtt_server)
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("sip_password", it.password)
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("p2p_server", it.p2p_server)
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("upgarde_server", it.update_server)
                }
                // The room lookup goes through a path-plus-data wrapper, and the phone comes from
                // preferences rather than from mPhone.
                RetrofitClient.api()!!.getRoomNumber(Community().also { community ->
                    community.path = "regiapi/baseInfo/getRoomsByUserId"
                    community.data = RequestVisitor().also { visitor ->
                        visitor.phone =
                            PreferenceUtils.getInstance(this)?.getStringParam("phone")
                    }
                })!!
            }?.flatMap {
                // Needs code 0 and state 1; otherwise it raises local_error, which the error
                // handler turns into a move to ChooseCommunityActivity. An empty or null room list
                // skips all room writes but still goes on to getUserConf.
                if (it.code == 0 && it.state != null && it.state == 1) {
                    // save room number
                    if (it.ret != null && it.ret.size > 0) {
                        // keep the previously stored room if it is still in the list
                        var matched = false
                        // Looks for the room saved by an earlier login. On a match, that room's id
                        // and description are refreshed and the stored room_number is kept.
                        for (bean in it.ret) {
                            // Building, unit and room are joined with nothing between them; for
                            // example, "1", "2" and "101" give "12101", which is compared with the
                            // stored room_number.
                            val number =
                                bean.building + bean.unit + bean.room
                            if (number == PreferenceUtils.getInstance(this)
                                    ?.getStringParam("room_number")
                            ) {
                                if (bean.roomId != null) {
                                    PreferenceUtils.getInstance(this)
                                        ?.saveParam(
                                            "room_id",
                                            bean.roomId
                                        )
                                }
                                val str =
                                    "${bean.buildingDes},${bean.unitDes},${bean.roomDes}"
                                PreferenceUtils.getInstance(this)
                                    ?.saveParam(
                                        "room_des",
                                        str
                                    )
                                matched = true
                                break
                            }
                        }
                        // No stored room matched, so the first room in the list becomes the
                        // current one. Its number is joined the same way as above, and its id is
                        // written only if it is non-null.
                        if (!matched) {
                            val str = "${it.ret[0].building}${it.ret[0].unit}${it.ret[0].room}"
                            // 写入第一个房间号
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("room_number", str)
                            if (it.ret[0].roomId != null) {
                                // 写入第一个房间id
                                PreferenceUtils.getInstance(this)
                                    ?.saveParam("room_id", it.ret[0].roomId)
                            }
                            val description =
                                "${it.ret[0].buildingDes},${it.ret[0].unitDes},${it.ret[0].roomDes}"
                            // 描述
                            PreferenceUtils.getInstance(this)
                                ?.saveParam(
                                    "room_des",
                                    description
                                )
                        }
                        // 是否多个房间号
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("multi_room", it.ret.size > 1)
                    }
                    // User config is requested with the stored phone as the user id.
                    RetrofitClient.api()!!.getUserConf(Community().also { community ->
                        community.path = "regiapi/baseOwner/userinfo"
                        community.data = Avatar().also { avatar ->
                            avatar.userid =
                                PreferenceUtils.getInstance(this)?.getStringParam("phone")
                        }
                    })!!
                } else {
                    Observable.error(ApiException(getString(R.string.local_error)))
                }
            }?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // Names the chosen destination; it is passed as url_data only when mNeedCommunity
                // redirects to ChooseCommunityActivity.
                var mode = ""
                // Typed as Any because the branches below assign either an activity class or Unit.
                var classNamePath: Any
                // success
                if (it != null && it.code == 0 && it.state != null && it.state == 1) {
                    // Optional fields are saved only when present. old_man_flag is read back below
                    // to decide on OldManHomeActivity.
                    it.ret.auth?.let { authInfo ->
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("real_name", authInfo)
                    }
                    it.ret.getIsOldMan()?.let { oldManFlag ->
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("old_man_flag", oldManFlag)
                    }
                    it.ret.focusManType?.let { faceFlag ->
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("face", faceFlag)
                    }
                    it.ret.roleType?.let { roleType ->
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("role_type", roleType)
                    }
                    val intent = Intent()

                    // user_flag picks the identity saved to preferences and the first destination.
                    // For example, user_flag 2 with check_status 1 saves identity 2 and picks
                    // CheckProgressActivity with mode "progress".
                    when (it.ret.user_flag) {
                        // 需选择小区
                        0 -> {
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("identity", 0)
                            classNamePath = ChooseCommunityActivity::class.java
                        }
                        1 -> {
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("identity", 1)
                            classNamePath = RootActivity::class.java
                            mode = "root"
                        }
                        2 -> {
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("identity", 2)
                            intent.putExtra("status", it.ret.check_status)

                            when (it.ret.check_status) {
                                // For user_flag 2, check_status 5 also opens SellerHomeActivity,
                                // the same as under user_flag 3.
                                0, 5 -> {
                                    classNamePath = SellerHomeActivity::class.java
                                    mode = "seller"
                                }
                                1, 3 -> {
                                    classNamePath = CheckProgressActivity::class.java
                                    mode = "progress"
                                }
                                2, 4 -> {
                                    classNamePath = SellerManagementActivity::class.java
                                    mode = "management"
                                }
                                else -> {
                                    classNamePath = Unit
                                }
                            }
                        }
                        // depends on the identity stored before
                        3 -> {
                            // Uses the identity saved by an earlier login, with 1 as the default.
                            // A stored 0 or 1 leads to RootActivity, while 2 or more goes through
                            // the same check_status switch as user_flag 2.
                            if (PreferenceUtils.getInstance(this)
                                    ?.getIntParam("identity", 1)!! < 2
                            ) {
                                PreferenceUtils.getInstance(this)
                                    ?.saveParam("identity", 1)
                                classNamePath = RootActivity::class.java
                                mode = "root"
                            } else {
                                PreferenceUtils.getInstance(this)
                                    ?.saveParam("identity", 2)
                                intent.putExtra("status", it.ret.check_status)

                                when (it.ret.check_status) {
                                    0, 5 -> {
                                        classNamePath = SellerHomeActivity::class.java
                                        mode = "seller"
                                    }
                                    1, 3 -> {
                                        classNamePath = CheckProgressActivity::class.java
                                        mode = "progress"
                                    }
                                    2, 4 -> {
                                        classNamePath = SellerManagementActivity::class.java
                                        mode = "management"
                                    }
                                    else -> {
                                        classNamePath = Unit
                                    }
                                }
                            }
                        }
                        // 工勤人员
                        4 -> {
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("identity", 4)
                            classNamePath = WorkerActivity::class.java
                            mode = "worker"
                        }
                        else -> {
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("identity", 1)
                            classNamePath = RootActivity::class.java
                            mode = "root"
                        }
                    }
                    // old man mode
                    if (PreferenceUtils.getInstance(this)
                            ?.getBooleanParam("old_man_mode", true) == true
                    ) {
                        // An unset old_man_mode counts as true. A user whose old_man_flag is 1
                        // then goes to OldManHomeActivity, replacing whatever user_flag chose, and
                        // old_man_mode is saved as true.
                        if (PreferenceUtils.getInstance(this)
                                ?.getIntParam("old_man_flag") == 1
                        ) {
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("old_man_mode", true)
                            classNamePath = OldManHomeActivity::class.java
                            mode = "old"
                        }
                    }
                    // Applied last, so it outranks both user_flag and the OldManHomeActivity
                    // switch. The destination picked earlier survives only as the url_data mode,
                    // for example "root".
                    if (mNeedCommunity) {
                        intent.putExtra("url_data", mode)
                        classNamePath = ChooseCommunityActivity::class.java
                    }
                    intent.setClass(this, classNamePath as Class<*>)
                    startActivity(intent)
                    exit()
                } else {
                    // A non-success final result still reaches ChooseCommunityActivity after a
                    // 1002 login. Otherwise the saved token is cleared and a network error is
                    // shown.
                    if (mNeedCommunity) {
                        startActivity(Intent(this, ChooseCommunityActivity::class.java))
                        exit()
                    } else {
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("app_token", "")
                        showSingleToast(R.string.network_error)
                    }
                }
            }, { throwable ->
                var str: String?
                when (throwable) {
                    is JsonSyntaxException -> {
                        // A JSON parse failure anywhere in the chain leads to
                        // ChooseCommunityActivity instead of an error toast.
                        startActivity(Intent(this, ChooseCommunityActivity::class.java))
                        exit()
                    }
                    else -> {
                        // HTTP 404 and 502 are recognised only by these exact phrases in the
                        // exception message; any other failure falls through to the toast path.
                        if (throwable.message != null && (throwable.message?.contains("HTTP 404 Not Found") as Boolean || throwable.message?.contains(
                                "HTTP 502 Bad Gateway"
                            ) as Boolean)
                        ) {
                            startActivity(Intent(this, ChooseCommunityActivity::class.java))
                            exit()
                        } else {
                            // Only an ApiException, raised by the flatMap steps above, replaces
                            // the generic network error text with its own message.
                            str = getString(R.string.network_error)
                            if (throwable is ApiException) {
                                str = throwable.message
                            }
                            // The room step raises local_error when it fails, so that case is
                            // matched here by its text and also leads to ChooseCommunityActivity.
                            if (str == getString(
                                    R.string.local_error
                                )
                            ) {
                                startActivity(
                                    Intent(
                                        this,
                                        ChooseCommunityActivity::class.java
                                    )
                                )
                                exit()
                            } else {
                                // Clears the token that doOnNext saved, so a failed login does not
                                // leave it stored.
                                PreferenceUtils.getInstance(this)
                                    ?.saveParam("app_token", "")
                                showSingleToast(str.toString())
                            }
                        }
                    }
                }
                // Logged for every failure, after any navigation or toast.
                LogCatUtil.log_e("throwable=$throwable")
            })
    }
}
