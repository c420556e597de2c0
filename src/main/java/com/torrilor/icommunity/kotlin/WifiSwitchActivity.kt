/*
 * Screen that shows and drives one Wi‑Fi switch or socket, in one of two modes chosen by the
 * "page" extra. In Device mode it binds the MQTT service over AIDL and publishes STATE queries and
 * CTRL on/off commands to the device's ctrl topic. Each reply becomes a Handler message that
 * redraws the button and then recomputes the countdown reminder. The countdown config is read and
 * saved through Retrofit; its end time is kept in mDurationData, and a CountDownTimer refreshes
 * the reminder text until that time. In Scene mode nothing is sent: the button only toggles a
 * local state, which Save writes into the SceneAction returned to the caller, and
 * mCurrentStatusSocket holds the State ordinal that every path reads, with NO as the on state.
 */
package com.torrilor.icommunity.kotlin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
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
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.CloudActivityWifiSwitchBinding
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
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.IPhoneDeviceID as iPhoneDeviceID
import com.torrilor.icommunity.mqtt.MyMqttService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Lifecycle order matters: onCreate builds the UI and binds the service, onResume queries the
 * state and countdown, onStop drops queued updates and the timer, and onDestroy unbinds.
 */
class WifiSwitchActivity : BaseActivity() {
    /**
     * Stays Device when the intent has no "page" extra, and decides whether MQTT, the date format
     * and the timer row are used at all.
     */
    private var mCurrentPage = DevicePageFeatures.Device.value
    private var mDeviceObj: DeviceListInfo.DevicesBean? = null
    /**
     * Only set in Scene mode; Save writes the new topic and message into it and returns it to the
     * caller.
     */
    private var mActionObj: SceneAction? = null
    private var mButton: ImageView? = null
    private var mStatus: TextView? = null
    private var mReminder: TextView? = null
    private var mIMqttAidlInterface: IMqttAidlInterface? = null
    private var mMqttConnection: ServiceConnection? = null
    /**
     * Kept so that unbindMqttService can unregister the same listener object it registered.
     */
    private var mOnNewMqttArrivedListener: OnNewMqttArrivedListener? = null
    /**
     * Pending log entry staged by a button press and written to the database when the next MQTT
     * message for this device arrives; null means nothing is pending.
     */
    private var mEventLog: EventLog? = null
    private var mViewBinding: CloudActivityWifiSwitchBinding? = null
    /**
     * MQTT callbacks post message codes here so that every UI change runs on the main thread.
     */
    private val mHandler = NoLeakHandler(this)

    /**
     * The ordinals serve both as button states (NO is on, OFF is off, PRESSED means waiting for a
     * reply) and as Handler message codes. MQTT_DISCONNECT and SOCKET_STATUS are used only as
     * message codes, so reordering the constants changes every stored and posted value.
     */
    enum class State {
        NO, OFF, PRESSED, MQTT_DISCONNECT, SOCKET_STATUS
    }

    /**
     * Committed countdown length as colon-separated text; readers split it on ':' and take hours
     * from field 0 and minutes from field 1.
     */
    private var mDuration: String? = null
    /**
     * Current switch state as "on" or "off" while a countdown is active; it chooses the opening or
     * the closing wording in isCountdownSetReminder.
     */
    private var mCountDownSwitchX: String? = null
    /**
     * Start time of the countdown being saved, formatted with mDateFormat, from which the end time
     * is computed.
     */
    private var mDurationCreateTime: String? = null
    /**
     * Whether the saved countdown is enabled; the timer's onFinish flips it.
     */
    private var mEnable = false
    private var mHour = 0    //定时时间的小时
    private var mMin = 0    //定时时间的分钟
    /**
     * Active countdown: title holds the formatted end time, value holds the switch command it
     * issues, and type is 0. It is null when no countdown is pending.
     */
    private var mDurationData: DeviceInfo? = null
    /**
     * Created in Device mode only, so it stays null in Scene mode.
     */
    var mDateFormat: SimpleDateFormat? = null
    var mSwitchCompat: Switch? = null
    /**
     * Dialog edits are staged in mMidDuration and mMidEnable and copied into mDuration and mEnable
     * only after the server accepts them.
     */
    private var mMidDuration: String? = null
    private var mMidEnable = false

    /**
     * setReminder creates a timer only while this is null. Callers that need a fresh timer cancel
     * and null it first, as the SOCKET_STATUS and save paths do.
     */
    internal var mCountDownTimer: CountDownTimer? = null

    internal var mCurrentStatusSocket = 0//当前开关状态

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = CloudActivityWifiSwitchBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // The page mode comes first because page_data is cast to a different type for each mode.
        if (intent.hasExtra("page")) {
            mCurrentPage = intent.getIntExtra("page", 0)
        }
        if (intent.hasExtra("page_data")) {
            if (mCurrentPage == DevicePageFeatures.Device.value) {
                mDeviceObj =
                    intent.getSerializableExtra("page_data") as DeviceListInfo.DevicesBean
            } else if (mCurrentPage == DevicePageFeatures.Scene.value) {
                mActionObj =
                    intent.getSerializableExtra("page_data") as SceneAction
                // A DevicesBean is built from the SceneAction so that the title, the type-name
                // lookup and the type checks in setButtonBg work as they do for a real device.
                val devicesBean = DeviceListInfo.DevicesBean()
                devicesBean.type = mActionObj!!.type!!
                devicesBean.model = mActionObj!!.model.toString()
                devicesBean.id = mActionObj!!.device_id.toString()
                devicesBean.name = mActionObj!!.name
                mDeviceObj = devicesBean
            }
        }
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(mDeviceObj?.name)
        mStatus = findViewById(R.id.wifi_switch_status)
        mReminder = findViewById(R.id.countdown_reminder)
        val timerBinding = findViewById<LinearLayout>(R.id.smart_timer_ll)
        val button = findViewById<ImageView>(R.id.wifi_switch_bg)
        // In Device mode, a press while on sends CTRL off and stages an event log of type 2, and a
        // press while off sends CTRL on with type 1. A press while PRESSED re-queries with STATE.
        // The button is not redrawn here; it changes only when the reply arrives. In Scene mode
        // the press just flips the local state between on and off.
        button.setOnClickListener {
            val deviceTypeStr =
                if (mDeviceObj != null) CommonUtils.setTypeNameMap(this).get(mDeviceObj!!.type) else null
            if (mCurrentPage == DevicePageFeatures.Device.value) {
                if (mCurrentStatusSocket == State.NO.ordinal) {
                    // If an earlier press got no reply, its pending log is reused, and its name,
                    // time and type are overwritten.
                    if (mEventLog == null) {
                        mEventLog = EventLog(
                            "${mDeviceObj?.name}($deviceTypeStr)",
                            System.currentTimeMillis(),
                            2,
                            PreferenceUtils.getInstance(this)?.getStringParam("phone")
                        )
                    } else {
                        mEventLog!!.name = "${mDeviceObj?.name}($deviceTypeStr)"
                        mEventLog!!.date = System.currentTimeMillis()
                        mEventLog!!.type = 2
                    }
                    sendControlSocket("CTRL", "off")
                } else if (mCurrentStatusSocket == State.OFF.ordinal) {
                    if (mEventLog == null) {
                        mEventLog = EventLog(
                            "${mDeviceObj?.name}($deviceTypeStr)",
                            System.currentTimeMillis(),
                            1,
                            PreferenceUtils.getInstance(this)?.getStringParam("phone")
                        )
                    } else {
                        mEventLog!!.name = "${mDeviceObj?.name}($deviceTypeStr)"
                        mEventLog!!.date = System.currentTimeMillis()
                        mEventLog!!.type = 1
                    }
                    sendControlSocket("CTRL", "on")
                } else if (mCurrentStatusSocket == State.PRESSED.ordinal) {
                    sendControlSocket("STATE", "on")
                }
            } else if (mCurrentPage == DevicePageFeatures.Scene.value) {
                if (mCurrentStatusSocket == State.NO.ordinal) {
                    setButtonBg(State.OFF.ordinal)
                } else if (mCurrentStatusSocket == State.OFF.ordinal) {
                    setButtonBg(State.NO.ordinal)
                }
            }
        }
        mButton = button
        mViewBinding?.timerText?.setOnClickListener {
            timing()
        }
        mViewBinding?.countDownText?.setOnClickListener {
            countDown()
        }
        // Device mode binds MQTT and shows the timer row; Scene mode keeps the row's space but
        // hides it.
        if (mCurrentPage == DevicePageFeatures.Device.value) {
            bindMqttService()
            mDateFormat = SimpleDateFormat(
                getString(R.string.cloud_datetime_format),
                Locale.getDefault()
            )
            timerBinding.visibility = View.VISIBLE
        } else if (mCurrentPage == DevicePageFeatures.Scene.value) {
            val isNullTag =
                if (mActionObj != null && mActionObj?.message != null) mActionObj?.message!!.isEmpty() else null
            // Scene mode restores the saved choice. An empty message shows on; otherwise
            // event.switch in the stored JSON decides, and any value other than "on" shows off.
            if (isNullTag!!) {
                setButtonBg(State.NO.ordinal)
            } else {
                //default off
                val eventObj = CommonUtils.traverseJson(mActionObj?.message!!)["event"] as Map<*, *>
                val switch = eventObj["switch"] as String
                if (switch == "on") {
                    setButtonBg(State.NO.ordinal)
                } else {
                    setButtonBg(State.OFF.ordinal)
                }
            }
            timerBinding.visibility = View.INVISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Shows the waiting state and discards the old countdown before querying STATE and
        // refetching the countdown, so returning from the timing screen refreshes both. The STATE
        // publish is skipped while the service is still binding; onServiceConnected sends it once
        // the service connects.
        if (mCurrentPage == DevicePageFeatures.Device.value) {
            mDurationData = null
            setButtonBg(State.PRESSED.ordinal)
            sendControlSocket("STATE", "")
            getCountDownInfo()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (mCurrentPage == DevicePageFeatures.Scene.value) {
            menuInflater.inflate(R.menu.ring_setup, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.save) {
            // Acts only when isSingleClick() returns true; otherwise the item falls through to
            // super.
            if (CommonUtils.isSingleClick()) {
                // The saved message is the same CTRL JSON that Device mode publishes, with the
                // switch taken from the current local state.
                mActionObj?.topic = "${mActionObj?.device_id}/ctrl"
                mActionObj?.message =
                    "{\"from\": \"$iPhoneDeviceID\", \"action\": \"CTRL\", \"event\":{\"switch\":\"${if (mCurrentStatusSocket == State.NO.ordinal) "on" else "off"}\"}}"
                val resultIntent = Intent()
                resultIntent.putExtra("page_data", mActionObj)
                // The result code is the ordinal of PageHandler.Action, which the caller matches.
                this@WifiSwitchActivity.setResult(SceneHandleActivity.PageHandler.Action.ordinal, resultIntent)
                exit()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // Removes queued state updates and stops the timer while the screen is hidden; on return,
        // onResume re-queries and SOCKET_STATUS recreates the timer. PRESSED is never posted as a
        // message, so it is not removed.
        if (mCurrentPage == DevicePageFeatures.Device.value) {
            val mHandler = this.mHandler
            mHandler.removeMessages(State.NO.ordinal)
            mHandler.removeMessages(State.OFF.ordinal)
            mHandler.removeMessages(State.MQTT_DISCONNECT.ordinal)
            mHandler.removeMessages(State.SOCKET_STATUS.ordinal)
            mCountDownTimer?.cancel()
            mCountDownTimer = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only Device mode bound the service, so only Device mode unbinds.
        if (mCurrentPage == DevicePageFeatures.Device.value) {
            unbindMqttService()
        }
    }


    /**
     * Opens the scheduled-timer screen for this device by its id.
     */
    private fun timing() {
        val intent = Intent(this, CloudTimingActivity::class.java)
        intent.putExtra("id", mDeviceObj?.id)
        startActivity(intent)
    }

    /**
     * Shows the countdown dialog preset to the last duration, or "00:01" when there is none, and
     * to the enable flag. Choices stay staged until OK, which stamps the creation time and saves
     * only when the switch state is known, because the saved command depends on that state.
     */
    private fun countDown() {
        val builder = AlertDialog.Builder(this, R.style.MyRadioCheckBoxTheme)
        val countDownView = LayoutInflater.from(this)
            .inflate(R.layout.wifi_countdown_dialog, null)
        val mTimePicker = countDownView?.findViewById<View>(R.id.cloud_time_picker)
        val timePicker = mTimePicker as DatePickerLayout
        timePicker.showSpecificTime(true, true)
        if (TextUtils.isEmpty(mDuration)) {
            timePicker.showCountDown("00:01")
        } else {
            timePicker.showCountDown(mDuration!!)
        }
        val switchCompat = countDownView?.findViewById<Switch>(R.id.wifi_switch_countdown)
        switchCompat!!.isChecked = mEnable
        mMidEnable = mEnable
        switchCompat.setOnCheckedChangeListener { _, isChecked -> mMidEnable = isChecked }
        mSwitchCompat = switchCompat
        builder.setTitle(R.string.wifi_countdown)
        builder.setView(countDownView)
        builder.setNegativeButton(R.string.cancel) { _, which -> timePicker.dismiss() }
        builder.setPositiveButton(R.string.sure) { _, which ->
            timePicker.dismiss()
            val min = timePicker.minute
            val hour = timePicker.hour
            // For example, 1 hour and 5 minutes gives "1:5:00"; readers use only the first two
            // fields.
            mMidDuration = "$hour:$min:00"
            mDurationCreateTime = mDateFormat?.format(System.currentTimeMillis())
            if (mCurrentStatusSocket != State.PRESSED.ordinal) {
                modifyCountDownInfo()
            }
        }
        builder.create().show()
    }


    /**
     * Updates both the state and the visuals, and only once the button view exists. Type 13 uses
     * its own drawables and leaves the status text unchanged. Other types use power wording for
     * type 8 and socket wording otherwise, in the "is on/off" form in Device mode and the plain
     * form in Scene mode. PRESSED clears the texts.
     */
    private fun setButtonBg(status: Int) {
        if (mButton != null) {
            mCurrentStatusSocket = status
            if (mDeviceObj != null && mDeviceObj?.type == 13) {
                if (status == State.NO.ordinal) {
                    mButton?.setBackgroundResource(R.drawable.udm10_on)
                } else if (status == State.OFF.ordinal) {
                    mButton?.setBackgroundResource(R.drawable.udm10_off)
                } else if (status == State.PRESSED.ordinal) {
                    mReminder?.text = ""
                    mButton?.setBackgroundResource(R.drawable.udm10_pressed)
                }
            } else {
                if (status == State.NO.ordinal) {
                    if (mCurrentPage == DevicePageFeatures.Device.value) {
                        mStatus?.setText(if (mDeviceObj != null && 8 == mDeviceObj?.type)
                            R.string.power_is_on else R.string.socket_is_on)
                    } else if (mCurrentPage == DevicePageFeatures.Scene.value) {
                        mStatus?.setText(if (mDeviceObj != null && 8 == mDeviceObj?.type)
                            R.string.on_power else R.string.on_socket)
                    }
                    mButton?.setBackgroundResource(R.drawable.switch_on_sele)
                } else if (status == State.OFF.ordinal) {
                    if (mCurrentPage == DevicePageFeatures.Device.value) {
                        mStatus?.setText(if (mDeviceObj != null && 8 == mDeviceObj?.type)
                            R.string.power_is_off else R.string.socket_is_off)
                    } else if (mCurrentPage == DevicePageFeatures.Scene.value) {
                        mStatus?.setText(if (mDeviceObj != null && 8 == mDeviceObj?.type)
                            R.string.off_power else R.string.off_socket)
                    }
                    mButton?.setBackgroundResource(R.drawable.switch_off_sele)
                } else if (status == State.PRESSED.ordinal) {
                    mStatus?.text = ""
                    mReminder?.text = ""
                    mButton?.setBackgroundResource(R.drawable.switch_pressed_sele)
                }
            }
        }
    }

    /**
     * STATE queries carry no event, so socketSwitch is ignored for them. Messages go to "<device
     * id>/ctrl". Nothing is sent while the AIDL interface is null, and a false return from
     * setMqttMessage posts MQTT_DISCONNECT, which shows a timeout toast.
     */
    private fun sendControlSocket(action: String, socketSwitch: String) {
        val msgObj = if ("STATE" == action) {
            "{\"from\": \"$iPhoneDeviceID\", \"action\": \"$action\"}"
        } else {
            "{\"from\": \"$iPhoneDeviceID\", \"action\": \"$action\", \"event\":{\"switch\":\"$socketSwitch\"}}"
        }
        try {
            if (mIMqttAidlInterface != null) {
                val sent = mIMqttAidlInterface?.setMqttMessage("${mDeviceObj?.id}/ctrl", msgObj)
                if (sent!= null && !sent) {
                    mHandler.sendEmptyMessage(State.MQTT_DISCONNECT.ordinal)
                }
            }
        } catch (e: RemoteException) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Shows or clears the countdown text from mDurationData. It acts only when the state is known
     * and the countdown is enabled, and only when the stored command would change the current
     * state (on needs "off", off needs "on"); a countdown stored with the other command clears the
     * text. For example, with the device on and the command "off", mCountDownSwitchX becomes "on"
     * and the closing wording is used.
     */
    @Throws(ParseException::class)
    internal fun setReminder() {
        if (State.PRESSED.ordinal != mCurrentStatusSocket && mEnable) {
            val switchX: String? =
                when (mCurrentStatusSocket) {
                    State.NO.ordinal -> "off"
                    State.OFF.ordinal -> "on"
                    State.PRESSED.ordinal -> "pressed"
                    else -> null
                }
            if (!TextUtils.isEmpty(switchX)) {
                if (mDurationData != null) {
                    if (switchX == mDurationData?.value) {
                        mCountDownSwitchX = if ("off" == switchX) "on" else "off"
                        val time = mDurationData?.title
                        LogCatUtil.log_d("time=$time" + ",switch=" + mDurationData?.value)
                        if (mDurationData?.type == 0) {
                            // differ is the time in ms until the end plus 25 s; an end 90 s away
                            // gives 115000. With a null format nothing is scheduled, and an
                            // unparsable title throws ParseException to the caller, which logs it.
                            val differ = if (mDateFormat != null) {
                                mDateFormat!!.parse(mDurationData?.title)
                                    ?.let { it.time - System.currentTimeMillis() + 25000 }
                            } else {
                                null
                            }
                            if (differ != null) {
                                LogCatUtil.log_d("countdown=" + ((differ - 25000) / 1000))
                            }
                            if (differ != null && differ > 0) {
                                if (mDurationData!!.value != if (mCurrentStatusSocket != State.NO.ordinal) "off" else "on") {
                                    if (mCountDownTimer == null) {
                                        LogCatUtil.log_d("new CloudCountDownTimer")
                                        // The timer runs for differ ms and ticks every 10 s. Each
                                        // tick adds 40 s before formatting, and
                                        // isCountdownSetReminder caps the result at the configured
                                        // duration. A timer is created only when none exists.
                                        mCountDownTimer = object : CountDownTimer(differ, 10000) {
                                            override fun onTick(
                                                millisUntilFinished: Long
                                            ) {
                                                isCountdownSetReminder(millisUntilFinished + 30000 + 10000)
                                            }

                                            // Flips the enable flag, syncs it to the dialog switch
                                            // if one was opened, and clears mDurationData, so the
                                            // following setReminder clears the text.
                                            override fun onFinish() {
                                                LogCatUtil.log_d("CloudCountDownTimer onFinish")
                                                mEnable = !mEnable
                                                mSwitchCompat?.isChecked = mEnable
                                                mDurationData = null
                                                try {
                                                    setReminder()
                                                } catch (e: ParseException) {
                                                    LogCatUtil.log_exception(e)
                                                }
                                            }
                                        }
                                        mCountDownTimer!!.start()
                                    }
                                }
                                // Returns without touching the text, so a reminder already shown
                                // stays until the next tick or recompute.
                                return
                            }
                        }
                        return
                    } else {
                        // A countdown whose command matches the current state would do nothing, so
                        // no reminder is shown.
                        mReminder?.text = ""
                        return
                    }
                }
            }
            mReminder?.text = ""
        } else {
            mReminder?.text = ""
        }
    }

    //单位毫秒
    internal fun isCountdownSetReminder(millisUntilFinished: Long) {
        // Splits the remaining ms into hours and minutes; seconds are only logged. For example,
        // 380000 ms is 380 s, which gives 0 h and 6 min.
        if (millisUntilFinished > 0) {
            val l = millisUntilFinished / 1000
            var hour = (l / 3600).toInt()
            var min = (l / 60 % 60).toInt()
            val sec = (l % 60).toInt()
            LogCatUtil.log_d("hour=$hour,min=$min,sec=$sec")
            // The displayed value never exceeds the configured mHour:mMin. With mHour 0 and mMin
            // 5, the 6 minutes above are shown as 5.
            if (hour > mHour) {
                hour = mHour
                min = mMin
            } else if (hour == mHour) {
                if (min > mMin) {
                    min = mMin
                }
            }
            // A device that is off shows the opening wording, and one that is on shows the closing
            // wording; the hour variants take hour and minute, the minute variants take minutes
            // only.
            val tempStr: String? =
                if ("off" == mCountDownSwitchX)
                    if (hour == 0) getString(R.string.opening_minute_count_down)
                    else getString(R.string.opening_hour_count_down)
                else if ("on" == mCountDownSwitchX)
                    if (hour == 0) getString(R.string.closing_minute_count_down)
                    else getString(R.string.closing_hour_count_down)
                else null
            if (!TextUtils.isEmpty(tempStr)) {
                if (hour != 0) {
                    mReminder?.apply {
                        text = String.format(tempStr!!, hour, min)
                    }
                } else if (min != 0) {
                    mReminder?.apply {
                        text = String.format(tempStr!!, min)
                    }
                } else {
                    mReminder?.text = ""
                }
            }
        } else {
            mReminder?.text = ""
        }
    }


    /**
     * Binds with BIND_AUTO_CREATE. On connection it wraps the binder, registers a weakly held
     * listener and asks for the current state. On disconnection it unbinds and binds again, which
     * creates a new connection object.
     */
    private fun bindMqttService() {
        LogCatUtil.log_d("bindMqttService")
        val mainIntent = Intent(this, MyMqttService::class.java)
        mMqttConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LogCatUtil.log_d("onServiceConnected=$name")
                mIMqttAidlInterface = IMqttAidlInterface.Stub.asInterface(service)
                try {
                    mOnNewMqttArrivedListener = OnNewMqttArrivedListener(this@WifiSwitchActivity)
                    mIMqttAidlInterface?.registerListener(mOnNewMqttArrivedListener)
                    sendControlSocket("STATE", "")
                } catch (e: RemoteException) {
                    LogCatUtil.log_exception(e)
                }

            }

            override fun onServiceDisconnected(name: ComponentName) {
                LogCatUtil.log_d("onServiceDisconnected=$name")
                unbindMqttService()
                bindMqttService()
            }
        }
        val binded = bindService(mainIntent, mMqttConnection!!, BIND_AUTO_CREATE)
        LogCatUtil.log_d("bindMqttService ret=$binded")
    }

    /**
     * Does nothing if no connection exists. The remote unregister call is made only while the
     * binder is alive; the references are then dropped and the service unbound.
     */
    private fun unbindMqttService() {
        LogCatUtil.log_d("unbindMqttService mMqttConnection=$mMqttConnection")
        if (mMqttConnection != null) {
            val isBinderAlive = mIMqttAidlInterface?.run {
                asBinder()?.isBinderAlive
            }
            if (isBinderAlive != null && isBinderAlive) {
                try {
                    mIMqttAidlInterface?.unregisterListener(mOnNewMqttArrivedListener)
                } catch (e: RemoteException) {
                    LogCatUtil.log_exception(e)
                }

            }
            mOnNewMqttArrivedListener = null
            mIMqttAidlInterface = null
            unbindService(mMqttConnection!!)
            mMqttConnection = null
        }
    }

    /**
     * Called from the AIDL callback, so UI work is posted to mHandler instead of done here. Only
     * topics whose second '/'-separated segment equals the device id are accepted; for id "123",
     * "a/123" matches. Any accepted message writes the pending event log once.
     */
    private fun receivedMessage(topic: String, message: String) {
        val topics = topic.split("/")
        if (topics.size > 1 && mDeviceObj?.id == topics[1]) {
            val jsonE = JsonParser().parse(message)
            val jsonObject = jsonE.asJsonObject
            val eventObj = jsonObject.get("event").asJsonObject
            val switch = eventObj.get("switch").asString//switch
            val action = jsonObject.get("action").asString//CTRL STATE
            LogCatUtil.log_d("action=" + action + ",event=" + eventObj + ",switch=" + switch)
            try {
                if (mEventLog != null) {
                    val db = DbManager.instance(this)
                    db?.addEventLog(mEventLog!!)
                    mEventLog = null
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
            // CTRL and STATE replies are handled the same way. SOCKET_STATUS is posted after the
            // state message, and the handler runs them in order, so the reminder is recomputed
            // against the new state.
            if ("CTRL" == action) {
                if ("on" == switch) {
                    mHandler.sendEmptyMessage(State.NO.ordinal)
                } else if ("off" == switch) {
                    mHandler.sendEmptyMessage(State.OFF.ordinal)
                }
            } else if ("STATE" == action) {
                if ("on" == switch) {
                    mHandler.sendEmptyMessage(State.NO.ordinal)
                } else if ("off" == switch) {
                    mHandler.sendEmptyMessage(State.OFF.ordinal)
                }
            }
            mHandler.sendEmptyMessage(State.SOCKET_STATUS.ordinal)
        }
    }


    /**
     * Fetches the count_down config; the response goes through Gson twice to become a ConfigInfo
     * and then a TimerCountDown. With a create_time present it stores the duration and flag; if
     * enabled, end equals create_time plus the duration, so 10:00 with "1:30" gives 90 minutes and
     * an end of 11:30. A future end fills mDurationData, and a past end sets mEnable to false. The
     * reminder is not redrawn here but on the next SOCKET_STATUS or save.
     */
    @SuppressLint("CheckResult")
    private fun getCountDownInfo() {
        unsubscribe()
        val mDisposable = RetrofitClient.api()?.getConfig(mDeviceObj?.id, "[\"count_down\"]")?.subscribeOn(
            Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            Consumer { data ->
                val response: ConfigInfo? = Gson().fromJson(Gson().toJson(data), ConfigInfo::class.java)
                if (response != null && response.code == 0) {
                    val sceneBean: TimerCountDown? = Gson().fromJson(Gson().toJson(response.data), TimerCountDown::class.java)
                    if (response.data != null) {
                        if (!TextUtils.isEmpty(sceneBean!!.create_time)) {
                            LogCatUtil.log_e("data=$sceneBean")
                            mDurationData = null
                            var duration: List<String>? = null
                            mDuration = sceneBean.duration
                            // The duration must have at least two colon-separated integer fields,
                            // or the index or toInt throws.
                            mHour = mDuration?.split(":")!![0].toInt()
                            mMin = mDuration?.split(":")!![1].toInt()
                            mEnable = sceneBean.enable
                            mMidEnable = mEnable
                            if (mEnable) {
                                LogCatUtil.log_d("create_time=" + sceneBean.create_time + " ,duration=" + sceneBean.duration)
                                try {
                                    duration = sceneBean.duration?.split(":")
                                    val mCalendar = Calendar.getInstance()
                                    mCalendar.time = mDateFormat!!.parse(sceneBean.create_time)!!
                                    if (duration != null) {
                                        val str = duration[0]
                                        if (str != null) mCalendar.add(Calendar.MINUTE, str.toInt() * 60 + Integer.parseInt(duration[1]))
                                    }
                                    if (System.currentTimeMillis() < mCalendar.timeInMillis) {
                                        val time = mDateFormat!!.format(mCalendar.timeInMillis)
                                        val switch = sceneBean.switch
                                        mDurationData = DeviceInfo(time, switch)
                                        mDurationData?.type = 0
                                    } else {
                                        mEnable = false
                                    }
                                } catch (e: ParseException) {
                                    LogCatUtil.log_exception(e)
                                }
                            }
                        }
                    }
                }
            },
            Consumer { throwable -> LogCatUtil.log_e("throwable=$throwable") })
        // Stored in the inherited mDisposable field, replacing the one present when unsubscribe()
        // was called.
        this.mDisposable = mDisposable
    }

    /**
     * Sends the staged values, with the switch set to the command that flips the current state (on
     * gives "off", otherwise "on"). Only code 0 commits the staged values and recomputes the end
     * time in the same way as getCountDownInfo; other codes show a no-permission toast and keep
     * the old values. Every outcome, including a network error, reruns setReminder.
     */
    @SuppressLint("CheckResult")
    private fun modifyCountDownInfo() {
        unsubscribe()
        val bean = PathConfig()
        val config = TimerCountDown()
        config.duration = mMidDuration
        config.enable = mMidEnable
        config.switch = if (State.NO.ordinal == mCurrentStatusSocket) "off" else "on"
        config.create_time = mDurationCreateTime.toString()
        bean.data = config
        bean.path = listOf("count_down")
        val mDisposable = RetrofitClient.api()?.modifyConfig(mDeviceObj?.id, bean)?.subscribeOn(
            Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            object : ApiResponseObserver<BasicMessage>(this) {
                override fun onSuccess(value: BasicMessage?) {
                    if (value?.code == 0) {
                        // The old timer is cancelled and nulled so that setReminder can build one
                        // for the new end time.
                        mCountDownTimer?.cancel()
                        mCountDownTimer = null
                        mDuration = mMidDuration
                        mHour = mDuration?.split(":")!![0].toInt()
                        mMin = mDuration?.split(":")!![1].toInt()
                        mEnable = mMidEnable
                        mDurationData = null
                        if (mEnable) {
                            val split = mDuration!!.split(":")
                            val mCalendar = Calendar.getInstance()
                            try {
                                mCalendar.time = mDateFormat?.parse(mDurationCreateTime)
                            } catch (e: ParseException) {
                                LogCatUtil.log_exception(e)
                            }
                            mCalendar.add(Calendar.MINUTE, split[0].toInt() * 60 + split[1].toInt())
                            if (System.currentTimeMillis() < mCalendar.timeInMillis) {
                                val switchX = if (State.NO.ordinal == mCurrentStatusSocket) "off" else "on"
                                mDurationData =
                                    DeviceInfo(mDateFormat!!.format(mCalendar.timeInMillis), switchX)
                                mDurationData!!.type = 0
                            }
                        }
                    } else {
                        this@WifiSwitchActivity.showSingleToast(R.string.no_permission_to_modify)
                    }
                    try {
                        setReminder()
                    } catch (e: ParseException) {
                        LogCatUtil.log_exception(e)
                    }
                }
            },
            Consumer { throwable ->
                this@WifiSwitchActivity.showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
                try {
                    setReminder()
                } catch (e: ParseException) {
                    LogCatUtil.log_exception(e)
                }
            })
        this.mDisposable = mDisposable
    }

    /**
     * Runs on the main thread. NO and OFF redraw the button, MQTT_DISCONNECT shows the timeout
     * toast, and SOCKET_STATUS resets the timer before recomputing the reminder.
     */
    private fun handleMessage(msg: Message) {
        if (msg.what == State.NO.ordinal) {
            setButtonBg(State.NO.ordinal)
        } else if (msg.what == State.OFF.ordinal) {
            setButtonBg(State.OFF.ordinal)
        } else if (msg.what == State.MQTT_DISCONNECT.ordinal) {
            showSingleToast(R.string.mqtt_time_out)
        } else if (msg.what == State.SOCKET_STATUS.ordinal) {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
            try {
                setReminder()
            } catch (e: ParseException) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Uses the main looper and holds the activity weakly, so queued messages do not keep a
     * finished activity alive; messages are dropped once it has been collected.
     */
    private class NoLeakHandler(activity: Activity) : Handler(Looper.getMainLooper()) {
        private val mActivity = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mActivity.get()
            if (activity != null) {
                (activity as WifiSwitchActivity).handleMessage(msg)
            }
        }
    }

    /**
     * Binder stub registered with the MQTT service. It holds the activity weakly and forwards each
     * arriving topic and message to receivedMessage.
     */
    private class OnNewMqttArrivedListener(activity: Activity) :
        IOnNewMqttArrivedListener.Stub() {
        private val mActivity = WeakReference(activity)

        override fun onNewMqttArrived(topic: String, message: String) {
            LogCatUtil.log_d("arrived topic=$topic, message=$message")
            val activity = mActivity.get()
            if (activity != null) {
                (activity as WifiSwitchActivity).receivedMessage(topic, message)
            }
        }
    }
}
