/*
 * Shows one device's properties as a list of rows, lets the user edit some of them, and sends each
 * change, or a delete, to the server. onCreate reads the title and the DeviceListInfo.DevicesBean
 * from the intent, initData builds mInfo according to the device type, and initView hands mInfo to
 * an AddWifiDeviceAdapter, routes row taps to one dialog per row kind, and starts the device-info
 * and location-list requests. Each dialog writes the new value into the tapped DeviceInfo,
 * refreshes the adapter and calls a request method. Every request stores its subscription in
 * mDisposable and passes its results to an observer built with this activity.
 */
package com.torrilor.icommunity.kotlin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rengwuxian.materialedittext.MaterialEditText
import com.rengwuxian.materialedittext.validation.METValidator
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.AddWifiDeviceAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.CustomPicker
import com.torrilor.icommunity.kotlin.customwidget.CustomSingleChoiceItems
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.model.LineNumber
import com.torrilor.icommunity.kotlin.model.LineNumber.DevDetails
import com.torrilor.icommunity.kotlin.model.LineNumber.DeviceState
import com.torrilor.icommunity.kotlin.model.LineNumber.Location
import com.torrilor.icommunity.kotlin.model.LineNumber.Nickname
import com.torrilor.icommunity.kotlin.model.LineNumber.Params
import com.torrilor.icommunity.kotlin.model.LineNumber.Remark
import com.torrilor.icommunity.kotlin.model.LineNumber.VideoChannel
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.AvLinkConfig
import com.torrilor.icommunity.kotlin.struct.CodeInfo
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.DeviceShowInfo
import com.torrilor.icommunity.kotlin.struct.DeviceType
import com.torrilor.icommunity.kotlin.ui.smarthome.AuthorizationCodeActivity
import com.torrilor.icommunity.kotlin.ui.smarthome.MultiUserActivity
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.apache.commons.lang3.StringUtils

/**
 * Holds the state of one device-detail screen: the row list, the dialog currently being edited,
 * and the values that the request observers fill in. It is constructed with this activity.
 */
class DeviceModifyActivity : BaseActivity() {

    /**
     * Toolbar title, taken from the "title" extra. It stays null when the extra is absent.
     */
    private var mTitle: String? = null
    /**
     * Edit field of the modify dialog that is currently open. verifyEmpty, verifyTimeRang and the
     * save handler read it, so it must be set before any of them runs.
     */
    private var mEt: MaterialEditText? = null
    var mAdapter: AddWifiDeviceAdapter? = null

    /**
     * Text shown by the "more details" row. No code in this class assigns it, so the dialog shows
     * whatever another caller last stored here.
     */
    var mDetail: String? = null
    /**
     * Multi-line status text shown by the device-status row. setDeviceStatus rebuilds it from
     * scratch on each call.
     */
    var mOnlineStatus: String? = null
    /**
     * Device being edited. Its id goes into every request, and its type and model choose which
     * rows initData builds.
     */
    var mDeviceObj: DeviceListInfo.DevicesBean? = null
    /**
     * Backing list of the adapter. Rows are mutated in place and then pushed to the adapter with
     * refresh.
     */
    val mInfo: MutableList<DeviceInfo> = arrayListOf()
    /**
     * The same DeviceInfo instance that sits in mInfo as the Location row, so setting its value
     * changes what the list shows. It is null when the device type adds no Location row.
     */
    var mLocation: DeviceInfo? = null
    /**
     * The code info and the code list decide what a tap on the authorization-code row opens; a
     * non-null mList takes precedence over mCode.
     */
    var mCode: CodeInfo.Info? = null
    var mList: CodeInfo? = null
    /**
     * Location names offered in the location dialog. The dialog opens only when this array is
     * non-null and non-empty.
     */
    var mLocationArray: Array<String>? = null

    /**
     * Index into mLocationArray of the currently checked location. It starts at 0, and the
     * location dialog updates it only on confirm.
     */
    var mSwitchLocationItem: Int = 0
    /**
     * Rows of window parameters. Saving a Params row writes element [index-1][0] and sends the
     * whole array, so this must be assigned before such a save or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mParam: Array<IntArray>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wifi_device_layout)
        if (intent.hasExtra("title")) {
            mTitle = intent.getStringExtra("title")
        }
        if (intent.hasExtra("page_data")) {
            // If the extra is absent, mDeviceObj stays null and only the common rows are built. A
            // value of another type makes this cast throw.
            mDeviceObj = intent.getSerializableExtra("page_data") as DeviceListInfo.DevicesBean
        }
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(mTitle)
        // initData must run before initView, because the adapter is built on mInfo and the click
        // handler indexes into it.
        initData()
        initView()
    }

    /**
     * Appends rows to mInfo in display order. Four common rows come first, then a device-status
     * row for every type except 18, then an empty DeviceInfo with type 2, then rows chosen by
     * type. For example, type 1 yields 10 rows (Nickname, DeviceId, Model, DevDetails,
     * DeviceState, type-2, SipId, type-2, Location, CreateTime), type 18 yields 7, and an unlisted
     * type yields only the first 6, leaving mLocation null.
     */
    private fun initData() {
        var deviceInfo = DeviceInfo(getString(R.string.bonded_device_name), "", LineNumber.Nickname)
        deviceInfo.image = 1
        deviceInfo.isEnable = true
        mInfo.add(deviceInfo)
        deviceInfo = DeviceInfo(getString(R.string.device_id), "", LineNumber.DeviceId)
        mInfo.add(deviceInfo)
        deviceInfo = DeviceInfo(getString(R.string.add_scan_device_model), "", LineNumber.Model)
        mInfo.add(deviceInfo)

        deviceInfo = DeviceInfo(
            getString(R.string.more_details),
            getString(R.string.view_details),
            LineNumber.DevDetails
        )
        deviceInfo.tag = "blue"
        deviceInfo.isEnable = true
        mInfo.add(deviceInfo)

        // With a null mDeviceObj the comparison is null != 18, which is true, so the status row is
        // still added.
        if (mDeviceObj?.type != 18) {
            deviceInfo = DeviceInfo(
                getString(R.string.device_status),
                "",
                LineNumber.DeviceState
            )
            deviceInfo.isEnable = true
            mInfo.add(deviceInfo)
        }

        deviceInfo = DeviceInfo()
        deviceInfo.type = 2
        mInfo.add(deviceInfo)

        when (mDeviceObj?.type) {

            1, 2 -> {
                deviceInfo = DeviceInfo(getString(R.string.cloud_sip_account), "", LineNumber.SipId)
                mInfo.add(deviceInfo)
                deviceInfo = DeviceInfo()
                deviceInfo.type = 2
                mInfo.add(deviceInfo)

                deviceInfo = DeviceInfo(getString(R.string.dev_location), "", LineNumber.Location)
                deviceInfo.image = 3
                deviceInfo.isEnable = true
                mInfo.add(deviceInfo)
                mLocation = deviceInfo
                deviceInfo = DeviceInfo(getString(R.string.device_create_time), "", LineNumber.CreateTime)
                mInfo.add(deviceInfo)
            }

            7, 8, 9, 12, 13, 15 -> {
                // Types 9 and 15 share this branch but get no time-zone row.
                if (mDeviceObj?.type != 9 && mDeviceObj?.type != 15) {
                    deviceInfo = DeviceInfo(getString(R.string.timezone), "", LineNumber.TimeZone)
                    mInfo.add(deviceInfo)
                    deviceInfo = DeviceInfo()
                    deviceInfo.type = 2
                    mInfo.add(deviceInfo)
                }

                when (mDeviceObj?.type) {
                    13 -> {
                        if (mDeviceObj?.model == "UDM20") {
                            // The range 1 until 3 gives i = 1 and 2. The index later forms the
                            // AV-link paths "name1" and "name2".
                            for (i in 1 until 3) {
                                deviceInfo = DeviceInfo(
                                    getString(R.string.av_link_function, i),
                                    "",
                                    LineNumber.Remark,
                                    i
                                )
                                deviceInfo.image = 1
                                deviceInfo.isEnable = true
                                mInfo.add(deviceInfo)
                            }
                            deviceInfo = DeviceInfo()
                            deviceInfo.type = 2
                            mInfo.add(deviceInfo)
                        }
                    }

                    12 -> {
                        if (mDeviceObj?.model == "UDM20") {

                            // The Params index selects the mParam row that the save handler
                            // writes: 1 writes mParam[0] and 2 writes mParam[1].
                            deviceInfo = DeviceInfo(
                                getString(R.string.length_of_window_opening),
                                "",
                                LineNumber.Params,
                                1
                            )
                            deviceInfo.image = 1
                            deviceInfo.isEnable = true
                            mInfo.add(deviceInfo)

                            deviceInfo = DeviceInfo(
                                getString(R.string.window_closing_time),
                                "",
                                LineNumber.Params,
                                2
                            )
                            deviceInfo.image = 1
                            deviceInfo.isEnable = true
                            mInfo.add(deviceInfo)

                            deviceInfo = DeviceInfo()
                            deviceInfo.type = 2
                            mInfo.add(deviceInfo)
                        }
                    }
                }

                // Every branch that adds a Location row also stores it in mLocation, which the
                // location dialog edits directly.
                deviceInfo = DeviceInfo(getString(R.string.dev_location), "", LineNumber.Location)
                deviceInfo.image = 3
                deviceInfo.isEnable = true
                mInfo.add(deviceInfo)
                mLocation = deviceInfo
                deviceInfo = DeviceInfo(getString(R.string.device_create_time), "", LineNumber.CreateTime)
                mInfo.add(deviceInfo)
            }

            18 -> {
                deviceInfo = DeviceInfo(getString(R.string.dev_location), "", LineNumber.Location)
                deviceInfo.image = 3
                deviceInfo.isEnable = true
                mInfo.add(deviceInfo)
                mLocation = deviceInfo
                deviceInfo = DeviceInfo(getString(R.string.device_create_time), "", LineNumber.CreateTime)
                mInfo.add(deviceInfo)
            }

            4, 6 -> {
                // The tag "url" sends taps on this row to the copy dialog, ahead of the lineAttr
                // checks.
                deviceInfo = DeviceInfo(getString(R.string.add_scan_device_url), "", LineNumber.VideoSource)
                deviceInfo.isEnable = true
                deviceInfo.image = 2
                deviceInfo.tag = "url"
                mInfo.add(deviceInfo)
                deviceInfo = DeviceInfo(getString(R.string.cloud_sip_account), "", LineNumber.SipId)
                mInfo.add(deviceInfo)
                deviceInfo = DeviceInfo(getString(R.string.avlink_camera), "", LineNumber.VideoChannel)
                deviceInfo.image = 2
                deviceInfo.isEnable = true
                mInfo.add(deviceInfo)
                // Only the gateway model at GATEWAY_MODEL_NAME[1] gets the address row and the two
                // remark rows, indexed 1 and 2.
                if (mDeviceObj?.model == DeviceManagement.GATEWAY_MODEL_NAME[1]) {
                    deviceInfo = DeviceInfo(getString(R.string.wire_address), "", LineNumber.GateAddress)
                    mInfo.add(deviceInfo)
                    deviceInfo = DeviceInfo()
                    deviceInfo.type = 2
                    mInfo.add(deviceInfo)
                    for (i in 1..2) {
                        deviceInfo = DeviceInfo(
                            getString(R.string.av_link_function, i),
                            "",
                            LineNumber.Remark,
                            i
                        )
                        deviceInfo.image = 1
                        deviceInfo.isEnable = true
                        mInfo.add(deviceInfo)
                    }
                }
                deviceInfo = DeviceInfo()
                deviceInfo.type = 2
                mInfo.add(deviceInfo)
                deviceInfo = DeviceInfo(getString(R.string.dev_location), "", LineNumber.Location)
                deviceInfo.image = 3
                deviceInfo.isEnable = true
                mInfo.add(deviceInfo)
                mLocation = deviceInfo
                deviceInfo = DeviceInfo(getString(R.string.device_create_time), "", LineNumber.CreateTime)
                mInfo.add(deviceInfo)
            }
        }
    }

    /**
     * Builds the adapter on mInfo and wires row taps, then starts the device-info and location
     * requests, then attaches the list and sets up the bottom buttons.
     */
    private fun initView() {
        val adapter = AddWifiDeviceAdapter(this, mInfo)

        adapter.setOnClickListener(object : AddWifiDeviceAdapter.OnClickListener {
            // Dispatch order matters. The "url" tag is tested before DeviceState and VideoChannel,
            // so a tagged row always opens the copy dialog. Any row that matches no test falls
            // through to showModifyDialog.
            override fun onClick(position: Int) {
                if (Location == mInfo[position].lineAttr) {
                    if (mLocationArray != null) {
                        if (mLocationArray!!.isNotEmpty()) {
                            showModifyLocationDialog(mLocationArray!!)
                        }
                    }
                } else if (DevDetails == mInfo[position].lineAttr) {
                    showDetailDialog(R.string.more_details, mDetail)
                } else if ("url" == mInfo[position].tag) {
                    showCopyDialog(position)
                } else if (DeviceState == mInfo[position].lineAttr) {
                    showDetailDialog(R.string.device_status, mOnlineStatus)
                } else if (VideoChannel == mInfo[position].lineAttr) {
                    showModifyChannelDialog(position)
                } else if (mInfo[position].title == getString(R.string.authorization_code)) {
                    if (mList != null) {
                        val intent = Intent(this@DeviceModifyActivity, MultiUserActivity::class.java)
                        // Passes the device id as the title and the code total as the type of a
                        // new DeviceInfo, then sends it to MultiUserActivity.
                        val deviceInfo = DeviceInfo(mDeviceObj?.id.toString(), "")
                        deviceInfo.type = mList!!.total
                        intent.putExtra("title", deviceInfo)
                        startActivity(intent)
                    } else if (mCode != null) {
                        val intent = Intent(this@DeviceModifyActivity, AuthorizationCodeActivity::class.java)
                        intent.putExtra("content", mCode)
                        startActivity(intent)
                    } else {
                        showSingleToast(R.string.code_failed)
                    }
                } else {
                    showModifyDialog(position)
                }
            }
        })

        // Kept in a field so that the dialogs can call refresh after changing a row.
        mAdapter = adapter
        // Both requests assign mDisposable. getLocationInfoList does not call unsubscribe first,
        // so afterwards mDisposable refers to the location request.
        getDeviceInfo()
        getLocationInfoList()
        val wifiDeviceOperation = findViewById<RecyclerView>(R.id.wifi_device_operation_rv)
        wifiDeviceOperation.adapter = adapter
        wifiDeviceOperation.layoutManager = LinearLayoutManager(this)
        wifiDeviceOperation.addItemDecoration(RecyclerDecoration(this, 0, 0))
        // Nested scrolling is turned off so that the list scrolls with its enclosing layout
        // instead of by itself.
        wifiDeviceOperation.isNestedScrollingEnabled = false

        val operation = findViewById<TextView>(R.id.device_operation_bn_negative)
        operation.setText(R.string.delete)
        operation.visibility = View.VISIBLE
        operation.setOnClickListener {
            showDeleteDialog()
        }
        // The add-device screen's button and switch id have no part here.
        findViewById<View>(R.id.device_operation_bn_positive).visibility = View.GONE
        findViewById<View>(R.id.switch_id).visibility = View.GONE
    }

    /**
     * Opens a single-field edit dialog for the row at position. The title and the input rules
     * depend on the row's lineAttr, and only Nickname, Remark and Params rows have a save action.
     */
    private fun showModifyDialog(position: Int) {
        val builder =
            AlertDialog.Builder(this, R.style.DialogTheme)
        val view =
            LayoutInflater.from(this).inflate(R.layout.acp_name_modify_dialog, null)
        val deviceInfo = mInfo[position]
        val materialEditText = view.findViewById<MaterialEditText>(R.id.acp_name)
        materialEditText.setText(mInfo[position].value)
        materialEditText.visibility = View.VISIBLE
        // Stored so that the validators and the positive-button handler read this dialog's field.
        mEt = materialEditText
        view.findViewById<View>(R.id.acp_rtsp).visibility = View.GONE

        if (Nickname == deviceInfo.lineAttr) {
            builder.setTitle(R.string.modify_bonded_device_name)
        } else if (Remark == deviceInfo.lineAttr) {
            builder.setTitle(R.string.avlink_remark_setup)
        } else if (VideoChannel == deviceInfo.lineAttr) {
            builder.setTitle(R.string.avlink_remark_setup)
        } else if (Params == deviceInfo.lineAttr) {
            when (deviceInfo.index) {
                1 -> {
                    builder.setTitle(R.string.change_open_time)
                }

                else -> {
                    builder.setTitle(R.string.change_close_time)
                }
            }
            // Window times accept at most three digits and use the numeric keyboard.
            // NumRangeValidator checks the same limits again on save.
            mEt?.let {
                it.hint = "1-999S"
                it.setMaxCharacters(3)
                it.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }

        view.findViewById<View>(R.id.acp_login).visibility = View.GONE
        view.findViewById<View>(R.id.acp_rtmp).visibility = View.GONE
        view.findViewById<View>(R.id.acp_get_rtmp).visibility = View.GONE
        builder.setView(view)
        builder.setNegativeButton(R.string.cancel) { dialog, which -> }
        // The button is given no listener here and gets one after show(). AlertDialog creates its
        // buttons only on show(), and a listener set directly on the button replaces the default
        // one that always dismisses, so invalid input keeps the dialog open.
        builder.setPositiveButton(R.string.sure, null)
        val dialog = builder.create()
        dialog.show()

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // The text is stripped of surrounding whitespace before it is stored or sent, while
            // the validators check the raw field text.
            val text = StringUtils.strip(mEt!!.text.toString())
            when {
                Nickname == deviceInfo.lineAttr -> {
                    if (verifyEmpty()) {
                        // The row shows the new name at once, before the server answers.
                        deviceInfo.value = text
                        val user = UserInfo()
                        user.name = text
                        modifyDeviceInfo(user)
                        dialog.dismiss()
                    }
                }

                Remark == deviceInfo.lineAttr -> {
                    if (verifyEmpty()) {
                        deviceInfo.value = text
                        // Sends only the text as data, at path "name1" or "name2" taken from the
                        // row index.
                        modifyAvLinkConfig(text, listOf("name${deviceInfo.index}"))
                        dialog.dismiss()
                    }
                }

                Params == deviceInfo.lineAttr -> {
                    // An index of 0 would address mParam[-1], so rows without a Params index are
                    // skipped.
                    if (deviceInfo.index != 0) {
                        if (verifyTimeRang()) {
                            deviceInfo.value = text
                            // For example, saving "30" on the closing-time row (index 2) sets
                            // mParam[1][0] = 30 and then sends all of mParam at path "param".
                            mParam[deviceInfo.index - 1][0] = text.toInt()
                            modifyAvLinkConfig(mParam, listOf("param"))
                            dialog.dismiss()
                        }
                    }
                }
            }
            // Runs on every press, including when validation fails or the row has no save branch.
            mAdapter?.refresh(mInfo)
        }
    }

    private fun showModifyLocationDialog(location: Array<String>) {
        // A one-element array lets the item lambda record the tapped position until the user
        // confirms. It starts at mSwitchLocationItem, so confirming without a tap keeps the
        // checked location.
        val index = intArrayOf(mSwitchLocationItem)
        val language =
            AlertDialog.Builder(
                this, R.style.MyRadioCheckBoxTheme
            )

        language.setTitle(R.string.dev_location)
        val scrollView = LayoutInflater.from(this).inflate(R.layout.single_scroll_view, null) as ScrollView
        scrollView.addView(CustomSingleChoiceItems(this, location, mSwitchLocationItem) { dialog, which ->
            index[0] = which
        })

        language.setView(scrollView)
        language.setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface?, i: Int -> }
        language.setPositiveButton(R.string.sure) { dialogInterface: DialogInterface?, i: Int ->
            mSwitchLocationItem = index[0]
            // Guards against an index outside the array. In that case the row keeps its old value,
            // but the request is still sent with it.
            if (mSwitchLocationItem < location.size) {
                mLocation?.value = location[mSwitchLocationItem]
            }
            val user = UserInfo()
            // Only the location is set on this UserInfo. If mLocation is null, the request carries
            // a null location.
            user.location = mLocation?.value
            modifyDeviceInfo(user)

            mAdapter?.refresh(mInfo)
        }
        language.create().show()
    }

    private fun showDeleteDialog() {
        AlertDialog.Builder(
            this, R.style.DialogTheme
        )
            .setTitle(R.string.confirm_deletion)
            .setNegativeButton(R.string.cancel) { dialog, which -> }
            .setPositiveButton(R.string.sure) { dialog, which ->
                deleteDevice()
            }.create().show()
    }


    private fun showDetailDialog(title: Int, detail: String?) {

        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(title)
            .setMessage(detail)
            .setPositiveButton(R.string.sure) { dialog, which -> }
            .create().show()
    }

    /**
     * Sends a delete for the current device id. DeleteDeviceObserver handles the success, and a
     * failure only shows a network-error toast and logs the error.
     */
    private fun deleteDevice() {
        unsubscribe()
        mDisposable = RetrofitClient.api()?.deleteDevice(mDeviceObj?.id)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(DeleteDeviceObserver(this), Consumer { throwable ->
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=${throwable}")
            })
    }

    /**
     * Returns false and lets the field show the error when the text is empty or only whitespace.
     */
    private fun verifyEmpty(): Boolean {
        val emptyValidator = EmptyValidator(getString(R.string.non_null))
        return mEt!!.validateWith(emptyValidator)
    }

    private fun getDeviceInfo() {
        unsubscribe()
        // Requests the device's details by id. DeviceInfoObserver receives the result.
        mDisposable = RetrofitClient.api()?.getDeviceInfoNew(mDeviceObj?.id, 1)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(DeviceInfoObserver(this), Consumer { throwable ->
                LogCatUtil.log_e("throwable=${throwable}")
                showSingleToast(R.string.network_error)
            })
    }


    /**
     * Stripping before the emptiness test makes a field of only spaces invalid.
     */
    private class EmptyValidator(errorMsg: String) : METValidator(errorMsg) {
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            return (!TextUtils.isEmpty(StringUtils.strip(text.toString())))
        }
    }

    /**
     * Both validators always run, so the field can show either error. The result is true only if
     * both pass. For example, "" fails the empty check, "0" fails the range check, and "999"
     * passes both.
     */
    private fun verifyTimeRang(): Boolean {
        val emptyValidator = EmptyValidator(getString(R.string.non_null))
        val validateWith = mEt!!.validateWith(emptyValidator)
        val numRangeValidator = NumRangeValidator(getString(R.string.time_wrong_format), 1)
        return if (mEt!!.validateWith(numRangeValidator)) {
            validateWith
        } else false
    }

    private class NumRangeValidator(errorMsg: String, min: Int) : METValidator(errorMsg) {

        private val min = min

        // Accepts one to three digits not below min; an empty field passes.
        override fun isValid(text: CharSequence, isEmpty: Boolean): Boolean {
            LogCatUtil.log_e("NumRangeValidator text=${text}")
            val length = text.toString().length
            // Since && binds tighter than ||, this reads (length in 1..3 && value >= min) ||
            // isEmpty. The short-circuit means toInt runs only on one to three characters.
            return length in 1..3 && text.toString().toInt() >= min || isEmpty
        }

    }

    /**
     * Builds the status text from stateInfo according to device type and model, one
     * "protocol:state" item per line. For example, for a type-1 VCP01-mapped model with sip
     * "online", mqtt null and video_transfer 2, it gives
     * "sip:logged_in\nmqtt:not_logged_in\np2p:logged_in" using the localized strings. Types not
     * listed leave an empty string.
     */
    fun setDeviceStatus(stateInfo: DeviceShowInfo) {
        // The reset is needed because some branches append with +=. On a null String?, the plus
        // extension would start the text with "null".
        mOnlineStatus = ""
        when (mDeviceObj?.type) {
            1, 2 -> {
                if (DeviceManagement.MODEL_TO_UI["VCP01"] == mDeviceObj?.model
                    || DeviceManagement.OUTDOOR_MODEL_NAME[7] == mDeviceObj?.model
                ) {
                    mOnlineStatus = if (stateInfo.info?.sip != null) {
                        if ("online" == stateInfo.info!!.sip) {
                            "sip:${getString(R.string.logged_in)}\n"
                        } else "sip:${getString(R.string.not_logged_in)}\n"
                    } else "sip:${getString(R.string.not_logged_in)}\n"

                    mOnlineStatus += if (stateInfo.info?.mqtt != null) {
                        if ("online" == stateInfo.info!!.mqtt) {
                            "mqtt:${getString(R.string.logged_in)}\n"
                        } else "mqtt:${getString(R.string.not_logged_in)}\n"
                    } else "mqtt:${getString(R.string.not_logged_in)}\n"

                    // A video_transfer of 2 reports p2p as logged in, and the rtmp state is then
                    // not shown.
                    mOnlineStatus += if (stateInfo.video_transfer == 2) {
                        "p2p:${getString(R.string.logged_in)}"
                    } else if (stateInfo.info?.rtmp != null) {
                        if ("online" == stateInfo.info!!.rtmp) {
                            "rtmp:${getString(R.string.logged_in)}"
                        } else "rtmp:${getString(R.string.not_logged_in)}"
                    } else "rtmp:${getString(R.string.not_logged_in)}"
                } else if (DeviceManagement.MODEL_TO_UI[DeviceManagement.OUTDOOR_MODEL_NAME[4]] == mDeviceObj?.model) {
                    mOnlineStatus = if (stateInfo.info?.sip != null) {
                        if ("online" == stateInfo.info?.sip) {
                            "sip:${getString(R.string.logged_in)}\n"
                        } else "sip:${getString(R.string.not_logged_in)}\n"
                    } else "sip:${getString(R.string.not_logged_in)}\n"

                    mOnlineStatus += if (stateInfo.info?.rtmp != null) {
                        if ("online" == stateInfo.info?.rtmp) {
                            "rtmp:${getString(R.string.logged_in)}"
                        } else "rtmp:${getString(R.string.not_logged_in)}"
                    } else "rtmp:${getString(R.string.not_logged_in)}"
                } else {
                    mOnlineStatus = if (stateInfo.info?.sip != null) {
                        if ("online" == stateInfo.info!!.sip) {
                            "sip:${getString(R.string.logged_in)}"
                        } else "sip:${getString(R.string.not_logged_in)}"
                    } else "sip:${getString(R.string.not_logged_in)}"
                }
            }

            4 -> {
                mOnlineStatus = if (stateInfo.info?.rtmp != null) {
                    if ("online" == stateInfo.info!!.rtmp) {
                        "rtmp:${getString(R.string.logged_in)}"
                    } else "rtmp:${getString(R.string.not_logged_in)}"
                } else "rtmp:${getString(R.string.not_logged_in)}"
            }

            6 -> {
                mOnlineStatus += if (stateInfo.info?.sip != null) {
                    if ("online" == stateInfo.info!!.sip) {
                        "sip:${getString(R.string.logged_in)}\n"
                    } else "sip:${getString(R.string.not_logged_in)}\n"
                } else "sip:${getString(R.string.not_logged_in)}\n"
                mOnlineStatus += if (stateInfo.info?.mqtt != null) {
                    if ("online" == stateInfo.info!!.mqtt) {
                        "mqtt:${getString(R.string.logged_in)}\n"
                    } else "mqtt:${getString(R.string.not_logged_in)}\n"
                } else "mqtt:${getString(R.string.not_logged_in)}\n"
                mOnlineStatus += if (stateInfo.video_transfer == 2) {
                    "p2p:${getString(R.string.logged_in)}"
                } else if (stateInfo.info?.rtmp != null) {
                    if ("online" == stateInfo.info!!.rtmp) {
                        "rtmp:${getString(R.string.logged_in)}"
                    } else "rtmp:${getString(R.string.not_logged_in)}"
                } else "rtmp:${getString(R.string.not_logged_in)}"
            }

            // These types report only the mqtt state.
            7, 15, 8, 9, DeviceType.JALOUSIE.value, DeviceType.SWITCH.value -> {
                mOnlineStatus += if (stateInfo.info?.mqtt != null) {
                    if ("online" == stateInfo.info!!.mqtt) {
                        "mqtt:${getString(R.string.logged_in)}"
                    } else "mqtt:${getString(R.string.not_logged_in)}"
                } else "mqtt:${getString(R.string.not_logged_in)}"
            }
        }
    }

    /**
     * Sends a UserInfo that carries only the changed field, either the name or the location, for
     * the current device id.
     */
    private fun modifyDeviceInfo(user: UserInfo) {
        unsubscribe()
        mDisposable = RetrofitClient.api()?.modifyDeviceInfo(mDeviceObj?.id, user)?.subscribeOn(Schedulers.io())
            ?.observeOn(
                AndroidSchedulers.mainThread()
            )?.subscribe(ModifyDeviceInfoObserver(this), Consumer { throwable ->
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=${throwable}")
            })
    }

    private fun getLocationInfoList() {

        // Fetches the list of locations. The observer and LocationInfoErrorHandler handle the
        // result; mLocationArray must be filled before the location dialog can open.
        mDisposable = RetrofitClient.api()?.getLocationInfoList()?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(LocationInfoObserver(this), Consumer(LocationInfoErrorHandler))

    }

    /**
     * The value is either a remark String or the mParam array, and path names the config field it
     * replaces. This method does not unsubscribe the previous request before replacing
     * mDisposable.
     */
    private fun modifyAvLinkConfig(value: Any?, path: List<String>) {
        val config = AvLinkConfig()
        config.data = value
        config.path = path

        mDisposable = RetrofitClient.api()?.modifyAvLinkConfig(mDeviceObj?.id, config)?.subscribeOn(Schedulers.io())
            ?.observeOn(
                AndroidSchedulers.mainThread()
            )?.subscribe(ModifyAvLinkConfigObserver(this), Consumer { throwable ->
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=${throwable}")
            })
    }

    /**
     * Sends the chosen camera channel as a string, at path "channel".
     */
    private fun modifyAvLinkCamera(value: String, path: List<String>) {
        val config = AvLinkConfig()
        config.data = value
        config.path = path

        mDisposable = RetrofitClient.api()?.modifyAvLinkCamera(mDeviceObj?.id, config)?.subscribeOn(Schedulers.io())
            ?.observeOn(
                AndroidSchedulers.mainThread()
            )?.subscribe(ModifyAvLinkCameraObserver(this), Consumer { throwable ->
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=${throwable}")
            })
    }

    private fun copyText(copiedText: String) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip gets a null label, so only the text is copied.
        val clip = ClipData.newPlainText(null, copiedText)
        clipboard.setPrimaryClip(clip)
        showSingleToast(R.string.copy_done)
    }

    private fun showCopyDialog(position: Int) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(mInfo[position].title)
            .setMessage(mInfo[position].value)

        // Only type 4 devices copy the value. For other types the button reads "sure" and just
        // closes the dialog.
        builder.setPositiveButton(getString(if (mDeviceObj?.type == 4) R.string.copy else R.string.sure)) { dialog, which ->
            if (mDeviceObj?.type == 4) {
                mInfo[position].value?.let {
                    copyText(it)
                }
            }
        }.create().show()
    }


    /**
     * Opens a picker preset to the row's current channel. On confirm, it updates the row and the
     * list first, then sends the new channel.
     */
    fun showModifyChannelDialog(position: Int) {
        val language =
            AlertDialog.Builder(
                this, R.style.MyRadioCheckBoxTheme
            )
        val inflate = LayoutInflater.from(this).inflate(R.layout.avlink_channel_picker, null)
        val customPicker = inflate.findViewById<View>(R.id.av_link_channel_picker) as CustomPicker
        val deviceInfo = mInfo[position]
        customPicker.show(mInfo[position].value)

        language.setTitle(R.string.avlink_camera)
        language.setView(inflate)
        language.setNegativeButton(R.string.cancel) { dialogInterface: DialogInterface?, i: Int ->
            customPicker.dismiss()
        }
        language.setPositiveButton(R.string.sure) { dialogInterface: DialogInterface?, i: Int ->
            deviceInfo.value = customPicker.getNumber().toString()
            mAdapter?.refresh(mInfo)
            customPicker.dismiss()
            // The request is sent only when the picker returns a non-null number. The row has
            // already been updated by then.
            customPicker.getNumber()?.let { modifyAvLinkCamera(it, listOf("channel")) }
        }
        language.create().show()
    }

    /**
     * Fetches the first page of codes, 20 per page, for this device. Unlike the other requests,
     * api() is dereferenced with !!, so a null client throws here instead of skipping the request.
     */
    fun getCode() {
        mDisposable = RetrofitClient.api()!!.getCodeByRole(
            mDeviceObj?.id.toString(),
            mutableMapOf("page" to "1", "per_page" to "20"),
            1
        )?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(GetCodeObserver(this), Consumer(GetCodeErrorHandler))
    }
}
