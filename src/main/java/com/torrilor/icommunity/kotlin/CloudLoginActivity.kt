/*
 * Drives the cloud sign-in screen: it styles the status bar, shows a one-time disclaimer dialog,
 * gates login behind a privacy checkbox in "zh" locales, and links to the city picker,
 * registration and password recovery screens. Pressing the login button validates both fields and
 * calls login. login chains five RxJava requests in a fixed order: login, user info, device info,
 * room list and user configuration. Each stage saves its results through PreferenceUtils, and
 * later stages read them back. The last reply picks the next screen from the user flag, check
 * status and stored old-man settings, then closes this activity. Failures show a Snackbar and
 * re-enable the button, and the single mDisposable lets a new login or onDestroy cancel the
 * running chain.
 */
package com.torrilor.icommunity.kotlin

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.rengwuxian.materialedittext.MaterialEditText
import com.rengwuxian.materialedittext.validation.METValidator
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.CloudActivityLoginBinding
import com.torrilor.icommunity.kotlin.model.GetUserInfoResult
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.ApiException
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.oldman.OldManHomeActivity
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.DeviceShowInfo
import com.torrilor.icommunity.kotlin.struct.RegisterInfo
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.getIPhoneDeviceID
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.regex.Pattern

/**
 * Cloud Login
 *
 */

class CloudLoginActivity : AppCompatActivity() {

    /**
     * Holds the inflated layout for the activity's lifetime, and login and the privacy checkbox
     * toggle the loginSure button through it; it is non-null only after onCreate has inflated it.
     */
    private var mViewBinding: CloudActivityLoginBinding? = null

    private var mUserAccount: MaterialEditText? = null
    private var mUserPassword: MaterialEditText? = null

    private var mAddress: String? = null
    private var mServer: TextView? = null
    /**
     * The one running login chain; unsubscribe disposes it before a new login starts and when the
     * activity is destroyed.
     */
    private var mDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = CloudActivityLoginBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // Draws a white status bar background on API 23 and above, where the light-status-bar flag
        // set below is available to keep the icons readable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = Color.argb(0xff, 0xff, 0xff, 0xff)
        }
        val mode: Int = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val decorView = window.decorView
        // In night mode all system UI flags are cleared so the icons stay light; otherwise dark
        // status bar icons are requested to contrast with the white bar set above.
        if (mode == Configuration.UI_MODE_NIGHT_YES) {
            decorView.systemUiVisibility = 0
        } else {
            val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
        }

        // The disclaimer keeps appearing on every launch until its confirm button stores
        // "disclaimer" as true.
        if (!PreferenceUtils.getInstance(this)!!.getBooleanParam("disclaimer")) {
            showDisclaimerDialog()
        }

        // The first launch, or a blank stored value, falls back to the built-in server string and
        // saves it, so later reads of "cloud_ip" find a value.
        var ip = PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip")
        if (ip == null || ip.isEmpty()) {
            ip = resources.getString(R.string.tj_systec)
            PreferenceUtils.getInstance(this)?.saveParam("cloud_ip", ip)
        }

        mUserAccount = findViewById(R.id.login_user_name)
        mUserPassword = findViewById(R.id.login_password)

        mServer = findViewById(R.id.select_server_address)

        // The picker's answer comes back through onActivityResult under CITY_REQUEST_CODE.
        mServer?.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, CityPickerActivity::class.java)
            startActivityForResult(intent, CITY_REQUEST_CODE)
        }

        // Registration is started for a result, so a RESULT_OK from it closes this screen in
        // onActivityResult; "casegrp" 0 selects registration, while forgot-password below sends 1.
        findViewById<View>(R.id.register_now).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, CloudRegisteredActivity::class.java)
            intent.putExtra("casegrp", 0)
            intent.putExtra("server", mAddress)
            startActivityForResult(intent, LOGIN_REQUEST_CODE)
        }

        // Started without a result request, so whatever the recovery screen returns is not seen
        // here.
        findViewById<View>(R.id.forget_password).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, CloudRegisteredActivity::class.java)
            intent.putExtra("casegrp", 1)
            intent.putExtra("server", mAddress)
            startActivity(intent)
        }

        // Both fields are read before validation, but login only runs if verifyNamePassword
        // reports both non-empty.
        mViewBinding?.loginSure?.setOnClickListener {
            CommonUtils.hideInput(it)
            val userName = mUserAccount!!.text.toString()
            val password = mUserPassword!!.text.toString()
            if (!verifyNamePassword()) {
                return@setOnClickListener
            }

            // Without a device id (no screen on the stack) the login is sent with an empty id.
            val dID = getIPhoneDeviceID()
            if (dID != null) {
                login(userName, password, dID, 3, "Android", "Android")
            }
        }

        // Builds the consent text with two clickable ranges opening HelpActivity, "type" 0 for the
        // first and 2 for the second. The character offsets depend on the language: in "zh" they
        // are 8 to 20 and 21 to 25, otherwise 24 to 50 and 54 to 69, with the end index exclusive.
        // Changing the privacy string in any language means updating these offsets, or the links
        // will cover the wrong words.
        findViewById<TextView>(R.id.privacy).apply {
            val ssb = SpannableStringBuilder()
            ssb.append(resources.getString(R.string.privacy))
            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent()
                    intent.putExtra("type", 0)
                    intent.setClass(this@CloudLoginActivity, HelpActivity::class.java)
                    startActivity(intent)
                }
            }, if ("zh" == Locale.getDefault().language) 8 else 24,
                if ("zh" == Locale.getDefault().language) 20 else 50,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            ssb.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent()
                    intent.putExtra("type", 2)
                    intent.setClass(this@CloudLoginActivity, HelpActivity::class.java)
                    startActivity(intent)
                }
            }, if ("zh" == Locale.getDefault().language) 21 else 54,
                if ("zh" == Locale.getDefault().language) 25 else 69,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            val colorSpan = ForegroundColorSpan(Color.parseColor("#2196f3"))
            ssb.setSpan(colorSpan,
                if ("zh" == Locale.getDefault().language) 8 else 24,
                if ("zh" == Locale.getDefault().language) 20 else 50,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            ssb.setSpan(colorSpan,
                if ("zh" == Locale.getDefault().language) 21 else 54,
                if ("zh" == Locale.getDefault().language) 25 else 69,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // LinkMovementMethod is what makes the ClickableSpans react to taps; without it the
            // text is only coloured.
            movementMethod = LinkMovementMethod.getInstance()
            text = ssb
        }

        val privacyCheckBox = findViewById<CheckBox>(R.id.privacy_cb)
        // Only "zh" locales must tick the checkbox: the button starts disabled and half
        // transparent. Other locales hide both the checkbox and the privacy text and leave the
        // button enabled.
        if ("zh" == Locale.getDefault().language) {
            mViewBinding?.loginSure?.isEnabled = false
            mViewBinding?.loginSure?.alpha = 0.5f
        } else {
            mViewBinding?.loginSure?.isEnabled = true
            privacyCheckBox.visibility = View.GONE
            findViewById<TextView>(R.id.privacy).visibility = View.GONE
        }
        // Ticking the box enables the button at full opacity, and unticking disables it at half
        // opacity.
        privacyCheckBox.setOnCheckedChangeListener { _, isChecked ->
            mViewBinding?.loginSure?.isEnabled = isChecked
            mViewBinding?.loginSure?.alpha = if (isChecked) 1f else 0.5f
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs after onActivityResult on return from the picker, so the label always ends up
        // showing the stored "city" value, or the default string when none is saved.
        mServer?.apply {
            text = PreferenceUtils.getInstance(this@CloudLoginActivity)
                ?.getStringParam("city", getString(R.string.tj))
                ?: getString(R.string.tj)
        }
        ActivityStack.popAll()
    }

    /**
     * A RESULT_OK from registration finishes this screen, and one from the city picker shows the
     * returned "name" extra. Other results and request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (LOGIN_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                finish()
            }
        } else if (CITY_REQUEST_CODE == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                mServer?.text = data?.getStringExtra("name")
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()

        unsubscribe()
    }

    /**
     * Both validateWith calls run before the && is evaluated, so each empty field shows its own
     * error instead of stopping at the first.
     */
    private fun verifyNamePassword(): Boolean {
        val nameResult = mUserAccount!!.validateWith(EmptyValidator(getString(R.string.non_null)))
        val pwdResult = mUserPassword!!.validateWith(EmptyValidator(getString(R.string.non_null)))
        return pwdResult && nameResult
    }

    /**
     * Safe to call when no login has run yet or the chain already ended, because it checks for
     * null and for disposal first.
     */
    private fun unsubscribe() {
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, and its confirm button is enabled
     * only while the checkbox is ticked. Pressing confirm is the only path that stores the
     * "disclaimer" flag and closes the dialog.
     */
    private fun showDisclaimerDialog() {
        val dialog = AlertDialog.Builder(this, R.style.DialogTheme)
        val viewM = LayoutInflater.from(this).inflate(R.layout.disclaimer_dialog, null)
        viewM.apply {
            findViewById<TextView>(R.id.disclaimer_content).movementMethod = ScrollingMovementMethod()
            val confirmButton = findViewById<View>(R.id.disclaimer_bt)
            confirmButton.isEnabled = false
            confirmButton.alpha = 0.5f
            findViewById<CheckBox>(R.id.disclaimer_cb).setOnCheckedChangeListener { _, isChecked ->
                confirmButton.isEnabled = isChecked
                confirmButton.alpha = if (isChecked) 1f else 0.5f
            }
        }

        dialog.apply {
            setTitle(R.string.disclaimer_title)
            setView(viewM)
        }

        val dlg = dialog.create()
        dlg.setCancelable(false)
        dlg.show()

        // The listener is attached after show() because it needs the created dialog instance to
        // dismiss.
        viewM.findViewById<View>(R.id.disclaimer_bt).setOnClickListener {
            PreferenceUtils.getInstance(this@CloudLoginActivity)!!
                .saveParam("disclaimer", true)
            dlg.dismiss()
        }
    }

    /**
     * params are read by position and cast as String, String, String, Int, String, String: user
     * id, password, device id, device type, model and info. Other types or fewer values throw at
     * the casts. The button is disabled for the whole request so it cannot start a second chain,
     * and only the two subscribe callbacks re-enable it.
     */
    private fun login(vararg params: Any) {
        mViewBinding?.loginSure?.isEnabled = false
        mViewBinding?.loginSure?.alpha = 0.5f

        unsubscribe()
        val userInfo = UserInfo()
        userInfo.user_id = params[0] as String
        userInfo.password = params[1] as String
        userInfo.device_id = params[2] as String
        userInfo.device_type = params[3] as Int
        userInfo.device_model = params[4] as String
        userInfo.device_info = params[5] as String
        userInfo.app = 2

        val registerInfo = RegisterInfo()
        // Stored in whole seconds, so 1700000000123 ms becomes 1700000000.
        registerInfo.lastLoginTime = System.currentTimeMillis() / 1000
        registerInfo.appVersion = CommonUtils.packageName(this)
        registerInfo.phoneModel = Build.BRAND + "_" + Build.MODEL
        userInfo.regi_info = registerInfo

        // The chain switches back and forth between threads. The token is saved on the main
        // thread, each flatMap stage runs on the io scheduler, and subscribe runs on the main
        // thread so it can touch views.
        mDisposable = RetrofitClient.api()?.login(userInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext {
                if (it != null && it.code == 0) {
                    PreferenceUtils.getInstance(this)?.saveParam("app_token", it.token)
                }
            }
            ?.observeOn(Schedulers.io())
            ?.flatMap {
                when (it.code) {
                    0 -> RetrofitClient.api()?.getUserInfo()!!
                    21 -> return@flatMap Observable.error<GetUserInfoResult>(
                        ApiException(getString(R.string.login_limit)))
                    else -> return@flatMap Observable.error<GetUserInfoResult>(
                        ApiException(getString(R.string.login_fail)))
                }
            }
            ?.flatMap {
                if (it.code == 0) {
                    PreferenceUtils.getInstance(this)?.saveParam("user_id", it.id)
                    PreferenceUtils.getInstance(this)?.saveParam("phone", it.phone)
                    PreferenceUtils.getInstance(this)?.saveParam("key_rtmp", it.key)
                } else {
                    return@flatMap Observable.error<DeviceShowInfo>(
                        ApiException(getString(R.string.network_error)))
                }
                RetrofitClient.api()!!.getDeviceInfo(getIPhoneDeviceID())!!
            }
            ?.flatMap {
                if (it.code == 0) {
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
                val requestVisitor = RequestVisitor()
                requestVisitor.phone = PreferenceUtils.getInstance(this)
                    ?.getStringParam("phone")
                val community = Community()
                community.path = "?c=Cloud&m=getRoomNo"
                community.data = requestVisitor
                RetrofitClient.api()!!.getRoomNumber(community)!!
            }
            ?.flatMap {
                if (it.code == 0 && it.state == 1 && it.ret.size > 0) {
                    // Keep the stored room if it is still in the list, otherwise take the first one
                    run {
                        // return@run leaves only the run block, skipping the save of the first
                        // room while still storing "multi_room". Example: stored "A" with list [B,
                        // A] keeps A. Stored "C" saves B's address and, if present, B's roomId as
                        // an Int.
                        it.ret.forEach { r ->
                            if (r.address ==
                                PreferenceUtils.getInstance(this)
                                    ?.getStringParam("room_number")) {
                                return@run
                            }
                        }
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("room_number", it.ret[0].address)
                        it.ret[0].roomId?.let { roomId ->
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("room_id", roomId.toInt())
                        }
                    }
                    PreferenceUtils.getInstance(this)
                        ?.saveParam("multi_room", it.ret.size > 1)
                }
                // The configuration request is built even when the room reply failed, using the
                // "phone" value stored earlier as the userid query parameter.
                val community = Community()
                community.path = "api/userinfo?userid=" + PreferenceUtils.getInstance(this)
                    ?.getStringParam("phone")
                community.method = "GET"
                RetrofitClient.api()!!.getUserConf(community)!!
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // A reply the server marks as failed re-enables the login button, as the error
                // callback does.
                if (it != null && it.code == 0 && it.state == 1) {
                    // Each optional field is stored only when present, so absent values leave
                    // earlier stored values unchanged.
                    if (it.ret.auth != null) {
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("real_name", it.ret.auth.toInt())
                    }

                    if (it.ret.getIsOldMan() != null) {
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("old_man_flag", it.ret.getIsOldMan().toInt())
                    }

                    if (it.ret.focusManType != null) {
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("face", it.ret.focusManType)
                    }

                    if (it.ret.roleType != null) {
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("role_type", it.ret.roleType)
                    }

                    val intent = Intent()
                    val cls: Any
                    // user_flag chooses the target and the stored "identity". 1, 4 and any unknown
                    // flag set identity 1, 4 and 1 respectively. 2 sets identity 2 and routes by
                    // check_status: for example 4 goes to SellerManagementActivity with extra
                    // "status" 4.
                    when (it.ret.user_flag) {
                        1 -> {
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("identity", 1)
                            cls = RootActivity::class.java
                        }

                        2 -> {
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("identity", 2)
                            intent.putExtra("status", it.ret.check_status)
                            cls = when (it.ret.check_status) {
                                0, 5 -> SellerHomeActivity::class.java
                                1 -> CheckProgressActivity::class.java
                                4, 2 -> SellerManagementActivity::class.java
                                3 -> CheckProgressActivity::class.java
                                else -> Unit
                            }
                        }

                        // Flag 3 keeps whatever identity is stored, defaulting to 1. Identity 1
                        // goes to RootActivity, and any other stored identity follows the same
                        // check_status routing as flag 2.
                        3 -> {
                            if (PreferenceUtils.getInstance(this)
                                    ?.getIntParam("identity", 1) == 1) {
                                PreferenceUtils.getInstance(this)
                                    ?.saveParam("identity", 1)
                                cls = RootActivity::class.java
                            } else {
                                intent.putExtra("status", it.ret.check_status)
                                cls = when (it.ret.check_status) {
                                    0, 5 -> SellerHomeActivity::class.java
                                    1 -> CheckProgressActivity::class.java
                                    4, 2 -> SellerManagementActivity::class.java
                                    3 -> CheckProgressActivity::class.java
                                    else -> Unit
                                }
                            }
                        }

                        4 -> {
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("identity", 4)
                            cls = WorkerActivity::class.java
                        }

                        else -> {
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("identity", 1)
                            cls = RootActivity::class.java
                        }
                    }

                    // The old-man home replaces the role target when "old_man_mode" is true or
                    // unset and the stored "old_man_flag" is 1. The intent still carries any
                    // "status" extra set above.
                    if (PreferenceUtils.getInstance(this)?.getBooleanParam("old_man_mode", true) == true &&
                        PreferenceUtils.getInstance(this)?.getIntParam("old_man_flag") == 1) {
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("old_man_mode", true)
                        intent.setClass(this, OldManHomeActivity::class.java)
                    } else {
                        intent.setClass(this, cls as Class<*>)
                    }

                    startActivity(intent)
                    // Finishing here means back from the next screen does not return to login.
                    finish()
                    return@subscribe
                } else {
                    mViewBinding?.loginSure?.isEnabled = true
                    mViewBinding?.loginSure?.alpha = 1f
                    val snackbar = Snackbar.make(findViewById(android.R.id.content),
                        getString(R.string.network_error), Snackbar.LENGTH_SHORT)
                    val view = snackbar.view
                    view.setBackgroundColor(ContextCompat
                        .getColor(this, R.color.theme_color))
                    snackbar.show()
                }
            }, {
                // Errors from any stage, including network failures and the ApiExceptions raised
                // above, end here. An ApiException shows its own message, while other throwables
                // show the generic network-error text.
                mViewBinding?.loginSure?.isEnabled = true
                mViewBinding?.loginSure?.alpha = 1f
                var err = getString(R.string.network_error)
                if (it is ApiException) {
                    err = it.message
                }

                val snackbar = Snackbar.make(findViewById(android.R.id.content),
                    err!!, Snackbar.LENGTH_SHORT)
                val view = snackbar.view
                view.setBackgroundColor(ContextCompat
                    .getColor(this, R.color.theme_color))
                snackbar.show()

                LogCatUtil.log_e("throwable=$it")
            })
    }

    /**
     * Fails only when MaterialEditText reports the field empty; any non-empty text, including
     * spaces, passes.
     */
    private class EmptyValidator constructor(errorMessage: String) : METValidator(errorMessage) {

        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            return !isEmpty
        }
    }

    /**
     * Passes when the regex matches the whole text, or when the field is empty, so a blank entry
     * is accepted.
     */
    private class PhoneValidator constructor(
        errorMessage: String,
        regex: String
    ) : METValidator(errorMessage) {

        private val pattern: Pattern = Pattern.compile(regex)

        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            return pattern.matcher(text).matches() || isEmpty
        }
    }

    /**
     * Request codes let onActivityResult tell registration results apart from city-picker results.
     */
    companion object {
        const val LOGIN_REQUEST_CODE = 101
        const val CITY_REQUEST_CODE = 102
    }
}
