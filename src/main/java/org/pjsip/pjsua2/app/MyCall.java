/*
 * Subclasses the pjsua2 Call. It forwards call-state and media-state events to MyApp.observer,
 * connects usable audio streams to the endpoint's capture and playback devices, and keeps one
 * window for incoming video. onCallMediaState sets mAudioMedia, and setSpeaker, setMicMute and
 * setMicResume act on that stored port, so they work only after an audio stream that is active or
 * on remote hold has been seen. The other fields are call details that callers store through
 * setters.
 */
package org.pjsip.pjsua2.app;

import com.torrilor.icommunity.kotlin.utils.LogCatUtil;

import org.apache.commons.lang3.StringUtils;

import org.pjsip.pjsua2.AudDevManager;
import org.pjsip.pjsua2.AudioMedia;
import org.pjsip.pjsua2.Call;
import org.pjsip.pjsua2.CallInfo;
import org.pjsip.pjsua2.CallMediaInfo;
import org.pjsip.pjsua2.CallMediaInfoVector;
import org.pjsip.pjsua2.OnCallMediaStateParam;
import org.pjsip.pjsua2.OnCallSdpCreatedParam;
import org.pjsip.pjsua2.OnCallStateParam;
import org.pjsip.pjsua2.OnCallTxOfferParam;
import org.pjsip.pjsua2.VideoWindow;
import org.pjsip.pjsua2.pjmedia_dir;
import org.pjsip.pjsua2.pjmedia_type;
import org.pjsip.pjsua2.pjsua2;
import org.pjsip.pjsua2.pjsua_call_media_status;

/* CALL CALLBACK CLASS */
public class MyCall extends Call {
    /**
     * Audio port of the last audio media entry found active or on remote hold; null until
     * onCallMediaState finds one.
     */
    private AudioMedia mAudioMedia;
    private int mCallId;
    private String mCallName;
    private String mDeviceId;
    private int mIdentity;
    private String mModel;
    private boolean mCanSwitch = false;
    private String videoURL;
    /** What the device info reply adds: how many ids the door station called, a centre call, its address. */
    private int mMults;
    private boolean mCenter;
    private String mDeviceAddr;
    /**
     * Window for the incoming video stream; onCallMediaState replaces or deletes it, and it is
     * public with no getter.
     */
    public VideoWindow vidWin = null;

    public MyCall(MyAccount acc, int call_id) {
        super(acc, call_id);
    }

    @Override
    public void onCallState(OnCallStateParam prm) {
        // prm is not forwarded; observers receive only the call object and must query it for the
        // new state.
        MyApp.observer.notifyCallState(this);
    }

    @Override
    public void onCallMediaState(OnCallMediaStateParam prm) {
        CallInfo ci;

        // If getInfo throws, the method returns before the observer call at the end, so no
        // media-state notification is sent for this event.
        try {
            ci = getInfo();
        } catch (Exception e) {
            LogCatUtil.INSTANCE.log_exception(e);
            return;
        }

        CallMediaInfoVector cmiv = ci.getMedia();

        // Index i is used because the media vector positions match getMedia(i), which fetches the
        // port for the same stream.
        for (int i = 0; i < cmiv.size(); i++) {
            CallMediaInfo cmi = cmiv.get(i);
            // Audio on remote hold is treated like active audio, so its port is still stored and
            // linked to the devices.
            if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    (cmi.getStatus() ==
                            pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE ||
                            cmi.getStatus() ==
                                    pjsua_call_media_status.PJSUA_CALL_MEDIA_REMOTE_HOLD))
            {
                // connect ports
                mAudioMedia = AudioMedia.typecastFromMedia(getMedia(i));
                try {
                    // connect the call to sound device
                    if (cmi.getDir() != pjmedia_dir.PJMEDIA_DIR_NONE && mAudioMedia != null) {
                        AudDevManager audDevManager = MyApp.ep.audDevManager();
                        audDevManager.getCaptureDevMedia().startTransmit(mAudioMedia);
                        mAudioMedia.startTransmit(audDevManager.getPlaybackDevMedia());
                    }
                } catch (Exception e) {
                    LogCatUtil.INSTANCE.log_exception(e);
                }

            } else if (cmi.getType() == pjmedia_type.PJMEDIA_TYPE_VIDEO) {

                // A window is created only when the video is active and has a valid incoming
                // window id; any other video status deletes the current window and clears the
                // field.
                if (cmi.getStatus() ==
                        pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE &&
                        cmi.getVideoIncomingWindowId() != pjsua2.INVALID_ID)
                {
                    // delete old
                    if (vidWin != null) {
                        // The previous window is deleted before a new one is made so repeated
                        // media updates do not leave native windows behind.
                        vidWin.delete();
                    }
                    // create new
                    vidWin = new VideoWindow(
                            cmi.getVideoIncomingWindowId());

                } else {

                    if (vidWin != null) {
                        vidWin.delete();
                        vidWin = null;
                    }
                }
            }
        }
        // Runs after the loop, so observers see the updated vidWin and mAudioMedia.
        MyApp.observer.notifyCallMediaState(this);

    }

    @Override
    public void onCallSdpCreated(OnCallSdpCreatedParam prm) {
        LogCatUtil.INSTANCE.log_i("onCallSdpCreated");
        // Logs the whole local SDP and then the remote one each time an SDP is created.
        LogCatUtil.INSTANCE.log_i("getSdp=" + prm.getSdp().getWholeSdp());
        LogCatUtil.INSTANCE.log_i("getRemSdp=" + prm.getRemSdp().getWholeSdp());
    }

    @Override
    public void onCallTxOffer(OnCallTxOfferParam prm) {
        LogCatUtil.INSTANCE.log_i("onCallTxOffer");
    }

    /*************网络电话音量控制**********/
    //网络电话音量控制
    public void setSpeaker(float f){
        try {
            // Scales the level of audio received from the call, which is what is heard: 1.0 leaves
            // it unchanged and 0 silences it.
            mAudioMedia.adjustRxLevel(f);
        } catch (Exception e) {
            LogCatUtil.INSTANCE.log_exception(e);
        }
    }

    //网络电话停止工作
    public void setMicMute(){
        try {
            // This stops only the capture-to-call link, so local audio is no longer sent while
            // incoming audio keeps playing.
            MyApp.ep.audDevManager().getCaptureDevMedia().stopTransmit(mAudioMedia);
        } catch (Exception e) {
            LogCatUtil.INSTANCE.log_exception(e);
        }
    }

    //网络电话开始工作
    public void setMicResume(){
        try {
            // Undoes setMicMute by linking the capture device to the call's audio port again.
            MyApp.ep.audDevManager().getCaptureDevMedia().startTransmit(mAudioMedia);
        } catch (Exception e) {
            LogCatUtil.INSTANCE.log_exception(e);
        }
    }

    public int getCallId() {
        return mCallId;
    }

    public void setCallId(int mCallId) {
        this.mCallId = mCallId;
    }

    public String getCallName() {
        return mCallName;
    }

    public void setCallName(String mCallName) {
        this.mCallName = mCallName;
    }

    public boolean getCanSwitch() {
        return mCanSwitch;
    }

    public void setCanSwitch(boolean mCanSwitch) {
        this.mCanSwitch = mCanSwitch;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public int getIdentity() {
        return mIdentity;
    }

    public void setIdentity(int mIdentity) {
        this.mIdentity = mIdentity;
    }

    public String getModel() {
        return mModel;
    }

    public void setModel(String mModel) {
        this.mModel = mModel;
    }

    public String getVideoURL() {
        return videoURL;
    }

    public void setVideoURL(String videoURL) {
        this.videoURL = videoURL;
    }

    public void setMults(int mults) {
        mMults = mults;
    }

    public boolean isCenter() {
        return mCenter;
    }

    public void setCenter(boolean center) {
        mCenter = center;
    }

    public String getDeviceAddr() {
        return mDeviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        mDeviceAddr = deviceAddr;
    }

    /** The caller's SIP id: the user part of the remote URI, as "sip:2001@host" gives 2001. */
    public String getCallID() {
        try {
            // substringBetween returns null when either marker is missing, so a URI with no "sip:"
            // prefix or no "@" gives null.
            return StringUtils.substringBetween(getInfo().getRemoteUri(), "sip:", "@");
        } catch (Exception e) {
            LogCatUtil.INSTANCE.log_exception(e);
            return null;
        }
    }

    /** The call id the incoming-call screen is opened with (X-Call-ID-INT, see setCallId). */
    public int getUID() {
        // Returns the same field as getCallId.
        return mCallId;
    }


}
