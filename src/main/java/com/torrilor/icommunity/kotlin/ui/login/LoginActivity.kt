/*
 * Drives the login screen. onCreate wires both pages and their privacy boxes, and showPage
 * switches between them and sets mMaster. The password button then either hands an administrator
 * account to ChooseCommunityActivity or starts login. login runs one RxJava chain of five
 * requests, and each step saves into PreferenceUtils what later steps and screens read. route then
 * turns the stored user config into the start screen. onActivityResult keeps mCode and the server
 * label in step with the two pickers.
 */
package com.torrilor.icommunity.kotlin.ui.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityLoginBinding
import com.torrilor.icommunity.kotlin.CheckProgressActivity
import com.torrilor.icommunity.kotlin.CityPickerActivity
import com.torrilor.icommunity.kotlin.HelpActivity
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
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlin.math.min

/**
 * Login screen with two pages: phone + SMS code (code_layout, on to VerificationCodeActivity) and
 * phone + password (password_layout, loginV2 here). The operator link of either page turns the
 * password page into the community administrator login (account + password, on to
 * ChooseCommunityActivity, which logs in with loginMaster). The server row opens CityPickerActivity.
 */
class LoginActivity : BaseActivity() {

    /**
     * Set once in onCreate; everything else reads it through ?., so handlers do nothing while it
     * is unset.
     */
    private var mViewBinding: ActivityLoginBinding? = null

    /** True while the password page is used for the administrator login. */
    private var mMaster = false

    /** Dialling code in front of the number, until the user picks another in ChooseAreaCodeActivity. */
    private var mCode = "+86"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        // Same default as CloudLoginActivity: an empty server address takes the default one.
        val ip = PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip")
        // A missing preference counts the same as an empty one, and an address that is already
        // stored is never overwritten.
        if (ip.isNullOrEmpty()) {
            PreferenceUtils.getInstance(this)?.saveParam("cloud_ip", getString(R.string.tj_systec))
        }

        mViewBinding?.run {
            selectServerAddress.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    startActivityForResult(Intent(this@LoginActivity, CityPickerActivity::class.java), CITY_REQUEST_CODE)
                }
            }
            // One listener serves the area rows of both pages, so both open the same picker and
            // share the one mCode.
            val areaListener = View.OnClickListener {
                if (CommonUtils.isSingleClick()) {
                    startActivityForResult(Intent(this@LoginActivity, ChooseAreaCodeActivity::class.java), AREA_REQUEST_CODE)
                }
            }
            // Both labels start from mCode, and onActivityResult updates them together.
            codeAreaCode.text = mCode
            passwordAreaCode.text = mCode
            codeArea.setOnClickListener(areaListener)
            passwordArea.setOnClickListener(areaListener)

            codePasswordLogin.setOnClickListener { showPage(password = true, master = false) }
            passwordCodeLogin.setOnClickListener { showPage(password = false, master = false) }
            codeOperator.setOnClickListener { showPage(password = true, master = true) }
            // On the password page this link toggles between the user login and the administrator
            // login, while the code page's link always goes to the administrator login.
            passwordOperator.setOnClickListener { showPage(password = true, master = !mMaster) }

            // Each page has its own checkbox, so ticking one does not enable the other page's
            // button.
            initPrivacy(codePrivacy, codeCb, codeLogin)
            initPrivacy(passwordPrivacy, passwordCb, passwordLogin)

            codeLogin.setOnClickListener {
                if (!CommonUtils.isSingleClick()) return@setOnClickListener
                CommonUtils.hideInput(it)
                val phone = codePhone.text.toString().trim()
                if (phone.isEmpty()) {
                    showSingleToast(R.string.phone_number_cannot_empty)
                    return@setOnClickListener
                }
                // The dialling prefix goes in front of the number, as NewsPasswordActivity does.
                startActivity(Intent(this@LoginActivity, VerificationCodeActivity::class.java)
                    .putExtra("phone", mCode + phone))
            }

            passwordLogin.setOnClickListener {
                if (!CommonUtils.isSingleClick()) return@setOnClickListener
                CommonUtils.hideInput(it)
                // The same field holds a phone number for users and an account name for
                // administrators; only the user login puts the dialling code in front.
                val account = passwordPhone.text.toString().trim()
                // The password is not trimmed, so spaces around it are sent as typed.
                val password = password.text.toString()
                if (account.isEmpty()) {
                    showSingleToast(R.string.phone_number_cannot_empty)
                    return@setOnClickListener
                }
                if (password.isEmpty()) {
                    showSingleToast(R.string.password_not_null)
                    return@setOnClickListener
                }
                if (mMaster) {
                    // The administrator picks the community next; ChooseCommunityActivity logs in.
                    startActivity(Intent(this@LoginActivity, ChooseCommunityActivity::class.java)
                        .putExtra("user_account", account)
                        .putExtra("sip_password", password))
                } else {
                    // With mCode "+86" and the account "1234", loginV2 receives "+861234".
                    login(mCode + account, password)
                }
            }

            forgetPassword.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    startActivity(Intent(this@LoginActivity, NewsPasswordActivity::class.java)
                        .putExtra("type", 0)
                        .putExtra("content", mCode))
                }
            }
        }
        // The screen always opens on the SMS code page with the user login.
        showPage(password = false, master = false)
    }

    override fun onResume() {
        super.onResume()
        // onResume also runs after every return from CityPickerActivity, so the label shown is the
        // stored "city", or R.string.tj when none is saved.
        mViewBinding?.selectServerAddress?.text =
            PreferenceUtils.getInstance(this)?.getStringParam("city", getString(R.string.tj))
        // As on CloudLoginActivity: the screens left from before the login are closed.
        ActivityStack.popAll()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                // The picker's "name" extra is shown at once, but onResume runs right after this
                // and sets the label again from the stored city.
                CITY_REQUEST_CODE -> mViewBinding?.selectServerAddress?.text = data?.getStringExtra("name")
                // A result without a "content" extra leaves mCode and both labels as they were.
                AREA_REQUEST_CODE -> data?.getStringExtra("content")?.let { code ->
                    mCode = code
                    mViewBinding?.codeAreaCode?.text = code
                    mViewBinding?.passwordAreaCode?.text = code
                }
            }
        }
        // super is called for every result, including cancelled ones and unknown request codes.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun showPage(password: Boolean, master: Boolean) {
        // mMaster is set before the views, so it matches the chosen page even while the binding is
        // null; only the password button reads it.
        mMaster = master
        mViewBinding?.run {
            codeLayout.visibility = if (password) View.GONE else View.VISIBLE
            passwordLayout.visibility = if (password) View.VISIBLE else View.GONE
            // An administrator account has no dialling prefix and no SMS password reset.
            passwordArea.visibility = if (master) View.GONE else View.VISIBLE
            forgetPassword.visibility = if (master) View.GONE else View.VISIBLE
        }
    }

    /**
     * Privacy line with links to the privacy policy (HelpActivity type 0) and the user licence
     * (type 2), at the same places of R.string.privacy as on CloudLoginActivity. The login button
     * stays disabled until the box is ticked.
     */
    private fun initPrivacy(privacy: TextView, checkBox: CheckBox, loginButton: View) {
        val zh = "zh" == Locale.getDefault().language
        val ssb = SpannableStringBuilder()
        ssb.append(getString(R.string.privacy))
        // link ranges, kept inside the text
        val policy = min(if (zh) 8 else 24, ssb.length)..min(if (zh) 20 else 50, ssb.length)
        val licence = min(if (zh) 21 else 54, ssb.length)..min(if (zh) 25 else 69, ssb.length)
        // setSpan takes its end as exclusive, so the character at policy.last is not part of the
        // link.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                startActivity(Intent(this@LoginActivity, HelpActivity::class.java).putExtra("type", 0))
            }
        }, policy.first, policy.last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(view: View) {
                startActivity(Intent(this@LoginActivity, HelpActivity::class.java).putExtra("type", 2))
            }
        }, licence.first, licence.last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#2196f3")), policy.first, policy.last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#2196f3")), licence.first, licence.last, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the text would not reach the ClickableSpan onClick
        // handlers.
        privacy.movementMethod = LinkMovementMethod.getInstance()
        privacy.text = ssb

        // The button is set from the box's current state before the listener is added, so a box
        // that starts ticked starts with an enabled button.
        loginButton.isEnabled = checkBox.isChecked
        loginButton.alpha = if (checkBox.isChecked) 1f else 0.5f
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            loginButton.isEnabled = isChecked
            loginButton.alpha = if (isChecked) 1f else 0.5f
        }
    }

    /**
     * Password login: loginV2, then user info, device settings, rooms and user config, each step
     * saving what the next reads (the chain of VerificationCodeActivity), then the home of the role.
     */
    private fun login(phone: String, password: String) {
        // Any previous chain is unsubscribed before mDisposable is replaced. The password button
        // stays disabled until this chain ends in either callback.
        unsubscribe()
        mViewBinding?.passwordLogin?.isEnabled = false
        // Same device id as VerificationCodeActivity sends at login and in getDeviceInfo.
        val deviceId = Settings.System.getString(contentResolver, Settings.System.ANDROID_ID) + "iCommunity"
        val loginInfo = UserInfo()
        loginInfo.phone = phone
        loginInfo.password = password
        loginInfo.device_id = deviceId
        loginInfo.device_type = 3
        loginInfo.device_model = "Android"
        loginInfo.app = 2
        val regiInfo = RegisterInfo()
        // Milliseconds divided by 1000, so the time is sent in whole seconds.
        regiInfo.lastLoginTime = System.currentTimeMillis() / 1000
        regiInfo.appVersion = CommonUtils.packageName(this)
        regiInfo.phoneModel = Build.BRAND + "_" + Build.MODEL
        loginInfo.regi_info = regiInfo

        // Shared by the chain's lambdas: set by a 1002 login or by a missing room, and read in the
        // final callback.
        var needCommunity = false
        val preferences = PreferenceUtils.getInstance(this)
        // The token is saved on the main thread in doOnNext, the flatMap requests run on the io
        // scheduler, and the final callback runs on the main thread again.
        mDisposable = RetrofitClient.api()?.loginV2(loginInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext {
                // 1002: logged in, but no community chosen yet
                if (it.code == 0 || it.code == 1002) {
                    // The token is saved before the next request is made, and the failure branches
                    // below clear it again.
                    preferences?.saveParam("app_token", it.token)
                }
            }?.observeOn(Schedulers.io())
            ?.flatMap {
                // Code 21 ends the chain with the login_limit text shown by the error callback;
                // any code other than 0, 1002 or 21 shows login_fail.
                when (it.code) {
                    0 -> RetrofitClient.api()!!.getUserInfo()
                    1002 -> {
                        needCommunity = true
                        RetrofitClient.api()!!.getUserInfo()
                    }
                    21 -> Observable.error(ApiException(getString(R.string.login_limit)))
                    else -> Observable.error(ApiException(getString(R.string.login_fail)))
                }
            }?.flatMap {
                // An ApiException skips all later steps and reaches the error callback, which
                // shows its message.
                if (it.code != 0) {
                    return@flatMap Observable.error(ApiException(getString(R.string.network_error)))
                }
                preferences?.saveParam("user_id", it.id)
                preferences?.saveParam("phone", it.phone)
                preferences?.saveParam("key_rtmp", it.key)
                RetrofitClient.api()!!.getDeviceInfo(deviceId)
            }?.flatMap {
                // A failed device info reply does not stop the chain; the SIP and server keys then
                // keep whatever was stored before.
                if (it.code == 0) {
                    preferences?.saveParam("sip_accounts", it.sip_id)
                    preferences?.saveParam("sip_server", it.sip_server)
                    preferences?.saveParam("mqtt_server", it.mqtt_server)
                    preferences?.saveParam("sip_password", it.password)
                    preferences?.saveParam("p2p_server", it.p2p_server)
                    preferences?.saveParam("upgarde_server", it.update_server)
                }
                // The room request reads the phone saved two steps earlier, so the user info step
                // must come first.
                RetrofitClient.api()!!.getRoomNumber(Community().also { community ->
                    community.path = "regiapi/baseInfo/getRoomsByUserId"
                    community.data = RequestVisitor().also { visitor ->
                        visitor.phone = preferences?.getStringParam("phone")
                    }
                })
            }?.flatMap {
                // A non-zero code, a state other than 1 or an empty room list all send the user to
                // choose a community.
                if (it.code == 0 && it.state == 1 && it.ret.size > 0) {
                    // keep the stored room if it is still listed, otherwise take the first one
                    val room = it.ret.firstOrNull { bean ->
                        bean.building + bean.unit + bean.room == preferences?.getStringParam("room_number")
                    } ?: it.ret[0]
                    preferences?.saveParam("room_number", room.building + room.unit + room.room)
                    // room_id is saved only when the room has one, so otherwise the earlier id
                    // stays stored.
                    room.roomId?.let { id -> preferences?.saveParam("room_id", id) }
                    preferences?.saveParam("room_des", "${room.buildingDes},${room.unitDes},${room.roomDes}")
                    // multi_room becomes true when two or more rooms are listed.
                    preferences?.saveParam("multi_room", it.ret.size > 1)
                } else {
                    // no room: choose the community (as VerificationCodeActivity does)
                    needCommunity = true
                }
                // The user config is always requested, even when a community still has to be
                // chosen.
                RetrofitClient.api()!!.getUserConf(Community().also { community ->
                    community.path = "regiapi/baseOwner/userinfo"
                    community.data = Avatar().also { avatar ->
                        avatar.userid = preferences?.getStringParam("phone")
                    }
                })
            }?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                mViewBinding?.passwordLogin?.isEnabled = true
                // Only a config with code 0 and state 1 goes through route. Without one, a pending
                // community choice still opens ChooseCommunityActivity and the token is kept.
                if (it.code == 0 && it.state == 1) {
                    route(it, needCommunity)
                } else if (needCommunity) {
                    startActivity(Intent(this, ChooseCommunityActivity::class.java))
                    exit()
                } else {
                    // Any other result clears the saved token, so no half-finished login is left
                    // stored.
                    preferences?.saveParam("app_token", "")
                    showSingleToast(R.string.network_error)
                }
            }, { throwable ->
                mViewBinding?.passwordLogin?.isEnabled = true
                preferences?.saveParam("app_token", "")
                // ApiException messages come from the chain's own checks above; any other error
                // shows the generic network error.
                showSingleToast(if (throwable is ApiException) throwable.message.toString() else getString(R.string.network_error))
                LogCatUtil.log_e("throwable=$throwable")
            })
    }

    /** Opens the home of the role the user config names (as VerificationCodeActivity routes). */
    private fun route(userConf: UserConf, needCommunity: Boolean) {
        val preferences = PreferenceUtils.getInstance(this)
        userConf.ret.auth?.let { preferences?.saveParam("real_name", it) }
        // old_man_flag is saved here and read back below to decide on the old man home.
        userConf.ret.getIsOldMan()?.let { preferences?.saveParam("old_man_flag", it) }
        userConf.ret.focusManType?.let { preferences?.saveParam("face", it) }
        userConf.ret.roleType?.let { preferences?.saveParam("role_type", it) }
        val intent = Intent()
        var mode = "root"
        // Called only for seller roles. It also puts the check status into the intent as "status"
        // and sets mode to match the screen it returns.
        val seller: () -> Class<*> = {
            intent.putExtra("status", userConf.ret.check_status)
            when (userConf.ret.check_status) {
                // For example, check_status 3 gives CheckProgressActivity with mode "progress",
                // and 4 gives SellerManagementActivity with mode "management".
                1, 3 -> { mode = "progress"; CheckProgressActivity::class.java }
                2, 4 -> { mode = "management"; SellerManagementActivity::class.java }
                else -> { mode = "seller"; SellerHomeActivity::class.java }
            }
        }
        var cls: Class<*> = when (userConf.ret.user_flag) {
            0 -> {
                preferences?.saveParam("identity", 0)
                ChooseCommunityActivity::class.java
            }
            2 -> {
                preferences?.saveParam("identity", 2)
                seller()
            }
            // user_flag 3 depends on the stored identity, which defaults to 1. Below 2, the user
            // opens RootActivity as identity 1; a stored 2 keeps the seller path.
            3 -> if (preferences?.getIntParam("identity", 1)!! < 2) {
                preferences.saveParam("identity", 1)
                RootActivity::class.java
            } else {
                preferences.saveParam("identity", 2)
                seller()
            }
            4 -> {
                preferences?.saveParam("identity", 4)
                mode = "worker"
                WorkerActivity::class.java
            }
            else -> {
                preferences?.saveParam("identity", 1)
                RootActivity::class.java
            }
        }
        // old_man_mode defaults to true, so a user with old_man_flag 1 gets OldManHomeActivity in
        // place of the role's screen unless old_man_mode was stored as false.
        if (preferences?.getBooleanParam("old_man_mode", true) == true &&
            preferences.getIntParam("old_man_flag") == 1) {
            preferences.saveParam("old_man_mode", true)
            cls = OldManHomeActivity::class.java
            mode = "old"
        }
        // A pending community choice replaces any target and carries the intended mode as
        // "url_data"; a seller with check_status 2 arrives with "management".
        if (needCommunity) {
            intent.putExtra("url_data", mode)
            cls = ChooseCommunityActivity::class.java
        }
        // This is the same intent that seller() may have filled, so "status" goes with whichever
        // screen is chosen.
        intent.setClass(this, cls)
        startActivity(intent)
        exit()
    }

    companion object {
        /**
         * The two request codes tell the city picker and the area code picker apart in
         * onActivityResult.
         */
        const val CITY_REQUEST_CODE = 102
        const val AREA_REQUEST_CODE = 103
    }
}
