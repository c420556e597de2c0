/*
 * Shows and controls one curtain in one of two modes, picked by the "page" intent extra. In device
 * mode it binds to the MQTT service, publishes CTRL and STATE commands and logs each sent CTRL to
 * the event database. Incoming replies go through a main-looper Handler into setButtonBg, then
 * trigger setReminder. setReminder combines the reported state with a server-side "count_down"
 * config to show the time left. In scene mode it only edits the open or close choice of a
 * SceneAction and returns it as the activity result. mCurrentStatusSocket is shared by both modes:
 * it drives the button art, the countdown direction and the saved scene value.
 */
package com.torrilor.icommunity.kotlin

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteException
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat

import com.google.gson.Gson
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.DatePickerLayout
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.ConfigInfo
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.PathConfig
import com.torrilor.icommunity.kotlin.struct.SceneAction
import com.torrilor.icommunity.kotlin.struct.TimerCountDown
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DevicePageFeatures
import com.torrilor.icommunity.kotlin.utils.LogCatUtil.log_d
import com.torrilor.icommunity.kotlin.utils.LogCatUtil.log_e
import com.torrilor.icommunity.kotlin.utils.LogCatUtil.log_exception
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.getIPhoneDeviceID
import com.torrilor.icommunity.mqtt.MqttSwitchTurnJson
import com.torrilor.icommunity.mqtt.MyMqttService

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Description : 窗帘
 * PackageName : com.torrilor.icommunity.kotlin
 */
class CurtainActivity : BaseActivity() {
    /**
     * Countdown reminder label. setReminder, isCountdownSetReminder and the NORMAL state set its
     * text, and each of them may clear it to an empty string.
     */
    private var mReminder: TextView? = null
    private lateinit var mOpenBtn: ImageView
    private lateinit var mCloseBtn: ImageView
    private lateinit var mPauseBtn: ImageView
    private var mTimerLl: LinearLayout? = null
    private var mCurtainBg: ImageView? = null
    /**
     * Device taken from the "page_data" extra in device mode. Its id builds the publish topic
     * "<id>/ctrl", keys the count_down config requests and filters incoming topics.
     */
    private var mDeviceObj: DeviceListInfo.DevicesBean? = null
    /**
     * Scene action taken from the "page_data" extra in scene mode. Its topic and message are
     * overwritten when the user saves.
     */
    private var mActionObj: SceneAction? = null
    /**
     * Only the Device and Scene values get listeners and behavior. Any other "page" value leaves
     * the buttons inert.
     */
    private var mCurrentPage = DevicePageFeatures.Device.value
    /**
     * Holds a CurtainState ordinal, assigned only inside setButtonBg. It defaults to NORMAL (0)
     * until a state is reported or chosen.
     */
    var mCurrentStatusSocket = CurtainState.NORMAL.ordinal
    /**
     * Staged enable flag. The dialog switch writes it, getCountDownInfo seeds it from mEnable, and
     * modifyCountDownInfo sends it, committing it to mEnable only on success.
     */
    var mMidEnable = false
    /**
     * Hour and minute parts of the confirmed duration. isCountdownSetReminder uses them to cap the
     * displayed value so it never exceeds the configured duration.
     */
    var mMin = 0
    var mHour = 0

    /**
     * Opens the countdown dialog. The picker starts at mDuration, or "00:00" when none is known,
     * and the switch starts at mEnable. Confirming stages the new duration and creation time, then
     * pushes them to the server unless the curtain is paused.
     */
    fun countDown() {
        val builder = AlertDialog.Builder(this, R.style.MyRadioCheckBoxTheme)
        val view: View = LayoutInflater.from(this).inflate(R.layout.wifi_countdown_dialog, null)
        val timePicker: DatePickerLayout = view.findViewById(R.id.cloud_time_picker)
        timePicker.showSpecificTime(true, false)
        if (TextUtils.isEmpty(mDuration)) {
            timePicker.show("00:00")
        } else {
            mDuration?.let { timePicker.show(it) }
        }
        mSwitchCompat = view.findViewById(R.id.wifi_switch_countdown)
        mSwitchCompat?.isChecked = mEnable
        // Toggling only stages the value. mEnable stays unchanged until the server accepts the
        // change in modifyCountDownInfo.
        mSwitchCompat?.setOnCheckedChangeListener { _, isChecked -> mMidEnable = isChecked }
        builder.setTitle(R.string.wifi_countdown)
        builder.setView(view)
        builder.setNegativeButton(R.string.cancel) { _, _ -> timePicker.dismiss() }
        builder.setPositiveButton(R.string.sure) { _, _ ->
            timePicker.dismiss()
            // Built without zero padding, so 1 hour 5 minutes becomes "1:5:00". Later splits on
            // ":" still read index 0 as hours and index 1 as minutes.
            mMidDuration = "${timePicker.hour}:${timePicker.minute}:00"
            // The creation time is taken from the moment of confirmation. The end time is later
            // computed as this time plus the duration.
            mDurationCreateTime = mDateFormat?.format(System.currentTimeMillis())
            // In the PAUSE state the dialog closes without sending anything, so the staged values
            // stay pending and unsaved.
            if (mCurrentStatusSocket != CurtainState.PAUSE.ordinal) {
                modifyCountDownInfo()
            }
        }
        val dialog = builder.create()
        dialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_curtain)
        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        // The default of 0 is only used if the extra exists but is not an Int. Without the extra,
        // the Device default from the field stays.
        if (intent.hasExtra("page")) {
            mCurrentPage = intent.getIntExtra("page", 0)
        }
        mReminder = findViewById(R.id.countdown_reminder)
        mTimerLl = findViewById(R.id.smart_timer_ll)
        mOpenBtn = findViewById(R.id.curtain_open)
        mCloseBtn = findViewById(R.id.curtain_close)
        mPauseBtn = findViewById(R.id.curtain_pause)
        mCurtainBg = findViewById(R.id.curtain_switch_bg)
        mDateFormat = SimpleDateFormat(
            getString(R.string.cloud_datetime_format),
            Locale.getDefault()
        )
        if (mCurrentPage == DevicePageFeatures.Device.value) {
            if (intent.hasExtra("page_data")) {
                // The cast fails with an exception if the extra is absent as null-typed or of
                // another class. Without the extra at all, mDeviceObj stays null.
                mDeviceObj = intent.getSerializableExtra("page_data") as DeviceListInfo.DevicesBean
            }

            toolbar.setMyCenterTitle(mDeviceObj?.name.orEmpty())
            // Binding is asynchronous. Commands sent before onServiceConnected are silently
            // dropped, because mIMqttAidlInterface is still null.
            bindMqttService()
            mOpenBtn.setOnClickListener { sendControlSocket("CTRL", "on") }
            mCloseBtn.setOnClickListener { sendControlSocket("CTRL", "off") }
            mPauseBtn.setOnClickListener { sendControlSocket("CTRL", "pause") }
            findViewById<TextView>(R.id.setTimer)?.setOnClickListener { timing() }
            // The smart timer row is shown only in device mode. Scene mode hides it along with the
            // pause button.
            mTimerLl!!.visibility = View.VISIBLE

        } else if (mCurrentPage == DevicePageFeatures.Scene.value && intent.hasExtra("page_data")) {
            mActionObj = intent.getSerializableExtra("page_data") as SceneAction
            if (mActionObj != null) {
                // A stored message is decoded as MqttSwitchTurnJson. Only a switch of exactly "on"
                // selects OPEN, and every other value, including null, selects CLOSE.
                if (mActionObj?.message?.isNotEmpty() == true) {
                    val mqttSwitchTurnJson: MqttSwitchTurnJson =
                        Gson().fromJson(mActionObj!!.message, MqttSwitchTurnJson::class.java)
                    if (mqttSwitchTurnJson.event?.switch == "on") {
                        setButtonBg(CurtainState.OPEN.ordinal)
                    } else {
                        setButtonBg(CurtainState.CLOSE.ordinal)
                    }
                } else {
                    // A missing or empty message defaults the choice to OPEN, so save always has a
                    // definite value to write.
                    setButtonBg(CurtainState.OPEN.ordinal)
                }
            } else {
                setButtonBg(CurtainState.OPEN.ordinal)
            }
            // In scene mode the buttons only change the local selection. Nothing is published
            // until the user saves.
            mOpenBtn.setOnClickListener { setButtonBg(CurtainState.OPEN.ordinal) }
            mCloseBtn.setOnClickListener { setButtonBg(CurtainState.CLOSE.ordinal) }
            mPauseBtn.setOnClickListener { setButtonBg(CurtainState.PAUSE.ordinal) }
            // Pause is hidden, so in scene mode the user can only pick OPEN or CLOSE.
            mPauseBtn.visibility = View.INVISIBLE
            mTimerLl!!.visibility = View.INVISIBLE
            toolbar.setMyCenterTitle(mActionObj?.name.orEmpty())
        }
    }

    /**
     * Runs on every return to the screen in device mode. It clears the pending countdown and
     * resets the buttons and reminder to NORMAL, then refetches the config and requests the live
     * state. On the first resume the STATE request is dropped if the service is not yet bound,
     * which is why onServiceConnected sends STATE again.
     */
    override fun onResume() {
        super.onResume()
        if (mCurrentPage == DevicePageFeatures.Device.value) {
            mDurationData = null
            setButtonBg(CurtainState.NORMAL.ordinal)
            getCountDownInfo()
            sendControlSocket("STATE", "")
        }
    }

    /**
     * The service is bound only in device mode, so unbinding is limited to the same mode.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mCurrentPage == DevicePageFeatures.Device.value) {
            unbindMqttService()
        }
    }

    /**
     * Adds the save menu only in scene mode. The device page gets just the inherited menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (mCurrentPage == DevicePageFeatures.Scene.value) {
            menuInflater.inflate(R.menu.ring_setup, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Saves the scene action. The selected state is encoded as a CTRL message with switch "on" for
     * OPEN and "off" for any other state. The message is stored with topic "<device_id>/ctrl" and
     * returned with result code SceneHandleActivity.PageHandler.Action's ordinal. It runs only
     * when CommonUtils.isSingleClick() returns true.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save && CommonUtils.isSingleClick()) {
            val intent = Intent()
            val sendJson = MqttSwitchTurnJson()
            sendJson.from = getIPhoneDeviceID()
            sendJson.action = "CTRL"
            sendJson.event = MqttSwitchTurnJson.EventBean()
            val switchs =
                if (mCurrentStatusSocket == CurtainState.OPEN.ordinal) "on" else "off"
            sendJson.event!!.switch = switchs
            mActionObj?.topic = "${mActionObj?.device_id}/ctrl"
            mActionObj?.message = Gson().toJson(sendJson)
            intent.putExtra("page_data", mActionObj)
            setResult(SceneHandleActivity.PageHandler.Action.ordinal, intent)
            exit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Opens CloudTimingActivity with the device id. A null device puts a null "id" extra.
     */
    private fun timing() {
        val intent = Intent(this, CloudTimingActivity::class.java)
        intent.putExtra("id", mDeviceObj?.id)
        startActivity(intent)
    }

    /**
     * The single place that writes mCurrentStatusSocket. Each state highlights one button and
     * picks one curtain image. NORMAL also clears the reminder, and unknown values change nothing
     * but the stored state.
     */
    private fun setButtonBg(status: Int) {
        mCurrentStatusSocket = status
        when (status) {
            CurtainState.OPEN.ordinal -> {
                mOpenBtn.setBackgroundResource(R.drawable.btn_curtainup_p)
                mCloseBtn.setBackgroundResource(R.drawable.btn_curtaindown)
                mPauseBtn.setBackgroundResource(R.drawable.curtan_btn_pause)
                mCurtainBg?.setBackgroundResource(R.drawable.curtain_open)
            }
            CurtainState.CLOSE.ordinal -> {
                mOpenBtn.setBackgroundResource(R.drawable.btn_curtainup)
                mCloseBtn.setBackgroundResource(R.drawable.btn_curtaindown_p)
                mPauseBtn.setBackgroundResource(R.drawable.curtan_btn_pause)
                mCurtainBg?.setBackgroundResource(R.drawable.curtain_close)
            }
            CurtainState.PAUSE.ordinal -> {
                mOpenBtn.setBackgroundResource(R.drawable.btn_curtainup)
                mCloseBtn.setBackgroundResource(R.drawable.btn_curtaindown)
                mPauseBtn.setBackgroundResource(R.drawable.curtan_btn_pause_p)
                mCurtainBg?.setBackgroundResource(R.drawable.curtain_normal)
            }
            CurtainState.NORMAL.ordinal -> {
                mReminder!!.text = ""
                mOpenBtn.setBackgroundResource(R.drawable.btn_curtainup)
                mCloseBtn.setBackgroundResource(R.drawable.btn_curtaindown)
                mPauseBtn.setBackgroundResource(R.drawable.curtan_btn_pause)
                mCurtainBg?.setBackgroundResource(R.drawable.curtain_normal)
            }
            else -> {
            }
        }
    }

    /**
     * Publishes one command to "<device id>/ctrl". STATE carries only the sender and action, while
     * CTRL also carries event.switch. With no bound service the call does nothing. A false return
     * from setMqttMessage posts message 100, which shows the MQTT timeout toast on the main
     * thread.
     */
    private fun sendControlSocket(action: String, socket_switch: String) {
        var jsonObject: MqttSwitchTurnJson
        if ("STATE" == action) {
            jsonObject = MqttSwitchTurnJson()
            jsonObject.from = getIPhoneDeviceID()
            jsonObject.action = action
        } else {
            jsonObject = MqttSwitchTurnJson()
            jsonObject.from = getIPhoneDeviceID()
            jsonObject.action = action
            jsonObject.event = MqttSwitchTurnJson.EventBean()
            jsonObject.event!!.switch = socket_switch
        }
        mIMqttAidlInterface?.let {
            try {
                val ret = it.setMqttMessage("${mDeviceObj?.id}/ctrl", Gson().toJson(jsonObject))
                if (!ret) {
                    mHandler.sendEmptyMessage(100)
                } else {
                    // Only successful CTRL sends are logged. The operation code is on=1, off=2 and
                    // pause=3, with -1 for any other word.
                    if ("CTRL" == action) {
                        val operating = when (socket_switch) {
                            "on" -> 1
                            "off" -> 2
                            "pause" -> 3
                            else -> -1
                        }
                        var str: String? = null
                        mDeviceObj?.let { dev ->
                            str = CommonUtils.setTypeNameMap(this)[dev.type]
                        }
                        // The event element reads "name(typeName)", where typeName is looked up in
                        // CommonUtils.setTypeNameMap by the device type.
                        val element =
                            "${mDeviceObj?.name}(${str})"
                        DbManager.instance(this)?.addEventLog(
                            EventLog(
                                element,
                                System.currentTimeMillis(),
                                operating,
                                PreferenceUtils.getInstance(this)?.getStringParam("phone")
                            )
                        )
                    }
                }
            } catch (e: RemoteException) {
                log_exception(e)
            }
        }
    }

    /**
     * Carries messages to the main looper and holds the activity only weakly. Queued messages
     * therefore don't keep a destroyed activity alive, and they are ignored once it has been
     * collected.
     */
    private class NoLeakHandler(activity: Activity) : Handler(Looper.getMainLooper()) {
        private val mActivity: WeakReference<CurtainActivity> =
            WeakReference(activity as CurtainActivity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            mActivity.get()?.handleMessage(msg)
        }
    }

    /**
     * Pending countdown, built only when the confirmed end time lies in the future. Its title is
     * parsed as that end time and its value is the switch word to be applied. setReminder acts
     * only when its type is 0.
     */
    var mDurationData: DeviceInfo? = null
    /**
     * Countdown enable flag as confirmed by the server. It flips when the local timer finishes.
     */
    var mEnable = false
    /**
     * Confirmed duration as "hours:minutes[:seconds]". It seeds the dialog picker and mHour and
     * mMin.
     */
    var mDuration: String? = null
    var mDurationCreateTime: String? = null
    /**
     * At most one timer is kept. setReminder creates one only when this is null, and handleMessage
     * and a successful modify cancel it and set it to null before a rebuild.
     */
    var mCountDownTimer: CountDownTimer? = null
    var mDateFormat: SimpleDateFormat? = null
    var mMidDuration: String? = null
    /**
     * Assigned only once the dialog has been opened, so until then updating the switch in onFinish
     * does nothing.
     */
    var mSwitchCompat: SwitchCompat? = null
    /**
     * Direction word that picks the reminder text. "on" selects the closing strings and "off"
     * selects the opening strings.
     */
    private var mCountDownSwitchX: String? = null

    /**
     * Recomputes the reminder from the current state and the pending countdown. It clears the text
     * when paused, disabled, lacking data or when the pending switch doesn't match. The target
     * switch is the opposite of the current state: "off" when OPEN, "on" otherwise. The text is
     * only shown when mDurationData.value equals that target.
     */
    @Throws(ParseException::class)
    internal fun setReminder() {
        if (CurtainState.PAUSE.ordinal == mCurrentStatusSocket || !mEnable) {
            mReminder!!.text = ""
        } else {
            val switchStr =
                if (CurtainState.OPEN.ordinal == mCurrentStatusSocket) "off" else "on"
            if (mDurationData != null) {
                if (switchStr == mDurationData?.value) {
                    mCountDownSwitchX = if ("off" == switchStr) "on" else "off"
                    if (mDurationData?.type == 0) {
                        // Remaining milliseconds to the end time, plus a 25 s margin. For example,
                        // an end 50 minutes away gives 3,000,000 + 25,000 = 3,025,000 ms. The log
                        // subtracts the margin again, printing 3000.
                        var ret = mDateFormat?.parse(mDurationData?.title)?.time?.minus(
                            System.currentTimeMillis()
                        )?.plus(25000)
                        ret?.let { log_d("countdown=${(it - 25000) / 1000}") }
                        if (ret != null && ret > 0) {
                            // This always holds once the outer match has passed, because the value
                            // equals the opposite of the current-state word.
                            if (!mDurationData?.value.equals(
                                    if (mCurrentStatusSocket == CurtainState.OPEN.ordinal) "on" else "off",
                                    false
                                )
                            ) {
                                if (mCountDownTimer == null) {
                                    log_d("new CloudCountDownTimer")
                                    // Ticks every 10 s. Each tick adds 40 s before formatting, so
                                    // a tick with 3,025,000 ms left is shown as 3,065 s, which is
                                    // 51 minutes before capping.
                                    mCountDownTimer = object : CountDownTimer(ret, 10000) {
                                        override fun onTick(millisUntilFinished: Long) {
                                            isCountdownSetReminder(millisUntilFinished + 40000)
                                        }

                                        // On expiry the countdown is treated as done. The flag is
                                        // flipped and the pending data dropped, so the recursive
                                        // setReminder call clears the label.
                                        override fun onFinish() {
                                            log_d("CloudCountDownTimer onFinish")
                                            mEnable = !mEnable
                                            mSwitchCompat?.isChecked = mEnable
                                            mDurationData = null
                                            try {
                                                setReminder()
                                            } catch (e: ParseException) {
                                                log_exception(e)
                                            }

                                        }
                                    }
                                    mCountDownTimer?.start()
                                }
                            }
                        }
                    }
                } else {
                    mReminder!!.text = ""
                }
            } else {
                mReminder!!.text = ""
            }
        }
    }

    /**
     * Formats a remaining time in milliseconds into the reminder. It caps the value at the
     * configured mHour:mMin. Continuing the example, 3,065 s gives hour 0 and minute 51, and with
     * mHour 0 and mMin 50 the minute is capped to 50. Hour 0 uses the one-argument minute string,
     * a non-zero hour uses the hour and minute string, and zero minutes clear the text. If
     * mCountDownSwitchX is neither "on" nor "off", the label is left unchanged.
     */
    internal fun isCountdownSetReminder(countdown: Long) {
        if (countdown > 0) {
            val second = countdown / 1000
            var hour = (second / 3600).toInt()
            var min = (second / 60).toInt() % 60
            val sec = (second.toInt()) % 60
            log_d("hour=$hour,min=$min,sec=$sec")
            if (hour > mHour) {
                hour = mHour
                min = mMin
            } else {
                if (hour == mHour) {
                    if (min > mMin) {
                        min = mMin
                    }
                }
            }
            val switch: String? = when (mCountDownSwitchX) {
                "on" -> if (hour == 0) getString(R.string.closing_minute_count_down) else getString(
                    R.string.closing_hour_count_down
                )
                "off" -> if (hour == 0) getString(R.string.opening_minute_count_down) else getString(
                    R.string.opening_hour_count_down
                )
                else -> null
            }
            if (!TextUtils.isEmpty(switch)) {
                if (hour != 0) {
                    mReminder!!.text = String.format(switch!!, hour, min)
                } else {
                    if (min != 0) {
                        mReminder!!.text = String.format(switch!!, min)
                    } else {
                        mReminder!!.text = ""

                    }
                }
            }
        } else {
            mReminder!!.text = ""
        }
    }

    private var mIMqttAidlInterface: IMqttAidlInterface? = null
    private var mMqttConnection: ServiceConnection? = null
    private var mOnNewMqttArrivedListener: OnNewMqttArrivedListener? = null

    /**
     * AIDL callback registered with the service. It holds the activity weakly and forwards each
     * topic and message pair to receivedMessage.
     */
    private class OnNewMqttArrivedListener(activity: Activity) :
        IOnNewMqttArrivedListener.Stub() {
        private val mActivity: WeakReference<CurtainActivity> =
            WeakReference(activity as CurtainActivity)

        @Throws(RemoteException::class)
        override fun onNewMqttArrived(topic: String, message: String) {
            log_d("arrived topic=$topic, message=$message")
            mActivity.get()?.receivedMessage(topic, message)

        }
    }


    /**
     * Binds to MyMqttService with BIND_AUTO_CREATE. On connection it registers the arrival
     * listener and requests STATE, so the first state query does not depend on onResume's timing.
     * On disconnection it unbinds and binds again.
     */
    private fun bindMqttService() {
        log_d("bindMqttService")
        val intent = Intent(this, MyMqttService::class.java)
        mMqttConnection = object : ServiceConnection {
            override fun onServiceDisconnected(name: ComponentName) {
                log_d("onServiceDisconnected=$name")
                unbindMqttService()
                bindMqttService()
            }

            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                log_d("onServiceConnected=$name")
                mIMqttAidlInterface = IMqttAidlInterface.Stub.asInterface(service)
                if (mIMqttAidlInterface != null) {
                    try {
                        mOnNewMqttArrivedListener = OnNewMqttArrivedListener(this@CurtainActivity)
                        mIMqttAidlInterface?.registerListener(mOnNewMqttArrivedListener)
                        sendControlSocket("STATE", "")
                    } catch (e: RemoteException) {
                        log_exception(e)
                    }
                }
            }
        }
        val ret: Boolean =
            bindService(intent, mMqttConnection as ServiceConnection, Context.BIND_AUTO_CREATE)
        log_d("bindMqttService ret=$ret")
    }

    /**
     * Unregisters the listener only while the remote binder is alive, then drops both references
     * and unbinds. With no connection stored it does nothing, so a second call is a no-op.
     */
    private fun unbindMqttService() {
        log_d("unbindMqttService mMqttConnection=$mMqttConnection")

        if (mMqttConnection != null) {
            if (mIMqttAidlInterface != null) {
                if (mIMqttAidlInterface?.asBinder()?.isBinderAlive == true) {
                    try {
                        mIMqttAidlInterface?.unregisterListener(mOnNewMqttArrivedListener)
                    } catch (e: RemoteException) {
                        log_exception(e)
                    }

                }
            }
            mOnNewMqttArrivedListener = null
            mIMqttAidlInterface = null
            unbindService(mMqttConnection as ServiceConnection)
            mMqttConnection = null
        }
    }

    /**
     * Accepts only topics whose second "/"-separated segment equals the device id, compared
     * case-sensitively. For both CTRL and STATE, "on" or "10" maps to OPEN and "off" or "01" maps
     * to CLOSE, and any other switch, including none, maps to PAUSE. The state message is posted
     * before SOCKET_STATUS, so the reminder is recomputed with the new state.
     */
    private fun receivedMessage(topic: String, message: String) {
        val split = topic.split("/")
        if (split.size > 1) {
            if (mDeviceObj?.id.equals(split[1], false)) {
                val jsonObject = Gson().fromJson(message, MqttSwitchTurnJson::class.java)
                if ("CTRL" == jsonObject.action) {
                    if ("on" == jsonObject.event?.switch || "10" == jsonObject.event?.switch) {
                        mHandler.sendEmptyMessage(CurtainState.OPEN.ordinal)
                    } else if ("off" == jsonObject.event?.switch || "01" == jsonObject.event?.switch) {
                        mHandler.sendEmptyMessage(CurtainState.CLOSE.ordinal)
                    } else {
                        mHandler.sendEmptyMessage(CurtainState.PAUSE.ordinal)
                    }
                } else if ("STATE" == jsonObject.action) {
                    if ("on" == jsonObject.event?.switch || "10" == jsonObject.event?.switch) {
                        mHandler.sendEmptyMessage(CurtainState.OPEN.ordinal)
                    } else if ("off" == jsonObject.event?.switch || "01" == jsonObject.event?.switch) {
                        mHandler.sendEmptyMessage(CurtainState.CLOSE.ordinal)
                    } else {
                        mHandler.sendEmptyMessage(CurtainState.PAUSE.ordinal)
                    }
                }
                // Posted for every matching topic, even when the action is neither CTRL nor STATE.
                mHandler.sendEmptyMessage(SOCKET_STATUS)
            }
        }
    }

    /**
     * Initialized during construction. NoLeakHandler keeps only a weak reference, so passing the
     * not-yet-created activity is enough.
     */
    private val mHandler = NoLeakHandler(this)

    /**
     * Ordinals double as Handler message codes: NORMAL 0, OPEN 1, CLOSE 2, PAUSE 3. handleMessage
     * has no branch for NORMAL.
     */
    enum class CurtainState {
        NORMAL,
        OPEN,
        CLOSE,
        PAUSE,
    }

    companion object {
        /**
         * Chosen outside the state ordinals 0 to 3 and the timeout code 100, so the handler can
         * tell all of them apart.
         */
        private const val SOCKET_STATUS = 4
    }

    /**
     * Fetches the "count_down" config and stores it as the confirmed countdown. It does not
     * refresh the reminder itself; that happens on the next SOCKET_STATUS message. Example: a
     * duration of "01:30" with create_time 10:00 gives an end of 11:30. Before 11:30 a pending
     * countdown is stored; after it, mEnable is set to false.
     */
    private fun getCountDownInfo() {
        // Called before a new request, and the new subscription then replaces mDisposable.
        unsubscribe()
        val observable = RetrofitClient.api()?.getConfig(
            mDeviceObj?.id, "[\"count_down\"]"
        )?.subscribeOn(Schedulers.io())?.subscribeOn(
            AndroidSchedulers.mainThread()
        )?.subscribe(
            {
                // The response is re-serialized and parsed as ConfigInfo, and its data is
                // converted again into TimerCountDown.
                val resp = Gson().toJson(it)
                val configInfo = Gson().fromJson(resp, ConfigInfo::class.java)
                configInfo?.let { response ->
                    if (response.code == 0) {
                        val info = Gson().toJson(configInfo.data)
                        val countDown = Gson().fromJson(info, TimerCountDown::class.java)
                        countDown?.let { down ->
                            if (response.data != null && !TextUtils.isEmpty(countDown.create_time)) {
                                mDurationData = null
                                mDuration = down.duration
                                // Assumes the duration contains a ":". Index 0 is read as hours
                                // and index 1 as minutes.
                                mHour = mDuration!!.split(":")[0].toInt()
                                mMin = mDuration!!.split(":")[1].toInt()
                                mEnable = down.enable
                                mMidEnable = mEnable
                                if (mEnable) {
                                    log_d("create_time=${down.create_time} ,duration=${down.duration}")
                                    try {
                                        val split = down.duration?.split(":")
                                        val calendar: Calendar = Calendar.getInstance()
                                        calendar.time = mDateFormat!!.parse(down.create_time)
                                        if (split != null) {
                                            split[0]?.toInt()?.times(60)
                                                ?.plus(split[1]?.toInt() ?: 0)?.let {
                                                    calendar.add(
                                                        Calendar.MINUTE,
                                                        it
                                                    )
                                                }
                                        }
                                        if (System.currentTimeMillis() < calendar.timeInMillis) {
                                            val time: String =
                                                mDateFormat!!.format(calendar.timeInMillis)
                                            val value = down.switch
                                            mDurationData = DeviceInfo(time, value)
                                            mDurationData?.type = 0
                                        } else {
                                            mEnable = false
                                        }
                                    } catch (e: ParseException) {
                                        log_exception(e)
                                    }
                                }
                            }
                        }
                    }
                }
            }, {
                log_e("throwable=${it}")
            })
        mDisposable = observable
    }

    /**
     * Sends the staged duration, enable flag and creation time under the "count_down" path. The
     * switch written is the opposite of the current state: "off" when OPEN, "on" otherwise. Staged
     * values become confirmed only on a code 0 reply. The reminder is recomputed on success, on a
     * rejected reply and on a network error.
     */
    private fun modifyCountDownInfo() {
        unsubscribe()
        val config = PathConfig()
        config.data = TimerCountDown().apply {
            this.duration = mMidDuration
            this.enable = mMidEnable
            this.switch = if (CurtainState.OPEN.ordinal == mCurrentStatusSocket) "off" else "on"
            this.create_time = mDurationCreateTime.toString()
        }
        config.path = listOf("count_down")
        val observable = RetrofitClient.api()?.modifyConfig(
            mDeviceObj?.id,
            config
        )?.subscribeOn(Schedulers.io())?.observeOn(
            AndroidSchedulers.mainThread()
        )?.subscribe(
            object : ApiResponseObserver<BasicMessage>(this@CurtainActivity) {
                override fun onSuccess(value: BasicMessage?) {
                    if (value != null && value.code == 0) {
                        // The old timer is dropped so setReminder builds a new one from the
                        // updated end time.
                        mCountDownTimer?.cancel()
                        mCountDownTimer = null
                        mDuration = mMidDuration
                        mHour = mDuration!!.split(":")[0].toInt()
                        mMin = mDuration!!.split(":")[1].toInt()
                        mEnable = mMidEnable
                        mDurationData = null
                        if (mEnable) {
                            val split = mDuration?.split(":")
                            val calendar: Calendar = Calendar.getInstance()
                            try {
                                // A parse failure is logged and the calendar keeps the current
                                // time, so the end becomes now plus the duration.
                                calendar.time = mDateFormat?.parse(mDurationCreateTime)!!
                            } catch (e: ParseException) {
                                log_exception(e)
                            }
                            if (split != null) {
                                split[0]?.toInt()?.times(60)
                                    ?.plus(split[1]?.toInt() ?: 0)?.let {
                                        calendar.add(
                                            Calendar.MINUTE,
                                            it
                                        )
                                    }
                            }
                            // An end time already past leaves mDurationData null, so the reminder
                            // is cleared.
                            if (System.currentTimeMillis() < calendar.timeInMillis) {
                                val time: String = mDateFormat!!.format(calendar.timeInMillis)
                                val value =
                                    if (CurtainState.OPEN.ordinal == mCurrentStatusSocket) "off" else "on"
                                mDurationData = DeviceInfo(time, value)
                                mDurationData?.type = 0

                            }
                        }

                    } else {
                        // A non-zero code keeps the previously confirmed values and shows the
                        // permission toast.
                        showSingleToast(R.string.no_permission_to_modify)
                    }

                    try {
                        setReminder()
                    } catch (e: ParseException) {
                        log_exception(e)
                    }
                }
            }, {
                this@CurtainActivity.showSingleToast(R.string.network_error)
                log_e("throwable=${it}")
                try {
                    setReminder()
                } catch (e: ParseException) {
                    log_exception(e)
                }
            })
        mDisposable = observable
    }

    /**
     * Runs on the main thread. Codes 1 to 3 update the buttons, and 100 shows the MQTT timeout
     * toast. SOCKET_STATUS restarts the countdown display by discarding the timer and recomputing
     * the reminder.
     */
    private fun handleMessage(msg: Message) {
        if (msg.what == CurtainState.OPEN.ordinal) {
            setButtonBg(CurtainState.OPEN.ordinal)
        } else if (msg.what == CurtainState.CLOSE.ordinal) {
            setButtonBg(CurtainState.CLOSE.ordinal)
        } else if (msg.what == CurtainState.PAUSE.ordinal) {
            setButtonBg(CurtainState.PAUSE.ordinal)
        } else if (msg.what == 100) {
            this@CurtainActivity.showSingleToast(R.string.mqtt_time_out)
        } else if (msg.what == SOCKET_STATUS) {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
            try {
                setReminder()
            } catch (e: ParseException) {
                log_exception(e)
            }
        }
    }
}
