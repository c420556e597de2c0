/*
 * Shows two switch channels of a device and works in one of two modes, picked by the "page" extra.
 * In device mode it binds the MQTT service and queries the state. Each toggle is sent as a CTRL
 * message, and successful sends are written to the event log. Incoming messages for the device
 * update the shared mValues list, and the redraw is posted through a main-looper handler. In scene
 * mode toggles only change mValues, and the save menu item packs them into a CTRL message stored
 * in the returned SceneAction; both modes load channel names through configInfo.
 */
package com.torrilor.icommunity.kotlin

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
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
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.UDM20ControllerAdapter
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
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.IPhoneDeviceID as iPhoneDeviceID
import com.torrilor.icommunity.mqtt.MqttSwitchTurnJson
import com.torrilor.icommunity.mqtt.MyMqttService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.lang.ref.WeakReference

class UDM20FunctionActivity : BaseActivity() {
    /**
     * Set only in device mode when "page_data" is present; its id forms the outgoing "<id>/ctrl"
     * topic and filters incoming messages.
     */
    private var mDeviceObj: DeviceListInfo.DevicesBean? = null
    /**
     * Scene-mode action; on save its topic and message are overwritten and it is returned as the
     * result extra.
     */
    private var mActionObj: SceneAction? = null

    /**
     * Stays the Device value unless a "page" extra is given; it chooses the branch in onDestroy,
     * the menu, the listener and initData.
     */
    private var mCurrentPage = DevicePageFeatures.Device.value

    private var mAdapter: UDM20ControllerAdapter? = null
    /**
     * Holds exactly two entries, whose ids 0 and 1 equal their indexes, so character k of a switch
     * string maps to mValues[k].
     */
    private val mValues = mutableListOf<SmartListBean>()
    private val mHandler = NoLeakHandler(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calllog)

        initData()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only device mode binds the service, so scene mode skips unbinding; removing pending
        // RefreshAll messages stops redraws after destroy.
        if (mCurrentPage == DevicePageFeatures.Device.value) {
            mHandler.removeMessages(State.RefreshAll.ordinal)

            unbindMqttService()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The save item exists only in scene mode, so the save path below runs only there.
        if (mCurrentPage == DevicePageFeatures.Scene.value) {
            menuInflater.inflate(R.menu.ring_setup, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            if (CommonUtils.isSingleClick()) {
                // Builds a two-character string, channel 1 first; for example, channel 1 on and
                // channel 2 off gives "10".
                var switchCtrl = ""
                switchCtrl = if (mValues[0].enable) {
                    switchCtrl + "1"
                } else {
                    switchCtrl + "0"
                }
                switchCtrl = if (mValues[1].enable) {
                    switchCtrl + "1"
                } else {
                    switchCtrl + "0"
                }

                val jsonBean = MqttSwitchTurnJson()
                jsonBean.from = iPhoneDeviceID
                jsonBean.action = "CTRL"
                val event = MqttSwitchTurnJson.EventBean()
                event.switch = switchCtrl
                jsonBean.event = event
                // Uses the same "<device_id>/ctrl" topic pattern as sendControlSocket; if
                // mActionObj is null these steps are skipped and the extra is null.
                mActionObj?.topic = "${mActionObj?.device_id}/ctrl"
                mActionObj?.message = Gson().toJson(jsonBean)

                setResult(SceneHandleActivity.PageHandler.Action.ordinal, Intent().putExtra("page_data", mActionObj as Serializable?))
                exit()

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initData() {
        val toolBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolBar)

        // A present but non-int "page" extra yields 0 from getIntExtra.
        if (intent.hasExtra("page")) {
            mCurrentPage = intent.getIntExtra("page", 0)
        }

        // Channel labels come from format args 1 and 2; content stays empty until configInfo fills
        // it.
        mValues += SmartListBean(0, getString(R.string.av_link_function, 1), "")
        mValues += SmartListBean(1, getString(R.string.av_link_function, 2), "")

        when (mCurrentPage) {
            DevicePageFeatures.Device.value -> {
                if (intent.hasExtra("page_data")) {
                    mDeviceObj = intent.getSerializableExtra("page_data") as DeviceListInfo.DevicesBean
                    mDeviceObj?.id?.let {
                        configInfo(it)
                    }
                    // 默认显示
                    setSwitchData("11")
                }
                toolBar.setMyCenterTitle(if (mDeviceObj != null) mDeviceObj!!.name else "")
                // 建立服务
                bindMqttService()
            }
            DevicePageFeatures.Scene.value -> {
                if (intent.hasExtra("page_data")) {
                    mActionObj = intent.getSerializableExtra("page_data") as SceneAction
                    mActionObj?.device_id?.let {
                        configInfo(it)
                    }
                    // An empty message restores the default "11"; otherwise the saved JSON is read
                    // back, e.g. switch "01" sets channel 1 off and channel 2 on.
                    if (mActionObj!!.message.isNotEmpty()) {
                        val jsonBean = Gson().fromJson(mActionObj!!.message, MqttSwitchTurnJson::class.java)
                        jsonBean.event?.switch?.let {
                            setSwitchData(it)
                        }
                    } else {
                        setSwitchData("11")
                    }
                    toolBar.setMyCenterTitle(if (mActionObj != null) mActionObj!!.name else "")
                }
            }
        }
    }

    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.rv)
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the padding equals
        // the dimension's pixel size.
        val topPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.register_layout_ma).toFloat(), resources.displayMetrics).toInt()
        ViewCompat.setNestedScrollingEnabled(recyclerView, true)
        recyclerView.setPadding(0, topPadding, 0, 0)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(RecyclerDecoration(this, 0, 0))
        // The adapter gets the same list instance, so every refresh(mValues) shows the latest
        // flags.
        mAdapter = UDM20ControllerAdapter(this, mValues, SwitchCheckedListener())
        recyclerView.adapter = mAdapter
    }

    inner class SwitchCheckedListener : UDM20ControllerAdapter.OnListInteractionListener {
        /**
         * Device mode sends the change at once without touching mValues; scene mode only records
         * the flag for the later save.
         */
        override fun onListInteraction(item: SmartListBean?, bool: Boolean) {
            when (mCurrentPage) {
                DevicePageFeatures.Device.value -> {
                    item?.let {
                        val index = item.id
                        // Only the toggled channel's position is set and the other stays 'X'; e.g.
                        // turning on id 1 sends "X1".
                        val sbTemp = StringBuilder("XX")
                        sbTemp.setCharAt(index, if (bool) '1' else '0')
                        sendControlSocket("CTRL", sbTemp.toString(), item.id)
                    }
                }
                DevicePageFeatures.Scene.value -> {
                    item?.let {
                        mValues[it.id].enable = bool
                    }
                }
            }
        }
    }

    /**
     * STATE sends no event, while other actions carry the switch string; position is used only for
     * the log label as position + 1, and the STATE call passes -1.
     */
    private fun sendControlSocket(action: String, switch: String, position: Int) {
        val jsonBean = MqttSwitchTurnJson()
        jsonBean.from = iPhoneDeviceID
        jsonBean.action = action
        val message = if ("STATE" == action) {
            Gson().toJson(jsonBean)
        } else {
            val event = MqttSwitchTurnJson.EventBean()
            event.switch = switch
            jsonBean.event = event
            Gson().toJson(jsonBean)
        }
        // Before the service connects the interface is null and nothing is sent.
        if (mIMqttAidlInterface != null) {
            try {
                // On a false result the toast and redraw are posted to the main thread; since
                // device mode never changed mValues, the redraw shows the last known states again.
                if (mIMqttAidlInterface?.setMqttMessage("${mDeviceObj?.id}/ctrl", message) == false) {
                    val activity = this
                    Handler(Looper.getMainLooper()).post {
                        activity.showSingleToast(R.string.mqtt_time_out)
                        mAdapter?.refresh(mValues)
                    }
                } else if ("CTRL" == action) {
                    val deviceName = mDeviceObj?.let {
                        // Looks up a display name for the device type in the map from
                        // CommonUtils.setTypeNameMap.
                        CommonUtils.setTypeNameMap(this)[it.type]
                    }
                    val log = EventLog("${mDeviceObj?.name}($deviceName-${getString(R.string.av_link_function, position + 1)})",
                            System.currentTimeMillis(),
                            if (switch.contains("0")) {
                                2
                            } else {
                                1
                            },
                            PreferenceUtils.getInstance(this)?.getStringParam("phone"))
                    DbManager.instance(this)?.addEventLog(log)
                }
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Character k updates mValues[k]; any character other than '0' or '1' leaves that entry as it
     * is, so "X1" changes only channel 2.
     */
    private fun setSwitchData(switch: String) {
        (0 until switch.length).forEach {
            singleSwitch(switch[it], it)
        }
    }

    private fun singleSwitch(item: Char, k: Int) {
        when (item) {
            '0' -> {
                mValues[k].enable = false
            }
            '1' -> {
                mValues[k].enable = true
            }
        }
    }

    private fun configInfo(deviceID: String) {
        // Runs before mDisposable is replaced by the new request below.
        unsubscribe()
        // The response is re-serialized into ConfigInfo, and names apply only when code is 0, with
        // null or empty names shown as "". Failures are only logged.
        val mDisposableTemp = RetrofitClient.api()?.getConfig(deviceID, "[]")?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribeOn(AndroidSchedulers.mainThread())?.subscribe(Consumer { data ->
            val jsonString = Gson().toJson(data)
            val configInfo = Gson().fromJson<ConfigInfo>(jsonString, ConfigInfo::class.java)
            configInfo?.code?.let {
                if (it == 0) {
                    val avLinkConfigInfo = Gson().fromJson(Gson().toJson(configInfo.data), AvLinkConfigInfo::class.java)
                    avLinkConfigInfo?.let {
                        mValues[0].content = if (it.name1.isNullOrEmpty()) "" else it.name1!!
                        mValues[1].content = if (it.name2.isNullOrEmpty()) "" else it.name2!!
                    }
                    mAdapter?.refresh(mValues)
                }
            }
        }, Consumer {
            LogCatUtil.log_e("throwable=$it")
        })
        mDisposable = (mDisposableTemp)
    }

    /**
     * 远程服务
     */
    private var mOnNewMqttArrivedListener: OnNewMqttArrivedListener? = null
    /**
     * Non-null only while connected; sendControlSocket does nothing while it is null.
     */
    private var mIMqttAidlInterface: IMqttAidlInterface? = null
    private var mMqttConnection: ServiceConnection? = null

    private fun bindMqttService() {
        LogCatUtil.log_d("bindMqttService")

        val activity = this
        val intent = Intent(this, MyMqttService::class.java)
        mMqttConnection = object : ServiceConnection {
            // On every connection the listener is registered first, then a STATE query asks the
            // device for its current switch values.
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LogCatUtil.log_d("onServiceConnected=$name")

                mIMqttAidlInterface = IMqttAidlInterface.Stub.asInterface(service)

                mIMqttAidlInterface?.let {
                    try {
                        mOnNewMqttArrivedListener = OnNewMqttArrivedListener(activity)
                        it.registerListener(mOnNewMqttArrivedListener)
                    } catch (remoteException: RemoteException) {
                        LogCatUtil.log_exception(remoteException)
                    }

                    // 发送初始化查询命令
                    sendControlSocket("STATE", "", -1)
                }
            }

            // A disconnect clears the old binding and binds again with a new connection object.
            override fun onServiceDisconnected(name: ComponentName) {
                LogCatUtil.log_d("onServiceDisconnected=$name")

                unbindMqttService()

                bindMqttService()
            }
        }
        val ret = bindService(intent, mMqttConnection!!, Context.BIND_AUTO_CREATE)
        LogCatUtil.log_d("bindMqttService ret=$ret")
    }

    private fun unbindMqttService() {
        LogCatUtil.log_d("unbindMqttService mMqttConnection=$mMqttConnection")

        mMqttConnection?.let {
            // Unregisters the listener only when the binder is still alive; the fields are cleared
            // and the service unbound in either case.
            if (!(mIMqttAidlInterface == null || !mIMqttAidlInterface!!.asBinder().isBinderAlive)) {
                try {
                    mIMqttAidlInterface!!.unregisterListener(mOnNewMqttArrivedListener)
                } catch (remoteException: RemoteException) {
                    LogCatUtil.log_exception(remoteException)
                }
            }
            mOnNewMqttArrivedListener = null
            mIMqttAidlInterface = null
            unbindService(it)
            mMqttConnection = null
        }
    }

    /**
     * Holds the activity weakly, so the registered binder stub does not keep it reachable; AIDL
     * callbacks run on a binder thread, which is why redraws go through mHandler.
     */
    private class OnNewMqttArrivedListener(activity: Activity) : IOnNewMqttArrivedListener.Stub() {
        private val mActivity: WeakReference<Activity> = WeakReference(activity)

        override fun onNewMqttArrived(topic: String, message: String) {
            LogCatUtil.log_d("arrived topic=$topic, message=$message")
            mActivity.get()?.let {
                (it as UDM20FunctionActivity).receivedMessage(topic, message)
            }
        }
    }

    /**
     * The device id is read from the second topic segment, e.g. "x/abc" matches a device whose id
     * is "abc"; shorter topics are ignored.
     */
    private fun receivedMessage(topic: String, message: String) {
        val parts = topic.split("/")
        if (parts.size > 1) {
            if (mDeviceObj?.id == parts[1]) {
                val jsonBean = Gson().fromJson(message, MqttSwitchTurnJson::class.java)
                LogCatUtil.log_d("action=${jsonBean.action},event=${jsonBean.event},switch=${jsonBean.event?.switch}")
                // CTRL echoes and STATE replies are applied the same way, by writing their switch
                // string into mValues.
                if ("CTRL" == jsonBean.action) {
                    jsonBean.event?.switch?.let {
                        setSwitchData(it)
                    }
                } else if ("STATE" == jsonBean.action) {
                    jsonBean.event?.switch?.let {
                        setSwitchData(it)
                    }
                }
                // A message whose topic matches the device id leads to a redraw request on the
                // main thread, even if it carried no switch string.
                mHandler.sendEmptyMessage(State.RefreshAll.ordinal)
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 内部异步处理机制
    ///////////////////////////////////////////////////////////////////////////
    private class NoLeakHandler(activity: Activity) : Handler(Looper.getMainLooper()) {
        private val mActivity = WeakReference(activity)

        /**
         * Messages are dropped once the activity has been garbage-collected.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            mActivity.get()?.let {
                (it as UDM20FunctionActivity).handleMessage(msg)
            }
        }
    }

    /**
     * Message what codes are these ordinals.
     */
    enum class State {
        Refresh, RefreshAll
    }

    /**
     * Runs on the main looper, where it is safe to update the adapter.
     */
    private fun handleMessage(msg: Message) {
        when (msg.what) {
            State.RefreshAll.ordinal -> {
                mAdapter?.refresh(mValues)
            }
        }
    }
}
