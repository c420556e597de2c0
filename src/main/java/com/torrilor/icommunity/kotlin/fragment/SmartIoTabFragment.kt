/*
 * Shows one IoT device's controls in a list and drives them over MQTT: type 0 lists output (and,
 * for non-SIO16 models, input) switches, and type 1 lists scene buttons. On view creation it reads
 * the device and type from the arguments, picks the matching adapter and registers MessageListener
 * on the "<user_id>/<device id>/state" key. Each resume sends a STATE request. Replies reach
 * MessageListener, which rebuilds mValues or mValues1 or applies a relay string, then posts
 * message 0 so NoLeakHandler refreshes the adapters. Adapter callbacks send CTRL commands through
 * sendControlSocket, which publishes to "<id>/ctrl" and records an EventLog when the publish
 * succeeds.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.gson.Gson
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.AvLinkFunctionAdapter
import com.torrilor.icommunity.kotlin.adapter.UDM20ControllerAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.SmartListBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.MassMessage
import com.torrilor.icommunity.kotlin.utils.OnMessageListener
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.getIPhoneDeviceID
import com.torrilor.icommunity.mqtt.MqttRIO24Json
import com.torrilor.icommunity.mqtt.MqttSIO16Json
import com.torrilor.icommunity.mqtt.MqttSwitchTurnJson
import com.torrilor.icommunity.mqtt.AppMqttAidlInterface
import com.torrilor.icommunity.pulltorefresh.PullToRefreshLayout

import java.lang.ref.WeakReference

/**
 * 功能：显示不同类型物联设备的执行任务相关信息
 */
class SmartIoTabFragment : BaseFragment() {

    /**
     * Rows for type 0; for non-SIO16 models, index 0 is a header row with type 1, and a second
     * header with type 2 separates outputs from inputs, so row positions are shifted by one
     * against relay indexes.
     */
    private val mValues = ArrayList<SmartListBean>()
    private var mDeviceObj: DeviceListInfo.DevicesBean? = null
    /**
     * Scene rows for type 1; every row carries the avtigger_selector drawable in its state field.
     */
    private val mValues1 = ArrayList<SmartListBean>()
    private var mEmptyView : LinearLayout ?= null
    /**
     * Value 0 selects UDM20ControllerAdapter over mValues and 1 selects AvLinkFunctionAdapter over
     * mValues1; any other value leaves the list without an adapter.
     */
    private var mType = 0
    /**
     * Message 0 sent here is the only trigger for redrawing the lists after MQTT data arrives.
     */
    private val mHandler = NoLeakHandler(this@SmartIoTabFragment)
    private var mUDM20ControllerAdapter: UDM20ControllerAdapter? = null
    private var mAvLinkFunctionAdapter: AvLinkFunctionAdapter? = null
    /**
     * sendControlSocket publishes nothing while this or mDeviceObj is null.
     */
    private var mIMqttAidlInterface: IMqttAidlInterface? = null
    private val mListener = MessageListener()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.record_tab_list, container, false)
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        val rvRecord = contentView.findViewById<RecyclerView>(R.id.record_rv)
        ViewCompat.setNestedScrollingEnabled(rvRecord, true)
        rvRecord.layoutManager = LinearLayoutManager(activity)
        rvRecord.addItemDecoration(RecyclerDecoration(activity, 0, 0))
        //设置下拉刷新
        val mSwipeRefreshLayout =
            contentView.findViewById<SwipeRefreshLayout>(R.id.operators_refresh)
        // Both refresh widgets are turned off, so the list content changes only through MQTT state
        // messages.
        mSwipeRefreshLayout.isEnabled = false
        val pullRefresh = contentView.findViewById<PullToRefreshLayout>(R.id.pullRefresh)
        pullRefresh.setCanRefresh(false)
        pullRefresh.setCanLoadMore(false)
        // requireArguments throws if the fragment was created without arguments.
        mType = requireArguments().getInt("type")
        mDeviceObj =
            requireArguments().getSerializable("page_data") as DeviceListInfo.DevicesBean?
        mEmptyView = contentView.findViewById(R.id.record_empty)
        if (mDeviceObj != null) {
            // The key has the same form as the receive topic set in sendControlSocket, so device
            // replies are routed back to mListener.
            MassMessage.get().registerMessageListener(
                "${activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("user_id")
                    .toString() }}/${mDeviceObj!!.id}/state", mListener
            )
        }
        if (mType == 0) {
            mUDM20ControllerAdapter = UDM20ControllerAdapter(activity, mValues, SwitchCheckedListener())
            rvRecord.adapter = mUDM20ControllerAdapter
        } else if (mType == 1) {
            mAvLinkFunctionAdapter = AvLinkFunctionAdapter(activity!!, mValues1, ButtonListener())
            rvRecord.adapter = mAvLinkFunctionAdapter
        }
        mIMqttAidlInterface = AppMqttAidlInterface
    }

    override fun onResume() {
        super.onResume()
        // Every resume asks the device for its current state; the answer arrives asynchronously in
        // MessageListener.
        sendControlSocket("STATE")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping pending refreshes and unregistering stops the listener from touching this
        // fragment after it is destroyed.
        mHandler.removeMessages(0)
        MassMessage.get().unregisterMessageListener(mListener)
    }

    /**
     * Builds a MqttSwitchTurnJson carrying the sender id, the action and the reply topic. For any
     * action other than STATE, it adds an event holding the scene id (type 1) or the relay mask
     * (type 0). If setMqttMessage returns false, it shows a timeout toast and redraws both
     * adapters from the current lists. If the publish succeeds and the action is CTRL, it stores
     * an EventLog. Exceptions are only logged.
     */
    private fun sendControlSocket(action: String, socket_switch: String? = "", sceneId: Int = 0, outId: Int = -1) {
        var event : String? = null
        val mqttSwitchTurnJson = MqttSwitchTurnJson()
        mqttSwitchTurnJson.from = getIPhoneDeviceID()
        mqttSwitchTurnJson.action = action
        // With device id "abc", the reply topic becomes "<user_id>/abc/state"; a missing or empty
        // id uses the "/+" segment instead.
        val deviceId = if (mDeviceObj == null || TextUtils.isEmpty(mDeviceObj!!.id)) "/+" else "/${mDeviceObj!!.id}"
        mqttSwitchTurnJson.receive =
            "${activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("user_id")
                .toString() }}${deviceId}/state"
        if ("STATE" == action) {
            event = Gson().toJson(mqttSwitchTurnJson)
        } else {
            mqttSwitchTurnJson.event = MqttSwitchTurnJson.EventBean().apply {
                if (mType == 1) {
                    scene = sceneId
                } else {
                    relay = socket_switch.toString()
                }
            }
            event = Gson().toJson(mqttSwitchTurnJson)
        }
        if (mIMqttAidlInterface != null && mDeviceObj != null) {
            try {
                val state = mIMqttAidlInterface!!.setMqttMessage("${mDeviceObj!!.id}/ctrl", event)
                if (!state) {
                    // Posting defers the toast and refresh until after the current call has
                    // returned on this thread's looper.
                    Handler().post {
                        showSingleToast(R.string.mqtt_time_out)
                        mUDM20ControllerAdapter?.refresh(mValues)
                        mAvLinkFunctionAdapter?.refresh(mValues1)
                    }
                } else {
                    if ("CTRL" == action) {
                        val className =
                            if (mType == 0) getString(R.string.output_control) else getString(R.string.smart_io_scene) //名称
                        val operate =
                            if (TextUtils.isEmpty(socket_switch)) 4 else if (socket_switch!!.contains(
                                    "0"
                                )
                            ) 2 else 1 //类型:
                        // Output switches pass their id as outId. Scene buttons leave it at -1, so
                        // scene 3 is logged with 3 after the scene label.
                        val name =
                            if (outId == -1) sceneId else outId
                        // The result reads as "<device name>(<type label>-<className><number>)",
                        // with the type label taken from CommonUtils.setTypeNameMap by device
                        // type.
                        val methodDesc =
                            "${mDeviceObj?.name}(${CommonUtils.setTypeNameMap(requireActivity())[mDeviceObj!!.type]}-$className$name)"
                        val eventLog = EventLog(
                            methodDesc,
                            System.currentTimeMillis(),
                            operate,
                            PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
                        )
                        DbManager.instance(requireActivity())?.addEventLog(eventLog)
                    }
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Each toggle builds a 16-character mask in which 'X' means leave unchanged, then sets
     * position id-1 to '1' or '0'. For example, id 3 switched on sends "XX1XXXXXXXXXXXXX", so item
     * ids must lie in 1..16.
     */
    inner class SwitchCheckedListener : UDM20ControllerAdapter.OnListInteractionListener {
        override fun onListInteraction(item: SmartListBean?, bool: Boolean) {
            val strSwitch = StringBuilder().apply {
                append("XXXXXXXXXXXXXXXX")
            }
            if (item != null) {
                strSwitch.setCharAt(item.id - 1, if(bool) '1' else '0')
            }
            sendControlSocket("CTRL", strSwitch.toString(), 0, item!!.id)
        }
    }

    /**
     * A scene press sends CTRL with an empty relay mask and the scene id. This makes
     * sendControlSocket log operation 4 under the scene number.
     */
    inner class ButtonListener : AvLinkFunctionAdapter.OnListInteractionListener {
        override fun onListInteraction(item: SmartListBean?) {
            if (item != null) {
                sendControlSocket("CTRL", "", item.id)
            }
        }
    }

    /**
     * Applies a relay status string from a device reply one character per row, in order.
     */
    private fun setSwitchData(status: String) {
        for ((i, c) in status.withIndex()) {
            singleSwitch(c, i)
        }
    }

    /**
     * '0' disables a row and '1' enables it; any other character, such as 'X', leaves the row
     * unchanged. For non-SIO16 models, character 0 maps to mValues[1] because of the header row.
     * An index past the list throws, and the try in onMessage catches it.
     */
    private fun singleSwitch(c: Char, position: Int) {
        var mIndex = position
        if (mDeviceObj?.model != "SIO16") mIndex += 1//非SIO16列表首项为标题
        if (c == '0') {
            mValues[mIndex].enable = false
        } else if (c == '1') {
            mValues[mIndex].enable = true
        }
    }

    /**
     * Only message 0 is handled; it redraws whichever adapter was created from its backing list.
     */
    private fun handleMessage(msg: Message) {
        if (msg.what == 0) {
            mUDM20ControllerAdapter?.refresh(mValues)
            mAvLinkFunctionAdapter?.refresh(mValues1)
        }
    }

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep a destroyed
     * fragment alive; after collection, messages are ignored.
     */
    private class NoLeakHandler internal constructor(fragment: Fragment) : Handler() {
        private val mFragment: WeakReference<Fragment> = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val fragment = mFragment.get() as SmartIoTabFragment?
            fragment?.handleMessage(msg)
        }
    }

    /**
     * Accepts only keys that contain the current device id. Payloads containing "cmd" are full
     * device descriptions that rebuild the lists, and all other payloads are treated as control
     * replies.
     */
    inner class MessageListener : OnMessageListener {
        override fun onMessage(key: String, msg: Any) {
            if (mDeviceObj == null || key == null || !key.contains(mDeviceObj!!.id)) return
            try {
                // The substring test runs on the raw text, so any payload with "cmd" anywhere in
                // it goes down the rebuild path.
                if (msg.toString().contains("cmd")) {
                    //表示物联信息
                    if (mDeviceObj?.model == "SIO16") {
                        // SIO16 descriptions give a flat output list without header rows, matching
                        // the unshifted indexes used by singleSwitch.
                        val sio16Bean = Gson().fromJson(msg.toString(), MqttSIO16Json::class.java)
                        if (sio16Bean.event != null && sio16Bean.event!!.output != null) {
                            if (mType == 0) {
                                mValues.clear()
                                sio16Bean.event!!.output!!.forEach {
                                    mValues.add(
                                        SmartListBean(
                                            it._id,
                                            it._id.toString(),
                                            it.name.toString(),
                                            it.state == 1
                                        )
                                    )
                                }
                            } else {
                                mValues1.clear()
                                sio16Bean.event!!.scene!!.forEach {
                                    mValues1.add(
                                        SmartListBean(
                                            it._id,
                                            it._id.toString(),
                                            it.name.toString(),
                                            false
                                        ).apply {
                                            state = R.drawable.avtigger_selector
                                        }
                                    )
                                }
                            }
                        }
                    } else {
                        //表示物联信息
                        val sio16Bean = Gson().fromJson(msg.toString(), MqttRIO24Json::class.java)
                        // Non-SIO16 descriptions are read as MqttRIO24Json and laid out as header,
                        // outputs, header and inputs; entries with a null name are skipped.
                        if (sio16Bean.event != null && sio16Bean.event!!.output != null) {
                            if (mType == 0) {
                                mValues.clear()
                                // Header rows use id 0 with empty text, and only their type value
                                // (1 for outputs, 2 for inputs) tells them apart.
                                mValues.add(SmartListBean(0, "", "", true).apply {
                                    type = 1
                                })
                                sio16Bean.event!!.output!!.forEach {
                                    val mSmartListBean = it.name?.let { name ->
                                        SmartListBean(
                                            it._id, it._id.toString(), name, it.state == 1
                                        )
                                    }
                                    if (mSmartListBean != null) {
                                        mValues.add(mSmartListBean)
                                    }
                                }
                                mValues.add(SmartListBean(0, "", "", true).apply {
                                    type = 2
                                })
                                sio16Bean.event?.input!!.forEach {
                                    val mSmartListBean = it.name?.let { name ->
                                        SmartListBean(
                                            it._id, it._id.toString(), name, it.state == 1
                                        )
                                    }
                                    // The "input" tag marks rows that came from the input list
                                    // rather than the outputs.
                                    mSmartListBean?.tag = "input"
                                    if (mSmartListBean != null) {
                                        mValues.add(mSmartListBean)
                                    }
                                }
                            } else {
                                mValues1.clear()
                                sio16Bean.event?.scene!!.forEach {
                                    val mSmartListBean = it.name?.let { name ->
                                        SmartListBean(
                                            it._id, it._id.toString(), name, false
                                        )
                                    }
                                    mSmartListBean?.state = R.drawable.avtigger_selector
                                    if (mSmartListBean != null) {
                                        mValues1.add(mSmartListBean)
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // For type 0, a reply with status 0 carries the new relay string applied by
                    // setSwitchData, and any other status shows a failure toast. For type 1, the
                    // reply only chooses between the success and failure toasts.
                    if (mType == 0) {
                        val sio16Bean = Gson().fromJson(msg.toString(), MqttSIO16Json::class.java)
                        if (sio16Bean.event != null) {
                            if (sio16Bean.event!!.status == 0) {
                                sio16Bean.event!!.relay?.let { setSwitchData(it) }
                            } else {
                                showSingleToast(R.string.function_fail)
                            }
                        }
                    } else {
                        val mqttSwitchTurnJson =
                            Gson().fromJson(msg.toString(), MqttSwitchTurnJson::class.java)
                        showSingleToast(
                            if (mqttSwitchTurnJson.event != null && mqttSwitchTurnJson.event!!.status == 0) R.string.function_succeed else R.string.function_fail
                        )
                    }
                }
                // A refresh is queued after every handled message, including plain replies, so
                // switch rows are redrawn from the states the device reported.
                mHandler.sendEmptyMessage(0)
            } catch (e : Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }
}
