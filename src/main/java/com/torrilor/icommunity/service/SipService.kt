/*
 * Runs the SIP engine as an Android service. Bound clients call the AIDL stub, whose methods post
 * Message objects to serviceHandler, and handleMessage on the main looper sends each one to
 * account registration, dialling, hang-up, door control or volume control. Two accounts live in
 * shared companion state: accountLocal, whose URI follows the device IP, and accountReg, a server
 * account whose registration is switched on a background HandlerThread only after a ping through
 * RetrofitClient succeeds. Call progress goes out through mCallStateHandler, or is held as the
 * last buffered message, and registration status goes to the listeners in mListeners. Telephony
 * and connectivity callbacks hold SIP calls or re-register accounts when the phone or the network
 * changes.
 */
package com.torrilor.icommunity.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Message
import android.os.PowerManager
import android.os.Process
import android.os.RemoteCallbackList
import android.os.RemoteException
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.torrilor.icommunity.IOnNewSipStatusListener
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.kotlin.audio.MediaManager
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.utils.CallUtil
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject
import org.pjsip.pjsua2.AccountConfig
import org.pjsip.pjsua2.AuthCredInfo
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.SendInstantMessageParam
import org.pjsip.pjsua2.SipHeader
import org.pjsip.pjsua2.SipHeaderVector
import org.pjsip.pjsua2.app.MyAccount
import org.pjsip.pjsua2.app.MyApp
import org.pjsip.pjsua2.app.MyCall
import org.pjsip.pjsua2.pjmedia_srtp_use
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsip_role_e
import org.pjsip.pjsua2.pjsip_status_code
import org.pjsip.pjsua2.pjsua_call_flag

/**
 * Service that manages the SIP accounts and calls.
 */
class SipService : Service() , Handler.Callback {
    /**
     * Remote status listeners added through the AIDL stub. RemoteCallbackList drops an entry when
     * its client process dies, so a crashed client needs no manual unregister.
     */
    private val mListeners = RemoteCallbackList<IOnNewSipStatusListener>()
    /**
     * Set by makeCalls when a fallback sipCall exists. makeSipCall uses it once, and
     * setCallConfirmed and hangupCall clear it, so the fallback is not dialled after the call
     * connects or is ended.
     */
    private var isNeedTransferCall:Boolean = false
    /**
     * Fallback destination read from the sipCall field of the transfer JSON, dialled only by
     * makeSipCall.
     */
    private var sipCall:String? = null
    /**
     * Cleared in onDestroy. Every use goes through ?., so media calls made after destroy do
     * nothing.
     */
    var mediaManager:MediaManager? = null
    private var telephonyManager: TelephonyManager? = null
    private var phoneStateListener: PhoneStateListener? = null
    /**
     * Records whether the SIP call had video when it was held for a phone call, so the unhold
     * re-INVITE can ask for video again. It is reset to false after each unhold.
     */
    private var hasVideo = false
    /**
     * Null while no lock is held. The acquire and release methods test it, so the lock is never
     * acquired twice or released when it is not held.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private var mConnreceiver: BroadcastReceiver? = null
    /**
     * Value of time at the last handled connectivity change, as yyyyMMddHHmmss digits. It is set
     * to zero when the network is lost, so the next available network always passes the throttle.
     */
    private var mConntime:Long = 0
    /**
     * Background thread and Handler for pjsua registration calls. Both are created on the first
     * register or unregister and then reused.
     */
    private var mWorkerThread: HandlerThread? = null
    private var mHandler: Handler? = null
    /**
     * Pending ping request. pingPong disposes it before starting a new one, so only the latest
     * registration toggle takes effect.
     */
    private var mDisposable: Disposable? = null

    /**
     * Delivers sipStatus to each registered listener. beginBroadcast takes a snapshot of the list
     * and finishBroadcast releases it, so a listener added during the loop is not called this
     * round.
     */
    private fun onNewSipStatus(sipStatus: String) {
        val n = mListeners.beginBroadcast()
        var i = 0
        while (i < n) {
            val l = mListeners.getBroadcastItem(i)
            if (l != null) { l.onNewSipStatus(sipStatus) }
            i++
        }
        mListeners.finishBroadcast()
    }

    /**
     * Takes a partial wake lock, which keeps the CPU running with the screen off. The null check
     * means at most one lock is held.
     */
    private fun acquireWakeLock() {
        if (wakeLock == null) {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, "SipService")
            wakeLock?.acquire()
        }
    }

    /**
     * Releases the lock taken by acquireWakeLock and forgets it, so the next acquireWakeLock
     * creates a new one.
     */
    private fun releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock?.release()
            wakeLock = null
        }
    }

    /**
     * Every binding gets the same stub, so all clients share one command path through
     * serviceHandler.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return sipSub
    }

    /**
     * serviceHandler must exist before any AIDL command arrives. initPjSip runs before the
     * connectivity receiver is registered because that receiver reads accountLocal through
     * modifyAccLocal.
     */
    override fun onCreate() {
        super.onCreate()
        LogCatUtil.log_i("onCreate")
        serviceHandler = Handler(this)
        mediaManager = MediaManager.getInstance(this)
        registerPhoneStateListener()
        initPjSip()
        registerConnectivityBroadcastReceiver()
    }

    /**
     * serviceHandler is cleared first, so stub calls that arrive during teardown are dropped. Then
     * the receivers are removed and the engine is shut down. app is set to null, so a later
     * onCreate builds a new MyApp.
     */
    override fun onDestroy() {
        super.onDestroy()
        LogCatUtil.log_i("onDestroy")
        serviceHandler = null
        mediaManager = null
        mHandler = null
        mWorkerThread = null
        unregisterConnectivityReceiver()
        unregisterPhoneStateListener()
        app?.deinit()
        app = null
    }

    /**
     * START_NOT_STICKY means the system does not recreate the service after its process is killed.
     * It runs again only when start or a bind creates it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogCatUtil.log_i("onStartCommand")
        return START_NOT_STICKY
    }

    /**
     * Builds the engine only when app is null, then fills the two account slots by position in
     * app's account list. Index 0 becomes accountLocal; index 1 becomes accountReg, which is
     * registered at once. With an empty list it creates only the local account, with ICE,
     * automatic video in both directions and optional SRTP.
     */
    private fun initPjSip() {
        LogCatUtil.log_i("app.accList.size()= app==" + app)
        if (app == null) {
            app = MyApp(this)
            app?.init(UAStateReceiver(this), filesDir.absolutePath)
        }
        // Accounts past index 1 are ignored by the loop below.
        val count = app!!.accList.size
        LogCatUtil.log_i("app.accList.size()=" + count)
        if (count == 0) {
            val config = AccountConfig().apply {
                setIdUri(DEFAULT_SIP_ACCOUNT)
                natConfig.setIceEnabled(true)
                videoConfig.setAutoTransmitOutgoing(true)
                videoConfig.setAutoShowIncoming(true)
                mediaConfig.setSrtpUse(pjmedia_srtp_use.PJMEDIA_SRTP_OPTIONAL)
            }
            accountLocal = app?.addAcc(config)
        } else {
            for (i in 0 until count) {
                if (i == 0) {
                    accountLocal = app!!.accList[i]
                } else if (i == 1) {
                    accountReg = app!!.accList[i]
                    registerAccountToServer()
                }
            }
        }
    }

    /**
     * Starts the worker thread shared with unregisterAccountToServer if it does not exist yet,
     * then asks pingPong to turn registration on.
     */
    private fun registerAccountToServer() {
        if (mHandler == null) {
            mWorkerThread = HandlerThread(javaClass!!.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND)
            mWorkerThread?.setPriority(Process.THREAD_PRIORITY_BACKGROUND)
            mWorkerThread?.start()
            mHandler = Handler(mWorkerThread!!.getLooper())
        }
        pingPong(true)
    }

    // Pings the server first; on success the registration is switched on the worker thread
    private fun pingPong(isEnabled: Boolean) {
        // Cancelling the previous request means that if on and off are requested quickly, only the
        // last one is applied.
        unsubscribe()
        // If api() returns null, no request is made and registration stays as it is. A failed ping
        // reaches the empty error handler, which also leaves registration unchanged.
        mDisposable = RetrofitClient.api()?.pingPong()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ bean: BasicMessage? ->
                mHandler?.post{
                    // The result is passed from the main thread to the worker Handler, so
                    // setRegistration runs there. pjsua requires each thread that calls it to be
                    // registered with the library, which is why the thread is checked first.
                    if (MyApp.ep != null && accountReg != null) {
                        try {
                            val isThreadRegistered = MyApp.ep.libIsThreadRegistered()
                            LogCatUtil.log_d("isThreadRegistered=" + isThreadRegistered)
                            if (!isThreadRegistered) {
                                MyApp.ep.libRegisterThread("accountRegister")
                            }
                            accountReg!!.setRegistration(isEnabled)
                        } catch (e: Exception) {
                            LogCatUtil.log_exception(e)
                            // When the change fails, a message with what 12 goes to the call-state
                            // handler, or is buffered as the last message if no handler is set.
                            val message = Message.obtain()
                            message.what = 12
                            sendCallStateHandlerMessage(message)
                        }
                    }
                }
            }) {
            }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context.
     * pageData, when given, is passed as the content extra.
     */
    private fun showCallActivity(pageData: SipInfo?) {
        val intent = Intent(this, CallActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (pageData != null) {
            intent.putExtra("content", pageData)
        }
        startActivity(intent)
        LogCatUtil.log_i("showCallActivity end")
    }

    /**
     * If MonitorActivity is on top, a GSTREAMER_FINALIZE broadcast is sent first and the incoming
     * screen opens 1000 ms later. Otherwise the delay is 0. The screen is posted on the worker
     * Handler.
     */
    private fun showIncomingCallActivity(call: MyCall) {
        var delay = 0
        if(CommonUtils.isTopActivity(this, "com.torrilor.icommunity.kotlin.MonitorActivity")) {
            sendBroadcast(Intent("android.intent.action.GSTREAMER_FINALIZE"))
            delay = 1000
        }
        mHandler?.postDelayed(
            {
                val intent = Intent(this, InComingCallActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("index", call.callId)
                intent.putExtra("page_data", call.callName)
                startActivity(intent)
                LogCatUtil.log_i("showCallActivity end")
            }, delay.toLong())
    }

    /**
     * Runs on the main looper for each command posted to serviceHandler. It returns false for
     * unknown codes, so Handler treats those messages as unhandled.
     */
    override fun handleMessage(msg: Message): Boolean {
        when(msg.what) {
            CTL_ACC_REGISTER -> {
                val info = msg.obj as RegisterInfo
                accountRegister(info)
            }
            CTL_MAKE_CALL -> {
                val info = msg.obj as SipInfo
                makeCall(info)
            }
            CTL_MAKE_CALL_TRANSFER -> {
                // The transfer payload arrives as any object and is read with toString. It is
                // expected to be the JSON text that makeCalls parses.
                val transfer = msg.obj.toString()
                makeCalls(transfer)
            }
            CTL_HANGUP_CALL -> { hangupCall() }
            CTL_OPEN_DOOR -> { openDoor() }
            CTL_ADJUST_VOLUME -> {
                val direction = msg.arg1
                setCtlAdjustVolume(direction)
            }
            // Code 1 carries an incoming MyCall in obj. A CTL_START_CALL_RING message is queued on
            // serviceHandler, then the incoming-call screen is shown.
            1 -> {
                val handler = serviceHandler
                handler?.sendEmptyMessage(CTL_START_CALL_RING)
                showIncomingCallActivity(msg.obj as MyCall)
            }
            CTL_SPEAKERPHONE -> {
                // Any nonzero arg1 turns the speakerphone on; 0 turns it off.
                mediaManager?.setSpeakerphoneOn(msg.arg1 != 0)
            }
            CTL_RE_REGISTER -> {
                val info = msg.obj as RegisterInfo
                accountReRegister(info)
            }
            CALL_UNREACHABLE_TIMER -> {
                unreachableCallTimeout()
            }
            else -> { return false  }
        }
        return true
    }

    private fun modifyAccLocal(address: String?) {
        val cfg = accountLocal!!.cfg
        val idUri = cfg.idUri
        var offset: Int = idUri.lastIndexOf("@")
        if (address != null && offset > 4) {
            ++offset
            val ip = idUri.substring(offset)
            if (ip != address) {
                // replace changes every occurrence of the old host text in the URI, not only the
                // part after '@'.
                cfg.idUri = idUri.replace(ip, address)
                accountLocal = app?.modifyAcc(accountLocal, cfg)
            }
        }
    }

    /**
     * The mode depends on serverIp. With a server address, the server account is built with a
     * registrar and a TLS proxy at the server, the id sip:username@server, and Digest credentials,
     * or it is deleted when isEnabled is false. With no server address, only the local account's
     * URI becomes sip:username@device IP, or localhost, and success is reported to listeners at
     * once.
     */
    private fun accountRegister(info: RegisterInfo) {
        val serverAddress = info.serverIp.toString()
        var proxiesUri = ""
        var registrarUri = ""
        var password: String? = ""
        var idUri: String
        if (serverAddress.isNotEmpty()) {
            idUri = "sip:" + info.username + "@" + serverAddress
            proxiesUri = "sip:$serverAddress"
            // registrarUri holds the plain username here. Below it is used as the credential user
            // name, not as a URI.
            registrarUri = info.username.toString()
            password = info.password
        } else {
            var address = getActiveNetworkAddress()
            if (address == null) {
                address = "localhost"
            }
            idUri = "sip:" + info.username + "@" + address
            sendRegisterStateHandlerMessage("Registration successful")
        }
        // proxiesUri is empty only when no server address was given, so this branch updates the
        // local account only.
        if ("" == proxiesUri) {
            val cfg = accountLocal?.cfg
            cfg?.idUri = idUri
            accountLocal = app?.modifyAcc(accountLocal, cfg)
        } else if (info.isEnabled) {
            var cfg: AccountConfig?
            if (accountReg == null) {
                cfg = AccountConfig()
                cfg.setIdUri(DEFAULT_SIP_ACCOUNT)
                cfg.natConfig.iceEnabled = true
                cfg.videoConfig.setAutoTransmitOutgoing(true)
                cfg.videoConfig.setAutoShowIncoming(true)
            } else {
                cfg = accountReg?.cfg
            }
            cfg?.apply {
                regConfig.registrarUri = proxiesUri
                // Traffic to the registrar goes through this proxy over TLS, the account's only
                // one. The "hide" parameter keeps the route out of the request headers.
                sipConfig.proxies.clear()
                sipConfig.proxies.add("$proxiesUri;hide;transport=tls")
                this.idUri = idUri
            }
            // Credentials are rebuilt on every call. With realm "*", they answer a challenge from
            // any realm. No credential is added when the username is empty.
            val authCreds = cfg?.sipConfig!!.authCreds
            authCreds.clear()
            if (registrarUri.isNotEmpty()) {
                authCreds.add(AuthCredInfo("Digest", "*", registrarUri, 0, password))
            }
            // A new account is always registered through the ping. An existing account is modified
            // and then registered again in the same way.
            if (accountReg == null) {
                accountReg = app?.addAcc(cfg)
                registerAccountToServer()
            } else {
                accountReg =  app?.modifyAcc(accountReg, cfg)
                try {
                    if (serverAddress.isNotEmpty()) {
                        registerAccountToServer()
                    }
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                }
            }
        } else {
            // With isEnabled false, the server account is removed from the engine's list and its
            // native object is freed. accountLocal is not touched. The companion delete does the
            // same.
            try {
                if (accountReg != null) {
                    app?.delAcc(accountReg)
                    accountReg!!.delete()
                    accountReg = null
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Starts a 5000 ms watchdog after dialling. Unless setMakeCallRemoteFeedback removes it first,
     * unreachableCallTimeout then hangs up the call if it is still active.
     */
    private fun setUnreachableCallTimer() {
        val message = Message.obtain()
        message.what = CALL_UNREACHABLE_TIMER
        serviceHandler?.sendMessageDelayed(message, 5000L)
    }

    /**
     * Removes every pending watchdog message, so a call that got an answer from the far end is not
     * hung up by the timer.
     */
    fun setMakeCallRemoteFeedback() {
        serviceHandler?.removeMessages(CALL_UNREACHABLE_TIMER)
    }

    /**
     * Runs on the main looper 5 s after dialling. A call that is no longer active is left alone,
     * and native errors are only logged.
     */
    private fun unreachableCallTimeout() {
        LogCatUtil.log_i("unreachableCallTimeout currentCall=" + currentCall)
        try {
            if (currentCall != null) {
                LogCatUtil.log_i("currentCall isActive=" + currentCall!!.isActive)
                if (currentCall!!.isActive) {
                    val prm = CallOpParam()
                    currentCall!!.hangup(prm)
                }
            }
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Places an audio-only call and opens the call screen. It returns false when sipId is empty,
     * when a phone call is in progress, or when a SIP call is still active; an old call that is no
     * longer active is freed first. A sipId containing sip: is dialled as given from the local
     * account. Any other sipId is treated as a user on the server and dialled through a valid
     * accountReg.
     */
    private fun makeCall(sipInfo: SipInfo?): Boolean {
        if(sipInfo == null)
            return false
        val sipId = sipInfo.sipId.toString()
        if (TextUtils.isEmpty(sipId)) {
            return false
        }
        if (!(isTelephonyCallStateIdle())) {
            return false
        }
        if (currentCall != null) {
            LogCatUtil.log_w("currentCall != null, isActive=" + currentCall!!.isActive)
            if (currentCall!!.isActive) {
                return false
            }
            currentCall!!.delete()
            currentCall = null
        }
        val call: MyCall
        var dst_uri = sipId
        if (dst_uri.contains("sip:")) {
            call = MyCall(accountLocal, -1)
        } else {
            if(accountReg == null)
                return false
            if (accountReg!!.isValid) {
                call = MyCall(accountReg, -1)
                dst_uri = accountReg!!.cfg.idUri.replace("""${accountReg!!.cfg.sipConfig.authCreds[0].username}""", dst_uri)
            } else {
                return false
            }
        }
        val prm = CallOpParam(true)
        prm.opt.setVideoCount(0)
        // Each call carries an X-RoomNo header holding the stored room_number preference.
        val x = SipHeader()
        x.setHName("X-RoomNo")
        val value = PreferenceUtils.getInstance(this)?.getStringParam("room_number")
        x.setHValue(value)
        val txOptions = SipHeaderVector()
        txOptions.add(x)
        prm.txOption.setHeaders(txOptions)
        try {
            dst_uri = "\"" + sipInfo.name + "\" <" + dst_uri + ">"
            LogCatUtil.log_d("makeCall dst_uri=$dst_uri")
            call.makeCall(dst_uri, prm)
            setUnreachableCallTimer()
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
            // When dialling fails, the native call is freed and never becomes currentCall.
            call.delete()
            return false
        }
        // currentCall is replaced only after dialling succeeds.
        setCurrentCall(call)
        showCallActivity(sipInfo)
        return true
    }

    /**
     * Uses the same checks and destination rules as the SipInfo overload. The differences: no
     * X-RoomNo header, no display name, and the call screen opens without page data.
     */
    private fun makeCall(dst_uri: String?): Boolean {
        LogCatUtil.log_i("dst_uri=$dst_uri")
        if (TextUtils.isEmpty(dst_uri)) {
            return false
        }
        if (!(isTelephonyCallStateIdle())) {
            return false
        }
        if (currentCall != null) {
            LogCatUtil.log_w("currentCall != null, isActive=" + currentCall!!.isActive)
            if (currentCall!!.isActive) {
                return false
            }
            currentCall!!.delete()
            currentCall = null
        }
        var tel_hostnum = dst_uri!!
        val call: MyCall
        if (dst_uri.contains("sip:")) {
            call = MyCall(accountLocal, -1)
        } else {
            if(accountReg == null)
                return false
            if (accountReg!!.isValid) {
                call = MyCall(accountReg, -1)
                tel_hostnum = accountReg!!.cfg.idUri.replace("""${accountReg!!.cfg.sipConfig.authCreds[0].username}""", tel_hostnum)
            } else {
                return false
            }
        }
        val prm = CallOpParam(true)
        prm.opt.setVideoCount(0)
        try {
            LogCatUtil.log_d("makeCall dst_uri=$tel_hostnum")
            call.makeCall(tel_hostnum, prm)
            setUnreachableCallTimer()
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
            call.delete()
            return false
        }
        setCurrentCall(call)
        showCallActivity(null)
        return true
    }

    /**
     * Clears the transfer fallback first, so makeSipCall returns false after a hang-up. Then it
     * ends the call if pjsua still reports it as active.
     */
    private fun hangupCall() {
        setCallConfirmed()
        if (currentCall != null) {
            try {
                LogCatUtil.log_i("currentCall isActive=" + currentCall!!.isActive)
                if (currentCall!!.isActive) {
                    val prm = CallOpParam()
                    currentCall!!.hangup(prm)
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * The signal depends on call state. In a confirmed call, OPEN_DOOR_DTMF is dialled as DTMF. In
     * a state whose swig value lies between INCOMING and CONFIRMED, OPEN_DOOR_EARLY is sent as a
     * SIP instant message. In any other state, or with no call, nothing is sent.
     */
    private fun openDoor() {
        if (currentCall == null) {
            return
        }
        try {
            val ci = currentCall!!.info
            if (ci.state.swigValue() >= pjsip_inv_state.PJSIP_INV_STATE_INCOMING.swigValue() &&
                ci.state.swigValue() <= pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED.swigValue()
            ) {
                if (ci.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                    sendDTMF(currentCall, OPEN_DOOR_DTMF)
                } else {
                    sendInstantMessage(currentCall, OPEN_DOOR_EARLY)
                }
            }
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Only the content field is set. A null call sends nothing, and pjsua errors are logged.
     */
    private fun sendInstantMessage(call: MyCall?, msgData: String) {
        val prm = SendInstantMessageParam()
        prm.content = msgData
        if (call != null) {
            try {
                call.sendInstantMessage(prm)
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Each character of dtml is sent as a DTMF digit. A null call is ignored.
     */
    private fun sendDTMF(call: MyCall?, dtml: String) {
        if (call != null) {
            try {
                call.dialDtmf(dtml)
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    fun sendCallStateHandlerMessage(msg: Message?) {
        // Without a listener, only the most recent message is kept. A handler set later can fetch
        // it with lastCallStateMessage.
        if (null == mCallStateHandler) {
            m_lastCallStateMessage = msg
        } else {
            // A handler is set here, so msg must not be null.
            mCallStateHandler?.sendMessage(msg!!)
            m_lastCallStateMessage = null
        }
    }

    /**
     * Status goes to the AIDL listeners, not to mRegisterStateHandler. A RemoteException thrown by
     * a listener is logged.
     */
    fun sendRegisterStateHandlerMessage(msg: String) {
        try {
            onNewSipStatus(msg)
        } catch (e: RemoteException) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Reads the remote URI of currentCall only for the log, then starts the ringtone chosen by
     * CallUtil. A failure to read call info does not stop the ring.
     */
    private fun startCallRing() {
        var remoteUri: String? = null
        try {
            if (currentCall != null) {
                val ci = currentCall!!.info
                remoteUri = ci.remoteUri
                LogCatUtil.log_i("getRemoteUri=$remoteUri")
            }
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
        val ringtoneUri = CallUtil.getRingtoneUri(this)
        LogCatUtil.log_i("ringtoneUri=$ringtoneUri")
        mediaManager?.startRing(ringtoneUri)
    }

    private fun registerPhoneStateListener() {
        // Keeps SIP calls from overlapping phone calls. When the phone rings or goes off-hook, a
        // confirmed SIP call is put on hold and any other active call is rejected with 486 Busy
        // Here. When the phone returns to idle, the active call is resumed by a re-INVITE with the
        // UNHOLD flag.
        phoneStateListener = object : PhoneStateListener() {
            //Callback invoked when device call state changes.
            override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                super.onCallStateChanged(state, incomingNumber)
                LogCatUtil.log_i("onCallStateChanged state=$state")//0 idle
                //1 Ringing
                //2 Off-hook
                if (currentCall != null && currentCall!!.isActive) {
                    LogCatUtil.log_i("onCallStateChanged currentCall.isActive.")
                    try {
                        val ci = currentCall!!.info
                        if (state != TelephonyManager.CALL_STATE_IDLE) {
                            val prm = CallOpParam()
                            if (ci.state == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                                // The video count is saved before the hold, because the unhold
                                // below asks for video only if the call had it.
                                hasVideo = ci.setting.videoCount > 0
                                LogCatUtil.log_i("onCallStateChanged hasVideo=$hasVideo")
                                currentCall!!.setHold(prm)
                            } else {
                                prm.statusCode = pjsip_status_code.PJSIP_SC_BUSY_HERE
                                currentCall!!.hangup(prm)
                            }
                        } else {
                            // CallOpParam(true) starts from default call settings. Setting the
                            // video count to 0 keeps the resumed call audio-only unless video was
                            // recorded.
                            val prm = CallOpParam(true)
                            if (!hasVideo) {
                                prm.opt.setVideoCount(0)
                            }
                            hasVideo = false
                            prm.opt.setFlag(pjsua_call_flag.PJSUA_CALL_UNHOLD.swigValue())
                            currentCall!!.reinvite(prm)
                        }
                    } catch (e: Exception) {
                        LogCatUtil.log_exception(e)
                    }
                }
            }
        }
        telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
    }

    /**
     * LISTEN_NONE stops the callbacks. Clearing telephonyManager makes isTelephonyCallStateIdle
     * return false from then on, so makeCall refuses to dial.
     */
    private fun unregisterPhoneStateListener() {
        if (phoneStateListener != null && telephonyManager != null) {
            LogCatUtil.log_i("Unregister telephony receiver")
            telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            phoneStateListener = null
            telephonyManager = null
        }
    }

    /**
     * Returns false when there is no telephony manager, and true only while the phone is idle.
     */
    fun isTelephonyCallStateIdle(): Boolean {
        return telephonyManager != null && telephonyManager!!.callState == TelephonyManager.CALL_STATE_IDLE
    }

    /**
     * While an incoming SIP call (UAS role) is still being set up, a volume key silences the
     * ringer. Otherwise the voice-call stream is adjusted in the given direction. Nothing happens
     * without an active call.
     */
    private fun setCtlAdjustVolume(direction: Int) {
        LogCatUtil.log_i("setCtlAdjustVolume direction=$direction")
        if (currentCall != null && currentCall!!.isActive) {
            try {
                val ci = currentCall!!.info
                val callState = ci.state
                val isCallPending = callState === pjsip_inv_state.PJSIP_INV_STATE_CALLING ||
                        callState === pjsip_inv_state.PJSIP_INV_STATE_INCOMING ||
                        callState === pjsip_inv_state.PJSIP_INV_STATE_EARLY ||
                        callState === pjsip_inv_state.PJSIP_INV_STATE_CONNECTING

                if (ci.role == pjsip_role_e.PJSIP_ROLE_UAS && isCallPending) {
                    mediaManager?.silenceRinger()
                } else {
                    mediaManager?.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, direction)
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    /**
     * Returns the first non-loopback IPv4 address of the interface as text, or null if it has only
     * IPv6 or loopback addresses.
     */
    private fun getInet4Address(intf: NetworkInterface): String? {
        val `in` = intf.inetAddresses
        while (`in`.hasMoreElements()) {
            val address = `in`.nextElement()
            if (!address.isLoopbackAddress && address is Inet4Address) {
                return address.hostAddress
            }
        }
        return null
    }

    // type 1: wlan0, type 9: eth0, type 0: first interface found
    private fun getActiveNetworkAddress(type: Int): String? {
        // Stays null when the named interface is missing, has no IPv4 address, or the type is not
        // 0, 1 or 9.
        var address: String? = null
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                if (type == 1 && "wlan0" == intf.name.lowercase(Locale.ROOT)) {
                    address = getInet4Address(intf)
                    break
                }
                if (type == 9 && "eth0" == intf.name.lowercase(Locale.ROOT)) {
                    address = getInet4Address(intf)
                    break
                }
                // Type 0 stops at the first interface listed, whatever its name. If that interface
                // has no usable IPv4 address, the result is null and no other interface is tried.
                if (type == 0) {
                    address = getInet4Address(intf)
                    break
                }
            }
        } catch (ex: SocketException) {
            LogCatUtil.log_exception(ex)
        }
        LogCatUtil.log_d("$type= get ip=$address")
        return address
    }

    /**
     * Passes the active network's type to the overload. Returns null when there is no network or
     * it is unavailable.
     */
    private fun getActiveNetworkAddress(): String? {
        val connService = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = connService.activeNetworkInfo
        if (info != null && info.isAvailable) {
            return getActiveNetworkAddress(info.type)
        }
        return null
    }

    /**
     * When a network is available and the throttle allows it, the local URI is moved to the new
     * address and the server account is registered again. Losing the network resets mConntime.
     */
    private fun registerConnectivityBroadcastReceiver() {
        //Network status monitoring
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        mConnreceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                LogCatUtil.log_d("m_connReceiver action=$action")
                if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
                    val connService = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                    val info = connService.activeNetworkInfo
                    if (info != null && info.isAvailable) {
                        val currentTime = time
                        // time is a yyyyMMddHHmmss number, so within one minute the difference
                        // counts seconds. A time ending in 12 against a stored one ending in 09
                        // gives 3 and runs; one ending in 11 gives 2 and is skipped.
                        if (currentTime - mConntime > 2) {
                            LogCatUtil.log_d("m_connReceiver run conn")
                            mConntime = currentTime
                            val address = getActiveNetworkAddress(info.type)
                            modifyAccLocal(address)
                            if (accountReg != null) {
                                try {
                                    LogCatUtil.log_d("setRegistration")
                                    registerAccountToServer()
                                } catch (e: Exception) {
                                    LogCatUtil.log_exception(e)
                                }
                            }
                        }
                    } else {
                        LogCatUtil.log_w("m_connReceiver conn info=$info")
                        mConntime = 0
                    }
                }
            }
        }
        registerReceiver(mConnreceiver, intentFilter)
    }

    /**
     * Skips unregistering when the receiver was never created.
     */
    private fun unregisterConnectivityReceiver() {
        if (mConnreceiver != null) {
            unregisterReceiver(mConnreceiver)
        }
    }

    /**
     * Current local time as one 14-digit Long in yyyyMMddHHmmss form. It is used only by the
     * connectivity throttle.
     */
    private val time: Long
        get() = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date()).toLong()

    /**
     * Parses JSON such as {"p2pCall":"sip:a@b","sipCall":"2002"}. It dials p2pCall first and dials
     * sipCall at once if the first dial is refused. If either key is missing, nothing is dialled.
     * When the first dial succeeds, the fallback stays armed for makeSipCall.
     */
    private fun makeCalls(transfer: String) {
        var makeTransferCall = ""
        try {
            val jsonObject = JSONObject(transfer)
            makeTransferCall = jsonObject.getString("p2pCall")
            sipCall = jsonObject.getString("sipCall")
            LogCatUtil.log_d("makeCalls=$transfer")
        } catch (e: JSONException) {
            LogCatUtil.log_exception(e)
            return
        }
        // An empty sipCall leaves no fallback.
        isNeedTransferCall = !TextUtils.isEmpty(sipCall)
        val success = makeCall(makeTransferCall)
        if (!success) {
            makeSipCall()
        }
    }

    /**
     * Dials the fallback at most once for each makeCalls. Returns false when no fallback is armed
     * or the dial is refused.
     */
    fun makeSipCall():Boolean {
        if (isNeedTransferCall) {
            isNeedTransferCall = false
            return makeCall(sipCall)
        }
        return false
    }

    /**
     * Replaces currentCall without freeing the old call; setCurrentCall does the same.
     */
    fun setCall(call: MyCall?) {
        currentCall = call
    }

    /**
     * After this call, the fallback sipCall is no longer dialled.
     */
    fun setCallConfirmed() {
        isNeedTransferCall = false
    }

    fun setCurrentCall(call: MyCall?) {
        currentCall = call
    }

    /**
     * Disposing the pending ping stops its callback from changing registration.
     */
    private fun unsubscribe() {
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }

    /**
     * Only turns registration of an existing server account on or off. The address and credentials
     * in info are not read here.
     */
    private fun accountReRegister(info: RegisterInfo) {
        if (accountReg == null) {
            return
        }
        try {
            if (info.isEnabled) {
                registerAccountToServer()
            } else {
                unregisterAccountToServer()
            }
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Same as registerAccountToServer, with the same worker thread, except pingPong(false) turns
     * registration off after a successful ping.
     */
    private fun unregisterAccountToServer() {
        if (mHandler == null) {
            mWorkerThread = HandlerThread(javaClass!!.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND)
            mWorkerThread?.setPriority(Process.THREAD_PRIORITY_BACKGROUND)
            mWorkerThread?.start()
            mHandler = Handler(mWorkerThread!!.getLooper())
        }
        pingPong(false)
    }

    /**
     * Each method only posts a Message to serviceHandler, so the work runs in order on the main
     * looper. Calls made while serviceHandler is null are dropped.
     */
    private val sipSub = object : ISipAidlInterface.Stub() {
        override fun registerSip(register: RegisterInfo) {
            LogCatUtil.log_d("registerSip register=$register")
            if(serviceHandler != null)
                serviceHandler!!.sendMessage(Message.obtain(serviceHandler, CTL_ACC_REGISTER, register))
        }

        // Unregistration uses the same CTL_ACC_REGISTER path. The isEnabled flag of the given
        // RegisterInfo decides whether the server account is deleted.
        override fun unregisterSip(unregister: RegisterInfo?) {
            if(serviceHandler != null)
                serviceHandler!!.sendMessage(Message.obtain(serviceHandler, CTL_ACC_REGISTER, unregister))
        }

        override fun reRegisterSip(register: RegisterInfo?) {
            if(serviceHandler != null)
                serviceHandler!!.sendMessage(Message.obtain(serviceHandler, CTL_RE_REGISTER, register))
        }

        override fun sipCall(callInfo: SipInfo?) {
            if(serviceHandler != null)
                serviceHandler!!.sendMessage(Message.obtain(serviceHandler, CTL_MAKE_CALL, callInfo))
        }

        override fun registerListener(cb: IOnNewSipStatusListener) {
            mListeners.register(cb)
        }

        override fun unregisterListener(cb: IOnNewSipStatusListener) {
            mListeners.unregister(cb)
        }
    }

    /**
     * Shared state, reachable without a binding. onDestroy clears serviceHandler and app but
     * leaves currentCall and both accounts set.
     */
    companion object {
        /**
         * Set in onCreate and null after onDestroy. The stub and handleMessage post through it.
         */
        var serviceHandler: Handler? = null
        /**
         * The single call this service acts on. makeCall refuses to dial while it is active.
         */
        var currentCall: MyCall? = null
        var mCallStateHandler: Handler? = null
        /**
         * Only the most recent call-state message is held while no handler is set.
         */
        var m_lastCallStateMessage: Message? = null
        var mRegisterStateHandler: Handler? = null
        var app: MyApp? = null
        /**
         * accountLocal is at index 0 of app's account list and accountReg at index 1, the order
         * initPjSip relies on.
         */
        var accountLocal: MyAccount? = null
        var accountReg: MyAccount? = null
        const val OPEN_DOOR_EARLY = "&TCS_CONTROL_OPENDOOR1"
        const val OPEN_DOOR_ACK = "&TCS_CONTROL_OPENDOOR2"
        const val OPEN_DOOR_DTMF = "7"
        const val DEFAULT_SIP_ACCOUNT = "sip:localhost"
        /**
         * Command codes for serviceHandler. CALL_UNREACHABLE_TIMER is the watchdog message that
         * the service posts to itself.
         */
        const val CTL_ACC_REGISTER = 0x20
        const val CTL_MAKE_CALL = 0x21
        const val CTL_HANGUP_CALL = 0x22
        const val CTL_OPEN_DOOR = 0x23
        const val CTL_ADJUST_VOLUME = 0x24
        const val CTL_SPEAKERPHONE = 0x25
        const val CTL_MAKE_CALL_TRANSFER = 0x26
        const val CTL_START_CALL_RING = 0x27
        const val CTL_RE_REGISTER = 0x28
        const val CALL_UNREACHABLE_TIMER = 0x30

        /**
         * After login: starts the SIP engine and binds it with [connection] (the isBackstage extra,
         * as IntercomReceiver sends it, is not read by onStartCommand). The home screen calls it
         * once, then [registerServer] when the service is bound.
         */
        fun start(context: Context, connection: ServiceConnection) {
            val intent = Intent(context, SipService::class.java).putExtra("isBackstage", false)
            // startService keeps the service running after the binding is dropped. bindService
            // with BIND_AUTO_CREATE delivers the stub to connection.
            context.startService(intent)
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }

        /**
         * Registers the server account with the login's sip_accounts, sip_server and sip_password,
         * as InComingCallActivity.register does for a call push, so door stations reach the app
         * and calls to indoor units go out through the server.
         */
        fun registerServer(context: Context, sip: ISipAidlInterface?) {
            val preferences = PreferenceUtils.getInstance(context)
            try {
                sip?.registerSip(RegisterInfo("9", "8", "7", preferences?.getStringParam("sip_server"),
                    preferences?.getStringParam("sip_password")).apply {
                    username = preferences?.getStringParam("sip_accounts")
                    isEnabled = true
                })
            } catch (e: RemoteException) {
                LogCatUtil.log_exception(e)
            }
        }

        /**
         * Messages sent before a handler is set are not replayed, but the latest one can be read
         * through lastCallStateMessage.
         */
        fun setCallStateHandler(handler: Handler?) {
            mCallStateHandler = handler
        }
        /**
         * Clears the handler only when the caller still owns it, so an older screen cannot remove
         * a newer screen's handler.
         */
        fun removeCallStateHandler(handler: Handler) {
            if (mCallStateHandler == handler) {
                mCallStateHandler = null
            } else {
                LogCatUtil.log_w("$mCallStateHandler=removeCallStateHandler handler=$handler")
            }
        }

        fun setRegisterStateHandler(handler: Handler?) {
            mRegisterStateHandler = handler
        }

        val lastCallStateMessage: Message?
            get() = m_lastCallStateMessage

        /**
         * Removes and frees the server account without going through the service; the local
         * account stays. Does nothing when accountReg is null.
         */
        fun delete() {
            try {
                if (accountReg != null) {
                    app?.delAcc(accountReg)
                    accountReg!!.delete()
                    accountReg = null
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }
}
