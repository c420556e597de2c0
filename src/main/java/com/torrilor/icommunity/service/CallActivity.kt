/*
 * Runs the full-screen view for the one SIP call that SipService holds as currentCall. It shows
 * the caller name, status tips and a talk timer, and closes a short delay after the call ends.
 * Call state arrives as messages on this activity's Handler, which SipService receives in onCreate
 * and loses in onDestroy. User actions go back as messages to SipService.serviceHandler. For video
 * calls it binds the MQTT service to request a stream address and plays that stream through a
 * GStreamer MediaPlayer; raw H.264 frames posted to the same Handler are converted and decoded by
 * MediaCodec onto the same SurfaceView.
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
import android.net.NetworkInfo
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
import android.widget.CompoundButton
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCallBinding
import com.torrilor.icommunity.kotlin.audio.MediaManager
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.provider.IntercomProvider
import com.torrilor.icommunity.kotlin.utils.CallUtil
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.mqtt.MyMqttService
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.text.DecimalFormat

import org.apache.commons.lang3.StringUtils
import org.freedesktop.gstreamer.GStreamer
import org.freedesktop.gstreamer.MediaPlayer
import org.json.JSONException
import org.json.JSONObject
import org.pjsip.pjsua2.CallInfo
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsip_role_e
import org.pjsip.pjsua2.pjsip_status_code

/**
 * Acting as its own Handler.Callback sends SipService events, player callbacks and this activity's
 * own delayed tasks through handleMessage on the main thread. Acting as SurfaceHolder.Callback
 * lets the decoder be configured whenever the video surface gets a size.
 */
class CallActivity : AppCompatActivity(), Handler.Callback, SurfaceHolder.Callback {
    private var mViewBinding: ActivityCallBinding? = null
    /**
     * Call details from the "content" extra. Its code decides mNeedVideo, and its deviceId
     * addresses the MQTT video request.
     */
    private var mInfo: SipInfo? = null
    /**
     * Set while feedInputBuffer rebuilds the codec after an IllegalStateException. While it is
     * true, frame messages are skipped and no second rebuild is started.
     */
    private var mReboot = false
    private var callActivityHandler: Handler? = null
    private var userName: String? = null
    /**
     * Most recent CallInfo shown, set by initView or by message 3, and cleared in onDestroy.
     */
    private var lastCallInfo: CallInfo? = null
    /**
     * Ringing animation of the loading image. releaseAnim stops it when video starts, when the
     * call ends or when the view is rebuilt.
     */
    private var calling: AnimationDrawable? = null
    /**
     * Start of the recording timer in elapsedRealtime milliseconds. The value 0 makes the next
     * VIDEO_COUNT tick start the count, and unchecking record sets it back to 0.
     */
    private var mBaseTimer: Long = 0
    private var mNetworkStateReceiver: BroadcastReceiver? = null
    private var mToast: Toast? = null
    private var mProximityWakeLock: PowerManager.WakeLock? = null
    private var sensorEventListener: SensorEventListener? = null
    private var sensorManager: SensorManager? = null
    private var video: MediaPlayer? = null
    /**
     * Stream address taken from the MQTT reply. It stays empty until that reply arrives, so
     * loadVideo does nothing on earlier resumes; playGStreamer rewrites it with the key query.
     */
    private var mRtmp = ""
    /**
     * Both flags start true and are only ever set to false, so the saved-photo and saved-video
     * toasts each show once per activity instance.
     */
    private var mIsPhotoClicked = true
    private var mIsVideoClicked = true
    /**
     * Decides whether MQTT is bound. It also decides whether the photo, record and door controls
     * are hidden or shown disabled until they become usable.
     */
    private var mNeedVideo = false
    /**
     * Sender id put in the "from" field of the video request, built in initMqtt.
     */
    private var mClientId: String? = null
    /**
     * MQTT binding state: the remote interface, the listener registered on it and the connection
     * object. unbindMqttService clears all three together.
     */
    private var mIMqttAidlInterface: IMqttAidlInterface? = null
    private var mOnNewMqttArrivedListener: OnNewMqttArrivedListener? = null
    private var mMqttConnection: ServiceConnection? = null

    /**
     * H.264 decoder created in onCreate and configured in surfaceChanged. Hangup, call end and
     * onDestroy release it and set it to null; after that, surfaceChanged skips it and the feed
     * and drain methods catch the failure.
     */
    private var mMediaCodec: MediaCodec? = null

    /**
     * Surface and size from the last surfaceChanged, reused by feedInputBuffer when it rebuilds
     * the codec.
     */
    private var mSurface: Surface? = null
    private var mWidth = 0
    private var mHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets the call screen show over the lock screen, wake the display and keep it on for the
        // whole call.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        mViewBinding = ActivityCallBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // Without the extra, mInfo stays null and mNeedVideo stays false, so the call is treated
        // as audio-only.
        if (intent.hasExtra("content")) {
            mInfo = intent.getParcelableExtra("content")
            mNeedVideo =
                mInfo?.code?.contains("") == true || mInfo?.code?.contains("") == true
        }
        // The Handler must exist before initView, because initCallView posts the first state
        // message to it. SipService also needs it before it can send call state.
        callActivityHandler = Handler(this)
        SipService.setCallStateHandler(callActivityHandler)
        // Registered before the surface exists, so the first surfaceChanged can configure the
        // decoder.
        mViewBinding?.activityCallGstreamerSurfaceView?.holder?.addCallback(this)
        initNetworkReceiver()
        initMqtt()
        initView()

        // The decoder is created without a surface and stays unconfigured until surfaceChanged. If
        // creation fails the field stays null, and each frame's feed attempt is caught and logged.
        try{
            mMediaCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
        } catch (e: IOException) {
            LogCatUtil.log_exception("MediaCodec create",e)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // An intent without a type means another call is routed to this screen. The pending
        // delayed finish from the previous call is cancelled and the views are rebuilt from
        // SipService.currentCall. Type "resume" leaves the screen as it is, and any other type is
        // only logged.
        val intentType = intent.type
        LogCatUtil.log_i("onNewIntent intentType=" + intentType)
        if (null == intentType) {
            // clear the message
            if (null != callActivityHandler) {
                callActivityHandler!!.removeMessages(EVENT_CALL_ACTIVITY_FINISH)
            }
            initView()
        } else if ("resume" == intentType) {
            // nothing to do
        } else {
            LogCatUtil.log_i("onNewIntent notification resume.")
        }
    }

    /**
     * Initialize calling view.
     */
    private fun initView() {
        // Picks the CallInfo to show. It uses the live info while the call is active, otherwise
        // the last state message SipService kept, otherwise whatever the call still reports. No
        // current call, or any exception while reading it, closes the screen.
        if (null != SipService.currentCall) {
            try {
                val info: CallInfo?
                val call = SipService.currentCall
                info = if (call!!.isActive) {
                    call.info
                } else if (null != SipService.lastCallStateMessage) {
                    SipService.lastCallStateMessage!!.obj as CallInfo?
                } else {
                    call.info
                }
                lastCallInfo = info
                initCallView(info)
            } catch (e: java.lang.Exception) {
                LogCatUtil.log_exception(e)
                finish()
            }
        } else {
            LogCatUtil.log_w("initView currentCall${SipService.currentCall}")
            finish()
        }
    }

    /**
     * Proximity handling is set up on every resume and torn down on every pause. loadVideo
     * restarts playback only once a stream address is known.
     */
    override fun onResume() {
        super.onResume()
        initDevice()
        loadVideo()
    }

    override fun onPause() {
        super.onPause()
        deInitDevice()
    }

    /**
     * Undoes what onCreate set up: the network receiver, the MQTT binding, the player, the decoder
     * and pending finish or timeout messages. Last, it detaches the Handler from SipService so no
     * more call state is posted to it.
     */
    override fun onDestroy() {
        super.onDestroy()
        deInitNetworkReceiver()
        unbindMqttService()
        releaseSurface()
        // The player callback is cleared before native teardown so that no late message reaches
        // this Handler.
        video?.setCallBack(null)
        video?.nativeFinalize()
        video = null
        mMediaCodec?.release()
        mMediaCodec = null
        lastCallInfo = null
        if (callActivityHandler != null) {
            callActivityHandler!!.removeMessages(EVENT_CALL_ACTIVITY_FINISH)
            callActivityHandler!!.removeMessages(MQTT_DISCONNECT)
        }
        SipService.removeCallStateHandler(callActivityHandler!!)
        callActivityHandler = null
    }

    /**
     * Single dispatch point for SipService call events, player events and this activity's own
     * delayed messages. Returning false for unknown codes lets the Handler fall back to its
     * default handling.
     */
    override fun handleMessage(msg: Message): Boolean {
        LogCatUtil.log_i("handleMessage=$msg")
        when (msg.what) {
            // another incoming call
            2 -> {
                // msg.obj carries the other caller's URI. The tip shows the center label for a
                // concierge and a nickname for anyone else.
                LogCatUtil.log_i("handleMessage=" + msg.obj)
                if (null != mViewBinding && null != mViewBinding!!.multiIncomingCallTips) {
                    mViewBinding!!.multiIncomingCallTips.text = getString(
                        R.string.calling_in_suffix,
                        if (CallUtil.isConcierge(this, msg.obj.toString()))
                            getString(R.string.center) else
                            CommonUtils.getNickName(this, msg.obj.toString())
                    )
                    mViewBinding!!.multiIncomingCallTips.visibility = View.VISIBLE
                }
                if (null != callActivityHandler) {
                    // Removing the pending message first restarts the 5000 ms hide timer, so a
                    // second incoming call keeps the tip visible for a full period.
                    callActivityHandler!!.removeMessages(EVENT_HIDE_MULTI_INCOMING_CALL_TIPS)
                    callActivityHandler!!.sendEmptyMessageDelayed(
                        EVENT_HIDE_MULTI_INCOMING_CALL_TIPS,
                        TIME_MULTI_INCOMING_CALL_TIPS_SHOW.toLong()
                    )
                }
            }
            // call state changed
            3 -> {
                // initCallView also posts this message, so the first state is drawn through the
                // same path as later changes.
                lastCallInfo = msg.obj as CallInfo
                updateCallState(lastCallInfo)
            }

            // media size
            -993 -> if (null != mViewBinding && null != mViewBinding!!.activityCallGstreamerSurfaceView) mViewBinding!!.activityCallGstreamerSurfaceView.setMediaSize(
                msg.arg1, msg.arg2
            )

            // camera connect failed
            -997 -> if (mViewBinding != null && mViewBinding!!.networkErrorTips != null) {
                // networkErrorTips is shared with the network receiver, which may later overwrite
                // or hide this text.
                mViewBinding!!.networkErrorTips.setText(R.string.camera_connect_failed)
                mViewBinding!!.networkErrorTips.visibility = View.VISIBLE
            }

            // H.264 data in AVCC format
            -987 -> {
                // An empty conversion result is skipped, and so is any frame arriving while the
                // codec is being rebuilt. Each frame is fed and then drained at once, so decoding
                // keeps pace with arrival.
                val videoData = avccToAnnexB(msg.obj as ByteArray)
                if (videoData.isNotEmpty() && !mReboot) {
                    feedInputBuffer(videoData)
                    drainOutputBuffer()
                }
            }

            // video started
            -999 -> {
                // When the stream carries audio, setMicMute is called on the current call and the
                // player volume is set to 1.5.
                if (null != video) {
                    if (video!!.hasAudio) {
                        if (null != SipService.currentCall) {
                            SipService.currentCall!!.setMicMute()
                        }
                        video!!.setVolume(1.5)
                    }
                }
                if (callActivityHandler != null) {
                    val finalCallActivity = this
                    // After 1200 ms the texts switch to the video color and the loading animation
                    // and error tip are hidden. Photo and record become usable only from here;
                    // initOutGoingManagementView disabled them.
                    callActivityHandler!!.postDelayed({
                        val color = ContextCompat.getColor(
                            finalCallActivity, R.color.vid_text_color
                        )
                        if (null != mViewBinding) {
                            mViewBinding!!.activityCallTipsTv.setTextColor(color)
                            mViewBinding!!.chronometer.setTextColor(color)
                            mViewBinding!!.unlock.setTextColor(color)
                            releaseAnim(calling)
                            mViewBinding!!.loadingLayout.visibility = View.GONE
                            mViewBinding!!.networkErrorTips.visibility = View.GONE
                            mViewBinding!!.shot.isEnabled = true
                            mViewBinding!!.record.isEnabled = true
                        }
                    }, 1200L)
                }
            }

            // Posted by sendFinishDelayMessage 2000 ms after the call ends, and cancelled by
            // onNewIntent when a new call arrives.
            EVENT_CALL_ACTIVITY_FINISH -> finish()
            EVENT_HIDE_MULTI_INCOMING_CALL_TIPS -> if (null != mViewBinding && null != mViewBinding!!.multiIncomingCallTips) {
                mViewBinding!!.multiIncomingCallTips.visibility = View.GONE
            }

            // Any previous toast is cancelled first, so repeated messages replace each other
            // instead of queuing.
            MQTT_DISCONNECT -> {
                if (null != mToast) {
                    mToast!!.cancel()
                    mToast = null
                }
                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                mToast!!.setText(R.string.mqtt_time_out)
                mToast!!.show()
            }

            // Each tick formats the seconds since mBaseTimer as hh:mm:ss and reposts itself 1000
            // ms later. For example, 3725 s gives 3725/3600=1, 3725%3600/60=2 and 3725%60=5, shown
            // as 01:02:05.
            VIDEO_COUNT -> {
                if (0L == mBaseTimer) {
                    mBaseTimer = SystemClock.elapsedRealtime()
                }
                val recordingTime =
                    ((SystemClock.elapsedRealtime() - mBaseTimer) / 1000).toInt()
                val df = DecimalFormat("00")
                val hh = df.format((recordingTime / 3600).toLong())
                val mm = DecimalFormat("00").format((recordingTime % 3600 / 60).toLong())
                val ss = DecimalFormat("00").format((recordingTime % 60).toLong())
                if (null != mViewBinding && null != mViewBinding!!.record) {
                    mViewBinding!!.record.text = "$hh:$mm:$ss"
                }
                if (null != callActivityHandler) {
                    callActivityHandler!!.sendEmptyMessageDelayed(VIDEO_COUNT, 1000)
                }
            }
            // photo taken
            -996 -> {
                // Re-enables the shot button, and shows the saved toast only for the first photo,
                // as camera() does.
                if (null != mViewBinding && null != mViewBinding!!.shot) {
                    mViewBinding!!.shot.isEnabled = true
                }
                if (mIsPhotoClicked) {
                    mIsPhotoClicked = false
                    if (null != mToast) {
                        mToast!!.cancel()
                        mToast = null
                    }
                    mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                    mToast!!.setText(R.string.photo_saved_toast)
                    mToast!!.show()
                }
            }
            else -> return false
        }
        return true
    }

    // Back is ignored during a call.
    override fun onBackPressed() {}
    override fun surfaceCreated(holder: SurfaceHolder) {
        LogCatUtil.log_i("surfaceCreated")
    }

    /**
     * Each size change resets the decoder and configures it again for the surface's width and
     * height at 30 fps. configure is only allowed on a fresh or reset codec. After hangup or call
     * end the codec is null and this step is skipped.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        LogCatUtil.log_i("surfaceChanged width=" + width + ",height=" + height)
        mMediaCodec?.let { mediaCodec ->
            mSurface = holder.surface
            if(mSurface?.isValid == true){
                try {
                    mWidth = width
                    mHeight = height
                    mediaCodec.reset()
                    val mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
                    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
                    mediaCodec.configure(mediaFormat, mSurface, null, 0)
                    mediaCodec.start()
                } catch (e: IllegalStateException) {
                    LogCatUtil.log_e("MediaCodec Exception configuring surface$e")
                }
            }
        }
    }

    /**
     * Only restores the no-video text color; the decoder and the player are left as they are.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LogCatUtil.log_i("surfaceDestroyed")
        val color = ContextCompat.getColor(this, R.color.no_vid_text_color)
        if (null != mViewBinding) {
            mViewBinding!!.activityCallTipsTv.setTextColor(color)
            mViewBinding!!.chronometer.setTextColor(color)
            mViewBinding!!.unlock.setTextColor(color)
        }
    }

    /**
     * Click handler. It asks SipService to hang up, then tears down the surface, animation,
     * player, decoder and record timer as sendFinishDelayMessage does, but finishes at once
     * instead of after the delay.
     */
    fun hangupCall(view: View?) {
        if (null != SipService.serviceHandler) {
            // hang up
            SipService.serviceHandler!!.sendEmptyMessage(SipService.CTL_HANGUP_CALL)
        }
        releaseSurface()
        releaseAnim(calling)
        if (null != video) {
            if (video!!.hasAudio) {
                video!!.setVolume(0.0)
            }
            video!!.setCallBack(null)
            video!!.nativeFinalize()
            video = null
        }
        if (mMediaCodec != null) {
            try {
                mMediaCodec?.stop()
                mMediaCodec?.release()
            } catch (e: java.lang.Exception) {
                LogCatUtil.log_exception((e))
            } finally {
                mMediaCodec = null
            }
        }

        if (null != callActivityHandler) {
            callActivityHandler!!.removeMessages(VIDEO_COUNT)
        }
        finish()
    }

    /**
     * Click handler. It shows the unlock label, disables the clicked view, sends CTL_OPEN_DOOR to
     * SipService and records an event log with the caller name, the current time and the stored
     * phone.
     */
    fun openDoor(view: View) {
        LogCatUtil.log_i("openDoor click.")
        if (null != mViewBinding?.unlock) mViewBinding?.unlock?.visibility = View.VISIBLE
        view.isEnabled = false
        if (SipService.serviceHandler != null) {
            // open the door
            SipService.serviceHandler?.sendEmptyMessage(SipService.CTL_OPEN_DOOR)
        }
        try {
            val to = userName + "(" + getString(R.string.identity_in_house) + ")"
            val time = System.currentTimeMillis()
            // Failures while writing the log are caught and logged, including a missing preference
            // instance; the door command has already been sent by then.
            val eventLog = EventLog(to, time, 0, PreferenceUtils.getInstance(this)!!.getStringParam("phone"))
            val manager = DbManager.instance(this)
            if (manager != null) {
                manager.addEventLog(eventLog)
            }
        } catch (e: java.lang.Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Saves a JPEG snapshot of the video view. Above API 28 it writes into the app's external
     * files directory, which needs no storage permission. Up to API 28 it first requests
     * WRITE_EXTERNAL_STORAGE and writes into shared external storage.
     */
    fun camera(view: View) {
        LogCatUtil.log_i("camera.")

        val sdkVersion = Build.VERSION.SDK_INT
        if(sdkVersion > 28){
            view.isEnabled = false
            try {
                //创建位图
                val width: Int = mViewBinding?.activityCallGstreamerSurfaceView?.width ?: 0
                val height: Int = mViewBinding?.activityCallGstreamerSurfaceView?.height ?: 0
                // A view that has not been laid out yet has width or height 0, which makes
                // createBitmap throw. The outer catch logs that.
                val map = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                // The copy result is delivered on callActivityHandler, which is on the main
                // thread. When the Handler is already null, no copy is requested.
                callActivityHandler?.let { handler ->
                    //请求像素从SurfaceView拷贝到位图
                    PixelCopy.request(
                        mViewBinding?.activityCallGstreamerSurfaceView!!,
                        map,
                        PixelCopy.OnPixelCopyFinishedListener { copyResult ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                //自己的文件路径
                                val path = getExternalFilesDir("SYSTEC/Community")!!.path
                                val file = File(path)
                                if (!file.exists()) {
                                    file.mkdirs()
                                }
                                //文件名，按照拍摄时间命名
                                val fileName: File = try {
                                    // The file name is the folder, the URL-encoded caller name and
                                    // the capture time in milliseconds. For example, a caller
                                    // named Gate 1 at time 1234 gives <folder>/Gate+1_1234.jpg,
                                    // and a null userName gives the text null.
                                    File(
                                        java.lang.String.format(
                                            "%1\$s/%2\$s_%3\$s.jpg", path,
                                            userName?.let { URLEncoder.encode(it, "UTF-8") },
                                            System.currentTimeMillis()
                                        )
                                    )
                                } catch (e: UnsupportedEncodingException) {
                                    throw RuntimeException(e)
                                } finally {
                                    view.isEnabled = true
                                }
                                try {
                                    // The JPEG is written at quality 100. A write error is logged,
                                    // and the toast logic below still runs.
                                    FileOutputStream(fileName).use { out ->
                                        map.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                    }
                                } catch (e: Exception) {
                                    LogCatUtil.log_exception(e)
                                } finally {
                                    view.isEnabled = true
                                }
                                view.isEnabled = true
                                if (mIsPhotoClicked) {
                                    mIsPhotoClicked = false
                                    if (null != mToast) {
                                        mToast!!.cancel()
                                        mToast = null
                                    }
                                    mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                                    mToast!!.setText(getString(R.string.photo_saved_toast))
                                    mToast!!.show()
                                }
                            } else {
                                view.isEnabled = true
                            }
                        },
                        handler
                    )
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            } finally {
                view.isEnabled = true
            }
        } else {
            var dialog: AlertDialog? = null
            // The explanatory dialog is shown at the top only while the permission is missing. It
            // is dismissed once the request resolves.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                dialog = AlertDialog.Builder(this, R.style.DialogTheme)
                    .setMessage(R.string.storage_permission_alert)
                    .create()
                val lp = dialog.window?.attributes
                lp?.y = 0
                dialog?.window?.attributes = lp
                dialog.show()
                dialog?.window?.setGravity(Gravity.TOP)
            }
            RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ granted: Boolean ->
                    LogCatUtil.log_d(
                        "{accept}granted=" + granted
                    )
                    // On denial the dialog stays for 2000 ms more, and a snackbar offers the app's
                    // system settings page with the permissionList and isGetPermission extras.
                    if (!granted) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({ dialog?.dismiss() }, 2000)
                        val snackbar = Snackbar.make(
                            findViewById(android.R.id.content),
                            getString(R.string.permission_deny),
                            Snackbar.LENGTH_SHORT
                        )
                        snackbar.view.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.theme_color)
                        )
                        snackbar.setActionTextColor(
                            ContextCompat.getColor(this, R.color.snack_bar_action)
                        )
                        snackbar.setAction(
                            getString(R.string.settings)
                        ) {
                            val intent =
                                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            intent.data = Uri.fromParts("package", "com.torrilor.icommunity", null)
                            val bundle = Bundle()
                            bundle.putStringArrayList(
                                "permissionList", arrayListOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                            )
                            intent.putExtras(bundle)
                            intent.putExtra("isGetPermission", true)
                            startActivity(intent)
                        }
                        snackbar.show()
                    } else {
                        // The granted branch repeats the API 29+ capture but writes into the
                        // shared external storage folder.
                        dialog?.dismiss()
                        view.isEnabled = false
                        try {
                            //创建位图
                            val width: Int =
                                mViewBinding?.activityCallGstreamerSurfaceView?.width ?: 0
                            val height: Int =
                                mViewBinding?.activityCallGstreamerSurfaceView?.height ?: 0
                            val map: Bitmap =
                                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            val callback = callActivityHandler
                            if (callback != null) {
                                //请求像素从SurfaceView拷贝到位图
                                PixelCopy.request(
                                    mViewBinding?.activityCallGstreamerSurfaceView!!,
                                    map,
                                    PixelCopy.OnPixelCopyFinishedListener { copyResult ->
                                        if (copyResult == PixelCopy.SUCCESS) {
                                            //自己的文件路径
                                            val path =
                                                Environment.getExternalStorageDirectory()
                                                    .path + "/SYSTEC/Community"
                                            val file = File(path)
                                            if (!file.exists()) {
                                                file.mkdirs()
                                            }
                                            //文件名，按照拍摄时间命名
                                            val fileName: File
                                            try {
                                                fileName = File(
                                                    java.lang.String.format(
                                                        "%1\$s/%2\$s_%3\$s.jpg", path,
                                                        userName?.let { URLEncoder.encode(it, "UTF-8") },
                                                        System.currentTimeMillis()
                                                    )
                                                )
                                            } catch (e: UnsupportedEncodingException) {
                                                throw java.lang.RuntimeException(e)
                                            } finally {
                                                view.isEnabled = true
                                            }
                                            try {
                                                FileOutputStream(fileName).use { out ->
                                                    map.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                                }
                                            } catch (e: java.lang.Exception) {
                                                LogCatUtil.log_exception(
                                                    e
                                                )
                                            } finally {
                                                view.isEnabled = true
                                            }
                                            view.isEnabled = true
                                            if (mIsPhotoClicked) {
                                                mIsPhotoClicked = false
                                                if (null != mToast) {
                                                    mToast!!.cancel()
                                                    mToast = null
                                                }
                                                mToast =
                                                    Toast.makeText(
                                                        applicationContext,
                                                        null,
                                                        Toast.LENGTH_SHORT
                                                    )
                                                mToast!!.setText(getString(R.string.photo_saved_toast))
                                                mToast!!.show()
                                            }
                                        } else {
                                            view.isEnabled = true
                                        }
                                    },
                                    callback
                                )
                            }
                        } catch (e: java.lang.Exception) {
                            LogCatUtil.log_exception(e)
                        } finally {
                            view.isEnabled = true
                        }
                    }
                }, { t ->
                    LogCatUtil.log_d(
                        "{run}"
                    )
                }) {LogCatUtil.log_e("{run}")}
        }
    }

    /**
     * Builds the outgoing-call layout for callInfo, binds the record toggle and posts message 3 so
     * that the state is drawn through handleMessage. callInfo must not be null; a null value
     * throws here, and initView's catch turns that into finish.
     */
    private fun initCallView(callInfo: CallInfo?) {
        // A missing permission only shows the settings snackbar; the call screen is built either
        // way.
        val isPermissionsGranted = permissionsGranted
        if (!isPermissionsGranted) {
            showPromptAction(
                getString(R.string.permission_deny),
                getString(R.string.settings)
            )
        }
        if (null != mViewBinding) {
            mViewBinding!!.cameraControl.visibility = View.GONE
            mViewBinding!!.cameraUp.isEnabled = false
        }
        val remotePhone = callInfo!!.remoteUri
        LogCatUtil.log_i("getRemoteUri=$remotePhone")
        // userName feeds every tip text, the animation choice and the snapshot and recording file
        // names.
        val nickName =
            if (CallUtil.isConcierge(this, remotePhone)) getString(R.string.center) else CommonUtils.getNickName(
                this,
                remotePhone
            )
        userName = nickName
        if (null != mViewBinding) {
            mViewBinding!!.answerBtn.isEnabled = true
            mViewBinding!!.hangupBtn.isEnabled = true
        }
        // A chronometer left running from an earlier call is stopped and hidden. It starts again
        // when the call reaches CONFIRMED.
        if (null != mViewBinding && null != mViewBinding!!.chronometer) {
            if (mViewBinding!!.chronometer.visibility == View.VISIBLE) {
                if (null != mViewBinding && null != mViewBinding!!.chronometer) {
                    mViewBinding!!.chronometer.stop()
                    mViewBinding!!.chronometer.visibility = View.GONE
                }
            }
        }
        initOutGoingManagementView()
        // The record toggle works only above API 28. Checking it starts the VIDEO_COUNT ticks and
        // native recording; unchecking stops both and shows the saved toast once.
        if (mViewBinding?.record != null) {
            mViewBinding?.record?.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (Build.VERSION.SDK_INT > 28) {
                    if (isChecked) {
                        if (null != callActivityHandler) {
                            callActivityHandler!!.sendEmptyMessage(VIDEO_COUNT)
                        }

                        //自己的文件路径
                        val path: String = if (Build.VERSION.SDK_INT > 28) {
                            getExternalFilesDir("SYSTEC/Community")!!.path
                        } else {
                            Environment.getExternalStorageDirectory().path + "/SYSTEC/Community"
                        }
                        val file = File(path)
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                        try {
                            if (null != video) {
                                //文件名，按照拍摄时间命名
                                val fileName = String.format(
                                    "", path,
                                    userName?.let { URLEncoder.encode(it, "UTF-8") },
                                    System.currentTimeMillis()
                                )
                                video?.nativeRecordStart(fileName)
                            }
                        } catch (e: java.lang.Exception) {
                            LogCatUtil.log_exception(e)
                        }
                    } else {
                        // Resetting mBaseTimer makes the next recording count from zero.
                        mBaseTimer = 0
                        if (null != callActivityHandler) {
                            callActivityHandler!!.removeMessages(VIDEO_COUNT)
                        }
                        if (null != mViewBinding?.record)
                            mViewBinding?.record?.text = getString(R.string.record)
                        try {
                            if (null != video) {
                                video?.nativeRecordEnd()
                            }

                            if (mIsVideoClicked) {
                                mIsVideoClicked = false
                                if (null != mToast) {
                                    mToast!!.cancel()
                                    mToast = null
                                }
                                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                                mToast!!.setText(R.string.video_saved_toast)
                                mToast!!.show()
                            }
                        } catch (e: java.lang.Exception) {
                            LogCatUtil.log_exception(e)
                        }
                    }
                } else {
                    showPromptAction(
                        getString(R.string.permission_deny),
                        getString(R.string.settings)
                    )
                }
            }
        }
        // call state
        Message.obtain(callActivityHandler, 3, callInfo).sendToTarget()
    }

    /**
     * Maps the pjsip state and last SIP status to a tip. On DISCONNECTED: 200 is a normal end and
     * stops the chronometer, 486 is busy, and any other code is finished. A 408 with no remote
     * contact is unreachable, a 408 with this side as UAC is no answer, and any other 408 is
     * finished. CONFIRMED starts the talk timer, EARLY with 182 shows queued, and other states
     * change nothing.
     */
    private fun updateCallState(callInfo: CallInfo?) {
        if (null != callInfo) {
            val state = callInfo.state
            if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                val code = callInfo.lastStatusCode
                LogCatUtil.log_i("$state，getLastStatusCode=$code")
                if (code == pjsip_status_code.PJSIP_SC_OK) {
                    updateManagerCallTips(TIPS_FINISHED)
                    if (null != mViewBinding && null != mViewBinding!!.chronometer) {
                        mViewBinding!!.chronometer.stop()
                    }
                } else if (code == pjsip_status_code.PJSIP_SC_BUSY_HERE) {
                    updateManagerCallTips(TIPS_BUSY)
                } else if (code == pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT) {
                    if (TextUtils.isEmpty(callInfo.remoteContact)) {
                        updateManagerCallTips(TIPS_UNREACHABLE)
                    } else if (callInfo.role == pjsip_role_e.PJSIP_ROLE_UAC) {
                        updateManagerCallTips(TIPS_NO_ANSWER)
                    } else {
                        updateManagerCallTips(TIPS_FINISHED)
                    }
                } else {
                    updateManagerCallTips(TIPS_FINISHED)
                }
            } else if (state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                updateManagerCallTips(TIPS_TALKING)
                if (null != mViewBinding && null != mViewBinding!!.chronometer) {
                    mViewBinding!!.chronometer.visibility = View.VISIBLE
                    mViewBinding!!.chronometer.base = SystemClock.elapsedRealtime()
                    mViewBinding!!.chronometer.start()
                }
                // The door control is enabled only once the call is answered, and only when it is
                // shown, which happens for video calls.
                if (null != mViewBinding && null != mViewBinding!!.openDoorCheckbox) {
                    if (mViewBinding!!.openDoorCheckbox.visibility == View.VISIBLE && !mViewBinding!!.openDoorCheckbox.isEnabled) {
                        mViewBinding!!.openDoorCheckbox.isEnabled = true
                    }
                }
            } else if (state == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
                val code = callInfo.lastStatusCode
                if (code == pjsip_status_code.PJSIP_SC_QUEUED) {
                    updateManagerCallTips(TIPS_QUEUED)
                }
            }
        }
    }

    /**
     * Outgoing layout with no answer button. Audio calls hide the video controls; video calls show
     * them disabled until the video starts (shot, record) or the call connects (door).
     */
    private fun initOutGoingManagementView() {
        if (null != mViewBinding) {
            // only have cancel button
            mViewBinding!!.answerBtn.visibility = View.GONE
            if(!mNeedVideo){
                mViewBinding!!.shot.visibility = View.GONE
                mViewBinding!!.record.visibility = View.GONE
                mViewBinding!!.openDoorCheckbox.visibility = View.GONE
            }else{
                mViewBinding!!.openDoorCheckbox.isEnabled = false
                mViewBinding!!.shot.isEnabled = false
                mViewBinding!!.record.isEnabled = false
            }
        }
        // Centers the hang-up button horizontally and takes its vertical bias from the
        // answer_btn_horizontal_bias dimen, read as a float through TypedValue.
        val lp1 = mViewBinding?.hangupBtn?.layoutParams as ConstraintLayout.LayoutParams
        val value = TypedValue()
        resources.getValue(R.dimen.answer_btn_horizontal_bias, value, true)
        lp1.verticalBias = value.float
        lp1.horizontalBias = 0.5f
        if (null != mViewBinding) {
            mViewBinding!!.hangupBtn.layoutParams = lp1
            mViewBinding!!.loadingLayout.visibility = View.VISIBLE
        }
        // The animation is chosen by comparing the caller name with the hotline and SOS labels;
        // any other name gets the normal calling animation. The previous animation is stopped
        // before the drawable is replaced.
        val animRes = if (userName == getString(R.string.old_man_hotline)) {
            R.drawable.help_anim
        } else if (userName == getString(R.string.sos)) {
            R.drawable.sos_anim
        } else{
            R.drawable.calling_anim
        }
        mViewBinding?.loading?.setImageResource(animRes)
        releaseAnim(calling)
        calling = mViewBinding?.loading?.drawable as AnimationDrawable?
        calling?.start()
        updateManagerCallTips(TIPS_CALLING)
    }

    /**
     * Sets the status text for one TIPS_ code. SOS and hotline calls get a generic error text
     * instead of the named busy, unreachable or no-answer texts, and SOS gets an empty text while
     * calling or queued. Codes that end the call also start the delayed close, and an unknown code
     * leaves the text empty.
     */
    private fun updateManagerCallTips(responses: Int) {
        @DrawableRes
        val cardResId: Int
        var tips = ""
        when (responses) {
            TIPS_CALLING -> {
                cardResId = R.drawable.callmade_icon_calling
                tips = if (userName == getString(R.string.sos)) {
                    ""
                } else getString(R.string.dialing_prefix, userName)
            }
            TIPS_TALKING -> {
                cardResId = R.drawable.callmade_icon_talking
                tips = getString(R.string.calling_suffix, userName)
            }
            TIPS_QUEUED -> {
                tips = if (userName == getString(R.string.sos)) {
                    ""
                } else getString(R.string.queued_prefix, userName)
            }
            TIPS_BUSY -> {
                cardResId = R.drawable.callmade_icon_busy
                tips = if (userName == getString(R.string.sos) || userName == getString(
                        R.string.old_man_hotline
                    )
                ) {
                    getString(R.string.call_error)
                } else getString(R.string.busy_suffix, userName)
                sendFinishDelayMessage()
            }
            TIPS_INCOMING -> {
                cardResId = R.drawable.received_icon_concierge
                tips = getString(R.string.calling_in_suffix, userName)
            }
            // Finished also disables the answer, door and hang-up controls, so nothing can be sent
            // during the 2000 ms before finish.
            TIPS_FINISHED -> {
                tips = getString(R.string.call_end)
                sendFinishDelayMessage()
                if (null != mViewBinding && null != mViewBinding!!.answerBtn && mViewBinding!!.answerBtn.visibility == View.VISIBLE && mViewBinding!!.answerBtn.isEnabled) {
                    mViewBinding!!.answerBtn.isEnabled = false
                }
                if (null != mViewBinding && null != mViewBinding!!.openDoorCheckbox && mViewBinding!!.openDoorCheckbox.visibility == View.VISIBLE && mViewBinding!!.openDoorCheckbox.isEnabled) {
                    mViewBinding!!.openDoorCheckbox.isEnabled = false
                }
                if (mViewBinding!!.hangupBtn.visibility == View.VISIBLE && mViewBinding!!.hangupBtn.isEnabled) {
                    mViewBinding!!.hangupBtn.isEnabled = false
                }
            }
            TIPS_UNREACHABLE -> {
                tips = if (userName == getString(R.string.sos) || userName == getString(
                        R.string.old_man_hotline
                    )
                ) {
                    getString(R.string.call_error)
                } else getString(R.string.call_unreachable, userName)
                sendFinishDelayMessage()
            }
            TIPS_NO_ANSWER -> {
                tips = if (userName == getString(R.string.sos) || userName == getString(
                        R.string.old_man_hotline
                    )
                ) {
                    getString(R.string.call_error)
                } else getString(R.string.call_no_answer, userName)
                sendFinishDelayMessage()
            }
        }
        if (null != mViewBinding) {
            mViewBinding!!.activityCallTipsTv.text = tips
        }
    }

    /**
     * Stops media as soon as the call ends but keeps the screen for 2000 ms so the end tip can be
     * read. It also stops the record timer. Without a Handler it finishes at once.
     */
    private fun sendFinishDelayMessage() {
        releaseSurface()
        releaseAnim(calling)
        if (null != video) {
            if (video!!.hasAudio) {
                video!!.setVolume(0.0)
            }
            video!!.setCallBack(null)
            video!!.nativeFinalize()
            video = null
        }
        if (mMediaCodec != null) {
            try {
                mMediaCodec?.stop()
                mMediaCodec?.release()
            } catch (e: java.lang.Exception) {
                LogCatUtil.log_exception((e))
            } finally {
                mMediaCodec = null
            }
        }
        if (null != callActivityHandler) {
            callActivityHandler!!.sendEmptyMessageDelayed(
                EVENT_CALL_ACTIVITY_FINISH,
                TIME_CALL_ACTIVITY_FINISH_DELAY.toLong()
            )
            callActivityHandler!!.removeMessages(VIDEO_COUNT)
        } else {
            finish()
        }
    }

    /**
     * The proximity wake lock is created only where that level is supported. Otherwise the sensor
     * still switches the speaker, but the screen is not turned off.
     */
    private fun initDevice() {
        val pm = getSystemService(POWER_SERVICE) as PowerManager
        if (pm.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            mProximityWakeLock = pm.newWakeLock(
                PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                "MyProximityPower"
            )
        }
        setSensorEvent()
    }

    /**
     * Unregisters the sensor listener and releases the wake lock if it is held, so the screen is
     * not kept off while the activity is paused.
     */
    private fun deInitDevice() {
        if (null != sensorManager) {
            sensorManager!!.unregisterListener(sensorEventListener)
        }
        sensorManager = null
        sensorEventListener = null
        releaseProximityWakeLock(mProximityWakeLock)
        mProximityWakeLock = null
    }

    /**
     * The isHeld check keeps the reference-counted wake lock from being acquired again when
     * several near readings arrive in a row.
     */
    private fun acquireProximityWakeLock(wl: PowerManager.WakeLock?) {
        if (wl != null && !wl.isHeld) {
            wl.acquire()
        }
    }

    /**
     * A null lock, as left on devices without the proximity level, is ignored, and so is a lock
     * that is not held.
     */
    private fun releaseProximityWakeLock(wl: PowerManager.WakeLock?) {
        if (wl != null && wl.isHeld) {
            wl.release()
        }
    }

    /**
     * Sends message 37 to SipService with arg1 set to 1 for speaker on and 0 for off. Nothing is
     * sent when the service handler is missing.
     */
    private fun setSpeakerphoneOn(on: Boolean) {
        if (null != SipService.serviceHandler) {
            // speaker on/off
            Message.obtain(
                SipService.serviceHandler, 37,
                if (on) 1 else 0, 0
            ).sendToTarget()
        }
    }

    /**
     * A proximity reading of exactly 0 counts as near: the screen-off wake lock is taken and the
     * speaker is turned off. Any other reading releases the lock and turns the speaker on. The
     * listener is registered at normal delay on each resume.
     */
    private fun setSensorEvent() {
        sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        sensorEventListener = object : SensorEventListener {
            // 当相应的位置传感器变化的时候
            override fun onSensorChanged(event: SensorEvent) {
                if (0.0f == event.values[0]) { // 贴近手机
                    acquireProximityWakeLock(mProximityWakeLock)
                    setSpeakerphoneOn(false)
                } else { // 远离手机
                    releaseProximityWakeLock(mProximityWakeLock)
                    setSpeakerphoneOn(true)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }
        // 注册接近传感器
        if (null != sensorManager) {
            sensorManager!!.registerListener(
                sensorEventListener, sensorManager!!.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
    }

    /**
     * On each connectivity broadcast it checks every network and shows the network error tip
     * unless at least one reports connected. An empty network list counts as no network.
     */
    private fun initNetworkReceiver() {
        mNetworkStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val netWorks = cm.allNetworks
                var netInfo: NetworkInfo?
                var hasNetWork = false
                //遍历所有网络,查询是否有可用网络
                for (network in netWorks) {
                    netInfo = cm.getNetworkInfo(network)
                    LogCatUtil.log_i("networkInfo=$netInfo")
                    hasNetWork = netInfo != null && netInfo.isConnected || hasNetWork
                }

                if (null != mViewBinding && null != mViewBinding!!.networkErrorTips) {
                    if (!hasNetWork) mViewBinding!!.networkErrorTips.setText(R.string.network_error)
                    mViewBinding!!.networkErrorTips.visibility =
                        if (hasNetWork) View.GONE else View.VISIBLE
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(mNetworkStateReceiver, intentFilter)
    }

    /**
     * Must pair with initNetworkReceiver, because unregistering a receiver that is not registered
     * throws IllegalArgumentException.
     */
    private fun deInitNetworkReceiver() {
        unregisterReceiver(mNetworkStateReceiver)
        mNetworkStateReceiver = null
    }

    /**
     * Volume keys are handled here only when a player exists. With stream audio they adjust
     * STREAM_MUSIC through MediaManager. Otherwise, during an active call, they send message 36 to
     * SipService with ADJUST_LOWER or ADJUST_RAISE in arg1. In every other case the system handles
     * the key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            val direction = if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                AudioManager.ADJUST_LOWER
            } else {
                AudioManager.ADJUST_RAISE
            }
            if (null != video) {
                if (video!!.hasAudio) {
                    MediaManager.getInstance(this)
                        ?.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction)
                    return true
                } else if (null != SipService.currentCall && SipService.currentCall!!.isActive) {
                    if (null != SipService.serviceHandler) {
                        // call volume
                        Message.obtain(SipService.serviceHandler, 36, direction, 0)
                            .sendToTarget()
                    }
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Called on every resume; it acts only after the MQTT reply has set the stream address.
     */
    private fun loadVideo() {
        if (mRtmp.isNotEmpty()) {
            playGStreamer()
        }
    }

    /**
     * The first call initializes GStreamer, creates the player with this activity's Handler as its
     * callback, and starts it on mRtmp with the p2p server. Later calls, with a player already
     * present, pause it and play it again.
     */
    private fun playGStreamer() {
        if (video == null) {
            try {
                GStreamer.init(applicationContext)
            } catch (e: java.lang.Exception) {
                LogCatUtil.log_exception(e)
            }
            video = MediaPlayer()
            video!!.setCallBack(callActivityHandler)
            val p2PServer: String
            // The provider is queried with no projection or selection. Only the cursor's extras
            // are read, and the cursor is closed right after.
            val cursor = contentResolver.query(IntercomProvider.INTERCOM_URI, null, null, null, null)
            if (cursor != null) {
                p2PServer = cursor.extras.getString("p2p_server").toString()
                cursor.close()
            } else {
                p2PServer = ""
            }
            if (mRtmp.isNotEmpty()) {
                val builder = StringBuilder(mRtmp)
                builder.insert(
                    StringUtils.lastIndexOf(mRtmp, "/"),
                    "?key=" + PreferenceUtils.getInstance(this)?.getStringParam("")
                )
                mRtmp = builder.toString()
                video?.nativeInit(mRtmp, p2PServer, 0)
            }
        } else {
            video?.nativePause()
            video?.nativePlay()
        }
    }

    /**
     * Does nothing for a null animation or one that is not running.
     */
    private fun releaseAnim(animDrawable: AnimationDrawable?) {
        if (animDrawable != null && animDrawable.isRunning) {
            animDrawable.stop()
        }
    }

    /**
     * Release surface
     */
    private fun releaseSurface() {
        // Frees the player's native surface and hides the video view. It runs before player
        // teardown on hangup, on call end and in onDestroy.
        if (null != video)
            video?.nativeSurfaceFinalize()
        if (null != mViewBinding && null != mViewBinding!!.activityCallGstreamerSurfaceView)
            mViewBinding!!.activityCallGstreamerSurfaceView.visibility = View.GONE
    }

    /**
     * Binder stub registered with the MQTT service. It holds the activity weakly so the
     * registration does not keep a closed activity in memory, and it drops messages once the
     * activity is gone.
     */
    private class OnNewMqttArrivedListener(activity: Activity) :
        IOnNewMqttArrivedListener.Stub() {
        private val mActivity: WeakReference<Activity> = WeakReference(activity)

        override fun onNewMqttArrived(topic: String, message: String) {
            LogCatUtil.log_d("arrived topic=$topic, message=$message")
            val activity = mActivity.get() as CallActivity?
            if (activity != null) {
                activity.receivedMessage(message)
            }
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE. Once connected, it registers the listener and sends the stream
     * request. If the connection drops, the binding is torn down and made again, which repeats the
     * registration and the request.
     */
    private fun bindMqttService() {
        LogCatUtil.log_d("bindMqttService")
        val service = Intent(this, MyMqttService::class.java)
        mMqttConnection = object : ServiceConnection {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
                LogCatUtil.log_d("onServiceConnected=$componentName")
                mIMqttAidlInterface = IMqttAidlInterface.Stub.asInterface(iBinder)
                if (mIMqttAidlInterface != null) {
                    try {
                        mOnNewMqttArrivedListener = OnNewMqttArrivedListener(this@CallActivity)
                        mIMqttAidlInterface!!.registerListener(mOnNewMqttArrivedListener)
                        if (mNeedVideo) getUrl()
                    } catch (e: RemoteException) {
                        LogCatUtil.log_exception(e)
                    }
                }
            }

            override fun onServiceDisconnected(componentName: ComponentName) {
                LogCatUtil.log_d("onServiceDisconnected=$componentName")
                unbindMqttService()
                bindMqttService()
            }
        }
        // ret is false when the service could not be bound; it is only logged.
        val ret = bindService(service, (mMqttConnection)!!, BIND_AUTO_CREATE)
        LogCatUtil.log_d("bindMqttService ret=$ret")
    }

    /**
     * Does nothing when not bound, so onDestroy can call it for audio-only calls. The listener is
     * unregistered only while the remote binder is alive; local references are cleared before
     * unbinding either way.
     */
    private fun unbindMqttService() {
        LogCatUtil.log_d("unbindMqttService mMqttConnection=" + mMqttConnection)
        if (mMqttConnection != null) {
            if (mIMqttAidlInterface != null) {
                if (mIMqttAidlInterface!!.asBinder().isBinderAlive) {
                    try {
                        mIMqttAidlInterface!!.unregisterListener(mOnNewMqttArrivedListener)
                    } catch (e: RemoteException) {
                        LogCatUtil.log_exception(e)
                    }
                }
            }
            mOnNewMqttArrivedListener = null
            mIMqttAidlInterface = null
            unbindService((mMqttConnection)!!)
            mMqttConnection = null
        }
    }

    /**
     * Only video calls bind the MQTT service. The client id is the device's ANDROID_ID with a
     * fixed suffix.
     */
    private fun initMqtt() {
        if (mNeedVideo) {
            mClientId = android.provider.Settings.System.getString(
                contentResolver, Settings.Secure.ANDROID_ID
            ) + "iCommunity"
            bindMqttService()
        }
    }

    /**
     * Sends the JSON request {"from": client id, "action": "VIDEO"} through setMqttMessage with
     * mInfo's deviceId. The reply comes back through OnNewMqttArrivedListener to receivedMessage.
     * Without a bound interface nothing is sent.
     */
    private fun getUrl() {
        try {
            val message = "{\"from\": \"$mClientId\", \"action\": \"VIDEO\"}"
            if (mIMqttAidlInterface != null) {
                mIMqttAidlInterface!!.setMqttMessage(mInfo?.deviceId, message)
            }
        } catch (e: RemoteException) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Reads the action and, when present, the event object that supplies mRtmp. A VIDEO action
     * starts playback with whatever mRtmp holds. JSON that fails to parse leaves action null, so
     * nothing plays.
     */
    private fun receivedMessage(message: String?) {
        var action: String? = null
        try {
            val jsonObject = JSONObject(message!!)
            action = jsonObject.getString("action")
            if (jsonObject.has("event")) {
                val event = jsonObject.getJSONObject("event")
                mRtmp = event.getString("")
            }
        } catch (e: JSONException) {
            LogCatUtil.log_exception(e)
        }
        LogCatUtil.log_d("CallActivity action=$action")
        if ("VIDEO" == action) {
            playGStreamer()
        }
    }

    /**
     * Only RECORD_AUDIO is checked.
     */
    private val permissionsGranted: Boolean
        get() {
            var result = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED

            return result
        }

    /**
     * Snackbar whose action opens this app's system settings page, with extras naming RECORD_AUDIO
     * as the permission to grant.
     */
    private fun showPromptAction(
        promptContent: String,
        action: String
    ) {
        val snackbar = Snackbar.make(
            findViewById(android.R.id.content)
            , promptContent, Snackbar.LENGTH_SHORT
        )
        snackbar.view.setBackgroundColor(
            ContextCompat.getColor(this, R.color.theme_color)
        )
        snackbar.setActionTextColor(
            ContextCompat.getColor(this, R.color.snack_bar_action)
        )
        snackbar.setAction(action) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", "com.torrilor.icommunity", null)
            val bundle = Bundle()
            bundle.putStringArrayList(
                "permissionList", arrayListOf(
                    Manifest.permission.RECORD_AUDIO
                )
            )
            intent.putExtras(bundle)
            intent.putExtra("isGetPermission", true)
            startActivity(intent)
        }
        snackbar.show()
    }

    /**
     * Converts length-prefixed (AVCC) NAL units to Annex B by replacing each 4-byte big-endian
     * length with the start code 00 00 00 01. For example, 00 00 00 03 AA BB CC becomes 00 00 00
     * 01 AA BB CC. A truncated length field, or a length that is zero, negative or past the end,
     * stops the scan and returns only the units already converted, possibly none.
     */
    private fun avccToAnnexB(avccData: ByteArray?): ByteArray {
        // Input shorter than 4 bytes cannot hold even one length field and is rejected with
        // IllegalArgumentException.
        if (avccData == null || avccData.size < 4) {
            throw IllegalArgumentException("Invalid AVCC data")
        }

        var offset = 0
        val buffers = mutableListOf<ByteArray>()
        var totalSize = 0
        val nalStartCode = byteArrayOf(0x00, 0x00, 0x00, 0x01)

        while (offset < avccData.size) {
            // 确保有足够的数据读取 NAL 长度字段
            if (offset + 4 > avccData.size) {
                LogCatUtil.log_e("video decode","Unexpected end of AVCC data while reading NAL length")
                break
            }

            // 读取 NAL 单元的长度（AVCC 格式前 4 字节描述 NAL 单元长度）
            val nalLength = ((avccData[offset].toInt() and 0xFF) shl 24) or
                    ((avccData[offset + 1].toInt() and 0xFF) shl 16) or
                    ((avccData[offset + 2].toInt() and 0xFF) shl 8) or
                    (avccData[offset + 3].toInt() and 0xFF)
            // Each byte was masked with 0xFF before shifting so it does not sign-extend; for
            // example 00 00 01 00 reads as 256. A first byte of 0x80 or more still gives a
            // negative length, which the check below rejects.
            offset += 4

            // 验证 NAL 单元长度
            if (nalLength <= 0 || offset + nalLength > avccData.size) {
                LogCatUtil.log_e("video decode","Invalid NAL size detected; skipping this NAL unit")
                break
            }

            // 添加起始码
            val nalUnit = ByteArray(nalStartCode.size + nalLength)
            // Each unit is copied into its own array while the total is tracked, so the result
            // buffer can be allocated once at the exact size.
            System.arraycopy(nalStartCode, 0, nalUnit, 0, nalStartCode.size)
            System.arraycopy(avccData, offset, nalUnit, nalStartCode.size, nalLength)
            buffers.add(nalUnit)

            offset += nalLength
            totalSize += nalUnit.size
        }

        // 合并所有结果
        val annexBData = ByteBuffer.allocate(totalSize)
        // ByteBuffer.allocate is array-backed, so array() returns exactly totalSize bytes.
        for (buffer in buffers) {
            annexBData.put(buffer)
        }
        return annexBData.array()
    }

    /**
     * Waits up to 10000 microseconds for a free input buffer and drops the frame if none comes.
     * Any failure is logged. Only an IllegalStateException while the surface is still valid starts
     * a rebuild, at most one at a time.
     */
    private fun feedInputBuffer(h264Data: ByteArray?) {
        try {
            val inputBufferId = mMediaCodec!!.dequeueInputBuffer(10000)
            if (inputBufferId >= 0) {
                val inputBuffer = mMediaCodec!!.getInputBuffer(inputBufferId)

                inputBuffer?.let {
                    it.clear()
                    // The whole Annex B frame goes into one buffer with presentation time -1 and
                    // no flags. A frame larger than the buffer makes put throw
                    // BufferOverflowException, which is logged and does not start a rebuild.
                    it.put(h264Data)
                    mMediaCodec!!.queueInputBuffer(inputBufferId, 0, h264Data!!.size, -1, 0)
                }
            }
        } catch (e: Exception) {
            LogCatUtil.log_exception("feedInputBuffer", e)
            if (mSurface?.isValid == true) {
                if (e is IllegalStateException) {
                    // The flag blocks a nested rebuild and makes handleMessage skip frames until
                    // the codec has started again.
                    if (!mReboot) {
                        mReboot = true
                        try {
                            // reset returns the codec to the uninitialized state, the only state
                            // in which configure may be called again.
                            mMediaCodec!!.reset()
                            // The rebuild uses the size saved by surfaceChanged, the same size the
                            // current configuration used.
                            val format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight)
                            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
                            val sps = byteArrayOf()
                            val pps = byteArrayOf()
                            format.setByteBuffer("", ByteBuffer.wrap(sps))
                            format.setByteBuffer("", ByteBuffer.wrap(pps))
                            mMediaCodec!!.configure(format, mSurface, null, 0)
                            mMediaCodec!!.start()
                            mReboot = false
                        } catch (e: Exception) {
                            LogCatUtil.log_e("MediaCodec Exception configuring surface$e")
                        }
                    }
                }
            }
        }
    }

    private fun drainOutputBuffer() {
        try {
            val bufferInfo = MediaCodec.BufferInfo()
            // The first dequeue waits up to 10 ms and later ones return at once. Every frame
            // already decoded is rendered to the configured surface (release with true), and the
            // loop ends at the first negative id: try again later, format changed or buffers
            // changed.
            var outputBufferId = mMediaCodec!!.dequeueOutputBuffer(bufferInfo, 10000)

            // 循环处理所有可用的输出缓冲区
            while (outputBufferId >= 0) {
                // 释放输出缓冲区到 Surface 进行显示
                mMediaCodec!!.releaseOutputBuffer(outputBufferId, true)
                outputBufferId = mMediaCodec!!.dequeueOutputBuffer(bufferInfo, 0)
            }
        } catch (e: Exception) {
            LogCatUtil.log_e("Failed to drain output buffer$e")
        }
    }

    /**
     * TIPS_ values select texts in updateManagerCallTips. EVENT_, VIDEO_COUNT and MQTT_DISCONNECT
     * are message codes for this activity's Handler and must differ from the other codes
     * handleMessage dispatches: 2, 3 and the negative ones. Delays are in milliseconds.
     */
    companion object {
        const val TIPS_CALLING = 0
        const val TIPS_TALKING = 1
        const val TIPS_QUEUED = 2
        const val TIPS_BUSY = 3
        const val TIPS_INCOMING = 4
        const val TIPS_FINISHED = 5
        const val TIPS_UNREACHABLE = 6
        const val TIPS_NO_ANSWER = 7
        const val EVENT_HIDE_MULTI_INCOMING_CALL_TIPS = 0x0031
        const val EVENT_CALL_ACTIVITY_FINISH = 0x0032
        const val VIDEO_COUNT = 0x0033
        const val MQTT_DISCONNECT = 0x0034
        const val TIME_CALL_ACTIVITY_FINISH_DELAY = 2000
        const val TIME_MULTI_INCOMING_CALL_TIPS_SHOW = 5000
    }
}
