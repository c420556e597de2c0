/*
 * Walks the user through joining a Wi-Fi device to a network and then to the account. The list
 * built in onCreate collects the network name from a picker screen and the password from a dialog,
 * and these are kept in mSsid and mPassword. The positive button starts a chain of three requests:
 * addAvLink, then getDeviceCode, then addDeviceByCode. Each step starts the next only when the
 * reply code is zero, and each reuses mDisposable. Any failure goes through failed, which shows a
 * toast and re-enables the button that addAvLink disabled.
 */
package com.torrilor.icommunity.kotlin

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.rengwuxian.materialedittext.MaterialEditText
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.WifiDeviceLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.AddWifiDeviceAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.model.DeviceInfoResult
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.AddAvlinkPara
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.DeviceCode
import com.torrilor.icommunity.kotlin.struct.SmartDeviceInfo
import com.torrilor.icommunity.kotlin.utils.AV_LINK_HOST
import com.torrilor.icommunity.kotlin.utils.LOCAL_HOST
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.SMART_CONFIG_HOST
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.StringUtils

/**
 * Adds a Wi-Fi device (AV-Link gateway, Wi-Fi switch, ...): the user picks the Wi-Fi network
 * (AvLinkNetworkConfigActivity) and its password; the app hands them to the device on its local
 * address (addAvLink), asks the device for its code (getSmartConfigCode) and adds the device to
 * the account by that code (addDeviceByCode).
 * Extras: type, title (type name), model, index (the device's address from the device scan; the
 * device's own hotspot address otherwise).
 */
class WifiDeviceOperationActivity : BaseActivity() {

    /**
     * Set in onCreate before any other use, which is what the many !! accesses below rely on.
     */
    private var mViewBinding: WifiDeviceLayoutBinding? = null
    private val mData = ArrayList<DeviceInfo>()
    private var mAdapter: AddWifiDeviceAdapter? = null
    /**
     * Starts as AV_LINK_HOST and is replaced only by a non-empty "index" extra; addAvLink saves it
     * to preferences before the first request.
     */
    private var mHost: String = AV_LINK_HOST
    /**
     * Empty until a network comes back from the picker; while it is empty the positive button only
     * shows a toast.
     */
    private var mSsid: String = ""
    /**
     * Changed only when the password dialog is confirmed, and sent exactly as held, so an empty
     * password is sent as empty.
     */
    private var mPassword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = WifiDeviceLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.add_device))

        // An empty extra is ignored just like a missing one, so the default host stays and is
        // shown in switchId.
        intent.getStringExtra("index")?.let { if (it.isNotEmpty()) mHost = it }
        mViewBinding!!.switchId.text = mHost

        // Row 0 is the prompt; the rows after it follow Select.
        mData.add(DeviceInfo(getString(R.string.add_device_tips), "").apply { type = 1 })
        // A missing title or model extra becomes empty text rather than null.
        mData.add(DeviceInfo(intent.getStringExtra("title") ?: "", intent.getStringExtra("model") ?: ""))
        // The network and password rows are the only ones given isEnable, matching the two
        // positions the click listener handles.
        mData.add(DeviceInfo(getString(R.string.wifi_list), "").apply {
            isEnable = true
            image = 2
        })
        mData.add(DeviceInfo(getString(R.string.wifi_password), "").apply {
            isEnable = true
            image = 1
        })
        // The band row is fixed text, and no click branch handles its position.
        mData.add(DeviceInfo(getString(R.string.wifi_bands), "2.4G"))
        mAdapter = AddWifiDeviceAdapter(this, mData)
        mAdapter!!.setOnClickListener(object : AddWifiDeviceAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // Positions are compared with Select ordinals, so the add order above must match
                // the enum; for example, Ssid has ordinal 2, which is the third row added, the
                // Wi-Fi list.
                when (position) {
                    // Request code 1 is the one onActivityResult checks.
                    Select.Ssid.ordinal -> startActivityForResult(
                        Intent(this@WifiDeviceOperationActivity, AvLinkNetworkConfigActivity::class.java), 1
                    )
                    Select.Password.ordinal -> showPasswordDialog()
                }
            }
        })
        mViewBinding!!.wifiDeviceOperationRv.layoutManager = LinearLayoutManager(this)
        mViewBinding!!.wifiDeviceOperationRv.adapter = mAdapter

        mViewBinding!!.deviceOperationBnNegative.setOnClickListener { exit() }
        mViewBinding!!.deviceOperationBnPositive.setOnClickListener {
            // Only the network is required; an empty password still goes on to addAvLink.
            if (TextUtils.isEmpty(mSsid)) showSingleToast(R.string.wifi_not_null) else addAvLink()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // AvLinkNetworkConfigActivity answers 1001 with the chosen network in ssid_name.
        if (requestCode == 1 && resultCode == 1001) {
            // A result without the extra clears mSsid, so the positive button refuses again until
            // a network is picked.
            mSsid = data?.getStringExtra("ssid_name") ?: ""
            // Edits the row in the same list the adapter holds, then asks it to redraw.
            mData[Select.Ssid.ordinal].value = mSsid
            mAdapter?.refresh(mData)
        }
    }

    private fun showPasswordDialog() {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setTitle(R.string.wifi_password)
        val view = LayoutInflater.from(this).inflate(R.layout.acp_name_modify_dialog, null)
        // The dialog layout is shared with other uses; every field except acp_name is hidden, and
        // acp_name holds the password here.
        view.findViewById<View>(R.id.acp_login).visibility = View.GONE
        view.findViewById<View>(R.id.acp_rtsp).visibility = View.GONE
        view.findViewById<View>(R.id.acp_rtmp).visibility = View.GONE
        view.findViewById<View>(R.id.acp_get_rtmp).visibility = View.GONE
        val et = view.findViewById<MaterialEditText>(R.id.acp_name)
        et.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Prefilled with the current password, so reopening the dialog edits it instead of
        // starting over.
        et.setText(mPassword)
        builder.setView(view)
        // Cancel leaves mPassword and the row unchanged.
        builder.setNegativeButton(R.string.cancel) { _, _ -> }
        // Leading and trailing whitespace is stripped; for example, " abc " becomes "abc" and the
        // row shows three dots.
        builder.setPositiveButton(R.string.sure) { _: DialogInterface, _: Int ->
            mPassword = StringUtils.strip(et.text.toString())
            // The password row shows dots, one per character.
            mData[Select.Password.ordinal].value = "•".repeat(mPassword.length)
            mAdapter?.refresh(mData)
        }
        builder.create().show()
    }

    /** Step 1: the device joins the chosen network. */
    private fun addAvLink() {
        // The host is saved under both keys before any request is made.
        PreferenceUtils.getInstance(this)?.saveParam(LOCAL_HOST, mHost)
        PreferenceUtils.getInstance(this)?.saveParam(SMART_CONFIG_HOST, mHost)
        // Disabled so that a second tap cannot start a second chain; only failed enables it again.
        mViewBinding!!.deviceOperationBnPositive.isEnabled = false
        // Called only at the start of the chain, before mDisposable is reassigned; the later steps
        // overwrite it directly.
        unsubscribe()
        mDisposable = RetrofitClient.api()?.addAvLink(AddAvlinkPara().apply {
            ssid = mSsid
            password = mPassword
        })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(this) {
                override fun onSuccess(value: BasicMessage?) {
                    // A null reply counts as a failure, the same as a non-zero code.
                    if (value?.code == 0) getDeviceCode() else failed(R.string.operate_failure)
                }
            }, Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // Errors thrown by the request land here, apart from replies with a bad code, and
                // show the network error.
                failed(R.string.network_error)
            })
    }

    /** Step 2: the device's code. */
    private fun getDeviceCode() {
        mDisposable = RetrofitClient.api()?.getSmartConfigCode(DeviceCode())
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<DeviceCode>(this) {
                override fun onSuccess(value: DeviceCode?) {
                    val code = value?.device_code
                    // Both conditions must hold; for example, code 0 with an empty device_code
                    // still shows add_device_code_err.
                    if (value?.code == 0 && !code.isNullOrEmpty()) addDeviceByCode(code) else failed(R.string.add_device_code_err)
                }
            }, Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                failed(R.string.network_error)
            })
    }

    /** Step 3: the device joins the account; the screen closes two seconds after success. */
    private fun addDeviceByCode(code: String) {
        mDisposable = RetrofitClient.api()?.addDeviceByCode(SmartDeviceInfo().apply { this.code = code })
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<DeviceInfoResult>(this) {
                override fun onSuccess(value: DeviceInfoResult?) {
                    if (value?.code == 0) {
                        showSingleToast(R.string.successfully)
                        // The button stays disabled after success, so nothing can be resubmitted
                        // during the two-second wait.
                        Handler(Looper.getMainLooper()).postDelayed({ exit() }, 2000)
                    } else {
                        failed(R.string.add_device_code_err)
                    }
                }
            }, Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                failed(R.string.network_error)
            })
    }

    /**
     * The one path every failing step takes, so the screen can be retried after any error.
     */
    private fun failed(resId: Int) {
        showSingleToast(resId)
        mViewBinding?.deviceOperationBnPositive?.isEnabled = true
    }

    /**
     * Each ordinal is the row index in mData, so adding or reordering rows means changing both
     * this enum and onCreate.
     */
    enum class Select {
        Prompt,
        Device,
        Ssid,
        Password,
        Bands
    }
}
