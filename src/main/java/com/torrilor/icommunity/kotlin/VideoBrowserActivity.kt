/*
 * Shows one video full screen. onCreate reads the "video" extra, loads a cover image for it and
 * passes the same string to the VideoView as a URI. The prepared, completion and error listeners
 * switch between the cover, the play/pause button and the error text. Both the button and a quick
 * double tap on the content area go through playControl. onPause pauses playback, onDestroy stops
 * it, and back or a tap on the outer area closes the screen with an exit animation.
 */
package com.torrilor.icommunity.kotlin

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.squareup.picasso.Picasso
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import java.io.File

/**
 * 功能：视频浏览器
 */
class VideoBrowserActivity : AppCompatActivity() {
    private var mVideoView: VideoView? = null
    private var mController: ImageView? = null
    private var mCover: ImageView? = null
    private var mError: TextView? = null
    /**
     * Time of the last tap counted as a first tap, in elapsedRealtime milliseconds.
     */
    private var mTime: Long = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because requestWindowFeature is rejected once content is
        // set.
        setWindowFullScreen()
        setContentView(R.layout.activity_video_browser)
        mController = findViewById(R.id.controller)
        mCover = findViewById(R.id.video_cover)
        mError = findViewById(R.id.video_error)
        mVideoView = findViewById(R.id.video_view)
        if (intent.hasExtra("video")) {
            // Every "flv" in the string becomes "png", so "/a/clip.flv" gives "/a/clip.png". It is
            // loaded as a local File, and the error drawable shows if that fails.
            val url = intent.getStringExtra("video")!!.replace("flv", "png")
            Picasso.get().load(File(url)).error(R.drawable.play_cover_load_error).into(mCover)
            val videoUri = Uri.parse(intent.getStringExtra("video"))
            mVideoView?.setVideoURI(videoUri)
        }
        //两次点击间隔不超过500毫秒时切换播放与暂停
        findViewById<View>(R.id.video_view_content).setOnClickListener {
            // Taps at 1000 and 1300 toggle playback. mTime stays 1000 after a toggle, so a third
            // tap at 1400 toggles again.
            if (SystemClock.elapsedRealtime() - mTime > 500) {
                mTime = SystemClock.elapsedRealtime()
            } else {
                playControl()
            }
        }
        // Starts playing as soon as the video is ready, replacing the cover with the pause button.
        mVideoView?.setOnPreparedListener {
            mVideoView?.start()
            mCover?.visibility = View.GONE
            mError?.visibility = View.GONE
            mController?.visibility = View.VISIBLE
            mController?.setBackgroundResource(R.drawable.player_btn_pause)
        }
        mVideoView?.setOnCompletionListener { mController?.setBackgroundResource(R.drawable.player_btn_play) }
        // Returning true marks the error as handled, so the completion listener is not also
        // called.
        mVideoView?.setOnErrorListener { _, _, _ ->
            mCover?.visibility = View.GONE
            mController?.visibility = View.GONE
            mError?.visibility = View.VISIBLE
            stopPlaybackVideo()
            true
        }
        mController?.setOnClickListener { playControl() }
        findViewById<View>(R.id.local_player_content).setOnClickListener { finishBrowser() }
    }

    override fun onPause() {
        super.onPause()
        // Throws if the layout lacks video_view.
        if (mVideoView!!.canPause()) {
            mVideoView?.pause()
            mController?.setBackgroundResource(R.drawable.player_btn_play)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopPlaybackVideo()
    }

    /**
     * 返回事件
     */
    override fun onBackPressed() {
        finishBrowser()
    }

    /**
     * 设置窗口全屏属性
     */
    private fun setWindowFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }

    /**
     * 功能：关闭浏览器退场动画
     */
    private fun finishBrowser() {
        finish()
        // 0 gives the activity shown underneath no enter animation.
        overridePendingTransition(0, R.anim.browser_exit_anim)
    }

    /**
     * 功能：暂停与播放
     */
    private fun playControl() {
        if (mVideoView!!.isPlaying) {
            mVideoView?.pause()
            mController?.setBackgroundResource(R.drawable.player_btn_play)
        } else {
            mVideoView?.start()
            mController?.setBackgroundResource(R.drawable.player_btn_pause)
        }
    }

    /**
     * 功能：重置视频播放器
     */
    private fun stopPlaybackVideo() {
        // An exception is only logged, so the error listener and onDestroy still finish normally.
        try {
            mVideoView?.stopPlayback()
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }

    }
}
