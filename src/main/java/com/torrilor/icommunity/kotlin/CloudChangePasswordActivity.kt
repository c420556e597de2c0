/*
 * Runs one screen in two modes, picked by the "type" intent extra: 1 changes the account password
 * and any other value adds a device by its code. In password mode the three fields are checked by
 * the inner validators, the new password is sent through RetrofitClient, and on success the SIP
 * registration is dropped, background services are stopped, stored session values are reset and
 * the login screen opens after two seconds. In device mode a code that is a key of mDevice opens a
 * device operation screen directly, and any other code is posted to the server. The SIP service is
 * bound in onCreate and unbound in onDestroy so that mISipAidlInterface is there when unregister
 * runs after a password change.
 */
package com.torrilor.icommunity.kotlin

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.Button
import com.rengwuxian.materialedittext.MaterialEditText
import com.rengwuxian.materialedittext.validation.METValidator
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfoResult
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.SmartDeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.mqtt.MqttNotification
import com.torrilor.icommunity.mqtt.MyMqttService
import com.torrilor.icommunity.service.RegisterInfo
import com.torrilor.icommunity.service.SipService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CloudChangePasswordActivity : BaseActivity() {

    /**
     * In device mode this field holds the device code, and in password mode it holds the old
     * password.
     */
    private var mOldPassword: MaterialEditText? = null
    private var mNewPassword: MaterialEditText? = null
    private var mConfirmNewPassword: MaterialEditText? = null
    /**
     * Public getter and private setter; it is disabled while a password request is in flight and
     * enabled again on failure.
     */
    var mSureBtn: Button? = null
        private set
    /**
     * Stays null until onServiceConnected fires, and unregister does nothing while it is null.
     */
    private var mISipAidlInterface: ISipAidlInterface? = null
    private var mSipConnection: ServiceConnection? = null
    /**
     * 1 selects password mode; with no "type" extra it stays 0, which is device mode.
     */
    private var mType: Int = 0

    /**
     * 特殊设备列表
     */
    private val mDevice = object :
        HashMap<String, Int>() {
        init {
            put("ADT10", R.string.identity_in_house)
            put("DMT7A", R.string.identity_in_house)
            put("DMT10A", R.string.identity_in_house)
            put("ACP03", R.string.identity_outdoor)
            put("DVP40-F", R.string.identity_outdoor)
            put("IPC", R.string.identity_ipc)
            put("Villa-GW", R.string.identity_av_link)
            put("SST10", R.string.identity_wifi_switch)
            put("SNT20", R.string.identity_smart_power)
            put("JAL10", R.string.identity_curtain)
            put("UDM10", R.string.identity_switch)
            put("VCS02", R.string.identity_outdoor)
            put("UDM20", R.string.identity_switch)
        }
    }

    //设备类型
    private val mDeviceType = object : HashMap<String, Int>() {
        init {
            put("ADT10", 1)
            put("DMT7A", 1)
            put("DMT10A", 1)
            put("ACP03", 2)
            put("DVP40-F", 2)
            put("IPC", 4)
            put("Villa-GW", 6)
            put("SST10", 7)
            put("SNT20", 8)
            put("JAL10", 12)
            put("UDM10", 13)
            put("VCS02", 2)
            put("UDM20", -1)
        }
    }

    /**
     * 设备操作的Activity：1为CloudDeviceOperationActivity，其余为WifiDeviceOperationActivity
     */
    private val mDeviceActivity = object : HashMap<String, Int>() {
        init {
            put("ADT10", 0)
            put("DMT7A", 1)
            put("DMT10A", 1)
            put("ACP03", 0)
            put("DVP40-F", 1)
            put("IPC", 1)
            put("Villa-GW", 0)
            put("SST10", 0)
            put("SNT20", 0)
            put("JAL10", 0)
            put("UDM10", 0)
            put("VCS02", 0)
            put("UDM20", 0)
        }
    }
    /**
     * Optional device code from the "content" extra, prefilled into the code field in device mode.
     */
    private var mText: String = ""

    /**
     * Set to false once a password change succeeds, so the back key is ignored during the
     * two-second wait before the login screen.
     */
    var mMark = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_chang_password)
        // Bound early because the connection is asynchronous, and the interface must be ready
        // before a password change can finish.
        bindSipService()
        if (intent.hasExtra("type"))
            mType = intent.getIntExtra("type", 1)
        if (intent.hasExtra("content"))
            mText = intent.getStringExtra("content")!!
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(if (mType == 1) R.string.chang_password else R.string.add_device)
        mOldPassword = findViewById(R.id.old_password)
        mNewPassword = findViewById(R.id.new_password)
        mConfirmNewPassword = findViewById(R.id.confirm_new_password)
        // The true flag makes the size 16 in density-independent units; the same span object
        // styles each hint below.
        val span = AbsoluteSizeSpan(16, true)
        val spanPassword = SpannableString(getString(R.string.confirm_new_password))
        spanPassword.setSpan(span, 0, spanPassword.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mConfirmNewPassword?.hint = spanPassword
        val mew = SpannableString(getString(R.string.new_password))
        mew.setSpan(span, 0, mew.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mNewPassword?.hint = mew
        mSureBtn = findViewById(R.id.chang_password_sure)
        mSureBtn?.isEnabled = true

        if (mType == 1) {
            val old = SpannableString(getString(R.string.old_password))
            old.setSpan(span, 0, old.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mOldPassword?.apply {
                hint = old
                floatingLabelText = getString(R.string.old_password)
                maxCharacters = 20
                filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            }
            mNewPassword?.visibility = View.VISIBLE
            mConfirmNewPassword?.visibility = View.VISIBLE
            mSureBtn?.text = getString(R.string.action_save)
        } else if (mType == 0) {
            // Shadows the outer span so the longer add-device tip shows at 13 instead of 16.
            val span = AbsoluteSizeSpan(13, true)
            val addDeviceTip = SpannableString(getString(R.string.add_device_tips))
            addDeviceTip.setSpan(span, 0, addDeviceTip.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            mOldPassword?.hint = addDeviceTip
            // Removing the transformation shows the device code as plain text instead of masked
            // like a password.
            mOldPassword?.transformationMethod = null
            mNewPassword?.visibility = View.GONE
            mConfirmNewPassword?.visibility = View.GONE
            mSureBtn?.text = getString(R.string.next)
            if (!TextUtils.isEmpty(mText))
                mOldPassword?.setText(mText)
        }

        // Only type 1 takes the password path; every other type, not just 0, runs the add-device
        // path.
        mSureBtn?.setOnClickListener {
            CommonUtils.hideInput(it)
            if (mType == 1) {
                //修改密码
                if (verifyPassword()) {
                    // Disabling the button stops repeat taps from sending duplicate requests while
                    // this one is in flight.
                    mSureBtn?.isEnabled = false
                    changePassword(mOldPassword?.text.toString(), mNewPassword?.text.toString())
                }
            } else {
                //添加设备
                if (verifyAddDeviceCode())
                    addDeviceByCode(mOldPassword?.text.toString())
            }
        }
    }

    /**
     * Back navigation is blocked only after a successful password change, while mMark is false.
     */
    override fun onBackPressed() {
        if (mMark)
            super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ending the binding with the activity keeps the ServiceConnection from outliving it.
        unbindSipService()
    }

    /**
     * 验证设备码是否为空
     */
    private fun verifyAddDeviceCode(): Boolean {
        // The validator marks an empty field with the non_null error text and returns false.
        return mOldPassword?.validateWith(EmptyValidator(getString(R.string.non_null)))!!
    }

    /*
     * 验证输入的密码是否符合规则
     */
    private fun verifyPassword(): Boolean {
        // Every validator runs, with no early return, so each field shows its own error at once;
        // verified is ANDed with each result.
        var verified = mOldPassword!!.validateWith(
            EmptyValidator(getString(R.string.non_null))
        )
        val verify1 = mNewPassword!!.validateWith(
            EmptyValidator(getString(R.string.non_null))
        )
        if (verify1 && verified) {
            verified = true
        } else {
            verified = false
        }
        val verify2 = mConfirmNewPassword!!.validateWith(
            EmptyValidator(getString(R.string.non_null))
        )
        if (verify2 && verified) {
            verified = true
        } else {
            verified = false
        }
        // The new password fails only when it equals the old one; an empty field passes here
        // because the empty check above already failed it.
        val verify3 = mNewPassword!!.validateWith(
            InsteadValidator(
                getString(R.string.password_same_old_password),
                mOldPassword!!.text.toString()
            )
        )
        if (verify3 && verified) {
            verified = true
        } else {
            verified = false
        }
        // The confirmation must equal the new password; for example "abc1" against "abc2" fails
        // with not_same_confirm_password.
        val verify4 = mConfirmNewPassword!!.validateWith(
            SameValidator(
                getString(R.string.not_same_confirm_password),
                mNewPassword!!.text.toString()
            )
        )
        return if (verify4 && verified) {
            verified
        } else false
    }

    /**
     * Expects at least six strings: the first five go to the RegisterInfo constructor in order and
     * the sixth becomes the username; fewer than six throws an index error.
     */
    fun unregister(vararg params: String) {
        if (mISipAidlInterface != null) {
            val registerInfo = RegisterInfo(params[0], params[1], params[2], params[3], params[4])
            registerInfo.username = params[5]
            registerInfo.isEnabled = false
            try {
                mISipAidlInterface?.unregisterSip(registerInfo)
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }

        }
    }

    /**
     * 修改用户密码
     */
    private fun changePassword(old_password: String, password: String) {
        // Runs before mDisposable is replaced with the new request.
        unsubscribe()
        val info = UserInfo()
        info.old_password = old_password
        info.password = password
        // If RetrofitClient.api() returns null, the ?. chain gives null and no request is sent.
        mDisposable = (RetrofitClient.api()?.changPassword(info)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(this@CloudChangePasswordActivity) {
                /**
                 * 解析服务器返回值
                 */
                override fun onSuccess(t: BasicMessage?) {
                    // Only code 0 counts as success; a non-null reply with any other code is
                    // reported as a wrong password.
                    if (t != null && t.code == 0) {
                        mMark = false
                        // Unregisters only when the SIP server, password and account are all
                        // stored; they become the fourth, fifth and sixth arguments of unregister,
                        // so the account ends up as the username.
                        if (null != PreferenceUtils.getInstance(this@CloudChangePasswordActivity) &&
                            null != PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.getStringParam("sip_server") &&
                            null != PreferenceUtils.getInstance(this@CloudChangePasswordActivity) &&
                            null != PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.getStringParam("sip_password") &&
                            null != PreferenceUtils.getInstance(this@CloudChangePasswordActivity) &&
                            null != PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.getStringParam("sip_accounts")
                        ) {
                            unregister("9", "8", "7", PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.getStringParam("sip_server")!!,
                                PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.getStringParam("sip_password")!!,
                                PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.getStringParam("sip_accounts")!!)
                        }

                        // Cancels the notification and stops the SIP and MQTT services so nothing
                        // keeps running under the old credentials.
                        MqttNotification(this@CloudChangePasswordActivity.applicationContext).cancel()
                        stopService(Intent(this@CloudChangePasswordActivity, SipService::class.java))
                        stopService(Intent(this@CloudChangePasswordActivity, MyMqttService::class.java))
                        // Resets the stored session values (token, user id, profile, identity,
                        // room, community) to blank or default values.
                        PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.saveParam("app_token","")
                        PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.saveParam("user_id","")
                        PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.saveParam("nickname","")
                        PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.saveParam("gender",1)
                        PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.saveParam("avatar","")
                        PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.saveParam("identity",0)
                        PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.saveParam("room_id",0)
                        PreferenceUtils.getInstance(this@CloudChangePasswordActivity)?.saveParam("community_name","")
                        showSingleToast(R.string.saved_done)

                        // The 2000 ms delay leaves the success toast on screen before the login
                        // screen opens and this activity exits.
                        Handler(Looper.getMainLooper()).postDelayed({
                            startActivity(Intent(this@CloudChangePasswordActivity, CloudLoginActivity::class.java))
                            exit()
                        }, 2000)
                    } else {
                        // Enables the button again so the user can correct the input and retry.
                        mSureBtn?.isEnabled = true
                        showSingleToast(R.string.wrong_password)
                    }
                }
            }, { throwable ->
                mSureBtn?.isEnabled = true
                // Runs when the request throws rather than replying; the button is enabled again
                // and the throwable is logged.
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=" + throwable)
            }))
    }

    /*
     * 添加设备
     */
    private fun addDeviceByCode(device_code: String) {
        // Known model codes open an operation screen without a server call. For "DMT7A",
        // mDeviceActivity gives 1, so CloudDeviceOperationActivity opens with type 1, the
        // identity_in_house title, model "DMT7A" and category 1.
        if (mDevice.containsKey(device_code)) {
            //特殊设备跳转设备操作界面
            val category = mDeviceActivity[device_code]
            // A category of 1 selects CloudDeviceOperationActivity; 0 or a missing entry selects
            // WifiDeviceOperationActivity.
            val intent1 = Intent(this@CloudChangePasswordActivity,
                if (category != null && category == 1)
                    CloudDeviceOperationActivity::class.java
                else
                    WifiDeviceOperationActivity::class.java)
            intent1.putExtra("type", mDeviceType[device_code])
            // The title is sent as the resolved string, not the resource id.
            intent1.putExtra("title", mDevice[device_code]?.let { getString(it) })
            // "SST10" is the one code whose model extra differs from its key; it is sent as
            // "Villa-SW", alongside type 7 and the WiFi operation screen.
            if (device_code == "SST10") {
                intent1.putExtra("model", "Villa-SW")
            } else {
                intent1.putExtra("model", device_code)
            }
            intent1.putExtra("category", mDeviceActivity[device_code])
            startActivity(intent1)
            exit()
        } else {
            // Any other code is posted to the server; the button is not disabled on this path, so
            // repeat taps can send repeat requests.
            unsubscribe()
            val code = SmartDeviceInfo()
            code.code = device_code
            mDisposable = (RetrofitClient.api()?.addDeviceByCode(code)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<DeviceInfoResult>(this@CloudChangePasswordActivity) {
                    /**
                     * 解析服务器返回值
                     */
                    override fun onSuccess(t: DeviceInfoResult?) {
                        // On code 0 the success toast shows and the activity exits after 2000 ms;
                        // any other reply keeps the screen open with an error.
                        if (t != null && t.code == 0) {
                            showSingleToast(R.string.successfully)
                            val handler = Handler(Looper.getMainLooper())
                            handler.postDelayed({
                                exit()
                            }, 2000)
                        } else {
                            showSingleToast(R.string.add_device_code_err)
                        }
                    }
                }, { throwable ->
                    showSingleToast(R.string.network_error)
                    LogCatUtil.log_e("throwable=" + throwable)
                }))
        }
    }

    /**
     * BIND_AUTO_CREATE starts SipService if it is not already running; ret is false when the bind
     * could not be made.
     */
    private fun bindSipService() {
        LogCatUtil.log_d("bindSipService")
        val intent = Intent(this, SipService::class.java)
        mSipConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                mISipAidlInterface = ISipAidlInterface.Stub.asInterface(iBinder)
            }

            // On an unexpected disconnect it drops the old binding and binds again with a new
            // ServiceConnection to reconnect.
            override fun onServiceDisconnected(componentName: ComponentName) {
                LogCatUtil.log_d("onServiceDisconnected=$componentName")
                unbindSipService()
                bindSipService()
            }
        }
        val ret = bindService(intent, mSipConnection as ServiceConnection, Context.BIND_AUTO_CREATE)
        LogCatUtil.log_d("bindSipService ret=$ret")
    }

    /**
     * The null check makes unbindService run only once per binding, since both onDestroy and
     * onServiceDisconnected call this; clearing the interface first makes unregister a no-op.
     */
    private fun unbindSipService() {
        LogCatUtil.log_d("unbindSipService mSipConnection=" + mSipConnection)
        if (mSipConnection != null) {
            mISipAidlInterface = null
            unbindService(mSipConnection!!)
            mSipConnection = null
        }
    }

    /**
     * Passes any non-empty text, using the isEmpty flag supplied by METValidator.
     */
    private inner class EmptyValidator(errorMessage: String) : METValidator(errorMessage) {

        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            return !isEmpty
        }
    }

    /**
     * Passes when the text differs from pattern; empty text also passes, leaving emptiness to
     * EmptyValidator.
     */
    private inner class InsteadValidator(
        errorMessage: String,
        private val pattern: String
    ) : METValidator(errorMessage) {

        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            return pattern != text.toString() || isEmpty
        }
    }

    /**
     * Passes only when the text equals pattern exactly, or when the text is empty.
     */
    private inner class SameValidator(
        errorMessage: String,
        private val pattern: String
    ) : METValidator(errorMessage) {

        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            return pattern == text.toString() || isEmpty
        }
    }
}
