/*
 * Shows the scene and lift relays of one device as a list and drives them over MQTT. On creation
 * the activity reads the device from the intent, fetches its scene names over REST and binds to
 * MyMqttService; 500 ms after the binder arrives it publishes a STATE query. Tapping a row goes
 * through CheckedListener to control, which publishes a CTRL command, marks the row pending and
 * arms a 6-second timeout message. Replies come back through OnNewMqttArrivedListener, are posted
 * to NoLeakHandler on the main looper and applied to mValues, the row list the adapter renders.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.provider.Settings

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCalllogBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.AvLinkConfigInfo
import com.torrilor.icommunity.kotlin.struct.ConfigInfo
import com.torrilor.icommunity.kotlin.struct.DeviceBaseInfo
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.SmartListBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.mqtt.MqttAvlJson
import com.torrilor.icommunity.mqtt.MqttSwitchTurnJson
import com.torrilor.icommunity.mqtt.MyMqttService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

class Idt7bFunctionActivity : BaseActivity() {
    private var mViewBinding: ActivityCalllogBinding? = null
    private var mAdapter: Idt7bFunctionAdapter? = null
    private var mDeviceObj: DeviceListInfo.DevicesBean? = null
    private var mClientID: String? = null
    private lateinit var mDeviceId: String
    /**
     * Rows shared with the adapter. Index 0 is the scene header (id -1) and indices 1-4 hold scene
     * ids 0-3, so row = id + 1. Once a STATE reply sets the lift bit, index 5 becomes the lift
     * header and indices 6 and 7 hold ids 6 and 7, so for those rows row = id.
     */
    private val mValues: MutableList<SmartListBean> = ArrayList()
    private var mMqttConnection: ServiceConnection? = null
    private var mIMqttAidlInterface: IMqttAidlInterface? = null
    private var mOnNewMqttArrivedListener: OnNewMqttArrivedListener? = null
    /**
     * Set to null in onDestroy, after which every mHandler?. call is skipped.
     */
    private var mHandler: NoLeakHandler? = NoLeakHandler(this)

    /**
     * Message codes for mHandler. RELAY_FIRST to RELAY_FOURTH (5-8) equal relay position 0-3 plus
     * 5, and RELAY_FIFTH/RELAY_SIXTH (10, 11) equal positions 5 and 6 plus 5. receivedMessage
     * depends on this to cancel a timeout with indexOf('1') + 5.
     */
    companion object {
        private const val SUCCESS = 0x04
        private const val MQTT_DISCONNECT = 0x03
        private const val RELAY_REFRESH = 0x02
        private const val RELAY_FIRST = 0x05
        private const val RELAY_SECOND = 0x06
        private const val RELAY_THIRD = 0x07
        private const val RELAY_FOURTH = 0x08
        private const val RELAY_FIFTH = 0x0A
        private const val RELAY_SIXTH = 0x0B
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCalllogBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        initView()
    }

    override fun onDestroy() {
        // Unbinding first unregisters the MQTT listener, so no new posts arrive while the pending
        // refresh and disconnect messages are being dropped.
        unbindMqttService()
        mHandler?.removeMessages(RELAY_REFRESH)
        mHandler?.removeMessages(MQTT_DISCONNECT)
        mHandler = null
        super.onDestroy()
    }

    private fun initView() {
        // The non-null cast throws if the page_data extra is missing or of another type, so
        // callers must always supply a DevicesBean.
        mDeviceObj = intent.getSerializableExtra("page_data") as DeviceListInfo.DevicesBean
        val toolbarNoScroll: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbarNoScroll)
        toolbarNoScroll.setMyCenterTitle(mDeviceObj?.name ?: "")
        // Sent as the "from" field of every STATE and CTRL message.
        mDeviceId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID) +
                "iCommunity"

        mDeviceObj?.id?.let { configInfo(it) }

        // Header row plus four scene rows with ids 0-3; the scene names arrive later from
        // configInfo.
        mValues.add(SmartListBean(-1, getString(R.string.scene), ""))
        mValues.add(SmartListBean(0, getString(R.string.scene) + "1", ""))
        mValues.add(SmartListBean(1, getString(R.string.scene) + "2", ""))
        mValues.add(SmartListBean(2, getString(R.string.scene) + "3", ""))
        mValues.add(SmartListBean(3, getString(R.string.scene) + "4", ""))
        mValues[0].type = 1
        // Binding comes before the adapter exists, which is why every adapter call in this class
        // goes through mAdapter?.
        bindMqttService()
        mViewBinding?.rv?.apply {
            layoutManager = LinearLayoutManager(this@Idt7bFunctionActivity)
            mAdapter = Idt7bFunctionAdapter(this@Idt7bFunctionActivity, mValues, CheckedListener())
            adapter = mAdapter
        }
    }

    private fun configInfo(deviceID: String) {
        // Called before starting the new request; the new Disposable is stored in mDisposable at
        // the end.
        unsubscribe()
        val subscribe = RetrofitClient.api()
            ?.getConfig(deviceID, "[]")
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer { bean: Any? ->
                val ci: ConfigInfo? =
                    Gson().fromJson(Gson().toJson(bean), ConfigInfo::class.java)
                if (ci != null) {
                    // Any non-zero code leaves the rows as they are and skips the refresh.
                    if (ci.code != 0) return@Consumer
                    val info: AvLinkConfigInfo? =
                        Gson().fromJson(Gson().toJson(ci.data), AvLinkConfigInfo::class.java)
                    if (info != null) {
                        // A null or empty name becomes "", so the rows never hold null content.
                        mValues[1].content =
                            if (info.name1.isNullOrEmpty()) "" else info.name1!!
                        mValues[2].content =
                            if (info.name2.isNullOrEmpty()) "" else info.name2!!
                        // A fresh DeviceConf replaces any earlier one on the device object, and
                        // its four names mirror rows 1-4.
                        mDeviceObj?.conf = DeviceBaseInfo.DeviceConf()
                        mDeviceObj?.conf?.name1 = mValues[1].content
                        mDeviceObj?.conf?.name2 = mValues[2].content
                        mValues[3].content =
                            if (info.name3.isNullOrEmpty()) "" else info.name3!!
                        mValues[4].content =
                            if (info.name4.isNullOrEmpty()) "" else info.name4!!
                        mDeviceObj?.conf?.name3 = mValues[3].content
                        mDeviceObj?.conf?.name4 = mValues[4].content
                    }
                    // Runs even when data did not parse, which redraws the rows unchanged.
                    mAdapter?.refresh(mValues)
                }
            }, Consumer { throwable: Throwable? ->
                LogCatUtil.log_e(
                    "throwable=$throwable"
                )
            })
        mDisposable = subscribe
    }

    private fun bindMqttService() {
        val intent = Intent(this, MyMqttService::class.java)
        mMqttConnection = object : ServiceConnection {
            override fun onServiceConnected(
                name: ComponentName,
                service: IBinder
            ) {
                // A null binder conversion skips registration, and the STATE query is then never
                // sent.
                mIMqttAidlInterface = IMqttAidlInterface.Stub.asInterface(service)
                if (null != mIMqttAidlInterface) {
                    try {
                        mOnNewMqttArrivedListener = OnNewMqttArrivedListener(this@Idt7bFunctionActivity)
                        mIMqttAidlInterface?.registerListener(mOnNewMqttArrivedListener)
                        // The STATE query runs 500 ms after the listener is registered, so the
                        // reply can reach it.
                        mHandler?.postDelayed({ this@Idt7bFunctionActivity.getInfo() }, 500L)
                    } catch (e: RemoteException) {
                        LogCatUtil.log_exception(e)
                    }
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                LogCatUtil.log_d("onServiceDisconnected=$name")
                // Drops the stale connection and binds again, which gives a new
                // onServiceConnected, listener and STATE query.
                unbindMqttService()
                bindMqttService()
            }
        }
        val ret = bindService(
            intent, mMqttConnection!!,
            BIND_AUTO_CREATE
        )
        LogCatUtil.log_d("bindMqttService ret=$ret")
    }

    private fun unbindMqttService() {
        LogCatUtil.log_d("unbindMqttService mMqttConnection=$mMqttConnection")
        if (mMqttConnection != null) {
            mIMqttAidlInterface?.let {
                // Unregistering is tried only on a live binder. The local references are cleared
                // and the service is unbound either way.
                if (it.asBinder().isBinderAlive) {
                    try {
                        it.unregisterListener(mOnNewMqttArrivedListener)
                    } catch (e: RemoteException) {
                        LogCatUtil.log_exception(e)
                    }
                }
            }

            mOnNewMqttArrivedListener = null
            mIMqttAidlInterface = null
            unbindService(mMqttConnection!!)
            mMqttConnection = null
        }
    }

    /**
     * Publishes a STATE request for the device. A false result from setMqttMessage shows the MQTT
     * time-out toast. If the service is not bound yet, nothing is sent.
     */
    private fun getInfo() {
        val avlJson = MqttAvlJson()
        avlJson.action = "STATE"
        avlJson.from = mDeviceId
        // Reply topic of the form user_id/deviceId/state, for example "u1/d7/state".
        avlJson.receive = (PreferenceUtils.getInstance(this)?.getStringParam("user_id")
            .toString() + "/"
                + mDeviceObj?.id + "/state")
        if (mIMqttAidlInterface != null) {
            try {
                val publish = mIMqttAidlInterface!!.setMqttMessage(
                    mDeviceObj?.id,
                    Gson().toJson(avlJson)
                )
                if (!publish) {
                    mHandler?.sendEmptyMessage(MQTT_DISCONNECT)
                }
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Publishes a CTRL command whose relay string has one '1' at the tapped relay's position and
     * 'X' elsewhere. For example, id 6 becomes "XXXXX1X", with position 5. Ids 0-3 map to
     * positions 0-3, and ids 6 and 7 map to positions 5 and 6. Position 4 is never sent.
     */
    private fun control(integer: Int?) {
        // An id outside the when, such as the header's -1, keeps "XXXXXXX". It is still published
        // and logged, but no row is marked pending.
        var deviceState = "XXXXXXX"
        when (integer) {
            0 -> deviceState = "1XXXXXX"
            1 -> deviceState = "X1XXXXX"
            2 -> deviceState = "XX1XXXX"
            3 -> deviceState = "XXX1XXX"
            6 -> deviceState = "XXXXX1X"
            7 -> deviceState = "XXXXXX1"
        }
        val avlJson = MqttAvlJson()
        avlJson.action = "CTRL"
        avlJson.from = mDeviceId
        avlJson.receive = (PreferenceUtils.getInstance(this)?.getStringParam("user_id")
            .toString() + "/"
                + mDeviceObj?.id + "/state")
        val avlEvent = MqttAvlJson.EventBean()
        avlEvent.relay = deviceState
        avlJson.event = avlEvent
        if (mIMqttAidlInterface != null) {
            try {
                val publish = mIMqttAidlInterface!!.setMqttMessage(
                    mDeviceObj?.id,
                    Gson().toJson(avlJson)
                )
                if (!publish) {
                    mHandler?.sendEmptyMessage(MQTT_DISCONNECT)
                } else {
                    // After a successful publish the row goes to state 0 (pending), and a timeout
                    // 6000 ms later restores it unless a CTRL reply cancels it first.
                    when (integer) {
                        0 -> {
                            mValues[1].state = 0
                            mAdapter?.refresh(mValues)
                            mHandler?.sendEmptyMessageDelayed(RELAY_FIRST, 6000)
                        }
                        1 -> {
                            mValues[2].state = 0
                            mAdapter?.refresh(mValues)
                            mHandler?.sendEmptyMessageDelayed(RELAY_SECOND, 6000)
                        }
                        2 -> {
                            mValues[3].state = 0
                            mAdapter?.refresh(mValues)
                            mHandler?.sendEmptyMessageDelayed(RELAY_THIRD, 6000)
                        }
                        3 -> {
                            mValues[4].state = 0
                            mAdapter?.refresh(mValues)
                            mHandler?.sendEmptyMessageDelayed(RELAY_FOURTH, 6000)
                        }
                        6 -> {
                            mValues[6].state = 0
                            mAdapter?.refresh(mValues)
                            mHandler?.sendEmptyMessageDelayed(RELAY_FIFTH, 6000)
                        }
                        7 -> {
                            mValues[7].state = 0
                            mAdapter?.refresh(mValues)
                            mHandler?.sendEmptyMessageDelayed(RELAY_SIXTH, 6000)
                        }
                    }
                    // The event log entry is written once the publish succeeds, before any device
                    // reply arrives.
                    save(deviceState)
                }
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Runs on the main looper through NoLeakHandler. Each RELAY_* timeout shows a timed-out toast
     * and sets its row back to state 1.
     */
    private fun handleMessage(msg: Message) {
        when (msg.what) {
            RELAY_REFRESH -> mAdapter?.refresh(mValues)
            MQTT_DISCONNECT -> showSingleToast(R.string.mqtt_time_out)
            SUCCESS -> {
                mAdapter?.refresh(mValues)
                showSingleToast(R.string.function_succeed)
            }
            RELAY_FIRST -> {
                showSingleToast(R.string.request_timed_out)
                mValues[1].state = 1
                mAdapter?.refresh(mValues)
            }
            RELAY_SECOND -> {
                showSingleToast(R.string.request_timed_out)
                mValues[2].state = 1
                mAdapter?.refresh(mValues)
            }
            RELAY_THIRD -> {
                showSingleToast(R.string.request_timed_out)
                mValues[3].state = 1
                mAdapter?.refresh(mValues)
            }
            RELAY_FOURTH -> {
                showSingleToast(R.string.request_timed_out)
                mValues[4].state = 1
                mAdapter?.refresh(mValues)
            }
            RELAY_FIFTH -> {
                showSingleToast(R.string.request_timed_out)
                // RELAY_FIFTH and RELAY_SIXTH address rows 6 and 7, which exist only after a STATE
                // reply has added the lift rows.
                mValues[6].state = 1
                mAdapter?.refresh(mValues)
            }
            RELAY_SIXTH -> {
                showSingleToast(R.string.request_timed_out)
                mValues[7].state = 1
                mAdapter?.refresh(mValues)
            }
        }
    }

    private fun receivedMessage(topic: String, message: String) {
        // A null device id becomes "", which every topic contains. The topic must also contain the
        // stored user_id.
        if (topic.contains(mDeviceObj?.id ?: "") || mClientID?.let { topic.contains(it) } == true) {
            if (topic.contains(PreferenceUtils.getInstance(this)?.getStringParam("user_id").toString())) {
                val mqttLightJson: MqttSwitchTurnJson =
                    Gson().fromJson(message, MqttSwitchTurnJson::class.java)
                var relay = mqttLightJson.event?.relay
                // A blank or missing relay string ignores the message.
                if (!relay.isNullOrBlank()) {
                    if (mqttLightJson.action == "STATE") {
                        // STATE digits 0-3 set scene rows 1-4. Each character read must be a
                        // digit, because toInt() on a character such as 'X' throws.
                        for (i in 0..3) {
                            mValues[i + 1].state = relay[i].toString().toInt()
                        }
                        // Digit 4 set to 1 means lift control is present. Digits 5 and 6 then give
                        // the states of rows 6 and 7, so the string needs at least seven
                        // characters.
                        if (relay[4].toString().toInt() == 1) {
                            // Adds the lift header and its two rows only while the list still has
                            // its initial five rows, so repeated STATE replies add no duplicates.
                            if (mValues.size == 5) {
                                mValues.add(
                                    SmartListBean(
                                        5, getString(R.string.lift_control),
                                        ""
                                    )
                                )
                                mValues[5].type = 1
                                mValues.add(
                                    SmartListBean(
                                        6,
                                        getString(R.string.call_lift), ""
                                    )
                                )
                                mValues.add(
                                    SmartListBean(
                                        7,
                                        getString(R.string.release_lift), ""
                                    )
                                )
                            }
                            mValues[6].state = relay[5].toString().toInt()
                            mValues[7].state = relay[6].toString().toInt()
                        }
                        mHandler?.sendEmptyMessage(RELAY_REFRESH)
                    } else if (mqttLightJson.action == "CTRL") {
                        // For example, "XXXXX1X" gives index 5. That removes message 10
                        // (RELAY_FIFTH) and sets row 6 to 1. A string with no '1' gives -1, which
                        // removes message 4 (SUCCESS) and sets row 0.
                        val indexOf = relay.indexOf('1')
                        mHandler?.removeMessages(indexOf + 5)
                        mValues[indexOf + 1].state = 1
                        mHandler?.sendEmptyMessage(SUCCESS)
                    }
                }
            }
        }
    }

    /**
     * Maps the relay string back to the row's label and stores an event log entry. Unknown strings
     * leave an empty label.
     */
    private fun save(relay: String) {
        var commandType = ""
        when (relay) {
            "1XXXXXX" -> commandType = getString(R.string.scene) + "1"
            "X1XXXXX" -> commandType = getString(R.string.scene) + "2"
            "XX1XXXX" -> commandType = getString(R.string.scene) + "3"
            "XXX1XXX" -> commandType = getString(R.string.scene) + "4"
            "XXXXX1X" -> commandType = getString(R.string.call_lift)
            "XXXXXX1" -> commandType = getString(R.string.release_lift)
        }
        // Label of the form name(typeName-label), for example "Gate(typeName-scene1)", with the
        // type name looked up by the device's type.
        val deviceName = (mDeviceObj?.name + "(" +
                (CommonUtils.setTypeNameMap(this)?.get(mDeviceObj!!.type))
                .toString() + "-" + commandType + ")")
        // Entry with the current time in milliseconds, the constant 1 and the stored phone
        // parameter.
        val eventLog = EventLog(
            deviceName, System.currentTimeMillis(), 1,
            PreferenceUtils.getInstance(this)?.getStringParam("phone")
        )
        val instance = DbManager.instance(this)
        instance?.addEventLog(eventLog)
    }

    /**
     * Passes the tapped row's id to control. A null item passes null, which publishes "XXXXXXX".
     */
    inner class CheckedListener : Idt7bFunctionAdapter.OnListInteractionListener {
        override fun onListInteraction(item: SmartListBean?) {
            control(item?.id)
        }


    }

    /**
     * Binder callback for incoming MQTT messages. It holds the activity only weakly so that a
     * registered listener does not keep a destroyed activity alive.
     */
    private class OnNewMqttArrivedListener internal constructor(
        activity: Activity?
    ) : IOnNewMqttArrivedListener.Stub() {
        private var mActivity: WeakReference<Activity?>? = null

        init {
            mActivity = WeakReference(activity)
        }

        @Throws(RemoteException::class)
        override fun onNewMqttArrived(
            topic: String,
            message: String
        ) {
            LogCatUtil.log_d("arrived topic=$topic, message=$message")
            // Posting to mHandler moves the update onto the main looper. The update is dropped
            // once the activity is collected or mHandler is null.
            val activity: Idt7bFunctionActivity? = mActivity?.get() as Idt7bFunctionActivity?
            activity?.mHandler?.post { activity.receivedMessage(topic, message) }
        }
    }

    /**
     * Main-looper handler that reaches the activity only through a WeakReference and forwards each
     * message to the activity's handleMessage.
     */
    private class NoLeakHandler internal constructor(
        activity: Activity?
    ) : Handler(Looper.getMainLooper()) {
        private var mActivity: WeakReference<Activity?>? = null

        init {
            mActivity = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity: Idt7bFunctionActivity? = mActivity?.get() as Idt7bFunctionActivity?
            activity?.handleMessage(msg)
        }
    }
}
