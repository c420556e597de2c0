/*
 * Runs the full-screen screen for one SIP intercom call, from ringing through talking to teardown,
 * with live video, snapshots, recording, door opening and camera switching. onCreate reads the
 * intent, starts the ringtone, binds SipService, registers callActivityHandler with it and builds
 * the view from SipService.currentCall; call-state changes then come back as message 3 and drive
 * updateCallState. Video comes either from a GStreamer MediaPlayer that reports through negative
 * message codes, or as AVCC H.264 frames (-987) that are converted to Annex-B and decoded by a
 * MediaCodec onto the SurfaceView surface. Camera up/down commands go out over the bound MQTT
 * service with a timestamp tag, and the tagged replies come back as SWITCH_MONITOR or
 * SWITCHING_CAMERA_FAILED. Every end-of-call path funnels into sendFinishDelayMessage, then quit,
 * or quitLater when mIsPush is set.
 */
package com.torrilor.icommunity.service

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaCodec
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.os.RemoteException
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.IntDef
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushClient
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.IOnNewSipStatusListener
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCallBinding
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.audio.MediaManager
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.DeviceShowInfo
import kotlin.jvm.internal.Ref
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.kotlin.utils.CallUtil
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.mqtt.MyMqttService
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.text.DecimalFormat
import java.util.Locale
import org.apache.commons.lang3.StringUtils
import org.freedesktop.gstreamer.GStreamer
import org.freedesktop.gstreamer.MediaPlayer
import org.json.JSONException
import org.json.JSONObject
import org.pjsip.pjsua2.CallInfo
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsip_role_e
import org.pjsip.pjsua2.pjsip_status_code

/**
 * 呼入/呼出页面
 */
class InComingCallActivity : AppCompatActivity(), Handler.Callback,SurfaceHolder.Callback {

    /**
     * Created in initDevice only when the device supports proximity screen-off locks. Acquired
     * while the proximity sensor reads 0.0, released otherwise, and released and dropped in
     * onPause.
     */
    private var m_proximityWakeLock: PowerManager.WakeLock? = null
    private var sensorManager: SensorManager? = null
    private var sensorEventListener: SensorEventListener? = null
    /**
     * True when the launch intent has no "index" extra or a negative one (the default is -1). When
     * set, the activity registers SIP itself on service bind and leaves through quitLater, which
     * also unregisters SIP and stops SipService.
     */
    private var mIsPush = false

    /**
     * Holds only the most recent device-info subscription. Both getDeviceInfo overloads overwrite
     * it, and unsubscribe in onDestroy disposes whichever one is held at that moment.
     */
    private var mDisposable: Disposable? = null
    // 呼叫动画
    private var calling: AnimationDrawable? = null

    /**
     * Starts as the "index" extra and can be replaced by a numeric "call_id" bundle string or a
     * positive index in onNewIntent. hangupCall saves it as "call_end_id", and getDeviceInfo
     * compares it with the current call's UID.
     */
    private var mCallID: Int = -1
    private var m_networkStateReceiver: BroadcastReceiver? = null
    /**
     * Set while feedInputBuffer rebuilds the decoder, and the -987 frame handler drops frames
     * while it is true. It is cleared only after a successful restart, so a rebuild that throws
     * leaves it set.
     */
    private var mReboot = false
    /**
     * The first local-player error rebuilds the GStreamer player once. Each later error only shows
     * a numbered error tip.
     */
    private var mIsP2pFirstError = true

    /**
     * Caller display name, used in the tips text, in the door event log and in snapshot file
     * names. It is set from "page_data", then overwritten by getIntentData and again by
     * initCallView from the remote URI.
     */
    private var userName: String? = ""
    private var isConcierge = false

    // 页面handler
    var callActivityHandler: Handler? = null
    /**
     * Limits the automatic snapshot in the -999 handler to the first video-ready event of this
     * activity.
     */
    private var mIsFirstTime = true

    /**
     * Latest CallInfo seen, either from initView or from message 3. answerCall answers at once
     * only when it is non-null, and quit and quitLater clear it.
     */
    private var lastCallInfo: CallInfo? = null

    /**
     * GStreamer player. Null means none exists yet. playGStreamer creates it, and hangupCall,
     * sendFinishDelayMessage and onDestroy finalize it and set it back to null.
     */
    private var video: MediaPlayer? = null



    // 摄像头方向切换锁与方向播放通道
    private var mCameraSwitch = true
    /**
     * Direction of the pending camera command: 1 for cameraUp and -1 for cameraDown.
     * SWITCH_MONITOR reads it to move mCameraCount.
     */
    private var mDirection: Int = 0
    /**
     * Zero-based index of the current camera, moved by SWITCH_MONITOR. With mChannel = 3: start at
     * 0, down to 1 (up is enabled), down to 2, which equals mChannel - 1, so down is disabled. Up
     * then goes back to 1, and to 0, which disables up.
     */
    private var mCameraCount: Int = 0
    /**
     * Number of camera channels used as the upper bound in SWITCH_MONITOR. It defaults to 1.
     */
    internal var mChannel: Int = 1


    /**
     * 公共部分
     */
    // 对象绑定
    private var mIMqttAidlInterface: IMqttAidlInterface? = null
    /**
     * Kept so that unbindMqttService unregisters the same listener instance that
     * onServiceConnected registered.
     */
    private var mOnNewMqttArrivedListener: OnNewMqttArrivedListener? = null
    private var mISipAidlInterface: ISipAidlInterface? = null
    internal var mViewBinding: ActivityCallBinding? = null


    // 使用MediaPlayer视频播放时的视频地址
    internal var mVideoUrl: String? = null

    /**
     * Cleared after the first "photo saved" toast and never set again, so only the first saved
     * snapshot shows a toast.
     */
    private var mIsPhotoClicked = true
    /**
     * Same one-time rule as mIsPhotoClicked, for the "video saved" toast when recording stops.
     */
    private var mIsVideoClicked = true
    private var mToast: Toast? = null
    /**
     * elapsedRealtime taken at the first VIDEO_COUNT tick. 0 means the recording timer has not
     * started, and unchecking record resets it to 0.
     */
    private var mBaseTimer = 0L
    /**
     * Tag of the outstanding monitor command, set to the current millisecond timestamp by
     * sendPushFlow. getMonitorInfo empties it when the matching reply arrives, and receivedMessage
     * ignores monitor replies while it is empty.
     */
    private var mTag: String? = null
    /**
     * "android_id" secure setting plus "iCommunity". It is sent as the "from" field of every
     * monitor command.
     */
    private var mClientId: String? = null
    /**
     * Non-null only while the MQTT service is bound. initMqtt binds only while this is null, and
     * unbindMqttService uses it as its bound check.
     */
    private var mMqttConnection : ServiceConnection? = null

    /**
     * Non-null only while SipService is bound. unbindSipService checks it before unbinding.
     */
    private var mSipConnection : ServiceConnection? = null
    /**
     * Set on the first answer so that waitAnswerCall fetches device info only once per activity.
     */
    private var mIsAnswer : Boolean = false
    /**
     * True when the call role is UAS (incoming). The automatic snapshot only happens for incoming
     * calls.
     */
    private var mIsInComing = false


    /**
     * Sets up the call screen. The steps that follow depend on this order: the binding must exist
     * before the handler and initView touch views, and the handler must exist before it is handed
     * to SipService and used for the timeout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context: Context = this
        // Without a stored "app_token" the activity closes before anything is bound or registered.
        // onDestroy still runs, and each of its cleanup calls tolerates the null fields.
        if (TextUtils.isEmpty(PreferenceUtils.getInstance(context)?.getStringParam("app_token"))) {
            finish()
            return
        }

        //获得intent值并解析
        mCallID = intent.getIntExtra("index", -1)
        // Example: with no "index" extra, mCallID is -1 and mIsPush becomes true. An index of 5
        // gives false.
        mIsPush = mCallID < 0
        userName = intent.getStringExtra("page_data")

        // May override mCallID and userName from string extras, and starts a device lookup when a
        // "device_id" extra is present.
        getIntentData(intent)

        // 响铃
        startCallRing(context)

        // 使能锁屏标记
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // View 绑定
        mViewBinding = ActivityCallBinding.inflate(layoutInflater)
        // Inflated before any method that reads mViewBinding. The Handler, initView and the
        // surface callback all depend on it.
        setContentView(mViewBinding!!.root)

        // 回调初始化
        callActivityHandler = Handler(this)

        // Sip服务绑定
        bindSipService()

        // call方法处理
        SipService.setCallStateHandler(callActivityHandler)
        // Surface callbacks run on this same thread after onCreate returns, so mMediaCodec,
        // created at the end of this method, already exists when surfaceChanged configures it.
        mViewBinding?.activityCallGstreamerSurfaceView?.holder?.addCallback(this)

        // 网络状况接收器装载
        initNetworkReceiver()

        // 呼叫、通话View初始化
        initView()


        // Re-registration watchdog. If no call-state message 3 arrives within 10 s,
        // SIP_CONNECTION_TIMEOUT calls registerSip. Message 3 removes this pending message.
        callActivityHandler?.sendEmptyMessageDelayed(SIP_CONNECTION_TIMEOUT, 10000L)


        //MediaCodec创建
        try {
            // If creating the decoder throws, mMediaCodec stays null and surfaceChanged skips
            // decoder setup.
            mMediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        } catch (e: IOException) {
            LogCatUtil.log_exception("MediaCodec create", e)
        }
    }

    /**
     * Handles a relaunch of the running activity. The new intent replaces the stored one, so later
     * intent reads such as initDefaultView's "page_data" see the new extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val intentType = intent.type
        val mIndex = intent.getIntExtra("index", -1)
        // Only a positive index replaces mCallID. An index of 0 or a missing one triggers SIP
        // re-registration instead, which does nothing until SipService is bound.
        if (mIndex > 0) {
            mCallID = mIndex
        } else {
            registerSip()
        }
        userName = intent.getStringExtra("page_data")

        getIntentData(intent)

        LogCatUtil.log_i("onNewIntent intentType=$intentType")
        // A plain relaunch (no type) cancels any pending auto-finish and rebuilds the view for the
        // current call. A "resume" type changes nothing, and other types are only logged.
        if (intentType == null) {
            callActivityHandler?.removeMessages(EVENT_CALL_ACTIVITY_FINISH)
            initView()
        } else if (intentType == "resume") {

        } else {
            LogCatUtil.log_i("onNewIntent notification resume.")
        }
    }

    /**
     * The ringtone starts in onCreate, before the call state is known. answerCall, hangupCall,
     * quit and quitLater stop it through the same MediaManager.
     */
    private fun startCallRing(context: Context) {
        val ringtoneUri = CallUtil.getRingtoneUri(context)
        LogCatUtil.log_i("ringtoneUri=\$ringtoneUri")
        MediaManager.getInstance(this)?.startRing(ringtoneUri)
    }

    /**
     * Chooses which CallInfo builds the screen. An active call supplies its live info; otherwise
     * the last state message cached by SipService is used; otherwise the live info again. Any
     * exception while building closes the screen, through quitLater for push launches or quit
     * otherwise. With no current call, a waiting view is shown until a call arrives.
     */
    private fun initView() {
        if (SipService.currentCall != null) {
            try {
                lastCallInfo = when {
                    SipService.currentCall!!.isActive -> SipService.currentCall!!.info
                    SipService.lastCallStateMessage != null ->SipService.lastCallStateMessage!!.obj as CallInfo
                    else -> SipService.currentCall!!.info
                }

                initCallView(lastCallInfo)
                initMqtt()
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
                if(mIsPush){
                    quitLater()
                } else {
                    quit()
                }
            }
        } else {
            LogCatUtil.log_w("initView currentCall" + SipService.currentCall)
            initDefaultView()
        }
    }

    /**
     * Each resume pauses vendor push and clears its notifications, re-creates the proximity sensor
     * listener and wake lock, and starts or restarts video playback.
     */
    override fun onResume() {
        super.onResume()
        cleanPush(true)
        initDevice()
        loadVideo()
    }

    /**
     * Removes the sensor listener and releases the proximity wake lock, so the screen is not held
     * off while the activity is in the background.
     */
    override fun onPause() {
        super.onPause()
        deInitDevice()
    }

    /**
     * Push is resumed here, the reverse of cleanPush(true) in onResume. The player callback is
     * cleared before nativeFinalize so that no further player messages reach the handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        cleanPush(false)
        deInitNetworkReceiver()
        unsubscribe()
        unbindMqttService()
        releaseSurface()
        video?.setCallBack(null)
        video?.nativeFinalize()
        video = null
        mMediaCodec?.release()
        mMediaCodec = null
    }

    /**
     * Single entry point for SipService call states, GStreamer player events, decoded frames and
     * this activity's own timed messages. It returns true for every code it handles and false for
     * the rest, so Handler falls back to its own handleMessage for unknown codes.
     */
    override fun handleMessage(msg: Message): Boolean {
        LogCatUtil.log_i("handleMessage=$msg")
        when (msg.what) {
            3 -> {
                // 通话状态变化
                callActivityHandler?.removeMessages(SIP_CONNECTION_TIMEOUT)
                // The call-state message clears the SIP watchdog, caches the CallInfo for
                // answerCall, and updates the UI.
                lastCallInfo = msg.obj as CallInfo
                updateCallState(lastCallInfo)
                return true
            }
            -999 -> {
                // 视频画面已就绪
                val video = video
                // Delay in ms before the loading overlay is hidden: 1200, or 1650 when the stream
                // carries audio. The automatic snapshot follows 300 ms later, at 1500 or 1950 ms.
                var startMillis = 1200
                if (video != null) {
                    if (video.hasAudio) {
                        // 此时音频生效，需要静音
                        if (SipService.currentCall != null) {
                            // When the video stream carries audio, the SIP microphone is muted.
                            SipService.currentCall!!.setMicMute()
                        }
                        // 已接听时打开视频音量
                        val ansBtn = mViewBinding?.answerBtn
                        // A GONE answer button means the call was already answered, so the video
                        // audio is turned up at once.
                        if (ansBtn != null && ansBtn.visibility == View.GONE)
                            this.video!!.setVolume(1.5)

                        // 准备播放音频的延时间隔
                        startMillis = 1650
                    }
                }
                callActivityHandler?.postDelayed( {
                    // 恢复文本颜色、隐藏加载
                    val mColor = ContextCompat.getColor(this, R.color.vid_text_color)
                    mViewBinding?.apply {
                        activityCallTipsTv.setTextColor(mColor)
                        chronometer.setTextColor(mColor)
                        unlock.setTextColor(mColor)
                        releaseAnim(calling)
                        loadingLayout.setVisibility(View.GONE)
                        networkErrorTips.setVisibility(View.GONE)
                        shot.isEnabled = true
                        record.isEnabled = true
                    }
                }, startMillis.toLong())

                // The automatic snapshot needs an incoming call, the first video-ready event, and
                // the "save_photo" preference, which defaults to true.
                if (mIsInComing && mIsFirstTime && state){
                    if (callActivityHandler != null) {
                        // 自动抓拍
                        callActivityHandler!!.postDelayed( {
                            mViewBinding?.apply {
                                shot.let { this@InComingCallActivity.camera(it) }
                            }
                        }, startMillis + 300L)
                        this.mIsFirstTime = false
                    }
                }

                return true
            }

            -992, -990, -989, -988 -> {
                // 本地播放器出错
                if (mIsP2pFirstError) {
                    mIsP2pFirstError = false
                    if (video != null){
                        video!!.nativeSurfaceFinalize()
                        video!!.setCallBack(null)
                        video!!.nativeFinalize()
                    }
                    callActivityHandler?.postDelayed ( {
                        this.video = null
                        playGStreamer()
                    }, 2000)
                } else {
                    var cause = 1
                    when (msg.what) {
                        -992 -> cause = 2
                        -989 -> cause = 3
                        -988 -> cause = 4
                        else -> {}
                    }
                    mViewBinding?.apply {
                        networkErrorTips.text = getString(R.string.local_player_error, cause)
                        networkErrorTips.visibility = View.VISIBLE
                    }
                }
                return true
            }

            -993 -> {
                // 视频宽高变化
                mViewBinding?.apply {
                    // The player reports the new video width in arg1 and height in arg2. They are
                    // passed to the SurfaceView so it can size itself.
                    activityCallGstreamerSurfaceView.setMediaSize(msg.arg1, msg.arg2)
                }
                return true
            }

            -997 -> {
                // 摄像头连接失败
                mViewBinding?.apply {
                    networkErrorTips.setText(R.string.camera_connect_failed)
                    networkErrorTips.visibility = View.VISIBLE
                }
                return true
            }

            -996 -> {
                // 抓拍完成
                mViewBinding?.shot?.isEnabled = true
                if (mIsPhotoClicked) {
                    mIsPhotoClicked = false
                    mToast?.cancel()
                    mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                    mToast!!.setText(R.string.photo_saved_toast)
                    mToast!!.show()
                }
                return true
            }

            12 -> {
                // quitLater only acts for push launches, so for other launches this message has no
                // effect.
                quitLater()
                return true
            }

            EVENT_CALL_ACTIVITY_FINISH -> {
                quit()
                return true
            }

            SIP_CONNECTION_TIMEOUT -> {
                // Watchdog expiry: registerSip does nothing while SipService is not yet bound.
                registerSip()
                return true

            }

            MQTT_DISCONNECT -> {
                mToast?.cancel()
                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                mToast!!.setText(R.string.mqtt_time_out)
                mToast!!.show()
                return true
            }

            SWITCH_MONITOR -> {
                // Reached after a monitor reply that getMonitorInfo did not report as an error.
                // Moving up enables down and decrements mCameraCount, and disables up on reaching
                // 0. Moving down increments it, disables down at mChannel - 1, and enables up when
                // above 0.
                if (mDirection == 1) {
                    mViewBinding?.apply {
                        cameraDown.isEnabled = true
                    }
                    if (mCameraCount > 0 && --mCameraCount == 0) {
                        mViewBinding?.apply {
                            cameraUp.isEnabled = false
                        }
                    }
                } else if (mDirection == -1) {
                    mCameraCount++
                    if (mChannel - 1 == mCameraCount) {
                        mViewBinding?.apply {
                            cameraDown.isEnabled = false
                        }
                    }
                    if (mCameraCount > 0) {
                        mViewBinding?.apply {
                            cameraUp.isEnabled = true
                        }
                    }
                }
                return true
            }

            SWITCHING_CAMERA_FAILED -> {
                mToast?.cancel()
                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                mToast!!.setText(R.string.switch_camera_failed)
                mToast!!.show()
                return true
            }

            EVENT_HIDE_MULTI_INCOMING_CALL_TIPS -> {
                mViewBinding?.apply {
                    multiIncomingCallTips.visibility = View.GONE
                }
                return true
            }

            // The message object is the other caller's URI. The tip names the center for concierge
            // URIs and the nickname otherwise. Removing the pending hide message first keeps the
            // tip visible for 5 s after the latest such call.
            2 -> {
                // 显示多路来电提示
                LogCatUtil.log_i("handleMessage=" + msg.obj)
                mViewBinding?.apply {
                    multiIncomingCallTips.text = if (CallUtil.isConcierge(this@InComingCallActivity, msg.obj.toString())) {
                        getString(R.string.calling_in_suffix, getString(R.string.center))
                    } else {
                        getString(R.string.calling_in_suffix, CommonUtils.getNickName(this@InComingCallActivity, msg.obj.toString()))
                    }
                    multiIncomingCallTips.visibility = View.VISIBLE
                }
                callActivityHandler?.removeMessages(EVENT_HIDE_MULTI_INCOMING_CALL_TIPS)
                callActivityHandler?.sendEmptyMessageDelayed(
                    EVENT_HIDE_MULTI_INCOMING_CALL_TIPS,
                    TIME_MULTI_INCOMING_CALL_TIPS_SHOW.toLong()
                )
                return true
            }
            -987 -> {
                // 收到视频帧
                val ratountData = avccToAnnexB(msg.obj as ByteArray)
                // An empty result means the first NAL length was invalid. Frames are also skipped
                // while feedInputBuffer is rebuilding the decoder.
                if (ratountData.isNotEmpty() && !mReboot) {
                    feedInputBuffer(ratountData)
                    drainOutputBuffer()
                }
                return true
            }

            // Recording clock that reschedules itself every second until the record toggle or a
            // teardown removes VIDEO_COUNT. Example: 3725 s elapsed gives 3725/3600 = 1 h, (3725 %
            // 3600)/60 = 2 min, 3725 % 60 = 5 s, shown as 01:02:05.
            VIDEO_COUNT ->{
                if (0L == mBaseTimer)
                    mBaseTimer = SystemClock.elapsedRealtime()
                val time = ((SystemClock.elapsedRealtime() - mBaseTimer) / 1000).toInt()
                val getHour = DecimalFormat("00").format((time / 3600).toLong())
                val getMinute = DecimalFormat("00").format((time % 3600 / 60).toLong())
                val getSecond = DecimalFormat("00").format((time % 60).toLong())
                mViewBinding?.apply {
                    record.text = getString(R.string.txt2, "", "$getHour:$getMinute:$getSecond")
                }
                callActivityHandler?.sendEmptyMessageDelayed(VIDEO_COUNT, 1000L)
                return true
            }

            else ->{
                return false
            }
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        LogCatUtil.log_i("surfaceCreated")
    }

    /**
     * Every surface size change rebuilds the decoder for the new size: reset, configure with the
     * surface at 30 fps, then start. The size is stored so that feedInputBuffer can rebuild with
     * the same values. Only IllegalStateException is caught here.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        LogCatUtil.log_i("surfaceChanged width=$width,height=$height")
        if (null != mMediaCodec){
            mSurface = holder.surface
            if (mSurface != null && mSurface!!.isValid) {
                try {
                    //设置宽高
                    mWidth = width
                    mHeight = height
                    // 调用重置
                    mMediaCodec!!.reset()
                    //设置视频格式mime类型
                    val mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
                    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
                    mMediaCodec!!.configure(mediaFormat, mSurface, null, 0)
                    //mediacodec开始工作
                    mMediaCodec!!.start()
                } catch (e: IllegalStateException) {
                    LogCatUtil.log_e("MediaCodec Exception configuring surface$e")
                }
            }
        }
    }

    /**
     * Only the text colors switch to the no-video scheme. The decoder is left configured with the
     * old surface until the next surfaceChanged.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LogCatUtil.log_i("surfaceDestroyed")
        val textColor = ContextCompat.getColor(this, R.color.no_vid_text_color)
        mViewBinding?.apply {
            activityCallTipsTv.setTextColor(textColor)
            chronometer.setTextColor(textColor)
            unlock.setTextColor(textColor)
        }
    }

    /**
     * 接听来电
     *
     * @param view 接听操作图标
     */
    fun answerCall(view: View?) {
        MediaManager.getInstance(this)?.apply {
            // 停止回铃音与振铃，打开扩音
            stopRingBack()
            stopRing()
            setSpeakerphoneOn(true)
        }
        mViewBinding?.apply {
            answerBtn.visibility = View.GONE
            answerBtn.isEnabled = false
            activityCallTipsTv.text = getString(R.string.calling_connecting)
        }
        // 调整挂断按钮位置
        var params = mViewBinding?.hangupBtn?.layoutParams as ConstraintLayout.LayoutParams
        val dv = TypedValue()
        resources.getValue(R.dimen.answer_btn_horizontal_bias, dv, true)
        params.verticalBias = dv.float
        params.horizontalBias = 0.5f
        mViewBinding?.hangupBtn?.layoutParams = params

        // 已获取通话信息时接听
        if (lastCallInfo != null) {
            waitAnswerCall()
        }
    }

    /**
     * Answers only incoming (UAS) calls. It assumes lastCallInfo is non-null; both callers check
     * that or run after it is set.
     */
    private fun waitAnswerCall(){
        if (lastCallInfo!!.role != pjsip_role_e.PJSIP_ROLE_UAS) {
            return
        }

        // Device info is fetched once, on the first answer, and it decides whether the camera
        // controls are shown.
        if (!mIsAnswer) {
            mIsAnswer = true
            getDeviceInfo()
        }

        // The call is answered with 200 OK and a video count of 0. Video on this screen comes from
        // the GStreamer player or from the frame messages, not from the SIP call.
        val prm = CallOpParam(true)
        prm.opt.videoCount = 0
        prm.statusCode = pjsip_status_code.PJSIP_SC_OK
        try {
            // 接通来电
            SipService.currentCall?.answer(prm)
            // A door checkbox that is shown but disabled is enabled once the answer call returns
            // without throwing.
            if (mViewBinding != null && mViewBinding!!.openDoorCheckbox != null &&
                mViewBinding!!.openDoorCheckbox.visibility == View.VISIBLE && !mViewBinding!!.openDoorCheckbox.isEnabled
            ) {
                mViewBinding!!.openDoorCheckbox.isEnabled = true
            }
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * 用于挂断已存在的Sip电话
     *
     * @param view 挂断通话操作图标
     */
    fun hangupCall(view: View?) {
        // 阻止多次点击
        view?.isEnabled = false
        // Disabling answer as well stops a late answer tap while the hang-up is in progress.
        mViewBinding?.apply {
            answerBtn.isEnabled = false
        }
        // 保存挂断ID
        PreferenceUtils.getInstance(this)?.saveParam("call_end_id", mCallID)

        // 关闭音频
        MediaManager.getInstance(this)?.stopRingBack()
        MediaManager.getInstance(this)?.stopRing()

        // 通知SipService挂断
        SipService.serviceHandler?.sendEmptyMessage(SipService.CTL_HANGUP_CALL)
        // 释放Surface
        releaseSurface()
        // 停止动画
        releaseAnim(calling)
        if (video != null) {
            // 先静音再释放
            if (video!!.hasAudio)
                video!!.setVolume(0.0)

            video?.setCallBack(null)
            video?.nativeFinalize()
            video = null
        }

        // The decoder is always set to null, even when stop or release throws, so no later frame
        // feeds a released codec.
        if (mMediaCodec != null) {
            try {
                mMediaCodec!!.stop()
                mMediaCodec!!.release()
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            } finally {
                mMediaCodec = null
            }
        }
        // 移除录像计时消息
        callActivityHandler?.removeMessages(VIDEO_COUNT)
        // 关闭页面
        quit()
    }

    /**
     * 单击后，控制开门
     *
     * @param view 开门操作图标
     */
    fun openDoor(view: View) {
        LogCatUtil.log_i("openDoor click.")
        mViewBinding?.apply {
            unlock.visibility = View.VISIBLE
        }
        view.isEnabled = false
        // 通知SipService开门
        SipService.serviceHandler?.sendEmptyMessage(SipService.CTL_OPEN_DOOR)

        try {
            // 添加开门记录
            var deviceType = ""
            // Example: a model found in MODEL_TO_TYPE with the type string "Villa" and userName
            // "Gate" logs the device as "Gate(Villa)". An unknown model logs just "Gate".
            var modelName = SipService.currentCall?.model
            if (DeviceManagement.MODEL_TO_TYPE.containsKey(modelName)) {
                deviceType = getString(DeviceManagement.MODEL_TO_TYPE[modelName]!!)
            }
            val device = if (TextUtils.isEmpty(deviceType)) {
                userName
            } else {
                "$userName($deviceType)"
            }
            val time = System.currentTimeMillis()

            // The event is stored with the current time, 0 and the "phone" preference. A missing
            // PreferenceUtils instance throws here, and the catch below only logs it.
            val eventLog =
                EventLog(device.toString(), time, 0, PreferenceUtils.getInstance(this)!!.getStringParam("phone"))
            DbManager.instance(this)?.addEventLog(eventLog)
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * 抓拍当前画面
     *
     * @param view 抓拍操作图标
     */
    fun camera(view: View) {
        LogCatUtil.log_i("camera.")
        // Ref.ObjectRef lets the permission callbacks and the error action read the dialog that is
        // created later in this method.
        val alertDialog = Ref.ObjectRef<AlertDialog>()
        var layoutParams: WindowManager.LayoutParams? = null

        if (Build.VERSION.SDK_INT > 28) {
            // 禁用单击（后台异步存储）
            view.isEnabled = false
            try {
                // The bitmap matches the SurfaceView size. A zero width or height, for example
                // once the view has been hidden, makes createBitmap throw, and the outer catch
                // logs it.
                val bitmap = Bitmap.createBitmap(mViewBinding!!.activityCallGstreamerSurfaceView.width, 
                    mViewBinding!!.activityCallGstreamerSurfaceView.height, Bitmap.Config.ARGB_8888)
                callActivityHandler?.let {
                    PixelCopy.request(mViewBinding!!.activityCallGstreamerSurfaceView, bitmap, { copyResult ->
                        if (copyResult == PixelCopy.SUCCESS) {
                            val baseDir = getExternalFilesDir("SYSTEC/Community")!!.path
                            val file = File(baseDir)
                            if (!file.exists()) {
                                file.mkdirs()
                            }
                            val capturePath = try {
                                // File name pattern: directory, URL-encoded caller name,
                                // underscore, millisecond time. Example: "Gate A" at 123456789 ms
                                // gives ".../Gate+A_123456789.jpg". A null name is formatted as
                                // "null".
                                File(String.format("%1\$s/%2\$s_%3\$s.jpg", baseDir, userName?.let {
                                        URLEncoder.encode(userName, "UTF-8")
                                    }?: userName, System.currentTimeMillis()))
                            } catch (e: UnsupportedEncodingException) {
                                throw RuntimeException(e)
                            } finally {
                                // 重新开启
                                view.isEnabled = true
                            }
                            try {
                                FileOutputStream(capturePath).use {
                                    // JPEG at quality 100. The stream is closed by use even when
                                    // compress throws.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                                }

                            } catch (e: java.lang.Exception) {
                                LogCatUtil.log_exception(e)
                            } finally {
                                // 重新开启
                                view.isEnabled = true
                            }
                            // 重新开启
                            view.isEnabled = true
                            if (mIsPhotoClicked) {
                                mIsPhotoClicked = false
                                mToast?.cancel()
                                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                                mToast?.setText(getString(R.string.photo_saved_toast))
                                mToast?.show()
                            }
                        } else {
                            // 重新开启
                            view.isEnabled = true
                        }
                    }, it)
                }

            } catch (e: java.lang.Exception) {
                LogCatUtil.log_exception(e)
            } finally {
                // 重新开启
                view.isEnabled = true
            }
        } else{
            // 版本<=28时，需申请存储权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
                // The explanation dialog is shown only while the permission is missing, and it is
                // pinned to the top of the screen with y = 0.
                alertDialog.element = AlertDialog.Builder(this@InComingCallActivity, R.style.DialogTheme).setMessage(R.string.storage_permission_alert).create().apply {
                    layoutParams = window?.attributes
                    layoutParams?.y = 0
                    window?.attributes = layoutParams
                    show()
                    window?.setGravity(Gravity.TOP)
                }
            }
            // RxPermissions shows the system prompt only when needed and emits true once the
            // permission is granted.
            val rxPermissions = RxPermissions(this)
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ aBoolean ->
                    LogCatUtil.log_d("{accept}granted=$aBoolean")
                    // On denial the dialog closes after 2 s, and a Snackbar offers a shortcut to
                    // this app's system settings page, passing the requested permission list as
                    // extras.
                    if (!aBoolean) {
                        val main: Handler = Handler(Looper.getMainLooper())
                        main.postDelayed({
                            alertDialog.element?.dismiss()
                        }, 2000)

                        Snackbar.make(findViewById(android.R.id.content), getString(R.string.permission_deny), Snackbar.LENGTH_SHORT).apply {
                                this.view.setBackgroundColor(ContextCompat.getColor(this@InComingCallActivity, R.color.theme_color))
                                setActionTextColor(ContextCompat.getColor(this@InComingCallActivity, R.color.snack_bar_action))
                                setAction(getString(R.string.settings)) {
                                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).let {
                                        it.data = Uri.fromParts("package", "com.torrilor.icommunity", null)
                                        it.putExtras(Bundle().apply {
                                            putStringArrayList("permissionList", arrayListOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                                        })
                                        it.putExtra("isGetPermission", true)
                                        startActivity(it)
                                    }
                                }
                            }.show()
                    } else {
                        alertDialog.element?.dismiss()
                        // 禁用单击（后台异步存储）
                        view.isEnabled = false
                        try {
                            val bitmap = Bitmap.createBitmap(mViewBinding!!.activityCallGstreamerSurfaceView.width,
                                mViewBinding!!.activityCallGstreamerSurfaceView.height, Bitmap.Config.ARGB_8888)
                            callActivityHandler?.let {
                                PixelCopy.request(mViewBinding!!.activityCallGstreamerSurfaceView, bitmap, { copyResult ->
                                    if (copyResult == PixelCopy.SUCCESS) {
                                        // On API 28 and below the shared external storage root is
                                        // used, which is why the permission request above is
                                        // needed.
                                        val baseDir = Environment.getExternalStorageDirectory().path + "/SYSTEC/Community"

                                        // 用于文件操作
                                        val capturePic = File(baseDir)
                                        if (!capturePic.exists()) {
                                            capturePic.mkdirs()
                                        }
                                        val capturePath = try {
                                            // 根据用户名、时间戳生成图片路径
                                            File(String.format("%1\$s/%2\$s_%3\$s.jpg", baseDir, if (userName == null) userName else URLEncoder.encode(userName, "UTF-8"), System.currentTimeMillis()))
                                        } catch (e: UnsupportedEncodingException) {
                                            throw RuntimeException(e)
                                        } finally {
                                            // 重新开启
                                            view.isEnabled = true
                                        }
                                        // 将图片写入文件中
                                        try {
                                            FileOutputStream(capturePath).use {
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                                            }

                                        } catch (e: java.lang.Exception) {
                                            LogCatUtil.log_exception(e)
                                        } finally {
                                            // 重新开启
                                            view.isEnabled = true
                                        }
                                        // 重新开启
                                        view.isEnabled = true
                                        if (mIsPhotoClicked) {
                                            mIsPhotoClicked = false
                                            mToast?.cancel()
                                            mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                                            mToast?.setText(getString(R.string.photo_saved_toast))
                                            mToast?.show()
                                        }
                                    } else {
                                        // 重新开启
                                        view.isEnabled = true
                                    }
                                },it)
                            }

                        } catch (e: java.lang.Exception) {
                            LogCatUtil.log_exception(e)
                        } finally {
                            // 重新开启
                            view.isEnabled = true
                        }
                    }
                }, InComingCallCameraErrorAction(alertDialog), {
                    LogCatUtil.log_e("{run}")
                })



        }
    }

    /**
     * 单击后，向上转动摄像头
     *
     * @param view 转动摄像头操作图标
     */
    fun cameraUp(view: View?) {
        if (mCameraSwitch) {
            mCameraSwitch = false
            mDirection = 1
            sendPushFlow('P', 1, 60)
        }
    }

    /**
     * 单击后，向下转动摄像头
     *
     * @param view 转动摄像头操作图标
     */
    fun cameraDown(view: View?) {
        if (mCameraSwitch) {
            mCameraSwitch = false
            mDirection = -1
            sendPushFlow('N', 1, 60)
        }
    }

    /**
     * 监视视图初始化
     *
     * @param info 需要初始化的呼叫
     */
    private fun initCallView(info: CallInfo?) {
        checkVoipPermission()

        mViewBinding?.apply {
            cameraControl.visibility = View.GONE
            cameraUp.isEnabled = false
            answerBtn.isEnabled = true
        }

        // Concierge URIs show the center's name, and all other URIs show the nickname resolved by
        // CommonUtils.
        val remoteUri = info!!.remoteUri
        LogCatUtil.log_i("getRemoteUri=$remoteUri")
        isConcierge = CallUtil.isConcierge(this, remoteUri)
        userName = if (isConcierge) {
            getString(R.string.center)
        } else {
            CommonUtils.getNickName(this, remoteUri)
        }

        // Hang-up is enabled whenever answer is enabled, so an unanswered call can always be
        // rejected.
        if (mViewBinding != null && mViewBinding!!.answerBtn != null && mViewBinding!!.answerBtn.isEnabled && mViewBinding!!.hangupBtn != null)
            mViewBinding!!.hangupBtn.isEnabled = true

        // For identity 3 the door, snapshot and record controls are disabled. For other
        // identities, a visible but disabled door checkbox is enabled.
        if (SipService.currentCall!!.identity == 3) {
            mViewBinding?.apply {
                openDoorCheckbox.isEnabled = false
                shot.isEnabled = false
                record.isEnabled = false
            }
        } else {
            if (mViewBinding!=null && mViewBinding!!.openDoorCheckbox != null && mViewBinding!!.openDoorCheckbox.visibility == View.VISIBLE && !mViewBinding!!.openDoorCheckbox.isEnabled)
                mViewBinding!!.openDoorCheckbox.isEnabled = true
        }

        // A chronometer left visible, for example when onNewIntent rebuilds the view, is stopped
        // and hidden. The CONFIRMED state shows it again.
        if (mViewBinding!=null && mViewBinding!!.chronometer != null && mViewBinding!!.chronometer.visibility == View.VISIBLE) {
            mViewBinding!!.chronometer.stop()
            mViewBinding!!.chronometer.visibility = View.GONE
        }

        mViewBinding?.apply {
            // Checking the toggle starts the VIDEO_COUNT clock, makes sure the save directory
            // exists and starts recording on the player when one exists. Unchecking it resets the
            // clock and the label, ends the recording and shows the saved toast once.
            record.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // 开始录像计时
                    callActivityHandler?.sendEmptyMessage(VIDEO_COUNT)
                    // 适配高于版本28
                    val baseDir = if (Build.VERSION.SDK_INT > 28) {
                        getExternalFilesDir("SYSTEC/Community")!!.path
                    } else
                        Environment.getExternalStorageDirectory().path + "/SYSTEC/Community"

                    val recordPic = File(baseDir)

                    // 保存目录不存在则创建
                    if (!recordPic.exists()) {
                        recordPic.mkdirs()
                    }
                    // 开始录屏
                    try {
                        if (null != video){
                            val recordPath = (String.Companion.format("", baseDir, userName?.let {
                                URLEncoder.encode(userName, "UTF-8")
                            } ?: userName, System.currentTimeMillis()))
                            video?.nativeRecordStart(recordPath)
                        }
                    } catch (e: Exception) {
                        LogCatUtil.log_exception(e)
                    }
                } else {
                    mBaseTimer= 0L
                    callActivityHandler?.removeMessages(VIDEO_COUNT)
                    record.text = getString(R.string.record)
                    // 结束录屏
                    try {
                        video?.nativeRecordEnd()
                        if (mIsVideoClicked) {
                            mIsVideoClicked = false
                            mToast?.cancel()
                            mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                            mToast?.setText(R.string.video_saved_toast)
                            mToast?.show()
                        }
                    } catch (e: Exception) {
                        LogCatUtil.log_exception(e)
                    }
                }
            }
        }

        // 区分呼出与呼入
        if (info.role == pjsip_role_e.PJSIP_ROLE_UAC) {
            this.mIsInComing = false
        } else if (info.role == pjsip_role_e.PJSIP_ROLE_UAS) {
            SipService.serviceHandler?.sendEmptyMessage(SipService.CTL_START_CALL_RING)
            onCallIn()
            this.mIsInComing = true
        }
        // 更新通信信息
        Message.obtain(callActivityHandler, 3, info).sendToTarget()
    }

    /**
     * 更新通话状态
     *
     * @param info 需要修改状态的呼叫
     */
    private fun updateCallState(info: CallInfo?) {
        if (info != null) {
            when (info.state) {
                pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED -> {
                    /**
                     * 主要包含状态如下：
                     * PJSIP_SC_OK 200
                     * PJSIP_SC_BUSY_HERE 486
                     * PJSIP_SC_REQUEST_TIMEOUT 408
                     */
                    val lastStatusCode = info.lastStatusCode
                    LogCatUtil.log_i("${info.state}，getLastStatusCode=$lastStatusCode")
                    // 200 shows "call ended" and stops the chronometer, and 486 shows busy. 408
                    // shows unreachable when there is no remote contact, no answer for outgoing
                    // calls, and ended otherwise. Every other code shows ended. Each of these tips
                    // schedules the delayed teardown.
                    when {
                        lastStatusCode == pjsip_status_code.PJSIP_SC_OK -> {
                            updateManagerCallTips(TIPS_FINISHED)
                            // 停止计时
                            if(mViewBinding!=null && mViewBinding!!.chronometer != null)
                                mViewBinding!!.chronometer.stop()
                        }
                        lastStatusCode == pjsip_status_code.PJSIP_SC_BUSY_HERE -> updateManagerCallTips(TIPS_BUSY)
                        lastStatusCode == pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT ->{
                            if(TextUtils.isEmpty(info.remoteContact)){
                                updateManagerCallTips(TIPS_UNREACHABLE)
                            }else if (info.role == pjsip_role_e.PJSIP_ROLE_UAC){
                                updateManagerCallTips(TIPS_NO_ANSWER)
                            }else{
                                updateManagerCallTips(TIPS_FINISHED)
                            }
                        }
                        else -> updateManagerCallTips(TIPS_FINISHED)
                    }
                }
                // On connect the SIP microphone and the MediaManager microphone are muted at once,
                // and the talking state, the chronometer and the microphone come back 2 s later.
                // If the video carries audio, its volume is raised; otherwise the SIP microphone
                // is unmuted.
                pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED -> {
                    if (SipService.currentCall != null) {
                        // 接通后先静音
                        SipService.currentCall!!.setMicMute()
                    }

                    MediaManager.getInstance(this)?.setMicrophoneOn(false)
                    // 延迟恢复声音
                    callActivityHandler?.postDelayed({
                        // 接通
                        updateManagerCallTips(TIPS_TALKING)
                        // 开始通话计时
                        mViewBinding?.apply {
                            chronometer.apply {
                                visibility = View.VISIBLE
                                // 时间赋值
                                base = SystemClock.elapsedRealtime()
                                // 开始计时
                                start()
                            }
                        }
                        // 开启麦克风
                        MediaManager.getInstance(this)?.setMicrophoneOn(true)
                        if (video != null) {
                            if (video!!.hasAudio){
                                // 需要调回音量
                                video!!.setVolume(1.5)
                            } else {
                                if (SipService.currentCall != null){
                                    // 提前设置的静音再次打开
                                    SipService.currentCall!!.setMicResume()
                                    return@postDelayed
                                }
                            }

                        } else {
                            if (SipService.currentCall != null)
                                // 提前设置的静音再次打开
                                SipService.currentCall!!.setMicResume()
                        }
                    }, 2000)
                }
                pjsip_inv_state.PJSIP_INV_STATE_EARLY -> {
                    // Only an early state carrying a QUEUED status shows the queued tip. Other
                    // early statuses leave the text unchanged.
                    if (info.lastStatusCode == pjsip_status_code.PJSIP_SC_QUEUED) updateManagerCallTips(
                        TIPS_QUEUED
                    )
                }
                else -> {}
            }
        }
    }


    private fun onCallIn() {
        initIncomingManagementView()
    }

    /**
     * Waiting view used while SipService has no current call. The answer button is visible but
     * disabled until a call arrives, hang-up stays enabled, and the media and door controls are
     * hidden.
     */
    private fun initDefaultView() {
        mViewBinding?.apply {
            // 设置呼叫者名称
            activityCallTipsTv.text = intent.getStringExtra("page_data")
            // 展示接听按钮
            answerBtn.visibility = View.VISIBLE

            // 调整挂断按钮位置
            var params = hangupBtn.layoutParams as ConstraintLayout.LayoutParams

            // Two dimension values place the hangup button: hangup_btn_horizontal_bias for the
            // horizontal position, and answer_btn_horizontal_bias read as the vertical bias, so it
            // sits on the same row as the answer button.
            val dvTip = TypedValue()
            resources.getValue(R.dimen.hangup_btn_horizontal_bias, dvTip, true)

            val dvAnswer = TypedValue()
            resources.getValue(R.dimen.answer_btn_horizontal_bias, dvAnswer, true)

            params.verticalBias = dvAnswer.float
            params.horizontalBias = dvTip.float
            hangupBtn.layoutParams = params

            shot.visibility = View.GONE
            record.visibility = View.GONE
            openDoorCheckbox.visibility = View.GONE

            // 等待响应
            loadingLayout.visibility = View.VISIBLE
            loading.setImageResource(R.drawable.calling_anim_indoor)
            // 释放动画
            releaseAnim(calling)

            calling = loading.drawable as AnimationDrawable?
            calling?.start()
            answerBtn.isEnabled = false
            hangupBtn.isEnabled = true
        }
    }

    /**
     * 呼入通话管理的初始化
     */
    private fun initIncomingManagementView() {
        // 已点击接听时直接接听
        if (mViewBinding != null && mViewBinding!!.answerBtn != null && mViewBinding!!.answerBtn.visibility == View.GONE)
            waitAnswerCall()
        else {
            mViewBinding?.apply {
                answerBtn.visibility = View.VISIBLE
                // 调整挂断按钮位置
                var params = hangupBtn.layoutParams as ConstraintLayout.LayoutParams
                val dvTip = TypedValue()
                resources.getValue(R.dimen.hangup_btn_horizontal_bias, dvTip, true)

                val dvAnswer = TypedValue()
                resources.getValue(R.dimen.answer_btn_horizontal_bias, dvAnswer, true)
                params.verticalBias = dvAnswer.float

                params.horizontalBias = dvTip.float
                hangupBtn.layoutParams = params
            }
        }

        // Identity 0 shows the snapshot, record and door controls but disables them. Door is
        // enabled later by TIPS_TALKING, and snapshot and record by the video-ready message.
        // Identities other than 0 and 3 show the loading animation and hide those controls.
        when (SipService.currentCall!!.identity) {
            0 -> {
                mViewBinding?.apply {
                    // 此时需要禁用抓拍录像功能
                    shot.visibility = View.VISIBLE
                    shot.isEnabled = false
                    record.visibility = View.VISIBLE
                    record.isEnabled = false
                    openDoorCheckbox.visibility = View.VISIBLE
                    openDoorCheckbox.isEnabled = false
                }
            }
            3 -> {
                if (mViewBinding!=null){
                    if (SipService.currentCall!!.model.contains("")){
                        mViewBinding!!.shot.visibility = View.GONE
                        mViewBinding!!.record.visibility = View.GONE
                        mViewBinding!!.openDoorCheckbox.visibility = View.GONE
                    } else {
                        mViewBinding!!.shot.visibility = View.VISIBLE
                        mViewBinding!!.record.visibility = View.VISIBLE
                        mViewBinding!!.openDoorCheckbox.visibility = View.VISIBLE
                    }
                }

            }
            else ->{
                mViewBinding?.apply {
                    loadingLayout.visibility = View.VISIBLE
                    loading.setImageResource(R.drawable.calling_anim)
                    // 停止后重新开始动画
                    releaseAnim(calling)
                    calling = loading.drawable as AnimationDrawable?
                    calling?.start()
                    shot.visibility = View.GONE
                    record.visibility = View.GONE
                    openDoorCheckbox.visibility = View.GONE
                }
            }
        }

        updateManagerCallTips(TIPS_INCOMING)
    }

    /**
     * 设置呼叫界面对应的提示文字
     *
     * @param type 文字格式
     */
    private fun updateManagerCallTips(@TipsType type: Int) {
        // tipsText：呼叫者相关信息
        var tipsText = ""
        // 图标资源文件id
        val resId: Int

        when (type) {
            TIPS_CALLING -> {
                resId = R.drawable.callmade_icon_calling
                tipsText = getString(R.string.dialing_prefix, userName)
            }
            TIPS_TALKING -> {
                resId = R.drawable.callmade_icon_talking
                tipsText = getString(R.string.calling_suffix, userName)
                // 开启开关
                if (mViewBinding!=null && mViewBinding!!.openDoorCheckbox!=null &&
                    mViewBinding!!.openDoorCheckbox.visibility == View.VISIBLE && !mViewBinding!!.openDoorCheckbox.isEnabled)
                    mViewBinding!!.openDoorCheckbox.isEnabled = true
            }
            TIPS_QUEUED -> {
                resId = 0
                tipsText = getString(R.string.queued_prefix, userName)
            }
            TIPS_BUSY -> {
                resId = R.drawable.callmade_icon_busy
                tipsText = getString(R.string.busy_suffix, userName)
                sendFinishDelayMessage()
            }
            TIPS_INCOMING -> {
                resId = R.drawable.received_icon_concierge
                tipsText = getString(R.string.calling_in_suffix, userName)
            }
            TIPS_FINISHED -> {
                resId = 0
                tipsText = getString(R.string.call_end)
                sendFinishDelayMessage()

                mViewBinding?.apply {
                    if (answerBtn.visibility == View.VISIBLE && answerBtn.isEnabled) {
                        answerBtn.isEnabled = false
                    }

                    if (openDoorCheckbox.visibility == View.VISIBLE && openDoorCheckbox.isEnabled) {
                        openDoorCheckbox.isEnabled = false
                    }

                    if (hangupBtn.visibility == View.VISIBLE && hangupBtn.isEnabled) {
                        hangupBtn.isEnabled = false
                    }
                }
            }
            TIPS_UNREACHABLE -> {
                resId = 0
                tipsText = getString(R.string.call_unreachable, userName)
                sendFinishDelayMessage()
            }
            TIPS_NO_ANSWER -> {
                resId = 0
                tipsText = getString(R.string.call_no_answer, userName)
                sendFinishDelayMessage()
            }
            else -> {
                resId = 0
            }
        }

        // The icon is shown only for concierge calls whose current call has no video window. A
        // resId of 0 leaves the previous image in place.
        if (this.isConcierge) {
            // 显示图标
            if (SipService.currentCall != null && SipService.currentCall!!.vidWin == null) {
                mViewBinding?.apply {
                    whichCallImage.visibility = View.VISIBLE
                }
            } else {
                mViewBinding?.apply {
                    // 隐藏图片
                    whichCallImage.visibility = View.GONE
                }
            }

            if (resId != 0 ) {
                mViewBinding?.apply {
                    whichCallImage.setImageResource(resId)
                }
            }
        }

        mViewBinding?.activityCallTipsTv?.text = tipsText
    }

    /**
     * 释放视频资源，延时关闭页面
     */
    private fun sendFinishDelayMessage() {
        // 释放Surface
        releaseSurface()
        // 停止动画
        releaseAnim(calling)

        if (video != null) {
            // 先静音再释放
            if (video!!.hasAudio)
                video!!.setVolume(0.0)
            video?.setCallBack(null)
            video?.nativeFinalize()
            video = null
        }

        if (mMediaCodec != null) {
            try {
                mMediaCodec!!.stop()
                mMediaCodec!!.release()
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            } finally {
                mMediaCodec = null
            }
        }

        // Without a handler no delayed finish can be posted, so the activity quits at once.
        if (callActivityHandler != null) {
            callActivityHandler!!.sendEmptyMessageDelayed(EVENT_CALL_ACTIVITY_FINISH, TIME_CALL_ACTIVITY_FINISH_DELAY.toLong())
            // 移除消息
            callActivityHandler!!.removeMessages(VIDEO_COUNT)
        } else {
            quit()
        }
    }


    /**
     * 装载接近传感器与对应的唤醒锁
     */
    private fun initDevice() {
        (getSystemService(Context.POWER_SERVICE) as PowerManager).apply {
            if (isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
                m_proximityWakeLock = newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyProximityPower")
            }
        }
        setSensorEvent()
    }

    private fun deInitDevice() {
        sensorManager?.let {
            it.unregisterListener(sensorEventListener)
            sensorManager = null
        }
        sensorEventListener = null
        releaseProximityWakeLock(m_proximityWakeLock)
        m_proximityWakeLock = null
    }

    /**
     * The isHeld check keeps acquire from stacking, so a single release in
     * releaseProximityWakeLock lets the screen turn back on.
     */
    private fun acquireProximityWakeLock(wakeLock: PowerManager.WakeLock?) {
        if (wakeLock != null && !wakeLock.isHeld) {
            wakeLock.acquire()
        }
    }

    private fun releaseProximityWakeLock(wakeLock: PowerManager.WakeLock?) {
        if (wakeLock != null && wakeLock.isHeld) {
            wakeLock.release()
        }
    }

    /**
     * Forwards the speaker choice to SipService's handler as arg1 (1 on, 0 off). Nothing is sent
     * while that handler is null.
     */
    private fun setSpeakerphoneOn(on: Boolean) {
        if (SipService.serviceHandler != null) {
            Message.obtain(SipService.serviceHandler, 37, if (on) 1 else 0, 0).sendToTarget()
        }
    }

    /**
     * A proximity reading of 0.0 counts as near: the screen-off wake lock is acquired and, once
     * the call is answered, the speaker is turned off. Any other reading releases the lock and
     * turns the speaker back on for an answered call. Before answering, only the wake lock follows
     * the sensor.
     */
    private fun setSensorEvent() {
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorEventListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                if (0.0f == event.values[0]) {
                    acquireProximityWakeLock(m_proximityWakeLock)
                    // 靠近时关闭扬声器
                    if (null != mViewBinding) {
                        mViewBinding?.apply {
                            if (answerBtn.visibility == View.GONE)
                                setSpeakerphoneOn(false)
                        }
                    }
                } else {
                    releaseProximityWakeLock(m_proximityWakeLock)
                    if (null != mViewBinding) {
                        mViewBinding?.apply {
                            if (answerBtn.visibility == View.GONE)
                                setSpeakerphoneOn(true)
                        }
                    }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }
        sensorManager?.run {
            registerListener(sensorEventListener,sensorManager?.getDefaultSensor(Sensor.TYPE_PROXIMITY),SensorManager.SENSOR_DELAY_NORMAL)
        }
    }


    /**
     * 初始化网络接收器
     */
    private fun initNetworkReceiver() {
        m_networkStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                var hasNetwork = false
                val nets = cm.allNetworks
                for (network in nets) {
                    val networkInfo = cm.getNetworkInfo(network)
                    LogCatUtil.log_i("networkInfo=$networkInfo")
                    hasNetwork = (networkInfo?.isConnected ==true || hasNetwork)
                }

                if (!hasNetwork){
                    mViewBinding?.apply {
                        networkErrorTips.setText(R.string.network_error)
                        networkErrorTips.visibility = View.VISIBLE
                    }
                }else{
                    mViewBinding?.apply {
                        networkErrorTips.visibility = View.GONE
                    }
                }
            }
        }
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        registerReceiver(m_networkStateReceiver, filter)
    }

    private fun deInitNetworkReceiver() {
        m_networkStateReceiver?.let { unregisterReceiver(it) }
        m_networkStateReceiver = null
    }

    /**
     * Volume keys follow the call phase. After answering, they adjust the music stream when the
     * video carries audio, or the SIP call volume through SipService when the call is active. With
     * no call, or while the answer button is visible, they adjust the ring stream and are always
     * consumed. Other keys use the default behavior.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 已接听时调整通话或视频音量，否则调整铃声音量
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            val direction = if (keyCode== KeyEvent.KEYCODE_VOLUME_DOWN) AudioManager.ADJUST_LOWER else AudioManager.ADJUST_RAISE
            if (SipService.currentCall != null) {
                if (mViewBinding == null || mViewBinding!!.answerBtn == null || mViewBinding!!.answerBtn.visibility != View.VISIBLE) {
                    if (video != null){
                        if (video!!.hasAudio){
                            MediaManager.getInstance(this)?.apply {
                                adjustStreamVolume(AudioManager.STREAM_MUSIC,direction)
                            }
                            return true
                        } else {
                            if (SipService.currentCall!!.isActive){
                                if (SipService.serviceHandler != null)
                                    Message.obtain(SipService.serviceHandler, 36, direction, 0).sendToTarget()
                                return true
                            }
                            return super.onKeyDown(keyCode, event)
                        }
                    } else{
                        if (SipService.currentCall!!.isActive){
                            if (SipService.serviceHandler != null)
                                Message.obtain(SipService.serviceHandler, 36, direction, 0).sendToTarget()
                            return true
                        }
                        return super.onKeyDown(keyCode, event)
                    }
                }
            }
            try {
                MediaManager.getInstance(this)?.apply {
                    adjustStreamVolume(AudioManager.STREAM_RING,direction)
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Starts video from mVideoUrl when it is set, and otherwise from the current call's videoURL.
     * The loading animation stays up until the player posts the video-ready message.
     */
    internal fun loadVideo() {
        if (mVideoUrl != null) {
            // With mVideoUrl set, a player is created only once. The call-URL branch below always
            // calls playGStreamer, which restarts an existing player with pause and play.
            if (video == null) {
                // 在收到首帧之前保持等待状态
                mViewBinding?.apply {
                    loadingLayout.visibility = View.VISIBLE
                    loading.setImageResource(R.drawable.calling_anim)
                    // 停止后重新开始动画
                    releaseAnim(calling)
                    calling =
                        (if (loading == null) null else loading.drawable) as AnimationDrawable?
                    calling?.start()
                    activityCallGstreamerSurfaceView.visibility = View.VISIBLE
                }

                // 使用GStreamer视频播放
                if (!TextUtils.isEmpty(mVideoUrl))
                    playGStreamer()
            }
        } else {
            if (SipService.currentCall != null) {
                // 在收到首帧之前保持等待状态
                mViewBinding?.apply {
                    loadingLayout.visibility = View.VISIBLE
                    loading.setImageResource(R.drawable.calling_anim)
                    // 停止后重新开始动画
                    releaseAnim(calling)
                    calling =
                        (if (loading == null) null else loading.drawable) as AnimationDrawable?
                    calling?.start()
                    activityCallGstreamerSurfaceView.visibility = View.VISIBLE
                }
                if (!TextUtils.isEmpty(SipService.currentCall!!.videoURL))
                    playGStreamer()
            }
        }
    }
    /**
     * Four-byte Annex-B start code that replaces each AVCC length prefix.
     */
    private val NAL_START_CODE =
        byteArrayOf(0x00.toByte(), 0x00.toByte(), 0x00.toByte(), 0x01.toByte())
    /**
     * Surface and size saved by surfaceChanged. feedInputBuffer reuses them to rebuild the decoder
     * after an IllegalStateException.
     */
    private var mSurface: Surface? = null
    private var mMediaCodec: MediaCodec? = null
    private var mWidth = 0
    private var mHeight = 0
    /**
     * Converts AVCC, where each NAL unit has a 4-byte big-endian length prefix, to Annex-B by
     * swapping each prefix for a start code. Example: 00 00 00 02 65 88 00 00 00 01 41 becomes 00
     * 00 00 01 65 88 00 00 00 01 41. A truncated tail or bad length stops the scan and returns
     * only the units already parsed.
     */
    private fun avccToAnnexB(avccData: ByteArray?): ByteArray {
        // 将AVCC格式数据转换为Annex-B格式
        // 校验数据
        if (avccData == null || avccData.size < 4) {
            throw IllegalArgumentException("Invalid AVCC data")
        }
        //存储多个NAL
        val annexBData = mutableListOf<ByteArray>()
        //数组长度
        var totalSize = 0
        // 当前NAL起始位置
        var nalStart = 0
        while (nalStart < avccData.size) {
            //读最前面的4个字节，长度字段，获取单个NAL的大小
            if (nalStart + 4 > avccData.size) {
                LogCatUtil.log_e("video decode", "Unexpected end of AVCC data while reading NAL length")
                break
            }
            // 将4个字节合并为NAL长度
            val nalSize = ((avccData[nalStart].toInt() and 0xFF) shl 24) or
                    ((avccData[nalStart + 1].toInt() and 0xFF) shl 16) or
                    ((avccData[nalStart + 2].toInt() and 0xFF) shl 8) or
                    (avccData[nalStart + 3].toInt() and 0xFF)

            //获取到单个NAL的大小校验合法性
            if (nalSize <= 0 || nalStart + 4 + nalSize > avccData.size) {
                LogCatUtil.log_e("video decode",
                    "Invalid NAL size detected; skipping this NAL unit")
                break
            }
            // 创建存储 NAL 数据的缓冲区，包括起始码
            val nalUnit = ByteArray(NAL_START_CODE.size + nalSize)
            // 拷贝起始码到缓冲区
            System.arraycopy(NAL_START_CODE, 0, nalUnit, 0, NAL_START_CODE.size)
            // 拷贝 NAL 数据到缓冲区
            System.arraycopy(avccData, nalStart + 4, nalUnit, NAL_START_CODE.size, nalSize)
            // 保存 NAL 单元到集合中
            annexBData.add(nalUnit)
            // 计算总大小
            totalSize += nalUnit.size
            // 移动到下一个 NAL 单元
            nalStart += nalSize + 4
        }
        //按顺序将所有NAL单元写入数组
        val combinedByteBuffer = ByteBuffer.allocate(totalSize)
        for (arr in annexBData) {
            combinedByteBuffer.put(arr)
        }
        return combinedByteBuffer.array()
    }
    /**
     * Waits up to 10 ms for an input buffer, and drops the frame if none is free. On
     * IllegalStateException with a valid surface, the decoder is reset and reconfigured with the
     * saved size and 30 fps. mReboot keeps that rebuild from running twice at once and makes the
     * frame handler skip frames meanwhile.
     */
    private fun feedInputBuffer(h264Data: ByteArray) {
        var inputBufferIndex = 0
        try {
            //读取输入缓冲区索引
            inputBufferIndex = mMediaCodec!!.dequeueInputBuffer(10000)
            if (inputBufferIndex >= 0) {
                //从mediacodec中获取一个空的buffer
                val inputBuffer = mMediaCodec!!.getInputBuffer(inputBufferIndex)
                if (inputBuffer != null) {
                    inputBuffer.clear()
                    //将读帧数据放入缓冲区
                    inputBuffer.put(h264Data)
                    //放入缓冲输入区时间调整
                    val presentationTimeUs = -1
                    // The whole Annex-B buffer is queued as one input with flags 0 and a fixed
                    // timestamp of -1.
                    mMediaCodec!!.queueInputBuffer(inputBufferIndex, 0, h264Data.size,
                        presentationTimeUs.toLong(), 0)
                }
            }
        } catch (e: java.lang.Exception) {
            LogCatUtil.log_exception("feedInputBuffer", e)
            if (mSurface != null && mSurface!!.isValid) {
                if (e is IllegalStateException) {
                    if (!mReboot) {
                        mReboot = true
                        try {
                            //调用重置
                            mMediaCodec!!.reset()
                            //设置视频格式mime类型
                            val mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight)
                            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
                            mediaFormat.setByteBuffer("", ByteBuffer.wrap(byteArrayOf()))
                            mediaFormat.setByteBuffer("", ByteBuffer.wrap(byteArrayOf()))
                            mMediaCodec!!.configure(mediaFormat, mSurface, null, 0)
                            //mediacodec开始工作
                            mMediaCodec!!.start()
                            mReboot = false
                        } catch (ex: Exception) {
                            LogCatUtil.log_e("MediaCodec Exception configuring surface$ex")
                        }
                    }
                }
            }
        }
    }

    /**
     * Renders every decoded frame that is ready. The first dequeue waits up to 10 ms and later
     * ones do not wait. Any negative result, including try-again or format-changed, ends the loop,
     * and remaining output is taken on the next frame's call.
     */
    private fun drainOutputBuffer() {
        try {
            var outputBufferIndex: Int? = null
            val bufferInfo = MediaCodec.BufferInfo()
            outputBufferIndex = mMediaCodec!!.dequeueOutputBuffer(bufferInfo, 10000)
            //循环计算输出缓冲区的索引，直到没有更多数据可以处理
            while (outputBufferIndex!! >= 0) {
                //将输出缓冲返回到codec并显示
                mMediaCodec!!.releaseOutputBuffer(outputBufferIndex, true)
                //尝试获取下一个索引
                outputBufferIndex = mMediaCodec!!.dequeueOutputBuffer(bufferInfo, 0)
            }
        } catch (e: Exception) {
            LogCatUtil.log_e("Failed to drain output buffer$e")
        }
    }

    /**
     * 使用GStreamer进行视频播放
     */
    private fun playGStreamer() {
        if (video == null) {
            //初始化gstreamer环境
            try {
                GStreamer.init(applicationContext)
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
            val playListener = MediaPlayer().apply {
                //为视频播放注册回调
                setCallBack(callActivityHandler)
            }
            // 为其赋值
            video = playListener

            // 入口地址
            var url = if (!TextUtils.isEmpty(mVideoUrl))
                mVideoUrl
            else if (SipService.currentCall != null)
                if (SipService.currentCall!!.videoURL != null)
                    SipService.currentCall!!.videoURL
                else
                    null
            else
                null

            // url不为空时，初始化gstreamer播放视频
            if (null != url) {
                if (url!!.contains("")) {
                    url = StringBuilder(url).run {
                        val insertIndex = StringUtils.lastIndexOf(url, "/")
                        StringBuilder("?key=").let { insert(
                            insertIndex,
                            it.append(PreferenceUtils.getInstance(this@InComingCallActivity)?.getStringParam(""))
                        ).toString()
                        }
                    }
                } else {
                    url = url!!.uppercase(Locale.getDefault())
                }

                video?.apply {
                    if (null != url) {
                        nativeInit(url!!, PreferenceUtils.getInstance(this@InComingCallActivity)?.getStringParam("p2p_server") , 0)
                    }
                }
            }
        } else {
            //保证先停止，后播放
            video?.apply {
                nativePause()
                nativePlay()
            }
        }
    }

    /**
     * Stops the animation only while it runs.
     */
    private fun releaseAnim(animation: AnimationDrawable?) {
        if (animation != null && animation.isRunning) {
            animation.stop()
        }
    }


    /**
     * Releases the player's surface and hides the SurfaceView. Hiding the view destroys its
     * surface, which brings surfaceDestroyed and the no-video text colors.
     */
    private fun releaseSurface() {
        video?.nativeSurfaceFinalize()
        mViewBinding?.let {
            mViewBinding?.apply {
                activityCallGstreamerSurfaceView.visibility = View.GONE
            }
        }
    }

    /**
     * "save_photo" preference, default true. It reads false when PreferenceUtils is unavailable.
     */
    private val state: Boolean
        get() {
            val preferenceUtils = PreferenceUtils.getInstance(this)
            return preferenceUtils != null && preferenceUtils.getBooleanParam("save_photo", true)
        }

    /**
     * 接听后获取设备信息
     */
    private fun getDeviceInfo() {
        if (SipService.currentCall != null && SipService.currentCall!!.canSwitch) {
            mDisposable = RetrofitClient.api()?.getDeviceInfo(SipService.currentCall!!.deviceId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({deviceShowInfo ->
                        val deviceInfo = deviceShowInfo
                        val code = deviceInfo.code
                        val data: DeviceShowInfo.DataDTO? = deviceInfo.data
                        val cidList: List<String>? = data?.cidList
                        LogCatUtil.log_d("code=$code deviceInfo=$deviceInfo cidList=$cidList owner=${data}")

                        val vipId = deviceInfo.vipId
                        SipService.currentCall!!.setMults(cidList?.size!!)
                        val isCenter = if (SipService.currentCall!!.getCallID() == vipId) {
                            SipService.currentCall!!.isCenter = true
                            true
                        } else {
                            SipService.currentCall!!.isCenter = false
                            false
                        }
                        SipService.currentCall!!.deviceAddr = data?.devAddr
                        if ((SipService.currentCall!!.getInfo()?.callVideoCount ?: 0) > 0){
                            if (null != mViewBinding)
                                mViewBinding?.apply {
                                    if (isCenter)
                                        cameraControl.visibility = View.GONE
                                    else
                                        cameraControl.visibility = View.VISIBLE
                                }
                            // Clearing push again when this activity's call ID matches the current
                            // call's UID.
                            if (mCallID == SipService.currentCall!!.getUID())
                                cleanPush(true)
                        }
                    } ){ throwable ->
                        LogCatUtil.log_exception(throwable)
                    }
        }
    }

    /**
     * 按设备id获取设备信息
     *
     * @param id 设备id
     */
    private fun getDeviceInfo(id: String?) {
        mDisposable = RetrofitClient.api()?.getDeviceInfo(id)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ deviceShowInfo ->
                    LogCatUtil.log_d("id=$id deviceInfo=$deviceShowInfo")
                }) { throwable ->
                    LogCatUtil.log_exception(throwable)
                }
    }

    private fun unsubscribe() {
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }

    /**
     * Binds the MQTT service and registers the arrival listener once connected. If the service
     * process dies, the connection is torn down and bound again.
     */
    private fun bindMqttService() {
        LogCatUtil.log_d("bindMqttService")
        mMqttConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LogCatUtil.log_d("onServiceConnected=$name")
                mIMqttAidlInterface = IMqttAidlInterface.Stub.asInterface(service)
                if (mIMqttAidlInterface != null) {
                    try {
                        mOnNewMqttArrivedListener = OnNewMqttArrivedListener(this@InComingCallActivity)
                        mIMqttAidlInterface!!.registerListener(mOnNewMqttArrivedListener)
                    } catch (e: RemoteException) {
                        LogCatUtil.log_exception(e)
                    }
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                LogCatUtil.log_d("onServiceDisconnected=$name")
                unbindMqttService()
                bindMqttService()
            }
        }
        // 绑定MQTT服务
        val bound = bindService(Intent(this, MyMqttService::class.java), mMqttConnection!!, BIND_AUTO_CREATE)
        LogCatUtil.log_d("bindMqttService ret=$bound")
    }

    /**
     * The listener is unregistered only while the remote binder is still alive. The unbind itself
     * runs whenever a connection is held.
     */
    private fun unbindMqttService() {
        LogCatUtil.log_d("unbindMqttService mMqttConnection=$mMqttConnection")
        if (mMqttConnection != null) {
            if (mIMqttAidlInterface != null && mIMqttAidlInterface!!.asBinder().isBinderAlive) {
                try {
                    mIMqttAidlInterface!!.unregisterListener(mOnNewMqttArrivedListener)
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
     * Sends one monitor command to the current call's device. A fresh timestamp tag lets
     * getMonitorInfo match the reply. Example for cameraUp: {"from": "<client id>",
     * "tag":"<millis>", "action": "monitor", "ctrl": "P","key_index": 1, "duration": 60}. A false
     * return from setMqttMessage shows the MQTT timeout toast. Nothing is sent while MQTT is
     * unbound.
     */
    private fun sendPushFlow(ctrl: Char, keyIndex: Int, duration: Int) {
        mTag = "" + System.currentTimeMillis()
        if (mIMqttAidlInterface != null) {
            try {
                val action = "monitor"
                val message = ("{\"from\": \"" + mClientId + "\", " +
                        "\"tag\":\"" + mTag + "\", " +
                        "\"action\": \"" + action + "\", " +
                        "\"ctrl\": \"" + ctrl + "\"," +
                        "\"key_index\": " + keyIndex + ", " +
                        "\"duration\": " + duration + "}")

                if (!mIMqttAidlInterface!!.setMqttMessage(SipService.currentCall!!.deviceId, message))
                    callActivityHandler?.sendEmptyMessage(MQTT_DISCONNECT)
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }
        }
    }
    /**
     * MQTT is bound only for calls that can switch cameras, and only once, because the connection
     * field must still be null.
     */
    private fun initMqtt() {
        if (SipService.currentCall != null && SipService.currentCall!!.canSwitch && mMqttConnection == null) {
            mClientId = Settings.System.getString(contentResolver, "android_id") + "iCommunity"
            bindMqttService()
        }
    }

    /**
     * 判断tag是否一致，并且返回是否为err异常
     *
     * @param tag  应该一致的tag
     * @param response  是否为err异常
     * @return  若为err且一致，返回true，否则为false，一致时mTag=""
     */
    private fun getMonitorInfo(tag: String?, response: String?): Boolean {
        var error = false
        if (!TextUtils.isEmpty(tag) && tag == mTag) {
            mTag = ""
            if ("" == response)
                mCameraSwitch = true
            else if ("err" == response) {
                error = true
                mCameraSwitch = true
            }
        }
        return error
    }


    /**
     * 解析MQTT消息，通过getMonitorInfo进行切换控制
     *
     * @param message message信息
     */
    private fun receivedMessage(message: String) {
        var jsonObj: JSONObject? = null
        var action: String? = null
        var result: String? = null
        var tag: String? = null
        try {
            jsonObj = JSONObject(message)
            result = jsonObj.getString("response")
            action = jsonObj.getString("action")
            tag = jsonObj.getString("tag")
        } catch (e: JSONException) {
            LogCatUtil.log_exception(e)
        }
        LogCatUtil.log_d("InComingCallActivity action=$action,response=$result,tag=$tag")
        if ("monitor" == action && !TextUtils.isEmpty(mTag)) {
            if (!getMonitorInfo(tag, result))
                callActivityHandler?.sendEmptyMessage(SWITCH_MONITOR)
            else
                callActivityHandler?.sendEmptyMessage(SWITCHING_CAMERA_FAILED)
        }
    }

    /**
     * 从前面跳转时候的intent传递过来的信息
     *
     * @param intent 传值intent
     */
    private fun getIntentData(intent: Intent?) {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null) {
                try {
                    val keySet = bundle.keySet()
                    if (keySet != null) {
                        for (key in keySet) {
                            val value = bundle.getString(key)
                            if (key == "device_id") {
                                getDeviceInfo(value)
                            }
                            if (key == "call_id" || key == "") {
                                if (value != null)
                                    this.mCallID = Integer.parseInt(value)
                            }
                            if (key == "device_name" || key == "page_data"){
                                this.userName = value
                            }
                        }
                    }
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                    finish()
                }
            }
        }
    }

    /**
     * Shows a top dialog while the microphone or phone-state permission is missing, then requests
     * both. RxPermissions emits true only when both are granted. On denial the dialog closes after
     * 2 s and a Snackbar links to the app settings page.
     */
    private fun checkVoipPermission() {
        var alertDialog: AlertDialog? = null
        var layoutParams: WindowManager.LayoutParams? = null
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this,  Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            alertDialog = AlertDialog.Builder(this, R.style.DialogTheme).setMessage(R.string.phone_permission_alert).create().apply {
                layoutParams = window?.attributes
                layoutParams?.y = 0
                window?.attributes = layoutParams
                show()
                window?.setGravity(Gravity.TOP)
            }
        }
        val rxPermissions = RxPermissions(this)
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)
            .subscribe({ aBoolean -> 
                LogCatUtil.log_d("{accept}granted=$aBoolean")
                if (!aBoolean){
                    val main: Handler = Handler(Looper.getMainLooper())
                    main.postDelayed({
                        alertDialog?.dismiss()
                    }, 2000)
                    val permissionDeny = getString(R.string.permission_deny)
                    val settings = getString(R.string.settings)
                    showPromptAction(permissionDeny, settings)
                } else{
                    alertDialog?.dismiss()
                }
            }, InComingCallVoipPermissionErrorHandler, {
                LogCatUtil.log_e("{run}")
            })
    }

    /**
     * The settings action opens this package's app-details page and passes the two permissions as
     * "permissionList" together with "isGetPermission".
     */
    private fun showPromptAction(content: String, actionName: String) {
        Snackbar.make(findViewById(android.R.id.content), content, Snackbar.LENGTH_SHORT).apply {
            view.setBackgroundColor(ContextCompat.getColor(this@InComingCallActivity, R.color.theme_color))
            setActionTextColor(ContextCompat.getColor(this@InComingCallActivity, R.color.snack_bar_action))
            setAction(actionName) {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).let {
                    it.data = Uri.fromParts("package", "com.torrilor.icommunity", null)
                    it.putExtras(Bundle().apply {
                        putStringArrayList("permissionList", arrayListOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO))
                    })
                    it.putExtra("isGetPermission", true)
                    this@InComingCallActivity.startActivity(it)
                }
            }
        }.show()
    }

    /**
     * MQTT arrival callback that holds the activity weakly, so the service's reference does not
     * keep a closed activity alive. Each message is handed to receivedMessage.
     */
    private class OnNewMqttArrivedListener(activity: Activity) : IOnNewMqttArrivedListener.Stub() {

        private val mActivity: WeakReference<Activity>
        override fun onNewMqttArrived(topic: String, message: String) {
            LogCatUtil.log_d("arrived topic=$topic, message=$message")
            mActivity.get()?.let {
                val activity = it as InComingCallActivity
                activity.receivedMessage(message)
            }
        }
        init{
            mActivity = WeakReference(activity)
        }
    }

    // cleanPush(true) 暂停推送并清除通知
    // cleanPush(false) 恢复推送
    private fun cleanPush(off: Boolean) {
        when(Build.BRAND.lowercase(Locale.getDefault())) {
            "honor" -> {
                if(off) {
                    HonorPushClient.getInstance().turnOffNotificationCenter(HonorPushTurnOffCallback())
                } else {
                    HonorPushClient.getInstance().turnOnNotificationCenter(HonorPushTurnOffCallback("turn on"))
                }
            }
            "oneplus", "oppo" -> {
                if (off) {
                    // 清除所有通知栏消息
                    callActivityHandler?.postDelayed({
                        HeytapPushManager.clearNotifications()
                    }, 1000)

                    // 推送暂停
                    HeytapPushManager.pausePush()
                } else {
                    HeytapPushManager.resumePush()
                }
            }
        }

    }

    /**
     * 停止播放视频，关闭页面
     */
    private fun quit() {
        if (!mIsPush) {
            mViewBinding?.apply {
                answerBtn?.isEnabled = false
                hangupBtn?.isEnabled = false
            }
            unbindSipService()
            MediaManager.getInstance(this)?.apply {
                setMicrophoneOn(true)
                stopRingBack()
                stopRing()
            }

            lastCallInfo = null
            if (callActivityHandler != null) {
                callActivityHandler!!.removeMessages(EVENT_CALL_ACTIVITY_FINISH)
                callActivityHandler!!.removeMessages(SWITCHING_CAMERA_FAILED)
                callActivityHandler!!.removeMessages(SWITCH_MONITOR)
                callActivityHandler!!.removeMessages(MQTT_DISCONNECT)
                callActivityHandler!!.removeMessages(SIP_CONNECTION_TIMEOUT)
                SipService.removeCallStateHandler(callActivityHandler!!)
                callActivityHandler = null
            }
            finish()
        } else {
            if (mViewBinding != null && mViewBinding!!.answerBtn != null && !mViewBinding!!.answerBtn!!.isEnabled && mViewBinding!!.shot != null && mViewBinding!!.shot.visibility == View.GONE)
                quitLater()
        }
    }

    /**
     * To quit call after unregister sip
     */
    private fun quitLater() {
        if (mIsPush) {
            mViewBinding?.apply {
                answerBtn?.isEnabled = false
                hangupBtn?.isEnabled = false
            }
            unregisterSip()
            unbindSipService()
            MediaManager.getInstance(this)?.apply {
                setMicrophoneOn(true)
                stopRingBack()
                stopRing()
            }

            lastCallInfo = null
            if (callActivityHandler != null) {
                callActivityHandler!!.removeMessages(EVENT_CALL_ACTIVITY_FINISH)
                callActivityHandler!!.removeMessages(SWITCHING_CAMERA_FAILED)
                callActivityHandler!!.removeMessages(SWITCH_MONITOR)
                callActivityHandler!!.removeMessages(MQTT_DISCONNECT)
                callActivityHandler!!.removeMessages(SIP_CONNECTION_TIMEOUT)
                SipService.removeCallStateHandler(callActivityHandler!!)
                callActivityHandler = null
            }

            stopService(Intent(this, SipService::class.java))
            finish()

            if (ActivityStack.size() == 0) {
                startActivity(Intent(this, RootActivity::class.java))
            }
        }
    }

    /**
     * Registers SIP with the stored server, password and account. A missing preference becomes the
     * text "null" through toString. It does nothing until SipService is bound.
     */
    private fun registerSip() {
        val index = "9"; val userId = "8"; val roomId = "7";
        val address = PreferenceUtils.getInstance(this)?.getStringParam("sip_server").toString()
        val password = PreferenceUtils.getInstance(this)?.getStringParam("sip_password").toString()
        val sip = PreferenceUtils.getInstance(this)?.getStringParam("sip_accounts").toString()

        register(index, userId, roomId, address, password ,sip)
    }

    /**
     * All registration data goes into a single RegisterInfo marked enabled, passed to the service.
     * RemoteException is only logged.
     */
    private fun register(index: String, userId: String, roomId: String, address: String?, password: String?,sip: String?) {
        try {
            mISipAidlInterface?.run {
                val registerInfo = RegisterInfo(index, userId, roomId, address, password)
                registerInfo.username = sip
                registerInfo.isEnabled = true
                registerSip(registerInfo)
            }
        } catch (e: RemoteException) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Same account data as registerSip but with isEnabled false. It does nothing while SipService
     * is unbound.
     */
    private fun unregisterSip() {
        try {
            mISipAidlInterface?.run {
                val registerInfo = RegisterInfo(
                    "9",
                    "8",
                    "7",
                    PreferenceUtils.getInstance(this@InComingCallActivity)?.getStringParam("sip_server"),
                    PreferenceUtils.getInstance(this@InComingCallActivity)?.getStringParam("sip_password")
                )
                registerInfo.username = PreferenceUtils.getInstance(this@InComingCallActivity)?.getStringParam("sip_accounts")
                registerInfo.isEnabled = false
                unregisterSip(registerInfo)
            }
        } catch (e: RemoteException) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Any SIP status that does not contain "Registration successful" triggers another registration
     * attempt.
     */
    private val mOnNewSipStatusListener: IOnNewSipStatusListener = object : IOnNewSipStatusListener.Stub() {
        override fun onNewSipStatus(message: String) {
            if (!message.contains("Registration successful")) {
                registerSip()
            }
        }
    }

    /**
     * Binds SipService and registers the status listener. Push launches register SIP as soon as
     * the binding connects. If the service dies, the connection is dropped and bound again.
     */
    private fun bindSipService() {
        val intent = Intent(this, SipService::class.java)
        mSipConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                mISipAidlInterface = ISipAidlInterface.Stub.asInterface(service)
                if (mISipAidlInterface != null) {
                    try {
                        mISipAidlInterface!!.registerListener(mOnNewSipStatusListener)
                    } catch (e: RemoteException) {
                        LogCatUtil.log_exception(e)
                    }
                }
                if (mIsPush) {
                    registerSip()
                }
            }

            override fun onServiceDisconnected(name: ComponentName) {
                unbindSipService()
                bindSipService()
            }
        }
        bindService(intent, mSipConnection!!, BIND_AUTO_CREATE)
    }

    /**
     * Same unbind pattern as unbindMqttService: the listener is removed only while the binder is
     * alive, and the service is unbound whenever a connection is held.
     */
    private fun unbindSipService() {
        if (mSipConnection != null) {
            if (mISipAidlInterface != null && mISipAidlInterface!!.asBinder().isBinderAlive) {
                try {
                    mISipAidlInterface!!.unregisterListener(mOnNewSipStatusListener)
                } catch (e: RemoteException) {
                    LogCatUtil.log_exception(e)
                }
            }
            mISipAidlInterface = null
            unbindService(mSipConnection!!)
            mSipConnection = null
        }
    }

    /**
     * 屏蔽返回键
     */
    override fun onBackPressed() {
    }

    /**
     * 提示类型
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(TIPS_CALLING, TIPS_TALKING, TIPS_QUEUED, TIPS_BUSY, TIPS_INCOMING, TIPS_FINISHED, TIPS_UNREACHABLE, TIPS_NO_ANSWER)
    annotation class TipsType
    /**
     * The tip constants are the TipsType values. The message codes 49 to 55 do not collide with
     * the other what values handled in handleMessage (2, 3, 12 and the negative player codes).
     */
    companion object {
        private const val TIPS_CALLING = 0
        private const val TIPS_TALKING = 1
        private const val TIPS_QUEUED = 2
        private const val TIPS_BUSY = 3
        private const val TIPS_INCOMING = 4
        private const val TIPS_FINISHED = 5
        private const val TIPS_UNREACHABLE = 6
        private const val TIPS_NO_ANSWER = 7

        // 呼叫结束后，间隔2s关闭页面
        private const val TIME_CALL_ACTIVITY_FINISH_DELAY = 2 * 1000

        /**
         * Posted by sendFinishDelayMessage and removed by onNewIntent, quit and quitLater.
         */
        private const val EVENT_CALL_ACTIVITY_FINISH = 50
        private const val SWITCH_MONITOR = 52
        private const val SWITCHING_CAMERA_FAILED = 53


        private const val MQTT_DISCONNECT = 54
        /**
         * Posted 10 s after onCreate and removed by the first call-state message.
         */
        private const val SIP_CONNECTION_TIMEOUT = 55

        // 录像计时
        private const val VIDEO_COUNT = 51

        // 隐藏多路来电提示
        private const val EVENT_HIDE_MULTI_INCOMING_CALL_TIPS = 49

        // 持续5s，准备消失
        private const val TIME_MULTI_INCOMING_CALL_TIPS_SHOW = 5 * 1000
    }
}
