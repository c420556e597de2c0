/*
 * Bridges a native GStreamer pipeline to an Android Handler. The private event methods turn
 * pipeline events (initialization, status text, media size, playback position, RTP payloads) into
 * Message objects. Each Message's what field is one of the negative codes below, with extra values
 * in arg1, arg2 or obj. Every message passes through sendMessage, so nothing is delivered until
 * setCallBack supplies a Handler. The static initializer runs nativeClassInit once, when the class
 * loads, before any instance exists.
 */
package org.freedesktop.gstreamer;

import android.os.Handler;
import android.os.Message;

import com.torrilor.icommunity.kotlin.utils.LogCatUtil;

public class MediaPlayer {
    // Native CustomData
    private long native_custom_data = 0;
    private Handler mCallBack;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Marks text that setMessage does not recognise; a message left with this code is never sent.
     */
    public final static int DEFAULT = -1000;
    public final static int READY_PLAY = -999;
    public final static int NETWORK_ERROR = -998;
    public final static int DISPLAY_ERROR = -997;
    //截图结束
    public final static int CAPTURE_DONE = -996;
    //播放结束
    public final static int LOCAL_PLAY_DONE = -995;
    //回放时间进度
    public final static int LOCAL_PLAY_TIME = -994;
    //视频大小
    public final static int LOCAL_MEDIA_SIZE = -993;
    //P2P错误
    public final static int P2P_ERROR = -992;
    //初始化成功
    public final static int FINALIZE_ENABLE = -991;
    //MQTT建立失败
    public final static int MQTT_ERROR = -990;
    //解析失败
    public final static int PARSE_ERROR = -989;
    //组件连接错误
    public final static int COMPONENT_ERROR = -988;
    //视频数据
    public final static int H264_DATA = -987;

    /**
     * Until this is called with a non-null Handler, sendMessage drops every event, including
     * FINALIZE_ENABLE.
     */
    public void setCallBack(Handler mCallBack) {
        this.mCallBack = mCallBack;
    }

    /**
     * Starts playback through nativePlay as soon as initialization is reported, then posts
     * FINALIZE_ENABLE.
     */
    private void onGStreamerInitialized() {
        LogCatUtil.INSTANCE.log_i("GStreamer initialized.....");
        nativePlay();
        Message msg = Message.obtain();
        msg.what = FINALIZE_ENABLE;
        sendMessage(msg);
    }

    /**
     * Lower-cases the text and tests substrings in order, and the first match wins; for example
     * "State changed to PLAYING" becomes READY_PLAY. Text that matches nothing stays DEFAULT and
     * is not sent. A null message throws NullPointerException at toLowerCase.
     */
    private void setMessage(final String message) {
        LogCatUtil.INSTANCE.log_i("GStreamer setMessage:" + message);
        Message msg = Message.obtain();
        if (message.toLowerCase().contains("playing")) {
            msg.what = READY_PLAY;
        } else if(message.toLowerCase().contains("could not open resource for reading")){
            msg.what = NETWORK_ERROR;
        } else if(message.toLowerCase().contains("internal data stream error")){
            msg.what = DISPLAY_ERROR;
        }else if(message.toLowerCase().contains("capture is over")){
            msg.what = CAPTURE_DONE;
        }else if(message.toLowerCase().contains("eos,pipeline is over")){
            msg.what = LOCAL_PLAY_DONE;
        }else if(message.toLowerCase().contains("connection fail")){
            // Within a "connection fail" message, a more specific phrase picks MQTT_ERROR,
            // PARSE_ERROR or COMPONENT_ERROR; any other connection failure is reported as
            // P2P_ERROR.
            if(message.toLowerCase().contains("mqtt failed")){
                msg.what = MQTT_ERROR;
            }else if(message.toLowerCase().contains("failed to parse remote data")) {
                msg.what = PARSE_ERROR;
            }else if(message.toLowerCase().contains("connect fail")) {
                msg.what = COMPONENT_ERROR;
            }else{
                msg.what = P2P_ERROR;
            }
        }else{
            msg.what = DEFAULT;
        }
        if(msg.what!=DEFAULT){
            sendMessage(msg);
        }
    }

    private void onMediaSizeChanged(int width, int height) {
        LogCatUtil.INSTANCE.log_i("GStreamer", "Media size changed to " + width + "x" + height);
        // Both dimensions must differ. Going from 1280x720 to 1280x960 changes only the height, so
        // the stored size stays 1280x720 and no LOCAL_MEDIA_SIZE is sent.
        if ((mWidth != width) && (mHeight != height)) {
            mWidth = width;
            mHeight = height;
            updateSurfaceViewSize(mWidth, mHeight);
        }
    }

    private void setCurrentPosition(int position, int duration) {
        LogCatUtil.INSTANCE.log_i("duration="+duration+"      position="+position+"" +
                        "is playing="+nativePipelineIsPlaying());
        Message msg = Message.obtain();
        msg.what = LOCAL_PLAY_TIME;
        // Position goes in arg1 and duration in arg2; the handler must read them in that order.
        msg.arg1 = position;
        msg.arg2 = duration;
        sendMessage(msg);
    }

    private void updateSurfaceViewSize(int width, int height) {
        Message msg = Message.obtain();
        msg.what = LOCAL_MEDIA_SIZE;
        msg.arg1 = width;
        msg.arg2 = height;
        sendMessage(msg);
    }

    /**
     * Drops the message silently when no Handler is set.
     */
    private void sendMessage(Message message) {
        if (mCallBack != null) {
            mCallBack.sendMessage(message);
        }
    }

    /**
     * RTP payloads are forwarded unchanged as H264_DATA; the array itself is placed in msg.obj.
     */
    private void receiveRtpData(byte[] data) {
        receiveH264Data(data);
    }

    private void receiveH264Data(byte[] data) {
        Message msg = Message.obtain();
        msg.what = H264_DATA;
        msg.obj = data;
        sendMessage(msg);
    }
    public native void nativeInit(String str,String str2, int timer);


    public native void nativeFinalize();

    public native void nativePlay(); // Set pipeline to PLAYING

    public native void nativePause(); // Set pipeline to PAUSED

    public native void nativeCapture(String path);//截图

    private static native boolean nativeClassInit();

    public native void nativeSurfaceInit(Object surface); // A new surface is available

    public native void nativeSurfaceFinalize(); // Surface about to be destroyed

    public native void nativeRecordStart(String path);

    public native void nativeRecordEnd();

    public native void setVolume(double percent);

    public native boolean getHasAudio();

    public native boolean nativePipelineIsPlaying();

    static {
        MediaPlayer.nativeClassInit();
    }
}
