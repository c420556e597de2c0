/*
 * Drives one screen that either registers a new account or resets a password, chosen by the
 * integer passed under CASEGRP and kept in mGrp (0 or 1). onCreate wires the views and listeners.
 * The verify-code button checks the phone and community, then calls verifyCode, whose success
 * starts the mRunnable countdown on mHandler. The submit button runs verify and then calls either
 * register or changePassword; register chains several RxJava API calls, stores their results
 * through PreferenceUtils and then navigates by identity. Every request first disposes the shared
 * mDisposable, and mMark blocks both back paths while a successful result waits to close the
 * screen.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.format.DateUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRegisteredBinding
import com.torrilor.icommunity.kotlin.customwidget.BottomMenuDialog
import com.torrilor.icommunity.kotlin.customwidget.PowerfulEditText
import com.torrilor.icommunity.kotlin.model.GetUserInfoResult
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.ApiException
import com.torrilor.icommunity.kotlin.network.RetrofitClient.Companion.api
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.DeviceShowInfo
import com.torrilor.icommunity.kotlin.struct.GoodsOrders
import com.torrilor.icommunity.kotlin.struct.RegisterInfo
import com.torrilor.icommunity.kotlin.struct.RegisterResult
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.struct.RoomNumber
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.struct.WorkOrderBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.getIPhoneDeviceID
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale

class CloudRegisteredActivity : AppCompatActivity() {
    companion object {
        /**
         * Request code for the community picker; onActivityResult reads the returned extras only
         * when this code and RESULT_OK both match.
         */
        const val CITY_REQUEST_CODE = 101
        /**
         * Intent extra key for the mode; when the extra is missing, mGrp keeps its default 0, the
         * registration mode.
         */
        const val CASEGRP = "casegrp"
        /**
         * These values equal the mGrp literals that onCreate, verify, verifyUserNam and verifyCode
         * compare against: 0 registers an account, 1 resets a password.
         */
        const val USER_REGISTRATION = 0
        const val FORGET_PASSWORD = 1
    }

    /**
     * Shows the picked community. Its text is compared with R.string.pick_community to tell
     * whether a community was chosen, so the picker result must replace that text before
     * validation can pass.
     */
    private var mCommunity: TextView? = null
    /**
     * Shows the chosen identity. Its text is compared with R.string.tenant and R.string.shop_owner
     * in verifyCode, register and the post-registration navigation.
     */
    private var mId: TextView? = null
    private var mUserName: PowerfulEditText? = null
    private var mVerifyCode: PowerfulEditText? = null
    private var mUserPassword: PowerfulEditText? = null
    private var getCodeBtn: Button? = null
    private var getCodeGrayBtn: Button? = null
    /**
     * Shared status line for validation errors and the code-sent notice. It starts invisible, and
     * each check sets its text and visibility.
     */
    private var mSendEmailText: TextView? = null
    private var mPrivacy: TextView? = null
    /**
     * Set only in onActivityResult; while it is null, the submit listener returns without
     * registering.
     */
    private var mTownId: String? = null
    private var mCityId = 0
    /**
     * Countdown in seconds before another code may be requested. Each run of mRunnable lowers it
     * by one, and it is set back to 600 when it reaches zero so the next countdown starts full.
     */
    private var mTime = 600
    /**
     * One handle for whichever request is running; verifyCode, register and changePassword all
     * assign it.
     */
    private var mDisposable: Disposable? = null
    private var mGrp = 0
    private var mViewBinding: ActivityRegisteredBinding? = null
    private var mBottomMenuDialog: BottomMenuDialog? = null
    /**
     * True while the user may leave the screen. It is set false when registration or the password
     * change succeeds, so back presses are ignored until the delayed finish, and every failure
     * path sets it true again.
     */
    private var mMark = true
    /**
     * Bound to the main looper so that mRunnable can change the button from the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mRunnable: Runnable = object : Runnable {
        // Runs once per post. Example: the first run after a post drops mTime from 600 to 599,
        // schedules itself one second later and shows "599s". The run that brings mTime to 0 stops
        // rescheduling, restores the label and enables the button again.
        override fun run() {
            mTime--
            if (mTime > 0) {
                mHandler.postDelayed(this, DateUtils.SECOND_IN_MILLIS)
                val text = mTime.toString() + "s"
                getCodeBtn!!.text = text
            } else {
                mTime = 600
                getCodeBtn?.setText(R.string.obtain_verify_code)
                getCodeBtn?.isEnabled = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding root becomes the content view, so the findViewById lookups below and the
        // binding's registrationSubmitted refer to the same views.
        mViewBinding = ActivityRegisteredBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        //状态栏文字颜色
        val window = window
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        getWindow()?.statusBarColor = Color.argb(0xff, 0xff, 0xff, 0xff)
        // The mask keeps only the night-mode bits. In night mode the default flags are used;
        // otherwise the light-status-bar flag draws dark icons over the white bar set just above.
        val currentMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val decorView = this.window.decorView
        if (currentMode == Configuration.UI_MODE_NIGHT_YES) decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_VISIBLE else decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val registrationButton = findViewById<Button>(R.id.registration_submitted)
        mCommunity = findViewById<TextView>(R.id.current_server)
        mId = findViewById<TextView>(R.id.choose_id)
        if (intent.hasExtra(CASEGRP)) {
            mGrp = intent.getIntExtra(CASEGRP, 0)
        }
        // The toolbar back button follows the same mMark gate as onBackPressed.
        findViewById<View>(R.id.back_upper_btn).setOnClickListener {
            if (mMark) {
                finish()
            }
        }
        val title = findViewById<TextView>(R.id.register_title)
        mPrivacy = findViewById<TextView>(R.id.privacy)
        val privacyCheck = findViewById<CheckBox>(R.id.privacy_cb)
        // In registration mode with a Chinese default locale, the submit button starts disabled at
        // half alpha, and only the privacy checkbox listener below can enable it. Other locales
        // hide the consent views and leave the button enabled.
        if (mGrp == 0) {
            if ("zh" == Locale.getDefault().language) {
                mViewBinding?.registrationSubmitted?.isEnabled = false
                mViewBinding?.registrationSubmitted?.alpha = 0.5f
                privacyCheck.visibility = View.VISIBLE
                mPrivacy?.visibility = View.VISIBLE
            }else {
                mViewBinding?.registrationSubmitted?.isEnabled = true
                privacyCheck.visibility = View.GONE
                mPrivacy?.visibility = View.GONE
            }
            title.setText(R.string.register_title)
            registrationButton.setText(R.string.create_account)
            mCommunity?.visibility = View.VISIBLE
            mId?.visibility = View.VISIBLE
        } else if (mGrp == 1) {
            mViewBinding?.registrationSubmitted?.isEnabled = true
            mViewBinding?.registrationSubmitted?.alpha = 1.0f
            title.setText(R.string.find_password)
            mPrivacy?.visibility = View.GONE
            mCommunity?.visibility = View.GONE
            mId?.visibility = View.GONE
            privacyCheck.visibility = View.GONE
            registrationButton.setText(R.string.complete)
        }
        // The picker's answer arrives in onActivityResult under CITY_REQUEST_CODE.
        mCommunity?.setOnClickListener {
            startActivityForResult(
                Intent(this@CloudRegisteredActivity, CommunityPickerActivity::class.java),
                CITY_REQUEST_CODE
            )
        }
        // The dialog is built by initBottomSheet at the end of onCreate, which runs before any
        // click can arrive.
        mId?.setOnClickListener { mBottomMenuDialog?.show() }
        mUserName = findViewById<PowerfulEditText>(R.id.user_email)
        mVerifyCode = findViewById<PowerfulEditText>(R.id.verify_code)
        mUserPassword = findViewById<PowerfulEditText>(R.id.user_password)
        mSendEmailText = findViewById<TextView>(R.id.register_verify_code_text)
        mSendEmailText?.visibility = View.INVISIBLE
        getCodeBtn = findViewById<Button>(R.id.verify_code_btn)
        getCodeBtn?.setText(R.string.obtain_verify_code)
        getCodeGrayBtn = findViewById<Button>(R.id.verify_code_gray_btn)
        getCodeGrayBtn?.setText(R.string.obtain_verify_code)
        getCodeGrayBtn?.visibility = View.INVISIBLE
        // When the check passes, the button is swapped for the gray copy while the request runs;
        // both verifyCode callbacks swap it back. When the check fails, verifyUserNam has already
        // set the message, so only its color changes to the error color.
        getCodeBtn?.setOnClickListener(View.OnClickListener { v ->
            if (verifyUserNam()) {
                LogCatUtil.log_d("CloudRegisteredActivity  send verify code")
                getCodeBtn?.visibility = View.INVISIBLE
                getCodeGrayBtn?.visibility = View.VISIBLE
                CommonUtils.hideInput(v)
                verifyCode()
            } else {
                mSendEmailText?.setTextColor(
                    ContextCompat.getColor(
                        this@CloudRegisteredActivity,
                        R.color.dark_delete
                    )
                )
            }
        })
        // The fields are read before verify, which shows only the first failing check.
        registrationButton.setOnClickListener(View.OnClickListener { v: View ->
            CommonUtils.hideInput(v)
            val userName = mUserName?.text.toString()
            val verifyCode = mVerifyCode?.text.toString()
            val userPassword = mUserPassword?.text.toString()
            if (verify()) {
                if (mGrp == 0) {
                    // Registration needs both a town id and a device id; if either is null, the
                    // click returns without any message.
                    val townId = mTownId ?: return@OnClickListener
                    val phoneType = getIPhoneDeviceID()
                        ?: return@OnClickListener
                    // register reads its arguments by position and casts each one. This order
                    // (phone, code, password, device id, device type, model, town id, city id)
                    // must match those indexes, or a cast fails with ClassCastException.
                    val deviceType = 3
                    val deviceModel = "Android"
                    val cityId = mCityId
                    register(
                        userName,
                        verifyCode,
                        userPassword,
                        phoneType,
                        deviceType,
                        deviceModel,
                        townId,
                        cityId
                    )
                } else if (mGrp == 1) changePassword(
                    userName,
                    verifyCode,
                    userPassword
                )
            } else {
                mSendEmailText?.setTextColor(
                    ContextCompat.getColor(
                        this@CloudRegisteredActivity,
                        R.color.dark_delete
                    )
                )
            }
        })
        // The clickable ranges are character offsets into R.string.privacy, with one set for the
        // Chinese locale and one for all others, so they must stay in step with the string
        // resources.
        val span = SpannableStringBuilder()
        span.append(getString(R.string.privacy))
        // The first range opens HelpActivity with type 0; the second range below opens it with
        // type 2.
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@CloudRegisteredActivity, HelpActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
            }
        }, if ("zh" == Locale.getDefault().language) 8 else 24, if ("zh" == Locale.getDefault().language) 20 else 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(this@CloudRegisteredActivity, HelpActivity::class.java)
                intent.putExtra("type", 2)
                startActivity(intent)
            }
        }, if ("zh" == Locale.getDefault().language) 21 else 54, if ("zh" == Locale.getDefault().language) 25 else 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val span1 = ForegroundColorSpan(Color.parseColor("#2196f3"))
        span.setSpan(span1, if ("zh" == Locale.getDefault().language) 8 else 24, if ("zh" == Locale.getDefault().language) 20 else 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(span1, if ("zh" == Locale.getDefault().language) 21 else 54, if ("zh" == Locale.getDefault().language) 25 else 69, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // A TextView passes taps to ClickableSpan only when LinkMovementMethod is set.
        mPrivacy?.movementMethod = LinkMovementMethod.getInstance()
        mPrivacy?.text = span
        // In Chinese-locale registration, this checkbox is the only control that enables the
        // submit button.
        privacyCheck.setOnCheckedChangeListener { _, isChecked ->
            mViewBinding?.registrationSubmitted?.isEnabled = isChecked
            mViewBinding?.registrationSubmitted?.alpha = if (isChecked) 1.0f else 0.5f
        }
        initBottomSheet()
    }

    /**
     * Stores the town id from "category" and the city id from "id", then shows "name". Showing the
     * name replaces the pick_community text, so the community checks in verify and verifyUserNam
     * then pass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (CITY_REQUEST_CODE == requestCode && RESULT_OK == resultCode) {
            mTownId = data?.getStringExtra("category")
            mCityId = data?.getIntExtra("id", 0)!!
            mCommunity?.text = data.getStringExtra("name")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * While mMark is false, system back is ignored so the delayed finish can run.
     */
    override fun onBackPressed() {
        if (mMark) {
            super.onBackPressed()
        }
    }

    /**
     * Disposing the running request stops its callbacks from reaching views after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unsubscribe()
    }

    /**
     * Checks only what a code request needs: a non-empty phone and, in registration mode, a picked
     * community. It returns false at the first failure with its message shown. Unlike verify, it
     * never hides the status line on success.
     */
    private fun verifyUserNam(): Boolean {
        if (mUserName?.text.toString().isEmpty()) {
            mSendEmailText?.setText(R.string.phone_invalid)
            mSendEmailText?.visibility = View.VISIBLE
            return false
        }
        if (mGrp == 0) {
            if (mCommunity?.text == getString(R.string.pick_community)) {
                mSendEmailText?.setText(R.string.community_is_empty)
                mSendEmailText?.visibility = View.VISIBLE
                return false
            }
        }
        return true
    }

    /**
     * Checks run in the order phone, code, password, then community (registration only). Example:
     * with both the code and the password empty, only verify_code_fail is shown. When all checks
     * pass, the status line is hidden.
     */
    private fun verify(): Boolean {
        if (mUserName?.text.toString().isEmpty()) {
            mSendEmailText?.setText(R.string.phone_invalid)
            mSendEmailText?.visibility = View.VISIBLE
            return false
        }
        if (TextUtils.isEmpty(mVerifyCode?.text)) {
            mSendEmailText?.setText(R.string.verify_code_fail)
            mSendEmailText?.visibility = View.VISIBLE
            return false
        }
        if (TextUtils.isEmpty(mUserPassword?.text)) {
            mSendEmailText?.setText(R.string.password_not_null)
            mSendEmailText?.visibility = View.VISIBLE
            return false
        }
        if (mGrp == 0) {
            if (mCommunity?.text == getString(R.string.pick_community)) {
                mSendEmailText?.setText(R.string.community_is_empty)
                mSendEmailText?.visibility = View.VISIBLE
                return false
            }
        }
        mSendEmailText?.visibility = View.INVISIBLE
        return true
    }

    private fun verifyCode() {
        // Disposing first prevents an earlier request's result from arriving after this one
        // starts.
        unsubscribe()
        val userInfo = UserInfo()
        userInfo.phone = mUserName?.text.toString()
        userInfo.town_id = mTownId
        userInfo.app = 2
        // The shop-owner identity attaches a town_action with a POST method and a market path.
        if (mId?.text == getString(R.string.shop_owner)) {
            val community = Community()
            val orderBean = WorkOrderBean()
            orderBean.userId = mUserName?.text.toString()
            community.method = "POST"
            community.path = "?c=Market&m=getDealOrderStatByUserId"
            userInfo.town_action = community
        }
        // The request type is 1 for registration and 2 for password reset.
        if (mGrp == 0) {
            userInfo.type = 1
        } else {
            userInfo.type = 2
        }
        val service = api()
        // The request runs on the io scheduler and results come back on the main thread, so both
        // consumers can change views directly.
        mDisposable = service?.verifyCode(userInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                Consumer { message ->
                    getCodeBtn?.isEnabled = true
                    // Both outcomes bring back the normal button that the click listener hid.
                    getCodeBtn?.visibility = View.VISIBLE
                    getCodeGrayBtn?.visibility = View.INVISIBLE
                    // Code 0 means the code was sent. Codes 11 and 103 get their own snackbars,
                    // and any other code, including a null message, falls to request_fail.
                    when (message?.code) {
                        0-> {
                            LogCatUtil.log_d("CloudRegisteredActivity  send verify code succeed")
                            val format = String.format(
                                resources.getString(R.string.register_verify_code_text),
                                mUserName?.text.toString()
                            )
                            mSendEmailText?.text = format
                            mSendEmailText?.visibility = View.VISIBLE
                            mSendEmailText?.setTextColor(
                                ContextCompat.getColor(
                                    this@CloudRegisteredActivity,
                                    R.color.home_text_color_normal
                                )
                            )
                            // The posted runnable runs only after this callback returns, so
                            // disabling the button afterwards still holds until the countdown
                            // ends.
                            mHandler.post(mRunnable)
                            getCodeBtn?.isEnabled = false
                        }
                        11->{
                            Snackbar.make(
                                this@CloudRegisteredActivity.findViewById(android.R.id.content),
                                getString(R.string.try_after_one_min),
                                BaseTransientBottomBar.LENGTH_SHORT
                            ).apply {
                                this.view.setBackgroundColor(ContextCompat.getColor(this@CloudRegisteredActivity, R.color.theme_color))
                            }.show()
                        }
                        103 -> {
                            Snackbar.make(
                                this@CloudRegisteredActivity.findViewById(android.R.id.content),
                                getString(R.string.identity_deny),
                                BaseTransientBottomBar.LENGTH_SHORT
                            ).apply {
                                this.view.setBackgroundColor(ContextCompat.getColor(this@CloudRegisteredActivity, R.color.theme_color))
                            }.show()
                        }
                        else -> {
                            Snackbar.make(
                                this@CloudRegisteredActivity.findViewById(android.R.id.content),
                                getString(R.string.request_fail),
                                BaseTransientBottomBar.LENGTH_SHORT
                            ).apply {
                                this.view.setBackgroundColor(ContextCompat.getColor(this@CloudRegisteredActivity, R.color.theme_color))
                            }.show()
                        }
                    }
                }, Consumer { throwable: Throwable? ->
                    getCodeBtn?.isEnabled = true
                    getCodeBtn?.visibility = View.VISIBLE
                    getCodeGrayBtn?.visibility = View.INVISIBLE
                    // On a network error the status line is hidden, so no stale notice stays on
                    // screen.
                    mSendEmailText?.visibility = View.INVISIBLE

                    Snackbar.make(
                        this@CloudRegisteredActivity.findViewById(android.R.id.content),
                        getString(R.string.network_error),
                        BaseTransientBottomBar.LENGTH_SHORT
                    ).apply {
                        this.view.setBackgroundColor(ContextCompat.getColor(this@CloudRegisteredActivity, R.color.theme_color))
                    }.show()
                    LogCatUtil.log_e("throwable=$throwable")
                }
            )
    }

    /**
     * Reads its arguments by index in the order the submit listener passes them.
     */
    private fun register(vararg parameter: Any) {
        unsubscribe()
        val userInfo = UserInfo()
        userInfo.phone = parameter[0] as String
        userInfo.verify_code = parameter[1] as String
        userInfo.password = parameter[2] as String
        userInfo.device_id = parameter[3] as String
        userInfo.device_type = parameter[4] as Int
        userInfo.device_model = parameter[5] as String
        userInfo.town_id = parameter[6] as String
        userInfo.city_id = parameter[7] as Int
        userInfo.app = 2
        val registerInfo = RegisterInfo()
        // Registration time in whole seconds since the epoch.
        registerInfo.regTime = System.currentTimeMillis() / 1000
        registerInfo.appVersion = CommonUtils.packageName(this@CloudRegisteredActivity)
        registerInfo.phoneModel = Build.BRAND + "_" + Build.MODEL
        userInfo.regi_info = registerInfo
        // The shop-owner identity attaches a market register action whose GoodsOrders carries the
        // phone.
        if (mId?.text == getString(R.string.shop_owner)) {
            val community = Community()
            val orderInfo = GoodsOrders()
            orderInfo.userId = parameter[0] as String
            community.method = "POST"
            community.path = "?c=Market&m=register"
            community.data = orderInfo
            userInfo.town_action = community
        }
        val service = api()
        // The chain runs register, user info, device info, room number and user conf in turn. Each
        // request starts only after the previous result, and any Observable.error skips the
        // remaining steps and goes to the error consumer.
        mDisposable = service!!.register(userInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext { result: RegisterResult? ->
                when (result?.code) {
                    // This runs on the main thread before the next call. Code 0 blocks back
                    // navigation and saves the token; any other code keeps back allowed.
                    0 -> {
                        mMark = false
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("app_token", result.token)
                    }
                    else -> {
                        mMark = true
                    }
                }
            }
            ?.observeOn(Schedulers.io())
            ?.flatMap { registerResult: RegisterResult ->
                when (registerResult.code) {
                    // This step runs on the io scheduler. Only code 0 continues; 12 and 15 become
                    // an ApiException whose message the error consumer shows, and every other code
                    // becomes network_error.
                    0 -> {
                        val service = api()
                        service!!.getUserInfo()!!
                    }

                    12 -> Observable.error(ApiException(getString(R.string.user_already_exists)))

                    15 -> Observable.error(ApiException(getString(R.string.verify_code_fail)))

                    else -> Observable.error(ApiException(getString(R.string.network_error)))
                }
            }
            ?.flatMap { result: GetUserInfoResult ->
                when (result.code) {
                    // The phone must be stored here, because the room-number and user-conf steps
                    // read it back from preferences.
                    0 -> {
                        PreferenceUtils.getInstance(this@CloudRegisteredActivity)
                            ?.saveParam("user_id", result.id)
                        PreferenceUtils.getInstance(this@CloudRegisteredActivity)
                            ?.saveParam("phone", result.phone)
                        PreferenceUtils.getInstance(this@CloudRegisteredActivity)
                            ?.saveParam("key_rtmp", result.key)
                        val service = api()
                        service!!.getDeviceInfo(getIPhoneDeviceID())!!
                    }

                    else -> Observable.error(ApiException(getString(R.string.network_error)))
                }
            }
            ?.flatMap { result: DeviceShowInfo ->
                when {
                    // Device settings are saved only on code 0, but the chain goes on to the room
                    // lookup in every case.
                    result.code == 0 -> {
                        with(PreferenceUtils.getInstance(this@CloudRegisteredActivity)) {
                            this?.saveParam("sip_accounts", result.sip_id)
                            this?.saveParam("sip_server", result.sip_server)
                            this?.saveParam("mqtt_server", result.mqtt_server)
                            this?.saveParam("sip_password", result.password)
                            this?.saveParam("p2p_server", result.p2p_server)
                            this?.saveParam("upgarde_server", result.update_server)
                        }
                    }
                }
                val community = Community()
                val visitor = RequestVisitor()
                visitor.phone = PreferenceUtils.getInstance(this@CloudRegisteredActivity)?.getStringParam("phone")
                community.path = "?c=Cloud&m=getRoomNo"
                community.data = visitor
                val service = api()
                service!!.getRoomNumber(community)!!
            }
            ?.flatMap { roomNumber: RoomNumber ->
                when {
                    // Rooms are saved only when the code is 0, the state is 1 and ret is
                    // non-empty. Example: with three rooms, the first one's address and id are
                    // stored and multi_room is true; with one room, multi_room is false. A null
                    // roomId skips room_id.
                    roomNumber.code == 0 -> {
                        when (roomNumber.state) {
                            1 -> {
                                if (roomNumber.ret.size > 0) {
                                    with(PreferenceUtils.getInstance(this@CloudRegisteredActivity)) {
                                        this?.saveParam("room_number", roomNumber.ret[0].address)
                                        val id = roomNumber.ret[0].roomId
                                        id?.toInt()?.let { this?.saveParam("room_id", it) }
                                        this?.saveParam("multi_room", roomNumber.ret.size > 1)
                                    }
                                }
                            }
                        }
                    }
                }
                // The user-conf path takes the phone stored two steps earlier.
                val community = Community()
                community.path = "api/userinfo?userid=" + PreferenceUtils.getInstance(this@CloudRegisteredActivity)?.getStringParam("phone")
                community.method = "GET"
                val service = api()
                service!!.getUserConf(community)!!
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { userConf: UserConf? ->
                    var identity = 1
                    // identity defaults to 1 and takes user_flag only when the code is 0 and the
                    // state is 1.
                    when (userConf?.code) {
                        0 -> {
                            when (userConf.state) {
                                1 -> {
                                    // 1：用户    4：维修工
                                    identity = userConf.ret.user_flag!!
                                    // auth and the old-man value are converted to Int and saved
                                    // only when non-null; focusManType and roleType are saved as
                                    // they are.
                                    userConf.ret.auth?.toInt()?.let {
                                        PreferenceUtils.getInstance(this@CloudRegisteredActivity)?.saveParam("real_name", it)
                                    }
                                    userConf.ret.getIsOldMan()?.toInt()?.let {
                                        PreferenceUtils.getInstance(this@CloudRegisteredActivity)?.saveParam("old_man_flag", it)
                                    }
                                    userConf.ret.focusManType?.let {
                                        PreferenceUtils.getInstance(this@CloudRegisteredActivity)?.saveParam("face", it)
                                    }
                                    userConf.ret.roleType?.let {
                                        PreferenceUtils.getInstance(this@CloudRegisteredActivity)?.saveParam("role_type", it)
                                    }
                                }
                            }
                        }
                    }
                    // The result is set before the delayed finish so the caller receives
                    // RESULT_OK.
                    setResult(RESULT_OK)
                    Snackbar.make(
                        this@CloudRegisteredActivity.findViewById(android.R.id.content), getString(R.string.register_succeed_remind),
                        BaseTransientBottomBar.LENGTH_SHORT
                    ).apply {
                        this.view.setBackgroundColor(ContextCompat.getColor(this@CloudRegisteredActivity, R.color.theme_color))
                    }.show()
                    // Navigation waits 2000 ms so the success snackbar can be seen. Back stays
                    // blocked meanwhile, because mMark is still false. A "tenant" with user_flag 4
                    // is stored as identity 4 and goes to WorkerActivity. Any other tenant becomes
                    // identity 1 and goes to RootActivity. Every identity that is not tenant is
                    // stored as 2 and goes to SellerHomeActivity.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (mId?.text == getString(R.string.tenant)) {
                            if (identity == 4) {
                                with(PreferenceUtils.getInstance(this@CloudRegisteredActivity)) {
                                    this?.saveParam("identity", 4)
                                }
                                startActivity(
                                    Intent(
                                        this@CloudRegisteredActivity,
                                        WorkerActivity::class.java
                                    )
                                )
                            } else {
                                with(PreferenceUtils.getInstance(this@CloudRegisteredActivity)) {
                                    this?.saveParam("identity", 1)
                                }
                                startActivity(
                                    Intent(this@CloudRegisteredActivity, RootActivity::class.java)
                                )
                            }
                            finish()
                        }else {
                            with(PreferenceUtils.getInstance(this@CloudRegisteredActivity)) {
                                this?.saveParam("identity", 2)
                            }
                            startActivity(Intent(this@CloudRegisteredActivity, SellerHomeActivity::class.java))
                            finish()
                        }
                    }, 2000)
                },
                { throwable ->
                    mMark = true
                    // A failure at any step allows back navigation again. An ApiException shows
                    // its own message; any other throwable shows network_error.
                    var message = getString(R.string.network_error)
                    if (throwable is ApiException) {
                        message = throwable.message!!
                    }
                    Snackbar.make(
                        this@CloudRegisteredActivity.findViewById(android.R.id.content),
                        message,
                        BaseTransientBottomBar.LENGTH_SHORT
                    ).apply {
                        this.view.setBackgroundColor(ContextCompat.getColor(this@CloudRegisteredActivity, R.color.theme_color))
                    }.show()
                    LogCatUtil.log_e("throwable=$throwable")
                })
    }

    /**
     * Arguments are read by position: phone, verify code, new password.
     */
    private fun changePassword(vararg parameter: String) {
        unsubscribe()
        val changePasswordData = UserInfo()
        changePasswordData.phone = parameter[0]
        changePasswordData.verify_code = parameter[1]
        changePasswordData.password = parameter[2]
        val service = api()
        mDisposable = service?.changPassword(changePasswordData)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ message: BasicMessage? ->
                when (message?.code) {
                    // On success back is blocked and the screen closes 2000 ms later, so the
                    // snackbar is visible first.
                    0 -> {
                        mMark = false
                        Snackbar.make(
                            this@CloudRegisteredActivity.findViewById(android.R.id.content),
                            getString(R.string.saved_done),
                            BaseTransientBottomBar.LENGTH_SHORT
                        ).apply {
                            this.view.setBackgroundColor(ContextCompat.getColor(this@CloudRegisteredActivity, R.color.theme_color))
                        }.show()
                        Handler(Looper.getMainLooper()).postDelayed({ finish() }, 2000)
                    }
                    // Code 15 shows verify_code_fail, any other code shows request_fail, and both
                    // allow back navigation again.
                    15 -> {
                        mMark = true
                        Snackbar.make(
                            this@CloudRegisteredActivity.findViewById(android.R.id.content),
                            getString(R.string.verify_code_fail),
                            BaseTransientBottomBar.LENGTH_SHORT
                        ).apply {
                            this.view.setBackgroundColor(ContextCompat.getColor(this@CloudRegisteredActivity, R.color.theme_color))
                        }.show()
                    }
                    else -> {
                        mMark = true
                        Snackbar.make(
                            this@CloudRegisteredActivity.findViewById(android.R.id.content),
                            getString(R.string.request_fail),
                            BaseTransientBottomBar.LENGTH_SHORT
                        ).apply {
                            this.view.setBackgroundColor(ContextCompat.getColor(this@CloudRegisteredActivity, R.color.theme_color))
                        }.show()
                    }
                }
            }, { throwable: Throwable? ->
                mMark = true
                // On a network error the status line is hidden before the error snackbar is shown.
                mSendEmailText!!.visibility = View.INVISIBLE

                Snackbar.make(
                    this@CloudRegisteredActivity.findViewById(android.R.id.content),
                    getString(R.string.network_error),
                    BaseTransientBottomBar.LENGTH_SHORT
                ).apply {
                    this.view.setBackgroundColor(ContextCompat.getColor(this@CloudRegisteredActivity, R.color.theme_color))
                }.show()
                LogCatUtil.log_e("throwable=$throwable")
            })
    }

    /**
     * Each menu item writes its own label into mId, which the request and navigation code compare
     * by text. Until the user picks one, mId keeps whatever text the layout gives it.
     */
    private fun initBottomSheet() {
        mBottomMenuDialog = BottomMenuDialog.Builder(this)
            .setTitle(getString(R.string.choose_identity))
            .addMenu(getString(R.string.tenant)) {
                mId?.text = getString(R.string.tenant)
                mBottomMenuDialog?.dismiss()
            }
            .addMenu(getString(R.string.shop_owner)) {
                mId?.text = getString(R.string.shop_owner)
                mBottomMenuDialog?.dismiss()
            }
            .create()
    }

    /**
     * Disposes only a handle that is present and not yet disposed. The field itself is left set,
     * so later calls see a disposed handle and skip it.
     */
    private fun unsubscribe() {
        if (mDisposable != null) {
            if (mDisposable?.isDisposed == false) {
                mDisposable?.dispose()
            }
        }
    }
}
