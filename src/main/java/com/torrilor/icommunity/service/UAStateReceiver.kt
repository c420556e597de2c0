/*
 * Adapts the SIP stack's registration, incoming-call, call-state and media callbacks onto a local
 * Handler, so call handling runs as queued messages rather than inside the callback.
 * notifyIncomingCall and notifyCallState post messages that handleMessage routes to
 * handleIncomingCall, handleCallState, call-log saving and call deletion. Every call object seen
 * is kept in mIncomingCalls until a NOTIFY_DELETE_CALL message deletes it. Shared state is the
 * service's currentCall, the last handled call id in mCallID, and the pending ringing-timeout
 * message; results go back to the service as what-coded messages.
 */
package com.torrilor.icommunity.service

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Message
import androidx.core.content.ContextCompat
import com.torrilor.icommunity.kotlin.audio.MediaManager
import com.torrilor.icommunity.kotlin.utils.CallUtil
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.service.SipService.Companion.currentCall
import org.pjsip.pjsua2.CallInfo
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.app.MyAppObserver
import org.pjsip.pjsua2.app.MyCall
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsip_role_e
import org.pjsip.pjsua2.pjsip_status_code

class UAStateReceiver(sipService: SipService) : MyAppObserver, Handler.Callback {

    /**
     * Built with this object as its Callback, so handleMessage below receives every message and it
     * runs on the Looper of the thread that constructs this receiver.
     */
    private val uaHandler: Handler = Handler(this)

    private val mIncomingCalls: MutableList<MyCall> = ArrayList()
    /**
     * Id of the last call passed to handleIncomingCall; -1 until the first one, and compared there
     * so the same call id is not treated twice as a second concurrent call.
     */
    private var mCallID: Int = -1

    private var sipService: SipService? = null

    init {
        this.sipService = sipService
    }

    override fun notifyRegState(code: pjsip_status_code, reason: String, expiration: Int) {
        LogCatUtil.log_e("notifyRegState pjsip_status_code=$code,code value=${code.swigValue()},reason=$reason,expiration=$expiration")
        // An expiration of 0 marks the callback as the answer to an unregister, so the text reads
        // "Unregistration successful" or "Unregistration failed: reason".
        val registration = if (expiration == 0) "Unregistration" else "Registration"
        val registFeedback = if (code == pjsip_status_code.PJSIP_SC_OK) {
            "$registration successful"
        } else {
            "$registration failed: $reason"
        }
        sipService?.sendRegisterStateHandlerMessage(registFeedback)
        LogCatUtil.log_e(registFeedback)
    }

    override fun notifyIncomingCall(call: MyCall?) {
        LogCatUtil.log_i("notifyIncomingCall")
        // Below API level N nothing is tracked or posted, so the incoming call gets no answer from
        // this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (mIncomingCalls.isEmpty()) {
                maintainCallsReference(call)
                // With no tracked calls, any earlier pending incoming message is dropped and this
                // call is handled after a 500 ms delay.
                uaHandler.removeMessages(NOTIFY_INCOMING_CALL)
                val msg = Message.obtain()
                msg.what = NOTIFY_INCOMING_CALL
                msg.obj = call
                uaHandler.sendMessageDelayed(msg, 500)
            } else {
                // forEach is inline, so the return inside it leaves notifyIncomingCall. The first
                // tracked call with a different callId makes this call be tracked and queued 500
                // ms later without cancelling earlier queued calls.
                mIncomingCalls.forEach {
                    if (call?.callId != it.callId) {
                        maintainCallsReference(call)
                        val msg = Message.obtain()
                        msg.what = NOTIFY_INCOMING_CALL
                        msg.obj = call
                        uaHandler.sendMessageDelayed(msg, 500)
                        return
                    }
                }
                // Reached only when every tracked call has the same callId as this one; pending
                // incoming messages are replaced and this call is handled at once.
                maintainCallsReference(call)
                uaHandler.removeMessages(NOTIFY_INCOMING_CALL)
                val msg = Message.obtain()
                msg.what = NOTIFY_INCOMING_CALL
                msg.obj = call
                uaHandler.sendMessage(msg)
            }
        }
    }

    /**
     * 通话连接状态改变触发的回调
     */
    override fun notifyCallState(call: MyCall) {
        // call.info can throw, and then the event is only logged and ignored.
        LogCatUtil.log_i("notifyCallState id=${call.id}")
        var callInfo: CallInfo? = null
        try {
            callInfo = call.info
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
        if (callInfo != null) {
            val currentState = callInfo.state
            // Only the current call's state goes through handleCallState; other calls are only
            // watched for disconnection.
            if (currentCall != null && call.id == currentCall?.id) {
                Message.obtain(uaHandler, NOTIFY_CALL_STATE, callInfo).sendToTarget()
            } else {
                LogCatUtil.log_w("notifyCallState getRemoteContact=${callInfo.remoteContact}")
                if (currentState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                    //保存通话记录
                    Message.obtain(uaHandler, NOTIFY_SAVE_CALL_LOG, callInfo).sendToTarget()
                    // Both messages go to the same handler in order, so the call log is saved from
                    // callInfo before the call object is deleted.
                    val deleteMsg = Message.obtain(uaHandler, NOTIFY_DELETE_CALL, call)
                    deleteMsg.sendToTarget()
                }
            }
        }
    }

    /**
     * 当前通话媒体流变化触发的回调
     */
    override fun notifyCallMediaState(call: MyCall?) {
        LogCatUtil.log_i("notifyCallMediaState")
        val message = Message.obtain()
        message.what = NOTIFY_CALL_MEDIA_STATE
        // The call argument is not used; the service only learns that media changed.
        sipService?.sendCallStateHandlerMessage(message)
    }

    /**
     * Always returns true, so the Handler treats every message, including unknown what codes, as
     * consumed.
     */
    override fun handleMessage(msg: Message): Boolean {
        LogCatUtil.log_i("handleMessage msg=$msg")
        when (msg.what) {
            NOTIFY_INCOMING_CALL -> {//接收到来电信息触发的事件
                handleIncomingCall(msg.obj as MyCall)
            }
            NOTIFY_CALL_STATE -> {//当前通话连接状态改变触发的事件
                handleCallState(msg.obj as CallInfo)
            }
            NOTIFY_INCOMING_CALL_RINGING_TIMEOUT -> {//等待应答超时触发的事件
                //响铃超时后自动拒绝当前通话
                if (currentCall != null) {
                    val callOpParam = CallOpParam()
                    // The current call is ended with status 408 once the delay set in
                    // handleIncomingCall runs out without an answer.
                    callOpParam.statusCode = pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT
                    try {
                        currentCall?.hangup(callOpParam)
                    } catch (e: Exception) {
                        LogCatUtil.log_exception(e)
                    }
                }
            }
            NOTIFY_SAVE_CALL_LOG -> {//保存通话记录触发的事件
                CallUtil.saveCallLog(sipService, msg.obj as CallInfo)
            }
            NOTIFY_DELETE_CALL -> {//释放通话引用
                val callContext = msg.obj as MyCall
                // A call other than a live current call is removed from the list and deleted on
                // its own.
                if (currentCall != null && callContext.id != currentCall?.id) {
                    try {
                        mIncomingCalls.remove(callContext)
                        System.gc()
                        callContext.delete()
                    } catch (e: Exception) {
                        LogCatUtil.log_exception(e)
                    }
                } else {
                    // With no current call, or when the message names the current call, every
                    // tracked call is deleted and the list is emptied in finally, even if one
                    // delete throws.
                    System.gc()
                    try {
                        mIncomingCalls.forEach {
                            it.delete()
                        }
                    } catch (e: Exception) {
                        LogCatUtil.log_exception(e)
                    } finally {
                        mIncomingCalls.clear()
                    }
                    // The service is told with the same NOTIFY_DELETE_CALL code after the list is
                    // emptied.
                    val message = Message.obtain()
                    message.what = NOTIFY_DELETE_CALL
                    sipService?.sendCallStateHandlerMessage(message)
                }
            }
        }
        return true
    }

    /**
     * 接收来电信息触发的事件
     */
    private fun handleIncomingCall(call: MyCall) {
        LogCatUtil.log_i("handleIncomingCall")
        // Kotlin && binds tighter than ||, so the call is refused when (the SIP call is active, or
        // the phone call state is not idle and READ_PHONE_STATE is granted) and its id differs
        // from mCallID.
        val callOpParam = CallOpParam()
        //正在通话中（SIP通话或系统电话）且为新的来电时拒绝之
        if ((currentCall != null && currentCall!!.isActive
                    || !sipService!!.isTelephonyCallStateIdle()
                    && ContextCompat.checkSelfPermission(sipService!!, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            && mCallID != call.callId
        ) {
            // Recording the id first makes a repeat of the same call skip this branch and take the
            // else branch.
            mCallID = call.callId
            //通知有多路来电
            val message = Message.obtain()
            message.what = NOTIFY_MULTI_INCOMING_CALL
            try {
                val callInfo = call.info
                message.obj = callInfo.remoteUri
                sipService?.sendCallStateHandlerMessage(message)
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
            //有新来电时拒绝新来电
            callOpParam.statusCode = pjsip_status_code.PJSIP_SC_BUSY_HERE
            // Status 486 Busy Here is sent after the service has been given the caller's remote
            // URI.
            try {
                call.answer(callOpParam)
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        } else {
            mCallID = call.callId
            val preference = sipService?.let { PreferenceUtils.getInstance(it) }
            // A stored "call_end_id" equal to this call id means the call was already ended, so it
            // is hung up with 603 Decline instead of ringing.
            val callEndId = preference?.getIntParam("call_end_id")
            if (callEndId != null && callEndId == mCallID) {
                //当此时通话已挂断则拒绝来电
                LogCatUtil.log_i("已经挂断，挂掉该路通话")
                callOpParam.statusCode = pjsip_status_code.PJSIP_SC_DECLINE
                try {
                    call.hangup(callOpParam)
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                }
            } else {
                // Only this path makes the call current; the 180 Ringing answer follows.
                sipService?.setCurrentCall(call)
                //回应Ringing
                callOpParam.statusCode = pjsip_status_code.PJSIP_SC_RINGING
                try {
                    call.answer(callOpParam)
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                }
                // The ringing duration is in seconds; for example 30 gives a timeout message 30000
                // ms later, cancelled in handleCallState when the call connects or ends.
                val maxResponseTime = CallUtil.getRingingDuration(sipService!!)
                LogCatUtil.log_i("getRingingDuration=$maxResponseTime")
                uaHandler.sendEmptyMessageDelayed(
                    NOTIFY_INCOMING_CALL_RINGING_TIMEOUT,
                    maxResponseTime * 1_000L
                )
                //通知服务处理来电
                val incomingCallMsg = Message.obtain(SipService.serviceHandler, 1, call)
                // what code 1 on the service's handler tells the service to present the incoming
                // call.
                incomingCallMsg.sendToTarget()
            }
        }
        LogCatUtil.log_i("handleIncomingCall end currentCall=$currentCall")
    }

    /**
     * 处理当前通话连接状态改变触发的事件
     */
    private fun handleCallState(callInfo: CallInfo?) {
        if (callInfo != null) {
            val role = callInfo.role
            val currentState = callInfo.state
            // PJSIP_ROLE_UAC means this side placed the call.
            if (role == pjsip_role_e.PJSIP_ROLE_UAC) {
                //呼出实时通话过程的通知栏服务
                CallUtil.showCallNotification(sipService!!)
            }
            //呼出或通话被接通的回调
            if (role == pjsip_role_e.PJSIP_ROLE_UAC) {
                //呼出回调
                if (currentState != pjsip_inv_state.PJSIP_INV_STATE_CALLING) {
                    // Any state past CALLING counts as a reply from the remote side.
                    sipService?.setMakeCallRemoteFeedback()
                }
                // EARLY starts the ringback tone; every other outgoing state stops it.
                if (currentState == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
                    //呼出时收到响铃
                    LogCatUtil.log_i("handleCallState 呼出收到响铃")
                    sipService?.mediaManager?.startRingBack()
                } else {
                    sipService?.mediaManager?.stopRingBack()
                }
            } else {
                // For an incoming call, answering or ending stops the local ring and cancels the
                // ringing timeout so it cannot hang up a live call.
                if (currentState == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING ||
                    currentState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED || currentState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                    //呼入时电话实现应答或挂断
                    sipService?.mediaManager?.stopRing()
                    uaHandler.removeMessages(NOTIFY_INCOMING_CALL_RINGING_TIMEOUT)
                }
            }
            //通话被接通
            if (currentState == pjsip_inv_state.PJSIP_INV_STATE_CONNECTING || currentState == pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED) {
                //通话接通设置
                sipService?.mediaManager?.setAudioMode(AudioManager.MODE_IN_COMMUNICATION)
                // CONNECTING and CONFIRMED both count as connected, so this can run twice for one
                // call.
                sipService?.setCallConfirmed()
            } else if (currentState == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED) {
                //挂断
                val call: MyCall? = currentCall
                // The ended call is tracked so the queued delete can find it. That message runs
                // after currentCall is cleared below, so if no new call is current by then it
                // deletes every tracked call.
                maintainCallsReference(call)
                val msg = Message.obtain(uaHandler, NOTIFY_DELETE_CALL, call)
                msg.sendToTarget()
                currentCall = null
                LogCatUtil.log_d("$call=handleCallState currentCall=$currentCall")
                // When makeSipCall returns true, the method returns without saving the log,
                // restoring the audio mode or forwarding the DISCONNECTED state.
                val result = sipService!!.makeSipCall()
                if (!result) {
                    try {
                        sipService?.mediaManager?.setAudioMode(AudioManager.MODE_NORMAL)//恢复正常音频模式
                        //保存通话记录
                        Message.obtain(uaHandler, NOTIFY_SAVE_CALL_LOG, callInfo).sendToTarget()
                    } catch (e: Exception) {
                        LogCatUtil.log_exception(e)
                    }
                }
                if (result) {
                    LogCatUtil.log_i("notifyCallState end.")
                    return
                }
            }
            // Every other state, and a disconnect with no follow-up call, is forwarded to the
            // service as NOTIFY_CALL_STATE with the CallInfo.
            val message = Message.obtain()
            message.what = NOTIFY_CALL_STATE
            message.obj = callInfo
            sipService?.sendCallStateHandlerMessage(message)
        }
        LogCatUtil.log_i("notifyCallState end.")
    }

    /**
     * 保存该通话至列表中以便释放该通话的引用
     */
    private fun maintainCallsReference(call: MyCall?) {
        // Null and already tracked calls, found by contains, are skipped, so each call object is
        // deleted at most once from the list.
        if (call != null && !mIncomingCalls.contains(call)) {
            mIncomingCalls.add(call)
            LogCatUtil.log_d("mIncomingCalls=${mIncomingCalls.size}")
        }
    }

    /**
     * The what codes shared by this handler and the messages sent to the service; 1 is also the
     * code sent to SipService.serviceHandler for a new incoming call.
     */
    companion object {
        /**
         * 接收来电信息触发的事件
         */
        const val NOTIFY_INCOMING_CALL = 1
        /**
         * 通话中有新来电时拒绝之
         */
        const val NOTIFY_MULTI_INCOMING_CALL = 2
        /**
         * 当前通话连接状态改变触发的事件
         */
        const val NOTIFY_CALL_STATE = 3
        /**
         * 当前SIP账号注册状态改变触发的事件
         */
        const val NOTIFY_REG_STATE = 4
        /**
         * 当前通话媒体流变化触发的事件
         */
        const val NOTIFY_CALL_MEDIA_STATE = 5
        /**
         * 等待应答超时触发的事件
         */
        const val NOTIFY_INCOMING_CALL_RINGING_TIMEOUT = 6
        /**
         * 保存通话记录触发的事件
         */
        const val NOTIFY_SAVE_CALL_LOG = 11
        /**
         * 释放通话引用触发的事件
         */
        const val NOTIFY_DELETE_CALL = 12
    }
}
