/*
 * Manages the sounds of intercom calls through one shared instance. It holds at most one ring
 * player and one ring-back tone generator, and each start method first stops the previous one.
 * Those methods are @Synchronized on the instance, so start and stop calls from different threads
 * cannot interleave. Audio mode, speaker, microphone and volume are passed straight to
 * AudioManager, with no state kept here.
 */
package com.torrilor.icommunity.kotlin.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.media.ToneGenerator
import android.net.Uri
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * Sound of the intercom calls: the ring tone of an incoming call, the ring-back tone while an
 * outgoing call rings, the audio mode, speaker and microphone, all through the AudioManager.
 */
class MediaManager private constructor(context: Context) {
    /**
     * The application context is kept so that the long-lived singleton never holds on to an
     * Activity.
     */
    private val mContext: Context = context.applicationContext
    private val mAudioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Null whenever nothing is ringing; stopRing always resets it.
     */
    private var mRingPlayer: MediaPlayer? = null
    /**
     * Null whenever no ring-back tone is playing; stopRingBack always resets it.
     */
    private var mRingBack: ToneGenerator? = null

    /** Plays the ring tone (the system's when uri is null) in a loop on the ring stream. */
    @Synchronized
    fun startRing(uri: Uri?) {
        // Stops any earlier ring first, so a repeated call never leaves an older looping player
        // running.
        stopRing()
        // In silent or vibrate mode no tone is played at all.
        if (mAudioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL) return
        // With no uri given and no system default set, the method returns without playing.
        val ringtone = uri ?: RingtoneManager.getActualDefaultRingtoneUri(mContext, RingtoneManager.TYPE_RINGTONE) ?: return
        try {
            mRingPlayer = MediaPlayer().apply {
                setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build()
                )
                setDataSource(mContext, ringtone)
                isLooping = true
                // prepare runs synchronously, so start is called only after the source has loaded.
                prepare()
                start()
            }
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
            // A player that failed partway is released here and the field is cleared.
            stopRing()
        }
    }

    @Synchronized
    fun stopRing() {
        mRingPlayer?.let {
            try {
                // stop is called only while playing, and an IllegalStateException is logged;
                // release runs in either case.
                if (it.isPlaying) it.stop()
            } catch (e: IllegalStateException) {
                LogCatUtil.log_exception(e)
            }
            it.release()
        }
        mRingPlayer = null
    }

    /** Silences a ringing call (the call itself goes on ringing). */
    fun silenceRinger() {
        stopRing()
    }

    /** The ring-back tone the caller hears until the other side answers. */
    @Synchronized
    fun startRingBack() {
        stopRingBack()
        try {
            // The volume is 80 on ToneGenerator's scale of 0 to 100; the constructor throws a
            // RuntimeException if the tone generator cannot be created, which is caught below.
            mRingBack = ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80).apply {
                startTone(ToneGenerator.TONE_SUP_RINGTONE)
            }
        } catch (e: RuntimeException) {
            LogCatUtil.log_exception(e)
        }
    }

    @Synchronized
    fun stopRingBack() {
        mRingBack?.let {
            it.stopTone()
            // release frees the generator, which is why the field is set to null right after.
            it.release()
        }
        mRingBack = null
    }

    /** AudioManager.MODE_IN_COMMUNICATION during a call, MODE_NORMAL after it. */
    fun setAudioMode(mode: Int) {
        // The mode is not restored automatically, so callers set MODE_NORMAL again when the call
        // ends.
        mAudioManager.mode = mode
    }

    fun setSpeakerphoneOn(on: Boolean) {
        mAudioManager.isSpeakerphoneOn = on
    }

    /** false mutes the microphone. */
    fun setMicrophoneOn(on: Boolean) {
        // The flag is inverted because AudioManager stores mute rather than on.
        mAudioManager.isMicrophoneMute = !on
    }

    /** direction: AudioManager.ADJUST_RAISE / ADJUST_LOWER, showing the volume bar. */
    fun adjustStreamVolume(streamType: Int, direction: Int) {
        mAudioManager.adjustStreamVolume(streamType, direction, AudioManager.FLAG_SHOW_UI)
    }

    companion object {
        @Volatile
        private var sInstance: MediaManager? = null

        @JvmStatic
        fun getInstance(context: Context): MediaManager? {
            // Double-checked locking on a @Volatile field: only the first caller's context is
            // used, and later contexts are ignored once the instance exists.
            return sInstance ?: synchronized(this) {
                sInstance ?: MediaManager(context).also { sInstance = it }
            }
        }
    }
}
