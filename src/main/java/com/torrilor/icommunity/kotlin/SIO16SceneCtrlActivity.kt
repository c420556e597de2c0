/*
 * Edits one scene action for a multi-switch relay device and returns it to the caller. initData
 * reads the SceneAction from the intent and builds one SmartListBean per switch: 16, or 4 for
 * RIO24. It sets each switch's enabled flag from the relay string in the stored message, or
 * enables all of them, then registers mListener on the device's state topic. onResume asks the
 * device for its state, and each reply copies switch names into mValues and posts RefreshAll to
 * the main-looper handler. Save encodes the enabled flags as a CTRL message, stores it on the
 * action and finishes with it as the result.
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
import com.torrilor.icommunity.kotlin.adapter.UDM20ControllerAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.struct.SceneAction
import com.torrilor.icommunity.kotlin.struct.SmartListBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.MassMessage
import com.torrilor.icommunity.kotlin.utils.OnMessageListener
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.IPhoneDeviceID as iPhoneDeviceID
import com.torrilor.icommunity.mqtt.MqttAvlJson
import com.torrilor.icommunity.mqtt.MqttSIO16Json
import com.torrilor.icommunity.mqtt.MqttSwitchTurnJson
import com.torrilor.icommunity.mqtt.AppMqttAidlInterface as appMqttAidlInterface
import java.lang.ref.WeakReference

class SIO16SceneCtrlActivity : BaseActivity() {
    private var mActionObj: SceneAction? = null
    private var mAdapter: UDM20ControllerAdapter? = null
    /**
     * Holds one entry per switch, and each entry's id equals its list position, so the listeners
     * below can use an id directly as an index.
     */
    private val mValues = mutableListOf<SmartListBean>()
    private val mHandler = NoLeakHandler(this)

    /**
     * A value's ordinal serves as Message.what; only RefreshAll is sent and handled here.
     */
    enum class State {
        Refresh,
        RefreshAll
    }

    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calllog)
        // initData must run first so the enabled flags and the toolbar title are set before the
        // adapter is built over mValues.
        initData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Requests the current switch state each time the page becomes visible; the reply arrives
        // through mListener.
        sendControlSocket("STATE", "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any queued refresh and detaches the listener, so no callback reaches this activity
        // after it is destroyed.
        mHandler.removeMessages(State.RefreshAll.ordinal)
        MassMessage.get().unregisterMessageListener(mListener)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.ring_setup, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // isSingleClick keeps a quick double tap from saving twice.
        if (item.itemId == R.id.save && CommonUtils.isSingleClick()) {
            // One character per switch: "1" enabled, "0" disabled
            var enable = ""
            // For four switches with the first and third enabled, this builds "1010".
            mValues.forEach {
                if (it.enable) {
                    enable += "1"
                } else {
                    enable += "0"
                }
            }

            val bean = MqttAvlJson()
            bean.from = iPhoneDeviceID
            bean.action = "CTRL"
            val ev = MqttAvlJson.EventBean()
            ev.relay = enable
            bean.event = ev
            // The device replies on userId/deviceId/state, the same topic mListener is registered
            // on in initData.
            bean.receive = "${PreferenceUtils.getInstance(this)?.getStringParam("user_id")}/${mActionObj?.device_id}/state"
            mActionObj?.topic = "${mActionObj?.device_id}/ctrl"
            mActionObj?.message = Gson().toJson(bean)
            val resultIntent = Intent()
            resultIntent.putExtra("page_data", mActionObj)
            // The result code is the ordinal of SceneHandleActivity.PageHandler.Action, and the
            // edited action goes back under the same "page_data" key it arrived with.
            setResult(SceneHandleActivity.PageHandler.Action.ordinal, resultIntent)
            exit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initData(){
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        if (intent.hasExtra("page_data")) {
            mActionObj = intent.getSerializableExtra("page_data") as SceneAction
            // Entries get ids 0 to 15 and names "1" to "16", with empty content until a STATE
            // reply fills it in.
            for (i in 1..16) {
                // RIO24 models only get the first four switches
                if (i == 5 && "RIO24" == mActionObj?.model) {
                    break
                }
                mValues.add(SmartListBean(i - 1, i.toString(), ""))
            }
            if (mActionObj!!.message.isNotEmpty()) {
                val group = Gson().fromJson(mActionObj!!.message, MqttSwitchTurnJson::class.java)
                val relay = group?.event?.relay
                if (relay != null) {
                    // If the stored message has no relay string, the flags keep the default
                    // SmartListBean value.
                    setSwitchData(relay)
                }
            } else {
                // A new action starts with every switch enabled; for RIO24, singleSwitch ignores
                // the twelve characters that have no entry.
                setSwitchData("1111111111111111")
            }
            toolbar.setMyCenterTitle(mActionObj?.name ?: "")
            MassMessage.get().registerMessageListener("${PreferenceUtils.getInstance(this)?.getStringParam("user_id")}/${mActionObj?.device_id}/state", mListener)
        }
    }

    private fun initView() {
        val rv = findViewById<RecyclerView>(R.id.rv)
        // COMPLEX_UNIT_PX returns its input unchanged, so the margin is just the dimension's pixel
        // size.
        val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.register_layout_ma).toFloat(),
                resources.displayMetrics
        ).toInt()
        ViewCompat.setNestedScrollingEnabled(rv, true)
        rv.setPadding(0, margin, 0, 0)
        rv.layoutManager = LinearLayoutManager(this)
        rv.addItemDecoration(RecyclerDecoration(this, 0, 0))
        mAdapter = UDM20ControllerAdapter(this, mValues, SwitchCheckedListener())
        rv.adapter = mAdapter
    }

    /**
     * A "STATE" request carries no event, while any other action attaches socket_switch as the
     * relay string.
     */
    private fun sendControlSocket(action: String, socket_switch: String) {
        val iPhoneDevice: String = iPhoneDeviceID
        val bean = MqttSwitchTurnJson()
        bean.from = iPhoneDevice
        bean.action = action
        bean.receive = "${PreferenceUtils.getInstance(this)?.getStringParam("user_id")}/${mActionObj?.device_id}/state"
        var message = ""
        if ("STATE" == action) {
            message = Gson().toJson(bean)
        } else {
            bean.event = MqttSwitchTurnJson.EventBean()
            bean.event!!.relay = socket_switch
            message = Gson().toJson(bean)
        }
        // If the AIDL interface is null, nothing is sent and no toast is shown.
        if (appMqttAidlInterface != null) {
            try {
                // When setMqttMessage returns false, a timeout toast appears on the main thread
                // and the list is redrawn from mValues.
                if (!appMqttAidlInterface!!.setMqttMessage("${mActionObj?.device_id}/ctrl", message)) {
                    Handler(Looper.getMainLooper()).post(Runnable {
                        showSingleToast(R.string.mqtt_time_out)
                        mAdapter?.refresh(mValues)
                    })
                }
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    private fun setSwitchData(status: String) {
        // Character index n sets the switch at position n, so "01" disables switch 1 and enables
        // switch 2.
        for (index in 0 until status.length) {
            singleSwitch(status[index], index)
        }
    }

    private fun singleSwitch(state: Char, pos: Int) {
        // Positions past the end of the list are ignored, and any character other than '0' or '1'
        // leaves the flag as it is.
        if (!(mValues.size > pos)) return
        when (state) {
            '0' -> {
                mValues[pos].enable = false
            }
            '1' -> {
                mValues[pos].enable = true
            }
        }
    }

    private fun handleMessage(msg: Message) {
        if (msg.what == State.RefreshAll.ordinal) {
            mAdapter?.refresh(mValues)
        }
    }

    /**
     * The activity is held weakly so queued messages do not keep it alive; once it has been
     * collected, messages are dropped.
     */
    private class NoLeakHandler constructor(activity: Activity) : Handler(Looper.getMainLooper()) {
        private val mActivity: WeakReference<Activity>
        init {
            mActivity = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val mSysActivity = mActivity.get() as SIO16SceneCtrlActivity?
            if (mSysActivity != null) {
                mSysActivity.handleMessage(msg)
            }
        }
    }

    inner class SwitchCheckedListener : UDM20ControllerAdapter.OnListInteractionListener{
        override fun onListInteraction(item: SmartListBean?, bool: Boolean) {
            if (item != null) {
                // item.id can index mValues directly because each entry's id equals its position.
                mValues[item.id].enable = bool
            }
        }
    }

    private val mListener = object : OnMessageListener {
        override fun onMessage(topic: String, message: Any) {
            // Only messages whose topic contains this device's id are handled.
            if (mActionObj?.device_id != null && topic?.contains(mActionObj?.device_id!!) == true) {
                var bean = Gson().fromJson(message.toString(), MqttSIO16Json::class.java)
                if ("STATE" == bean.action) {
                    // Each output entry carries a 1-based _id, so _id 3 updates mValues[2] after
                    // checking that entry's id is 2.
                    bean.event!!.output!!.forEach { status ->
                        if (mValues[status._id - 1].id + 1 == status._id) {
                            mValues[status._id - 1].content = status.name ?: ""
                        }
                    }
                }
                // Every matching message triggers a refresh, which is posted to the main-looper
                // handler rather than calling the adapter here.
                mHandler.sendEmptyMessage(State.RefreshAll.ordinal)
            }
        }
    }
}
