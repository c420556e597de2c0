/*
 * Subclasses the pjsua2 Account. It relays registration state to the shared MyApp.observer and
 * turns each incoming call into a MyCall. To do this it runs case-insensitive regexes over the raw
 * SIP message text to find vendor headers. From those headers it chooses a video URL, a format
 * code, a switch flag, a device id, a model, a numeric call id and the caller's display name.
 * Later header checks override earlier ones. The account owns its AccountConfig and frees it in
 * delete.
 */
package org.pjsip.pjsua2.app;

import android.text.TextUtils;

import com.torrilor.icommunity.kotlin.utils.LogCatUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.pjsip.pjsua2.Account;
import org.pjsip.pjsua2.AccountConfig;
import org.pjsip.pjsua2.OnIncomingCallParam;
import org.pjsip.pjsua2.OnInstantMessageParam;
import org.pjsip.pjsua2.OnRegStateParam;

public class MyAccount extends Account {
    /**
     * Each pattern keeps the header name in group 1 and the rest of that line in group 2, because
     * "." stops at line breaks; find returns the first occurrence in the message.
     */
    private static Pattern VIDEO_URL = Pattern.compile("(VideoURL:)(.*)", Pattern.CASE_INSENSITIVE);
    private static Pattern USER_AGENT = Pattern.compile("(User-Agent:)(.*)", Pattern.CASE_INSENSITIVE);
    private static Pattern PEER_AGENT = Pattern.compile("(X-Peer-Agent:)(.*)", Pattern.CASE_INSENSITIVE);
    private static Pattern VIDEO_TRANSFER = Pattern.compile("(X-Video-Transfer:)(.*)", Pattern.CASE_INSENSITIVE);
    private static Pattern DEVICE_ID = Pattern.compile("(X-Device-Id:)(.*)", Pattern.CASE_INSENSITIVE);
    private static Pattern RTSP = Pattern.compile("(VideoURL-RTSP:)(.*)", Pattern.CASE_INSENSITIVE);
    private static Pattern RTMP = Pattern.compile("(VideoURL-RTMP:)(.*)", Pattern.CASE_INSENSITIVE);
    private static Pattern ID = Pattern.compile("(X-Device-Model:)(.*)", Pattern.CASE_INSENSITIVE);
    private static Pattern CALL_ID_INT = Pattern.compile("(X-Call-ID-INT:)(.*)", Pattern.CASE_INSENSITIVE);
    private static Pattern CALL_NAME = Pattern.compile("(From:)(.*)", Pattern.CASE_INSENSITIVE);

    public AccountConfig cfg;

    MyAccount(AccountConfig config) {
        super();
        cfg = config;
    }

    @Override
    public synchronized void delete() {
        super.delete();
        if (cfg != null) {
            cfg.delete();
            cfg = null;
        }
    }

    @Override
    public void onRegState(OnRegStateParam prm) {
        // Reads the static observer set by MyApp.init; if it is null, this throws
        // NullPointerException.
        MyApp.observer.notifyRegState(prm.getCode(), prm.getReason(),
                prm.getExpiration());
    }

    @Override
    public void onIncomingCall(OnIncomingCallParam prm) {
        String videoUrl = null;
        System.out.println("======== Incoming call ======== ");
        LogCatUtil.INSTANCE.log_d("getWholeMsg="+prm.getRdata().getWholeMsg());
        LogCatUtil.INSTANCE.log_d("getSrcAddress="+prm.getRdata().getSrcAddress());
        LogCatUtil.INSTANCE.log_d("getInfo="+prm.getRdata().getInfo());

        Matcher matcher = VIDEO_URL.matcher(prm.getRdata().getWholeMsg());
        Matcher matcher1 = USER_AGENT.matcher(prm.getRdata().getWholeMsg());
        Matcher matcher2 = PEER_AGENT.matcher(prm.getRdata().getWholeMsg());
        Matcher matcher3 = VIDEO_TRANSFER.matcher(prm.getRdata().getWholeMsg());
        Matcher matcher4 = DEVICE_ID.matcher(prm.getRdata().getWholeMsg());
        Matcher matcher5 = ID.matcher(prm.getRdata().getWholeMsg());
        Matcher matcher6 = CALL_ID_INT.matcher(prm.getRdata().getWholeMsg());
        Matcher matcher7 = CALL_NAME.matcher(prm.getRdata().getWholeMsg());
        // Format codes passed to MyCall.setIdentity; beevideo is kept when no header rule applies.
        final int argos = 0, beevideo = 1, argosMJPEG = 2, acp = 3;

        int videoFormat = beevideo;
        boolean canSwitch = false;
        String deviceId = null;
        String model = "";
        int callId = 0;
        String callName = "";
        if (matcher1.find()) {
            LogCatUtil.INSTANCE.log_d("User-Agent: " + matcher1.group(2));
            if (matcher1.group(2).contains("Adatis-SIP")) {
                videoUrl = String.format("http://%s/mjpeg.html", StringUtils.substringBefore(prm.getRdata().getSrcAddress(), ":"));
                videoFormat = argosMJPEG;
                LogCatUtil.INSTANCE.log_d("this is argos");
            } else if (matcher1.group(2).contains("actress")) {
                videoFormat = acp;
                LogCatUtil.INSTANCE.log_d("this is acp");
            } else {
                if (matcher.find()) {
                    videoUrl = matcher.group(2);
                    for (int i = 0;i <= matcher.groupCount();i++) {
                        String temp = matcher.group(i);
                        LogCatUtil.INSTANCE.log_d(i + "=groupId; matched=" + temp.trim());
                    }
                    videoFormat = argos;
                } else {
                    LogCatUtil.INSTANCE.log_d("NO MATCH");
                }
            }
        }

        // A peer agent containing "actress" forces acp even after the User-Agent decision.
        if (matcher2.find() && matcher2.group(2).contains("actress")) {
            videoFormat = acp;
            LogCatUtil.INSTANCE.log_d("this is acp");
        }


        Matcher matcher8;
        // An account with no registrar URI reads the RTSP URL header, and any other account reads
        // the RTMP header; a match replaces the URL and sets acp.
        if (TextUtils.isEmpty(cfg.getRegConfig().getRegistrarUri()))
            matcher8 = RTSP.matcher(prm.getRdata().getWholeMsg());
        else
            matcher8 = RTMP.matcher(prm.getRdata().getWholeMsg());

        if (matcher8.find()) {
            videoUrl = matcher8.group(2).trim();
            videoFormat = acp;
        }
        if (matcher5.find()){
            model = matcher5.group(2).trim();
            // Only AV-LINK or AVL20P models enable switching, and only for them is the device id
            // taken here.
            if (matcher5.group(2).contains("AV-LINK")|| matcher5.group(2).contains("AVL20P")){
                canSwitch = true;
                if (matcher4.find()){
                    deviceId = matcher4.group(2).trim();
                }
            }

        }

        if (matcher3.find() && matcher3.group(2).contains("2")) {
            // Uses a fresh matcher because matcher4 may already have consumed its only match
            // above. The device id becomes the video URL unless the model contains ECP, ADT or
            // SCP. The format is acp whenever the transfer header contains "2", even with no
            // device id.
            Matcher deviceIdMatcher = DEVICE_ID.matcher(prm.getRdata().getWholeMsg());
            if (deviceIdMatcher.find()){
                //if not ecp adatis
                if (!(model.contains("ECP")||model.contains("ADT")||model.contains("SCP")))
                    videoUrl = deviceIdMatcher.group(2).trim();
                deviceId = deviceIdMatcher.group(2).trim();
            }
            videoFormat = acp;
        }

        //get caller name
        if (matcher7.find()){
            try {
                String fromusername = matcher7.group(2);
                if (fromusername != null){
                    // Takes the first quoted text on the From line, stopping at the first closing
                    // quote; for example, From: "Gate 1" <sip:x> gives Gate 1.
                    String regex = "\"(.*?)\"";
                    Pattern pattern = Pattern.compile(regex);
                    Matcher m = pattern.matcher(fromusername);
                    if (m.find()) {
                        callName = m.group().replace("\"","");
                    }
                }
            }
            catch (NumberFormatException e){
                LogCatUtil.INSTANCE.log_exception(e);
            }
        }
        if (matcher6.find()) {
            try {
                // A non-numeric X-Call-ID-INT leaves callId at 0.
                int tempcallId = Integer.parseInt(matcher6.group(2).trim());
                callId = tempcallId;
            }
            catch (NumberFormatException e){
                LogCatUtil.INSTANCE.log_exception(e);
                callId = 0;
            }
        }

        LogCatUtil.INSTANCE.log_d("VideoURL=" + videoUrl);


        // Every parsed field is set before the observer is notified, so it receives a fully
        // populated call.
        MyCall call = new MyCall(this, prm.getCallId());

        call.setVideoURL(videoUrl);
        call.setIdentity(videoFormat);
        call.setCanSwitch(canSwitch);
        call.setDeviceId(deviceId);
        call.setCallId(callId);
        call.setCallName(callName);
        call.setModel(model);

        MyApp.observer.notifyIncomingCall(call);
    }

    @Override
    public void onInstantMessage(OnInstantMessageParam prm) {
        // Only prints the pager details; nothing is forwarded to the observer.
        System.out.println("======== Incoming pager ======== ");
        System.out.println("From     : " + prm.getFromUri());
        System.out.println("To       : " + prm.getToUri());
        System.out.println("Contact  : " + prm.getContactUri());
        System.out.println("Mimetype : " + prm.getContentType());
        System.out.println("Body     : " + prm.getMsgBody());
    }
}
