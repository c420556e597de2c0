/*
 * Shows a live video feed for a device passed in the launching intent, and lets the user open a
 * door, take snapshots, record, switch cameras and hang up. onCreate builds the UI, binds an MQTT
 * service for some models and creates an H.264 decoder. onResume starts a loading animation and,
 * unless a first MQTT reply is still awaited, starts the GStreamer player. Control requests go out
 * as JSON through the MQTT AIDL interface, each tagged with a timestamp; replies come back through
 * a listener into receivedMessage, which posts messages to the Handler. handleMessage is the one
 * place where those results, timers and the negative codes the player's callback Handler carries
 * update the screen, while raw AVCC frames are converted to Annex-B and decoded onto the surface.
 * Teardown runs through stop(view) or the private stop(), and onDestroy unregisters receivers,
 * clears queued messages and unbinds the service.
 */
package com.torrilor.icommunity.kotlin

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
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.Chronometer
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.torrilor.icommunity.IMqttAidlInterface
import com.torrilor.icommunity.IOnNewMqttArrivedListener
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.GStreamerSurfaceView
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.FlowMode
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.getIPhoneDeviceID
import com.torrilor.icommunity.mqtt.MyMqttService
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Action
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.text.DecimalFormat
import org.freedesktop.gstreamer.GStreamer
import org.freedesktop.gstreamer.MediaPlayer
import org.json.JSONException
import org.json.JSONObject

class MonitorActivity : AppCompatActivity(), Handler.Callback, SurfaceHolder.Callback {

    /**
     * View references filled in onCreate. The nullable ones are used only through safe calls, so a
     * layout without one of these ids just skips that update instead of crashing.
     */
    private var mTips: TextView? = null
    private var mError: TextView? = null
    private var mUnlock: TextView? = null
    private lateinit var mRecord: CheckBox
    private var mShot: TextView? = null
    private var mOpenDoor: CheckBox? = null
    private var mStop: ImageView? = null
    private var mChronometer: Chronometer? = null
    private var mLoading: ImageView? = null
    private var mLoadingLayout: View? = null
    private var mCameraControlLayout: View? = null
    private var mMask: ImageView? = null

    /**
     * Proxy to the MQTT service, set in onServiceConnected and cleared in unbindMqttService. While
     * it is null, sendPushFlow and ctrlDoor send nothing and report no error.
     */
    private var mIMqttAidlInterface: IMqttAidlInterface? = null
    /**
     * Kept as a field so unbindMqttService can unregister the same instance it registered.
     */
    private var mOnNewMqttArrivedListener: OnNewMqttArrivedListener? = null
    /**
     * Handler for this activity's own messages, created in onCreate on the main thread with this
     * class as callback. It is also handed to the player and to PixelCopy. onDestroy sets it to
     * null, so every later mHandler?. post is dropped.
     */
    private var mHandler: Handler? = null
    /**
     * Tag of the request still waiting for a reply. sendPushFlow sets it and getMonitorInfo clears
     * it to "" when a reply with the same tag arrives, so a repeated reply is not matched twice.
     */
    private var mTag: String? = null
    /**
     * Copy of the last sent tag; it is only written to the log in receivedMessage.
     */
    private var mLatestTag: String? = null

    /**
     * One shared toast. Each new toast first cancels the previous one, so rapid events never stack
     * up messages.
     */
    private var mToast: Toast? = null
    /**
     * True until the private stop() runs. Once it is false, stop(view), START_MONITOR and
     * receivedMessage all do nothing.
     */
    private var mCanBack = true
    /**
     * True until START_MONITOR is handled. While true, a monitor reply is read as the answer to
     * the first request, and loadVideo returns early for the listed models. Once false, replies
     * are read as answers to camera switches.
     */
    private var mPushFlowOk = true
    /**
     * Either the device id, for P2P transfer, or the device's video URL. It is given to
     * nativeInit, and playback starts only when it is non-empty.
     */
    private var mUrl: String? = null
    /**
     * One-shot flags: the photo and video saved toasts appear only the first time in each activity
     * instance.
     */
    private var mIsPhotoClicked = true
    private var mIsVideoClicked = true
    private var deviceObj: DeviceListInfo.DevicesBean? = null
    private var mMqttConnection: ServiceConnection? = null
    private var mNetworkStateReceiver: BroadcastReceiver? = null
    private var mGStreamerReceiver: BroadcastReceiver? = null
    private var mMediaPlayer: MediaPlayer? = null
    private lateinit var mGStreamerSurfaceView: GStreamerSurfaceView
    /**
     * Frame animation on mLoading, started in loadVideo and stopped by releaseAnim.
     */
    private var mCalling: AnimationDrawable? = null
    private lateinit var mImageViewUp: ImageView
    private lateinit var mImageViewDown: ImageView
    /**
     * Index of the camera being shown, starting at 0. SWITCH_MONITOR lowers it on up and raises it
     * on down, within 0 to channel count minus one.
     */
    private var mCameraCount = 0
    /**
     * elapsedRealtime when the current recording started, with 0 meaning not yet set. VIDEO_COUNT
     * sets it on its first tick and stopping a recording puts it back to 0.
     */
    private var mBaseTimer : Long = 0

    /**
     * Decoder created in onCreate and configured in surfaceChanged. stop() releases it and sets it
     * to null.
     */
    private var mMediaCodec: MediaCodec? = null
    private var mSurface: Surface? = null
    /**
     * True only while feedInputBuffer is resetting the codec after a failure. While it is set, the
     * frame case in handleMessage skips decoding.
     */
    private var mReboot = false

    // H.264 Annex-B 起始码
    private val NAL_START_CODE = byteArrayOf(0x00, 0x00, 0x00, 0x01)

    /**
     * Surface size from the last surfaceChanged, reused when feedInputBuffer has to rebuild the
     * video format.
     */
    private var mWidth = 0
    private var mHeight = 0

    /**
     * Direction of the last camera switch request: 1 for up, -1 for down. It is read when
     * SWITCH_MONITOR confirms the switch.
     */
    private var mDirection = 0

    /**
     * Gate for the camera buttons. It becomes true when a tagged reply is matched, and each button
     * clears it before sending, so only one switch request is in flight at a time.
     */
    private var mCameraSwitch = false

    /**
     * Lets the first player error trigger one silent restart; later errors are shown to the user.
     */
    private var mIsP2pFirstError = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_monitor)
        // Keeps the screen on and lets the monitor appear and wake the display over the lock
        // screen.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )

        // The page_data extra must hold a device with a non-null model, because the model is later
        // read with !!.
        if (this.intent.hasExtra("page_data")) {
            deviceObj = this.intent.getSerializableExtra("page_data") as DeviceListInfo.DevicesBean
        }

        // When the device's transfer mode equals FlowMode.P2P.ordinal, the player is given the
        // device id; otherwise it gets video_url. A missing mode counts as not P2P.
        var videoTransfer = deviceObj?.video_transfer
        mUrl = if (videoTransfer != null && videoTransfer == FlowMode.P2P.ordinal) {
            deviceObj?.id
        } else {
            deviceObj?.video_url
        }

        mHandler = Handler(this)

        mGStreamerSurfaceView = findViewById(R.id.gstreamer_surfaceView)
        // Registering here is what lets surfaceChanged configure the decoder once the surface has
        // a size.
        mGStreamerSurfaceView.holder.addCallback(this)
        mShot = findViewById(R.id.shot)
        mError = findViewById(R.id.error_tips)

        mUnlock = findViewById(R.id.unlock)
        mTips = findViewById(R.id.tips)
        mTips?.text = deviceObj?.name ?: ""
        mChronometer = findViewById(R.id.chronometer)
        mChronometer?.visibility = View.VISIBLE
        mChronometer?.base = SystemClock.elapsedRealtime()
        val model: String = deviceObj?.model!!
        // Models outside the listed group start the call timer now. Models inside it start the
        // timer only when START_MONITOR arrives, after the MQTT reply.
        if (!(model.contains("") || "AV-LINK" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model)) {
            mChronometer?.start()
        }

        mRecord = findViewById(R.id.record)
        mOpenDoor = findViewById(R.id.open_door_checkbox)
        mLoading = findViewById(R.id.loading)
        mLoadingLayout = findViewById(R.id.loading_layout)
        mCameraControlLayout = findViewById(R.id.camera_control)
        mMask = findViewById(R.id.camera_shadow)
        mStop = findViewById(R.id.stop)

        // Up sends control 'P' and down sends 'N'. Each acts only after a reply has re-enabled
        // switching, and the result comes back as SWITCH_MONITOR or SWITCHING_CAMERA_FAILED.
        mImageViewUp = mCameraControlLayout!!.findViewById(R.id.camera_up)
        mImageViewUp.setOnClickListener {
            if (mCameraSwitch) {
                mCameraSwitch = false
                mDirection = 1
                sendPushFlow('P', 1, 60)
            }
        }
        mImageViewDown = mCameraControlLayout!!.findViewById(R.id.camera_down)
        mImageViewDown.setOnClickListener {
            if (mCameraSwitch) {
                mCameraSwitch = false
                mDirection = -1
                sendPushFlow('N', 1, 60)
            }
        }

        // isPressed filters out changes made from code, so only a real tap starts or ends a
        // recording.
        mRecord.setOnCheckedChangeListener { recordCheckBox: CompoundButton, isRecording: Boolean ->
            if (recordCheckBox.isPressed) {
                if (isPermissionsGranted()) {
                    var videoPath: String? = null
                    if (isRecording) {
                        // Starts the once-a-second label update that VIDEO_COUNT keeps posting.
                        mHandler?.sendEmptyMessage(VIDEO_COUNT)
                        // Above API 28 the file goes in the app's own external files folder. On
                        // older versions it goes in a subfolder of the shared storage root.
                        videoPath =
                            if (Build.VERSION.SDK_INT > 28) {
                                this.getExternalFilesDir("SYSTEC/Community")
                                    ?.path
                            } else {
                                Environment.getExternalStorageDirectory()
                                    .path + "/SYSTEC/Community"
                            }

                        val dir = File(videoPath.toString())
                        if (!dir.exists()) {
                            dir.mkdirs()
                        }

                        // Recording starts only if a player already exists. Any failure is logged
                        // and leaves the checkbox checked.
                        try {
                            if (mMediaPlayer != null) {
                                var s = deviceObj?.name?.let { URLEncoder.encode(it, "UTF-8") }
                                val fileName = String.format(
                                    "",
                                    *arrayOf(videoPath, s, System.currentTimeMillis())
                                )
                                mMediaPlayer!!.nativeRecordStart(fileName)
                            }
                        } catch (ex: Exception) {
                            LogCatUtil.log_exception(ex)
                        }
                    } else {
                        // Resetting the base means the next recording counts from zero. Removing
                        // VIDEO_COUNT stops the ticks before the label is reset.
                        mBaseTimer = 0
                        mHandler?.removeMessages(VIDEO_COUNT)
                        mRecord.text = getString(R.string.record)
                        try {
                            mMediaPlayer?.nativeRecordEnd()
                            if (mIsVideoClicked) {
                                mIsVideoClicked = false
                                if (mToast != null) {
                                    mToast?.cancel()
                                }
                                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                                mToast?.setText(getString(R.string.video_saved_toast))
                                mToast?.show()
                            }
                        } catch (ex: Exception) {
                            LogCatUtil.log_exception(ex)
                        }
                    }
                } else {
                    // Without storage permission the recording is not started, even though the
                    // checkbox has already changed state.
                    showPromptAction(
                        getString(R.string.permission_deny),
                        getString(R.string.settings)
                    )
                }
            }
        }

        // Snapshot, record and stop stay disabled until the player reports it is ready: case -999
        // enables shot and record, and case -991 enables stop.
        mRecord.isEnabled = false
        mShot?.isEnabled = false
        mStop?.isEnabled = false
        mStop?.alpha = 0.5f
        // The listed model group hides camera controls, disables the door and up buttons and binds
        // MQTT. Other models show the video surface, bind MQTT only on a model match, and enable
        // the door button from the open_door preference, which defaults to true.
        if (model.contains("") || "AV-LINK" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model) {
            mCameraControlLayout?.visibility = View.GONE
            mOpenDoor?.isEnabled = false
            mImageViewUp.isEnabled = false
            bindMqttService()
        } else {
            if (model.contains("")) {
                bindMqttService()
            }
            mGStreamerSurfaceView.visibility = View.VISIBLE

            if (PreferenceUtils.getInstance(this)?.getBooleanParam("open_door", true) == true) {
                mOpenDoor?.isEnabled = model.contains("")
                mOpenDoor?.alpha = if (model.contains("")) 1.0f else 0.5f
            } else {
                mOpenDoor?.isEnabled = false
                mOpenDoor?.alpha = 0.5f
            }
            mCameraControlLayout?.visibility = View.GONE
        }

        // Receivers are registered here and unregistered in onDestroy. The two calls must stay
        // paired, because unregisterReceiver throws for a receiver that was never registered.
        initNetworkReceiver()
        initGStreamerReceiver()
        //初始化
        try {
            // If creating the decoder fails, mMediaCodec stays null and surfaceChanged never
            // configures it.
            mMediaCodec = MediaCodec.createDecoderByType("video/avc")
        } catch (e: IOException) {
            LogCatUtil.log_exception("MediaCodec create", e)
        }

    }

    /**
     * Runs on every resume, so coming back to the activity restarts the loading animation and
     * starts or resumes the player.
     */
    override fun onResume() {
        super.onResume()
        loadVideo()
    }

    /**
     * Queued messages are removed before the handler is set to null, so pending timers cannot fire
     * into a destroyed activity. stop() then releases the player and codec and turns mCanBack off.
     */
    override fun onDestroy() {
        super.onDestroy()
        deInitNetworkReceiver()
        deInitGStreamerReceiver()
        mHandler?.removeMessages(VIDEO_COUNT)
        mHandler?.removeMessages(REQUEST_TIMED_OUT)
        mHandler?.removeMessages(END_MONITOR)
        mHandler?.removeMessages(REQUEST_FAIL)
        mHandler?.removeMessages(FINISH_NOTICE)
        mHandler?.removeMessages(SWITCHING_CAMERA_FAILED)
        mHandler?.removeMessages(START_MONITOR)
        mHandler?.removeMessages(SWITCH_MONITOR)
        mHandler?.removeMessages(MQTT_DISCONNECT)
        mHandler?.removeMessages(MONITORING_TIMEOUT_HANG_UP)
        mHandler?.removeMessages(MONITORING_PUSH)
        mHandler = null
        stop()
        mMediaPlayer = null
        unbindMqttService()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        stop(mStop)
    }

    override fun handleMessage(msg: Message): Boolean {
        LogCatUtil.log_i("handleMessage=$msg")
        when (msg.what) {
            // Re-posts itself every second while recording. For example, 3725 s elapsed gives
            // 3725/3600 = 1, (3725 % 3600)/60 = 2 and 3725 % 60 = 5, shown as "01:02:05".
            VIDEO_COUNT -> {
                if (0L == mBaseTimer) {
                    mBaseTimer = SystemClock.elapsedRealtime()
                }

                val time = ((SystemClock.elapsedRealtime() - mBaseTimer) / 1000).toInt()
                val hh: String = DecimalFormat("00").format(time / 3600L)
                val mm: String = DecimalFormat("00").format(time % 3600 / 60L)
                val ss: String = DecimalFormat("00").format(time % 60L)
                mRecord.text = "$hh:$mm:$ss"
                mHandler?.sendEmptyMessageDelayed(VIDEO_COUNT, 1000L)
            }
            -999 -> {
                // The overlay is removed 1650 ms later when the player has audio, or 1200 ms later
                // without it. After that, snapshot and record become usable.
                val delay: Long = if (mMediaPlayer != null && mMediaPlayer!!.hasAudio) {
                    1000L + 450L + 200L
                } else {
                    1000L + 200L
                }
                mHandler?.postDelayed({
                    val color = ContextCompat.getColor(
                        this@MonitorActivity,
                        R.color.vid_text_color
                    )
                    mTips?.setTextColor(color)
                    mChronometer?.setTextColor(color)
                    mUnlock?.setTextColor(color)
                    releaseAnim(mCalling)
                    mLoadingLayout?.visibility = View.GONE
                    mError?.visibility = View.GONE

                    mShot?.isEnabled = true
                    mRecord.isEnabled = true
                    mMask?.visibility = View.VISIBLE
                }, delay)
            }
            -997 -> mError?.apply {
                setText(R.string.camera_connect_failed)
                visibility = View.VISIBLE
            }
            -993 -> {
                // Passes arg1 and arg2 to the surface view as the media size.
                mGStreamerSurfaceView.setMediaSize(msg.arg1, msg.arg2)
            }
            -987 -> {
                // The payload is an AVCC frame of at least 4 bytes, because avccToAnnexB throws
                // otherwise. It is converted, queued and drained right here on the handler's
                // thread, and dropped while a codec reset is in progress.
                val buffer = avccToAnnexB(msg.obj as ByteArray)
                if (buffer.isNotEmpty() && !mReboot) {
                    feedInputBuffer(buffer)
                    drainOutputBuffer()
                }
            }
            -991 -> {
                mStop?.isEnabled = true
                mStop?.alpha = 1.0f
            }
            -992, -990, -989, -988 -> {
                // The first of these errors frees the surface and player, then builds a new player
                // 2 s later. Any later error shows a number: -990 gives 1, -992 gives 2, -989
                // gives 3 and -988 gives 4.
                var type = 1
                if (mIsP2pFirstError) {
                    mIsP2pFirstError = false
                    releaseSurface()
                    mMediaPlayer?.setCallBack(null)
                    mMediaPlayer?.nativeFinalize()
                    // mMediaPlayer is set to null only inside the delayed block, so playGStreamer
                    // takes its create path instead of its resume path.
                    mHandler?.postDelayed({
                        mMediaPlayer = null
                        playGStreamer()
                    }, 2000L)
                    return true
                }
                if (msg.what == -992) type = 2
                if (msg.what == -989) type = 3
                if (msg.what == -988) type = 4
                mError?.apply {
                    text = getString(R.string.local_player_error, type)
                    visibility = View.VISIBLE
                }
            }
            -996 -> {
                // Re-enables the shot button and shows the photo saved toast, only the first time.
                mShot?.isEnabled = true
                if (mIsPhotoClicked) {
                    mIsPhotoClicked = false
                    if (mToast != null) {
                        mToast?.cancel()
                    }
                    mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                    mToast?.setText(getString(R.string.photo_saved_toast))
                    mToast?.show()
                }
            }
            END_MONITOR -> {
                stop(mStop)
            }
            // Posted 6 s after the first request in onServiceConnected and cancelled by a matching
            // reply. When it fires, it shows a toast and closes the monitor 2 s later.
            REQUEST_TIMED_OUT -> {
                if (mToast != null) {
                    mToast?.cancel()
                }
                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                mToast?.setText(getString(R.string.request_timed_out))
                mToast?.show()
                mHandler?.sendEmptyMessageDelayed(END_MONITOR, 2000L)
            }
            REQUEST_FAIL -> {
                if (mToast != null) {
                    mToast?.cancel()
                }
                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                mToast?.setText(getString(R.string.request_fail))
                mToast?.show()
                mHandler?.sendEmptyMessageDelayed(END_MONITOR, 2000L)
            }
            // The device ended the session, so controls are disabled and the private stop() stops
            // playback. Unlike stop(view), that stop() sends no 'F' message, and the activity
            // finishes 2 s later.
            FINISH_NOTICE -> {
                if (mToast != null) {
                    mToast?.cancel()
                }
                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                mToast?.setText(getString(R.string.finish_notice))
                mToast?.show()
                mOpenDoor?.isEnabled = false
                mStop?.isEnabled = false
                mShot?.isEnabled = false
                mRecord.isEnabled = false
                mStop?.alpha = 0.5f
                stop()
                mHandler?.sendEmptyMessageDelayed(FINISH_MONITOR, 2000L)
            }
            SWITCHING_CAMERA_FAILED -> {
                if (mToast != null) {
                    mToast?.cancel()
                }
                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                mToast?.setText(getString(R.string.switch_camera_failed))
                mToast?.show()
            }
            FINISH_MONITOR -> finish()
            // Ignored once stopping. The listed models get a 90 s hang-up timer, and models
            // matching the contains check get a keep-alive request every 50 s. Playback then
            // starts, and mPushFlowOk is turned off so later replies count as camera switches.
            START_MONITOR -> {
                if (mCanBack) {
                    if ("AV-LINK" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model) {
                        mHandler?.sendEmptyMessageDelayed(MONITORING_TIMEOUT_HANG_UP, 90000L)
                    }
                    if (deviceObj?.model?.contains("") == true) {
                        mHandler?.sendEmptyMessageDelayed(MONITORING_PUSH, 50 * 1000L)
                    }
                    if (PreferenceUtils.getInstance(this)?.getBooleanParam("open_door", true) == true) {
                        mOpenDoor?.isEnabled = true
                        mOpenDoor?.alpha = 1.0f
                    } else {
                        mOpenDoor?.isEnabled = false
                        mOpenDoor?.alpha = 0.5f
                    }
                    mChronometer?.start()
                    if (!TextUtils.isEmpty(mUrl)) {
                        playGStreamer()
                    }
                    mGStreamerSurfaceView.visibility = View.VISIBLE  //显示视频画面
                    mPushFlowOk = false

                    val channel = deviceObj?.info?.channel
                    // The channel must be a decimal string, since parseInt throws otherwise.
                    // Camera controls appear only for more than one channel.
                    if (channel != null && Integer.parseInt(channel) > 1) {
                        mCameraControlLayout?.visibility = View.VISIBLE
                    }
                }
            }
            // Each confirmed switch restarts the 90 s hang-up timer for the listed models. With
            // channel "3": down moves 0→1 and enables up, then down again moves to 2 = 3−1 and
            // disables down; up moves 2→1 and enables down, then up moves to 0 and disables up.
            SWITCH_MONITOR -> {
                mHandler?.removeMessages(MONITORING_TIMEOUT_HANG_UP)
                if ("AV-LINK" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model) {
                    mHandler?.sendEmptyMessageDelayed(MONITORING_TIMEOUT_HANG_UP, 90000L)
                }
                if (mDirection == 1) {
                    mImageViewDown.isEnabled = true
                    if (mCameraCount > 0) {
                        mCameraCount -= 1
                        if (mCameraCount == 0) {
                            mImageViewUp.isEnabled = false
                        }
                    }
                } else if (mDirection == -1) {
                    mCameraCount += 1
                    // A missing channel counts as one channel.
                    val channelCount = deviceObj?.info?.channel?.let { Integer.parseInt(it) } ?: 1
                    if (channelCount - 1 == mCameraCount) {
                        mImageViewDown.isEnabled = false
                    }
                    if (mCameraCount > 0) {
                        mImageViewUp.isEnabled = true
                    }
                }


            }
            MQTT_DISCONNECT -> {
                if (mToast != null) {
                    mToast?.cancel()
                }
                mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
                mToast?.setText(getString(R.string.mqtt_time_out))
                mToast?.show()
            }
            MONITORING_TIMEOUT_HANG_UP -> {
                // Ending the call on timeout reuses the same path as a finish reply from the
                // device.
                mHandler?.sendEmptyMessage(FINISH_NOTICE)
            }
            MONITORING_PUSH -> {
                // Sends the '1' monitor request again and schedules the next one, so it repeats
                // every 50 s until stop() removes MONITORING_PUSH.
                sendPushFlow('1', 1, 60)
                mHandler?.sendEmptyMessageDelayed(MONITORING_PUSH, 50 * 1000L)
            }
            else -> return false
        }
        // Returning true marks the message as handled; unknown codes return false from the else
        // branch.
        return true
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        LogCatUtil.log_i("surfaceCreated")
    }

    /**
     * Every size change resets the decoder and configures it again for the new size at 30 fps,
     * rendering straight to this surface. Without a decoder, or with an invalid surface, nothing
     * is configured.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        LogCatUtil.log_i("surfaceChanged width=$width,height=$height")
        if (mMediaCodec != null) {
            mSurface = holder.surface
            if (mSurface != null && mSurface!!.isValid) {
                try {
                    mWidth = width
                    mHeight = height
                    mMediaCodec!!.reset()
                    val mediaFormat = MediaFormat.createVideoFormat(
                        MediaFormat.MIMETYPE_VIDEO_AVC,
                        mWidth,
                        mHeight
                    )
                    mediaFormat
                        .setInteger(MediaFormat.KEY_FRAME_RATE, 30)
                    mMediaCodec!!.configure(mediaFormat, mSurface, null, 0)
                    mMediaCodec!!.start()
                } catch (e: IllegalStateException) {
                    LogCatUtil.log_e("MediaCodec Exception configuring surface$e")
                }
            }
        }
    }

    /**
     * Only switches the text colours. The decoder is not stopped here.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        LogCatUtil.log_i("surfaceDestroyed")
        val color = ContextCompat.getColor(this, R.color.no_vid_text_color)
        mTips?.setTextColor(color)
        mChronometer?.setTextColor(color)
        mUnlock?.setTextColor(color)
    }

    /**
     * Sends an OPEN DOOR JSON message on the device id topic. It carries no tag, so no reply is
     * matched to it, and the send result is not checked.
     */
    private fun ctrlDoor() {
        val topic: String = deviceObj?.id.toString()
        if (null != mIMqttAidlInterface) {
            try {
                val message = "{\"from\": \"" + getIPhoneDeviceID() + "\", \"action\": \"OPEN DOOR\"}"
                mIMqttAidlInterface?.setMqttMessage(topic, message)
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Does nothing once mCanBack is false. Otherwise it disables the given view, sends the 'F'
     * control for the matched models, frees the surface, player and codec, and finishes the
     * activity. onDestroy later runs the private stop() as well.
     */
    fun stop(view: View?) {
        if (mCanBack) {
            view?.isEnabled = false
            releaseSurface()
            releaseAnim(mCalling)
            mChronometer?.stop()
            val model: String = deviceObj?.model!!
            if (model.contains("") || "AV-LINK" == deviceObj?.model || "" == deviceObj?.model) {
                sendPushFlow('F', 1, 60)
            }
            mMediaPlayer?.setCallBack(null)
            mMediaPlayer?.nativeFinalize()
            mHandler?.removeMessages(VIDEO_COUNT)
            mHandler?.removeMessages(MONITORING_PUSH)

            // The codec is set to null even if stop or release throws, so later calls skip it and
            // feedInputBuffer's !! is never reached through a released codec.
            try {
                mMediaCodec?.stop()
                mMediaCodec?.release()
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            } finally {
                mMediaCodec = null
            }

            finish()
        }
    }

    /**
     * Same release steps as stop(view), but it keeps the activity open and sends nothing to the
     * device. It turns mCanBack off so replies and user stop requests are ignored from then on.
     */
    private fun stop() {
        mCameraControlLayout?.visibility = View.GONE
        mCanBack = false
        releaseSurface()
        releaseAnim(mCalling)
        mChronometer?.stop()
        mMediaPlayer?.setCallBack(null)
        mMediaPlayer?.nativeFinalize()
        mHandler?.removeMessages(VIDEO_COUNT)
        mHandler?.removeMessages(MONITORING_PUSH)

        try {
            mMediaCodec?.stop()
            mMediaCodec?.release()
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        } finally {
            mMediaCodec = null
        }
    }

    /**
     * Takes a View, as an onClick handler does. The button stays disabled after one tap. The door
     * command is sent only for the matched models, but the event is logged to the database for
     * every model.
     */
    fun openDoor(view: View) {
        LogCatUtil.log_i("openDoor click.")
        mUnlock?.visibility = View.VISIBLE
        view.isEnabled = false
        val model: String = deviceObj?.model!!
        if (model.contains("") || "AV-LINK" == deviceObj?.model || model.contains("") || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model) {
            ctrlDoor()
        }
        try {
            val typeNamePair: SparseArray<String> = CommonUtils.setTypeNameMap(this@MonitorActivity)
            // If the type map has no name for this device type, assigning null to a non-null
            // String throws. The catch below handles it, and no event is logged.
            val name: String = typeNamePair[deviceObj!!.type]
            val message = deviceObj?.name.toString() + "(" + name + ")"
            val millis = System.currentTimeMillis()
            val preferenceUtils = PreferenceUtils.getInstance(this)
            val phone = preferenceUtils!!.getStringParam("phone")
            val event = EventLog(
                message,
                millis,
                0,
                phone
            )
            DbManager.instance(this)?.addEventLog(event)
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Above API 28 it copies the surface view's pixels into a bitmap and saves it as a JPEG in the
     * app's external files folder. Older versions ask for storage permission first.
     */
    fun camera(view: View) {
        LogCatUtil.log_i("camera.")
        if (Build.VERSION.SDK_INT > 28) {
            view.isEnabled = false
            try {
                val bitmap = Bitmap.createBitmap(
                    mGStreamerSurfaceView.width,
                    mGStreamerSurfaceView.height,
                    Bitmap.Config.ARGB_8888
                )

                if (mHandler != null) {
                    // The copy result is delivered on mHandler. The button is re-enabled by the
                    // finally block below as soon as the request is queued, and again in the
                    // callback.
                    PixelCopy.request(
                        mGStreamerSurfaceView, bitmap,
                        PixelCopy.OnPixelCopyFinishedListener { copyResult: Int ->
                            if (copyResult == PixelCopy.SUCCESS) {
                                val videoPath = this.getExternalFilesDir("SYSTEC/Community")
                                    ?.path

                                val dir = File(videoPath.toString())
                                if (!dir.exists()) {
                                    dir.mkdirs()
                                }

                                val file: File
                                try {
                                    var s = deviceObj?.name?.let { URLEncoder.encode(it, "UTF-8") }
                                    // For example, a device named "Gate 1" becomes "Gate+1" after
                                    // URL encoding, so the file is "<dir>/Gate+1_<millis>.jpg".
                                    val fileName = String.format(
                                        "%1\$s/%2\$s_%3\$s.jpg",
                                        *arrayOf(videoPath, s, System.currentTimeMillis())
                                    )
                                    file = File(fileName)
                                } catch (e: UnsupportedEncodingException) {
                                    throw RuntimeException(e)
                                } finally {
                                    view.isEnabled = true
                                }
                                try {
                                    val out: OutputStream = FileOutputStream(file)
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                } catch (ex: Exception) {
                                    LogCatUtil.log_exception(ex)
                                } finally {
                                    view.isEnabled = true
                                }
                                view.isEnabled = true
                                if (mIsPhotoClicked) {
                                    mIsPhotoClicked = false
                                    if (mToast != null) {
                                        mToast?.cancel()
                                    }
                                    mToast = Toast.makeText(
                                        applicationContext,
                                        null,
                                        Toast.LENGTH_SHORT
                                    )
                                    mToast?.setText(getString(R.string.photo_saved_toast))
                                    mToast?.show()
                                }
                            } else {
                                view.isEnabled = true
                            }
                        }, mHandler!!
                    )
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            } finally {
                view.isEnabled = true
            }

        } else {
            // On API 28 and below, a top-aligned notice is shown when storage permission is
            // missing, and the snapshot runs only after RxPermissions reports the grant.
            var alertDialog: AlertDialog? = null
            var lp: WindowManager.LayoutParams?
            if (ContextCompat.checkSelfPermission(
                    this@MonitorActivity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                alertDialog = AlertDialog.Builder(this@MonitorActivity, R.style.DialogTheme)
                    .setMessage(R.string.storage_permission_alert)
                    .create()
                lp = alertDialog.window?.attributes
                if (lp != null) {
                    lp.y = 0 // 新位置Y坐标
                }

                alertDialog.window?.attributes = lp
                alertDialog.show()
                alertDialog.window?.setGravity(Gravity.TOP)
            }

            val rxPermissions = RxPermissions(this@MonitorActivity)
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe({ granted: Boolean? ->
                    LogCatUtil.log_d("{accept}granted=" + granted)
                    // When denied, the notice closes 2 s later and a snackbar offers to open this
                    // app's details page in Settings.
                    if (!granted!!) {
                        val handler = Handler(Looper.getMainLooper())
                        handler.postDelayed({ alertDialog?.dismiss() }, 2000L)
                        // 打开app的系统设置界面
                        val sb = Snackbar.make(
                            this@MonitorActivity.findViewById(android.R.id.content),
                            this@MonitorActivity.getString(R.string.permission_deny),
                            BaseTransientBottomBar.LENGTH_SHORT
                        )
                        val context: Context = this@MonitorActivity
                        sb.view.setBackgroundColor(
                            ContextCompat.getColor(
                                context,
                                R.color.theme_color
                            )
                        )
                        sb.setActionTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.snack_bar_action
                            )
                        )
                        sb.setAction(
                            this@MonitorActivity.getString(R.string.settings)
                        ) {
                            val intent =
                                Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                            val uri = Uri.fromParts(
                                "package",
                                "com.torrilor.icommunity", null
                            )
                            intent.data = uri
                            val bundle = Bundle()
                            val permissionList: MutableList<String> =
                                ArrayList()
                            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            bundle.putStringArrayList(
                                "permissionList",
                                ArrayList<String>(permissionList)
                            )
                            intent.putExtras(bundle)
                            intent.putExtra("isGetPermission", true)
                            startActivity(intent)
                        }
                        sb.show()
                    } else {
                        alertDialog?.dismiss()
                        view.isEnabled = false
                        try {
                            val bitmap = Bitmap.createBitmap(
                                mGStreamerSurfaceView.width, mGStreamerSurfaceView.height,
                                Bitmap.Config.ARGB_8888
                            )

                            // Reads the field through its getter into a local with the same name.
                            // If onDestroy has already cleared it, no copy is requested.
                            val mHandler = getMHandler()
                            if (mHandler != null) {
                                PixelCopy.request(
                                    mGStreamerSurfaceView, bitmap,
                                    PixelCopy.OnPixelCopyFinishedListener { copyResult: Int ->
                                        if (copyResult == PixelCopy.SUCCESS) {
                                            // Older versions save into the same subfolder under
                                            // the shared storage root that recording uses.
                                            val videoPath = (Environment.getExternalStorageDirectory()
                                                .path + "/SYSTEC/Community")

                                            val dir = File(videoPath)
                                            if (!dir.exists()) {
                                                dir.mkdirs()
                                            }

                                            val file: File
                                            try {
                                                var s = deviceObj?.name?.let { URLEncoder.encode(it, "UTF-8") }
                                                val fileName = String.format(
                                                    "%1\$s/%2\$s_%3\$s.jpg",
                                                    *arrayOf(videoPath, s, System.currentTimeMillis())
                                                )
                                                file = File(fileName)
                                            } catch (e: UnsupportedEncodingException) {
                                                throw RuntimeException(e)
                                            } finally {
                                                view.isEnabled = true
                                            }
                                            try {
                                                val out: OutputStream = FileOutputStream(file)
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                                            } catch (ex: Exception) {
                                                LogCatUtil.log_exception(ex)
                                            } finally {
                                                view.isEnabled = true
                                            }
                                            view.isEnabled = true
                                            if (mIsPhotoClicked) {
                                                mIsPhotoClicked = false
                                                if (mToast != null) {
                                                    mToast?.cancel()
                                                }
                                                mToast = Toast.makeText(
                                                    applicationContext,
                                                    null,
                                                    Toast.LENGTH_SHORT
                                                )
                                                mToast?.setText(getString(R.string.photo_saved_toast))
                                                mToast?.show()
                                            }
                                        } else {
                                            view.isEnabled = true
                                        }
                                    }, mHandler
                                )
                            }
                        } catch (e: Exception) {
                            LogCatUtil.log_exception(e)
                        } finally {
                            view.isEnabled = true
                        }
                    }
                }, { _: Throwable -> alertDialog?.dismiss() },
                    Action { LogCatUtil.log_e("{run}") })
        }
    }

    private fun initNetworkReceiver() {
        val filter = IntentFilter()
        // Uses the connectivity change broadcast. If any network reports connected, the error text
        // is hidden; otherwise the network error is shown.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
        mNetworkStateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val cm = context
                    .getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                var hasNetwork = false
                for (network in cm.allNetworks) {
                    val networkInfo = cm.getNetworkInfo(network)
                    LogCatUtil.log_i("networkInfo=$networkInfo")
                    // OR-ing across all networks means one connected network is enough.
                    hasNetwork = networkInfo?.isConnected == true || hasNetwork
                }
                if (!hasNetwork) {
                    mError?.apply {
                        setText(R.string.network_error)
                        visibility = View.VISIBLE
                    }
                } else {
                    mError?.visibility = View.GONE
                }
            }
        }
        registerReceiver(mNetworkStateReceiver, filter)
    }

    private fun deInitNetworkReceiver() {
        // Called only from onDestroy, pairing with the register call in onCreate.
        unregisterReceiver(mNetworkStateReceiver)
        mNetworkStateReceiver = null
    }

    private fun initGStreamerReceiver() {
        val filter = IntentFilter()
        // This custom broadcast stops and closes the monitor through the same path as the stop
        // button.
        filter.addAction("android.intent.action.GSTREAMER_FINALIZE")
        mGStreamerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                stop(mStop)
            }
        }
        registerReceiver(mGStreamerReceiver, filter)
    }
    private fun deInitGStreamerReceiver() {
        unregisterReceiver(mGStreamerReceiver)
        mGStreamerReceiver = null
    }

    /**
     * Starts the loading animation each time. For the matched models it waits while the first MQTT
     * reply is still outstanding, and START_MONITOR starts playback later.
     */
    private fun loadVideo() {
        mLoadingLayout?.visibility = View.VISIBLE
        mLoading?.setImageResource(R.drawable.calling_anim)
        mCalling = mLoading?.drawable as AnimationDrawable
        mCalling?.start()

        val model: String = deviceObj?.model!!
        if (model.contains("") || "AV-LINK" == deviceObj?.model || model.contains("") || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model || "" == deviceObj?.model) {
            if (mPushFlowOk) {
                return
            }
        }

        if (!TextUtils.isEmpty(mUrl)) {
            playGStreamer()
        }
    }

    /**
     * The first call initialises GStreamer and creates a player that reports to mHandler, using
     * the URL and the p2p_server preference. Later calls pause and then play the existing player,
     * which resumes it after onResume.
     */
    private fun playGStreamer() {
        if (mMediaPlayer == null) {
            try {
                // An initialisation failure is only logged, and the player is still created.
                GStreamer.init(applicationContext)
            } catch (e: java.lang.Exception) {
                LogCatUtil.log_exception(e)
            }
            mMediaPlayer = MediaPlayer()
            mMediaPlayer?.setCallBack(mHandler)
            val pSvr = PreferenceUtils.getInstance(this)?.getStringParam("p2p_server")
            mMediaPlayer?.nativeInit(mUrl, pSvr, 0)
        } else {
            mMediaPlayer?.nativePause()
            mMediaPlayer?.nativePlay()
        }
    }

    /**
     * Stops the animation only when it is running, so a null or already stopped drawable is left
     * alone.
     */
    private fun releaseAnim(animation: AnimationDrawable?) {
        if (animation?.isRunning == true) {
            animation.stop()
        }
    }

    /**
     * Frees only the player's surface. The player itself is finalised separately.
     */
    private fun releaseSurface() {
        mMediaPlayer?.nativeSurfaceFinalize()
    }

    /**
     * The tag is the send time in milliseconds. With ctrl '1', key 1 and duration 60 the body is
     * {"from": "<phone id>", "tag":"<millis>", "action": "monitor", "ctrl": "1","key_index": 1,
     * "duration": 60}.
     */
    private fun sendPushFlow(ctrl: Char, key_index: Int, duration: Int) {
        mTag = "" + System.currentTimeMillis()
        val topic: String = deviceObj?.id.toString()
        mLatestTag = mTag
        if (null != mIMqttAidlInterface) {
            try {
                val message = "{\"from\": \"" + getIPhoneDeviceID() + "\", \"tag\":\"" + mTag +
                        "\", \"action\": \"monitor\", \"ctrl\": \"" + ctrl + "\"," +
                        "\"key_index\": " + key_index + ", \"duration\": " + duration + "}"

                val ret = mIMqttAidlInterface?.setMqttMessage(topic, message)
                // Only an explicit false counts as a failure; a null result from a missing proxy
                // does not. For the first request, failure also cancels the 6 s timeout so the
                // monitor is not closed automatically.
                if (ret == false) {
                    if (ctrl == '1') {
                        mHandler?.removeMessages(REQUEST_TIMED_OUT)
                    }
                    mHandler?.sendEmptyMessage(MQTT_DISCONNECT)
                }
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Acts only on a non-empty tag equal to the pending one. It clears the pending tag and the
     * timeout. An "err" response re-enables switching and returns true, the other compared
     * response only re-enables switching, and any other response returns false without
     * re-enabling.
     */
    private fun getMonitorInfo(tag: String?, response: String?): Boolean {
        var errorVid = false
        if (!TextUtils.isEmpty(tag) && tag == mTag) {
            mTag = ""
            mHandler?.removeMessages(REQUEST_TIMED_OUT)
            if ("" == response) {
                mCameraSwitch = true
            } else if ("err" == response) {
                mCameraSwitch = true
                errorVid = true
            }
        }
        return errorVid
    }

    /**
     * When the service connects, it registers the reply listener. For models failing the contains
     * check, it also arms the 6 s timeout and sends the first '1' request. On disconnect it
     * unbinds and binds again.
     */
    private fun bindMqttService() {
        LogCatUtil.log_d("bindMqttService")
        val intent = Intent(this, MyMqttService::class.java)
        mMqttConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                LogCatUtil.log_d("onServiceConnected=$name")
                mIMqttAidlInterface = IMqttAidlInterface.Stub.asInterface(service)
                if (null != mIMqttAidlInterface) {
                    try {
                        mOnNewMqttArrivedListener = OnNewMqttArrivedListener(
                            this@MonitorActivity
                        )
                        mIMqttAidlInterface?.registerListener(mOnNewMqttArrivedListener)
                        if (!deviceObj?.model!!.contains("")) {
                            mHandler?.sendEmptyMessageDelayed(REQUEST_TIMED_OUT, 1000 * 6L)
                            sendPushFlow('1', 1, 60)
                        }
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

        val ret = bindService(
            intent,
            mMqttConnection as ServiceConnection,
            BIND_AUTO_CREATE
        )
        LogCatUtil.log_d("bindMqttService ret=$ret")
    }

    /**
     * The listener is unregistered only while the binder is alive. The fields are then cleared, so
     * a second call does nothing.
     */
    private fun unbindMqttService() {
        LogCatUtil.log_d("unbindMqttService mMqttConnection=$mMqttConnection")
        if (null != mMqttConnection) {
            if (mIMqttAidlInterface != null && mIMqttAidlInterface!!.asBinder()
                    .isBinderAlive
            ) {
                try {
                    mIMqttAidlInterface?.unregisterListener(
                        mOnNewMqttArrivedListener
                    )
                } catch (e: RemoteException) {
                    LogCatUtil.log_exception(e)
                }
            }
            mOnNewMqttArrivedListener = null
            mIMqttAidlInterface = null
            unbindService(
                mMqttConnection as ServiceConnection
            )
            mMqttConnection = null
        }
    }

    /**
     * Ignored once stopping. A missing "response" skips the whole parse and leaves all three
     * values null. A missing "action" or "tag" leaves that value, and any after it, null, so the
     * message is ignored when action was not read.
     */
    private fun receivedMessage(message: String) {
        if (!mCanBack) {
            return
        }
        var action: String? = null
        var response: String? = null
        var tag: String? = null
        try {
            val otherContentObject = JSONObject(message)
            response = otherContentObject.getString("response")
            try {
                action = otherContentObject.getString("action")
                tag = otherContentObject.getString("tag")
            } catch (e: JSONException) {
                LogCatUtil.log_exception(e)
            }
        } catch (e: JSONException) {
            LogCatUtil.log_exception(e)
        }
        LogCatUtil.log_d(
            "MonitorActivity action=$action,response=$response,tag=$tag,mLatestTag=$mLatestTag"
        )
        if ("monitor" == action) {
            // A finish response is acted on only while the stop button is enabled, that is after
            // the player reported ready.
            if ("finish" == response) {
                if (mStop?.isEnabled == true) {
                    mHandler?.sendEmptyMessage(FINISH_NOTICE)
                    mCameraSwitch = false
                }
            }
            // Before playback starts, any monitor reply posts START_MONITOR unless it matches the
            // pending tag with "err", which posts REQUEST_FAIL. After that, replies count only
            // while a switch request is pending.
            if (mPushFlowOk) {
                if (getMonitorInfo(tag, response)) {
                    mHandler?.sendEmptyMessage(REQUEST_FAIL)
                } else {
                    mHandler?.sendEmptyMessage(START_MONITOR)
                }
            } else {
                if (!TextUtils.isEmpty(mTag)) {
                    if (!getMonitorInfo(tag, response)) {
                        mHandler?.sendEmptyMessage(SWITCH_MONITOR)
                    } else {
                        mHandler?.sendEmptyMessage(SWITCHING_CAMERA_FAILED)
                    }
                }
            }
        }
    }
    /**
     * Rewrites each length-prefixed NAL unit with a start code. For example, 00 00 00 05 followed
     * by 5 bytes becomes 00 00 00 01 followed by the same 5 bytes. A cut-off length or a bad size
     * stops the loop, keeping the units already converted, so the result is empty if the first
     * unit is bad.
     */
    private fun avccToAnnexB(avccData: ByteArray?): ByteArray {
        if (avccData == null || avccData.size < 4) {
            throw IllegalArgumentException("Invalid AVCC data")
        }

        val auArrays: MutableList<ByteArray> = ArrayList()
        var totalLength = 0
        var offset = 0

        while (offset < avccData.size) {
            // 4字节NALU长度+NALU数据
            if (offset + 4 > avccData.size) {
                LogCatUtil.log_e(
                    "video decode",
                    "Unexpected end of AVCC data while reading NAL length"
                )
                break
            }

            // big-endian length of NAL unit (AVCC 4字节长度)
            val nalSize = ((avccData[offset].toInt() and 0xFF) shl 24) or
                ((avccData[offset + 1].toInt() and 0xFF) shl 16) or
                ((avccData[offset + 2].toInt() and 0xFF) shl 8) or
                (avccData[offset + 3].toInt() and 0xFF)

            offset += 4

            if (nalSize <= 0 || offset + nalSize > avccData.size) {
                LogCatUtil.log_e(
                    "video decode",
                    "Invalid NAL size detected; skipping this NAL unit"
                )
                break
            }

            // create AnnexB buffer: start code + nalu
            val naluBuf = ByteArray(NAL_START_CODE.size + nalSize)
            System.arraycopy(NAL_START_CODE, 0, naluBuf, 0, NAL_START_CODE.size)
            System.arraycopy(avccData, offset, naluBuf, NAL_START_CODE.size, nalSize)
            auArrays.add(naluBuf)
            totalLength += naluBuf.size

            offset += nalSize
        }

        // The output is sized from the summed unit lengths, so the copies below fill it exactly.
        val annexbBytes = ByteBuffer.allocate(totalLength)
        for (b in auArrays) {
            annexbBytes.put(b)
        }

        return annexbBytes.array()
    }

    /**
     * Waits up to 10 ms for a free input buffer and drops the frame if none is ready. After an
     * IllegalStateException with a valid surface, it resets and configures the codec once, and
     * mReboot blocks new frames until start returns.
     */
    private fun feedInputBuffer(h264Data: ByteArray) {
        try {
            // 检索下一个输入缓冲区
            val inputBufferIndex =
                mMediaCodec!!.dequeueInputBuffer(10 * 1000.toLong())
            if (inputBufferIndex >= 0) {
                val inputBuffer = mMediaCodec!!.getInputBuffer(inputBufferIndex)
                if (inputBuffer != null) {
                    inputBuffer.clear()
                    inputBuffer.put(h264Data)
                    mMediaCodec!!.queueInputBuffer(
                        inputBufferIndex,
                        0, h264Data.size,
                        -1, // 表示演示的时间戳(PTS)
                        0// 与此缓冲区关联的一组标志
                    )
                }
            }
        } catch (e: Exception) {
            LogCatUtil.log_exception("feedInputBuffer", e)
            // 修复等待reset问题Exception = IllegalStateException: Codec in invalid state
            if (mSurface != null && mSurface?.isValid == true
                && e is IllegalStateException
                && !mReboot
            ) { // 还未执行reset
                mReboot = true
                try {
                    // 重新执行configure和start
                    mMediaCodec!!.reset()
                    val mediaFormat = MediaFormat.createVideoFormat(
                        MediaFormat.MIMETYPE_VIDEO_AVC,
                        mWidth,
                        mHeight
                    )
                    mediaFormat!!.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
                    mediaFormat.setByteBuffer(
                        "",
                        ByteBuffer.wrap(byteArrayOf())
                    )
                    mediaFormat.setByteBuffer(
                        "",
                        ByteBuffer.wrap(byteArrayOf())
                    )
                    mMediaCodec!!.configure(
                        mediaFormat,
                        mSurface, null, 0
                    )
                    mMediaCodec!!.start()
                    mReboot = false
                } catch (ex: Exception) {
                    LogCatUtil.log_e("MediaCodec Exception configuring surface$ex")
                }
            }
        }
    }

    /**
     * Waits up to 10 ms for the first decoded frame, then takes any further ones without waiting.
     * Each one is released with render set to true, so it is drawn on the configured surface. Any
     * negative index ends the loop.
     */
    private fun drainOutputBuffer() {
        try {
            val bufferInfo = MediaCodec.BufferInfo()
            var outputBufferIndex =
                mMediaCodec!!.dequeueOutputBuffer(bufferInfo, 10 * 1000.toLong())
            while (outputBufferIndex >= 0) {
                // 渲染到Surface并继续取下一个输出缓冲区
                mMediaCodec!!.releaseOutputBuffer(outputBufferIndex, true)
                outputBufferIndex = mMediaCodec!!.dequeueOutputBuffer(bufferInfo, 0.toLong())
            }
        } catch (e: Exception) {
            LogCatUtil.log_e("Failed to drain output buffer$e")
        }
    }

    /**
     * Holds the activity only weakly, so this binder stub cannot keep a closed activity in memory.
     * Once the activity is collected, arriving messages are dropped.
     */
    private class OnNewMqttArrivedListener(activity: Activity) :
        IOnNewMqttArrivedListener.Stub() {
        private val mActivity: WeakReference<Activity>

        override fun onNewMqttArrived(topic: String, message: String) {
            LogCatUtil.log_d("arrived topic=$topic, message=$message")
            (mActivity.get() as MonitorActivity?)?.receivedMessage(message)
        }

        init {
            mActivity = WeakReference(activity)
        }
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, the permission used for recording.
     */
    private fun isPermissionsGranted(): Boolean =
        ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Shows the storage notice at the top and closes it after 2 s. It also shows a snackbar whose
     * action opens this app's details page in Settings, with the permission list and
     * isGetPermission as extras.
     */
    private fun showPromptAction(content: String, actionName: String) {
        val context: Context = this
        val alertDialog = AlertDialog.Builder(context, R.style.DialogTheme)
            .setMessage(R.string.storage_permission_alert)
            .create()

        val lp = alertDialog.window!!.attributes
        lp.y = 0 // 新位置Y坐标
        alertDialog.window!!.attributes = lp
        alertDialog.show()
        alertDialog.window!!.setGravity(Gravity.TOP)

        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ alertDialog.dismiss() }, 2000L)
        val sb = Snackbar.make(
            findViewById(android.R.id.content),
            getString(R.string.permission_deny),
            Snackbar.LENGTH_SHORT
        )
        sb.view.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_color))
        sb.setActionTextColor(ContextCompat.getColor(context, R.color.snack_bar_action))
        sb.setAction(
            getString(R.string.settings),
            View.OnClickListener { v: View? ->
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                val uri = Uri.fromParts(
                    "package",
                    "com.torrilor.icommunity", null
                )
                intent.data = uri
                val bundle = Bundle()
                val permissionList: MutableList<String> = ArrayList()
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                bundle.putStringArrayList(
                    "permissionList",
                    ArrayList(permissionList)
                )
                intent.putExtras(bundle) //向打开的APP传递信息
                intent.putExtra("isGetPermission", true)
                startActivity(intent)
            }
        )
        sb.show()
    }

    /**
     * Accessors for the handler field. The camera permission callback reads it through the getter.
     */
    fun getMHandler(): Handler? {
        return mHandler
    }

    fun setMHandler(mHandler: Handler?) {
        this.mHandler = mHandler
    }

    /**
     * Codes for messages this class posts to its own Handler. They are separate from the negative
     * codes handleMessage also handles.
     */
    companion object {
        private const val REQUEST_TIMED_OUT = 1
        private const val END_MONITOR = 0
        private const val REQUEST_FAIL = 2
        private const val FINISH_NOTICE = 3
        private const val SWITCHING_CAMERA_FAILED = 4
        private const val FINISH_MONITOR = 5
        private const val START_MONITOR = 6
        private const val SWITCH_MONITOR = 7
        private const val MQTT_DISCONNECT = 8
        private const val MONITORING_TIMEOUT_HANG_UP = 9
        private const val MONITORING_PUSH = 10
        private const val VIDEO_COUNT = 51
    }
}
