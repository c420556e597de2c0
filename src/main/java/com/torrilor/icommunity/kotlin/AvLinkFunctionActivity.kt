/*
 * Shows two AV-link relay switches in a list and either drives them live over MQTT or edits them
 * as a scene action, depending on the "page" extra. On the device page, initData registers a
 * MassMessage listener on the device's state topic, onResume requests STATE, and row taps send
 * CTRL commands. Incoming relay strings update mValues, and a RELAY_REFRESH message on the
 * main-looper handler redraws the adapter; each successful CTRL send also writes an event log row.
 * On the scene page, taps only toggle local state, and the save menu item packs both relays into a
 * JSON message returned to the caller. In both modes a config request fills the row captions.
 */
package com.torrilor.icommunity.kotlin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.AvLinkFunctionAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.AvLinkConfigInfo
import com.torrilor.icommunity.kotlin.struct.ConfigInfo
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.SceneAction
import com.torrilor.icommunity.kotlin.struct.SmartListBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DevicePageFeatures
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.MassMessage
import com.torrilor.icommunity.kotlin.utils.OnMessageListener
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.IPhoneDeviceID as iPhoneDeviceID
import com.torrilor.icommunity.mqtt.MqttAvlJson
import com.torrilor.icommunity.mqtt.AppMqttAidlInterface as appMqttAidlInterface

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

class AvLinkFunctionActivity : BaseActivity() {
    companion object {
        /**
         * Message codes for NoLeakHandler: RELAY_REFRESH redraws rows after a state update
         * arrives, MQTT_DISCONNECT shows a timeout toast when setMqttMessage returns false.
         */
        private const val RELAY_REFRESH = 2
        private const val MQTT_DISCONNECT = 3
    }

    private var mAdapter: AvLinkFunctionAdapter? = null //The List Adapter
    /**
     * Always two rows, index 0 for relay 1 and index 1 for relay 2; state holds a drawable id
     * where btn_avtigger means off ('0') and btn_avtigger_p means on ('1'); the adapter is built
     * on this same list.
     */
    private val mValues: MutableList<SmartListBean> = mutableListOf()
    private var mDeviceObj: DeviceListInfo.DevicesBean? = null
    /**
     * Stays on the device page when the "page" extra is absent.
     */
    private var mCurrentPage: Int = DevicePageFeatures.Device.value
    private var mActionObj: SceneAction? = null
    /**
     * Set to null in onDestroy on the device page so later sends through mHandler?. are dropped.
     */
    private var mHandler: NoLeakHandler? = NoLeakHandler(this)

    /**
     * Builds a two-character relay pattern in which 'X' leaves the other relay untouched,
     * requesting the inverse of the row's current state; e.g. row id 1 currently on
     * (btn_avtigger_p) gives "X0", row id 0 currently off gives "1X".
     */
    inner class CheckedListener : AvLinkFunctionAdapter.OnListInteractionListener {
        override fun onListInteraction(item: SmartListBean?) {
            item?.let {
                val data = if (it.id == 0) {
                    if (it.state == R.drawable.btn_avtigger) {
                        "1X"
                    } else {
                        "0X"
                    }
                } else {
                    if (it.state == R.drawable.btn_avtigger) {
                        "X1"
                    } else {
                        "X0"
                    }
                }
                // On the device page local state is not changed here; the row flips only when the
                // device's state reply reaches mListener. On the scene page the row toggles
                // locally and is redrawn at once.
                if (mCurrentPage == DevicePageFeatures.Device.value) {
                    sendCmdAvl(mDeviceObj!!.id, "CTRL", data)
                } else if (mCurrentPage == DevicePageFeatures.Scene.value) {
                    setSwitchData(data)
                    mAdapter!!.refresh(mValues)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_calllog)

        initData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        if (mCurrentPage == DevicePageFeatures.Device.value) {
            // Requests the current relay state each time the page becomes visible; the reply is
            // handled by mListener.
            sendCmdAvl(mDeviceObj!!.id, "STATE")
        }
    }

    override fun onDestroy() {
        // The listener is registered only on the device page, so it is unregistered and pending
        // handler messages removed only in that case.
        if (mCurrentPage == DevicePageFeatures.Device.value) {
            MassMessage.get().unregisterMessageListener(mListener)
            if (mHandler != null) {
                mHandler!!.removeMessages(RELAY_REFRESH)
                mHandler!!.removeMessages(MQTT_DISCONNECT)
                mHandler = null
            }
        }
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (mCurrentPage == DevicePageFeatures.Scene.value) {
            // The save menu exists only on the scene page, which is where onOptionsItemSelected's
            // save branch applies.
            menuInflater.inflate(R.menu.ring_setup, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // isSingleClick filters repeated taps so one save produces one result.
        if (item.itemId == R.id.save && CommonUtils.isSingleClick()) {
            val intent = Intent()
            val mMqttAvlJson = MqttAvlJson()
            val event = MqttAvlJson.EventBean()
            mMqttAvlJson.event = event
            mMqttAvlJson.receive = iPhoneDeviceID //send Device ID
            mMqttAvlJson.from = iPhoneDeviceID
            mMqttAvlJson.action = "CTRL"
            // Encodes both rows as explicit digits with no 'X', e.g. row 0 on and row 1 off gives
            // "10", so the scene sets both relays when run.
            var relay = if (mValues[0].state == R.drawable.btn_avtigger_p) {
                "1"
            } else {
                "0"
            }
            relay += if (mValues[1].state == R.drawable.btn_avtigger_p) {
                "1"
            } else {
                "0"
            }
            event.relay = relay
            mActionObj?.let { action ->
                action.message = Gson().toJson(mMqttAvlJson)
            }
            // The MQTT topic for the action is its device id as a string.
            mActionObj?.let { action ->
                action.topic = action.device_id.toString()
            }
            intent.putExtra("page_data", mActionObj)
            // The result code is the ordinal of PageHandler.Action so SceneHandleActivity can tell
            // which page returned; page_data carries the updated action back.
            setResult(SceneHandleActivity.PageHandler.Action.ordinal, intent)
            exit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Must run before initView because the adapter is created over mValues; both rows start off
     * with captions av_link_function formatted with 1 and 2.
     */
    private fun initData() {
        if (intent.hasExtra("page")) {
            mCurrentPage = intent.getIntExtra("page", 0)
        }
        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)

        mValues.add(SmartListBean(0, getString(R.string.av_link_function, 1), ""))
        mValues.add(SmartListBean(1, getString(R.string.av_link_function, 2), ""))
        mValues[0].state = R.drawable.btn_avtigger
        mValues[1].state = R.drawable.btn_avtigger

        if (mCurrentPage == DevicePageFeatures.Device.value) {
            if (intent.hasExtra("page_data")) {
                mDeviceObj = intent.getSerializableExtra("page_data") as DeviceListInfo.DevicesBean
                mDeviceObj?.id?.let {
                    configInfo(it)
                }
                // Shows both relays off until the STATE reply arrives.
                setSwitchData("00")
            }
            toolbar.setMyCenterTitle(mDeviceObj?.name ?: "")
            // Topic "<user_id>/<device id>/state" matches the receive field sendCmdAvl puts in
            // every command, so device replies arrive here.
            MassMessage.get().registerMessageListener(
                "${PreferenceUtils.getInstance(this)?.getStringParam("user_id")}/${mDeviceObj?.id}/state",
                mListener
            )
        } else if (mCurrentPage == DevicePageFeatures.Scene.value && intent.hasExtra("page_data")) {
            mActionObj = intent.getSerializableExtra("page_data") as SceneAction
            mActionObj?.device_id?.let {
                configInfo(it)
            }
            // An existing action message restores its saved relay pattern; a new action starts as
            // "00".
            if (mActionObj!!.message.isNotEmpty()) {
                val msgFromServer: MqttAvlJson =
                    Gson().fromJson(mActionObj!!.message, MqttAvlJson::class.java)
                msgFromServer.event?.let {
                    it.relay?.let { relay ->
                        setSwitchData(relay)
                    }
                }
            } else {
                setSwitchData("00")
            }
            toolbar.setMyCenterTitle(mActionObj?.name ?: "")
        }
    }

    private fun initView() {
        // COMPLEX_UNIT_PX returns the value unchanged, so paddingTop equals the dimension's pixel
        // size.
        val paddingTop =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.register_layout_ma).toFloat(),
                resources.displayMetrics
            ).toInt()
        val recyclerview = findViewById<RecyclerView>(R.id.rv)
        recyclerview.setPadding(0, paddingTop, 0, 0)
        ViewCompat.setNestedScrollingEnabled(recyclerview, true)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = linearLayoutManager
        recyclerview.addItemDecoration(RecyclerDecoration(this, 0, 0))
        mAdapter = AvLinkFunctionAdapter(this, mValues, CheckedListener())
        recyclerview.adapter = mAdapter
    }

    /**
     * config info
     */
    private fun configInfo(deviceID: String) {
        // Runs before a new request, whose disposable replaces mDisposable at the end of this
        // method.
        unsubscribe()
        val mDisposable = RetrofitClient.api()?.getConfig(
            deviceID,
            "[]"
        )?.subscribeOn(Schedulers.io())?.observeOn(
            AndroidSchedulers.mainThread()
        )?.subscribeOn(
            AndroidSchedulers.mainThread()
        )?.subscribe(
            { response ->
                val configInfo = Gson().fromJson(
                    Gson().toJson(response),
                    ConfigInfo::class.java
                )
                if (configInfo != null && configInfo.code == 0) {
                    val avlConfigInfo = Gson().fromJson(
                        Gson().toJson(configInfo.data),
                        AvLinkConfigInfo::class.java
                    )
                    avlConfigInfo?.let {
                        // A null or empty name1/name2 gives an empty caption for that row.
                        mValues[0].content = (if (!it.name1.isNullOrEmpty()) it.name1 else "") as String
                        mValues[1].content = (if (!it.name2.isNullOrEmpty()) it.name2 else "") as String
                    }
                    mAdapter?.refresh(mValues)
                }
            },
            { throwable -> LogCatUtil.log_e("throwable=$throwable") }
        )
        this.mDisposable = mDisposable
    }

    private fun setSwitchData(data: String) {
        // Bounded by both lengths, so only the first two characters count; any character other
        // than '0' or '1', such as 'X', leaves that row unchanged, e.g. "1X" turns row 0 on and
        // keeps row 1.
        for (i in 0 until minOf(data.length, mValues.size)) {
            singleSwitch(data[i], i)
        }
    }

    private fun singleSwitch(c: Char, pos: Int) {
        if (c == '0') {
            mValues[pos].state = R.drawable.btn_avtigger
        } else if (c == '1') {
            mValues[pos].state = R.drawable.btn_avtigger_p
        }
    }

    private val mListener = object : OnMessageListener {
        // Updates mValues here but posts the adapter redraw to the main-looper handler; a payload
        // without event or relay still triggers a redraw.
        override fun onMessage(key: String, msg: Any) {
            LogCatUtil.log_e("msg=$msg")
            val mMqttAvlJsonResp = Gson().fromJson(msg.toString(), MqttAvlJson::class.java)
            mMqttAvlJsonResp.event?.let {
                it.relay?.let { relay ->
                    setSwitchData(relay)
                }
            }
            mHandler?.sendEmptyMessage(RELAY_REFRESH)
        }
    }

    /**
     * Called by NoLeakHandler on the main looper with the codes posted by mListener and
     * sendCmdAvl.
     */
    private fun handleMessage(msg: Message) {
        when (msg.what) {
            RELAY_REFRESH -> {
                mAdapter!!.refresh(mValues)
            }
            MQTT_DISCONNECT -> {
                showSingleToast(R.string.mqtt_time_out)
            }
        }
        mAdapter?.refresh(mValues)
    }

    /**
     * relay defaults to "XX" and is attached only for CTRL; receive names the state topic so the
     * reply reaches mListener. If appMqttAidlInterface is null nothing is sent and no toast is
     * shown.
     */
    private fun sendCmdAvl(topic: String?, action: String, relay: String = "XX") {
        val mMqttAvlJson = MqttAvlJson()
        mMqttAvlJson.action = action
        mMqttAvlJson.receive =
            "${PreferenceUtils.getInstance(this)?.getStringParam("user_id")}/${mDeviceObj?.id}/state"
        if (action == "CTRL") {
            val eventBean = MqttAvlJson.EventBean()
            eventBean.relay = relay
            mMqttAvlJson.event = eventBean
        }
        if (appMqttAidlInterface != null) {
            try {
                if (!appMqttAidlInterface!!.setMqttMessage(
                        topic,
                        Gson().toJson(mMqttAvlJson)
                    )
                ) {
                    // A false return from setMqttMessage is reported to the user as an MQTT
                    // timeout.
                    mHandler?.sendEmptyMessage(MQTT_DISCONNECT)
                } else {
                    if (action == "CTRL") {
                        // The event log is written only after setMqttMessage returns true for a
                        // CTRL command.
                        save(relay)
                    }
                }
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Maps a relay pattern to a label and a result of 1 for switched on or 2 for switched off,
     * e.g. "X0" gives the av_link_function caption with 2 and result 2. Four-character patterns
     * get the scene label with 1 to 4; any other pattern gets an empty label and result 1.
     */
    private fun save(data: String) {
        val type: String?
        val name: String
        val result: Int
        when (data) {
            "1X" -> {
                type = getString(R.string.av_link_function, 1)
                result = 1
            }
            "0X" -> {
                type = getString(R.string.av_link_function, 1)
                result = 2
            }
            "X1" -> {
                type = getString(R.string.av_link_function, 2)
                result = 1
            }
            "X0" -> {
                type = getString(R.string.av_link_function, 2)
                result = 2
            }
            "1XXX" -> {
                type = getString(R.string.scene) + '1'
                result = 1
            }
            "0XXX" -> {
                type = getString(R.string.scene) + '1'
                result = 2
            }
            "X1XX" -> {
                type = getString(R.string.scene) + '2'
                result = 1
            }
            "X0XX" -> {
                type = getString(R.string.scene) + '2'
                result = 2
            }
            "XX1X" -> {
                type = getString(R.string.scene) + '3'
                result = 1
            }
            "XX0X" -> {
                type = getString(R.string.scene) + '3'
                result = 2
            }
            "XXX1" -> {
                type = getString(R.string.scene) + '4'
                result = 1
            }
            "XXX0" -> {
                type = getString(R.string.scene) + '4'
                result = 2
            }
            else -> {
                type = ""
                result = 1
            }
        }
        val deviceTypeName =
            if (mDeviceObj != null) CommonUtils.setTypeNameMap(this)[mDeviceObj!!.type] else null
        // Produces "<device name>(<type name>-<label>)"; a null device or missing type shows as
        // "null" through the string template.
        name = "${mDeviceObj?.name}(${deviceTypeName}-$type)"
        val event = EventLog(
            name,
            System.currentTimeMillis(),
            result,
            PreferenceUtils.getInstance(this)?.getStringParam("phone")
        )
        DbManager.instance(this)?.addEventLog(event)
    }

    /**
     * Keeps the activity only through a WeakReference so queued messages do not hold a finished
     * activity, then casts it back to call its private handleMessage.
     */
    private class NoLeakHandler(activity: Activity) : Handler(Looper.getMainLooper()) {
        private val mActivity: WeakReference<Activity>?
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mActivity!!.get() as AvLinkFunctionActivity?
            activity?.let {
                it.handleMessage(msg)
            }
        }

        init {
            mActivity = WeakReference(activity)
        }
    }

}
