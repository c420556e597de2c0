/*
 * Plays a server-hosted video whose address is built from a stored host and an intent extra, and
 * sends the stored app token as a cookie header. onCreate inflates the layout and calls setUrl,
 * which attaches a controller, sets the URL and headers, and starts playback. The lifecycle
 * callbacks pass pause, resume and release on to the player. The close button and back press both
 * leave through finishBrowser, which plays a custom exit animation.
 */
package com.torrilor.icommunity.kotlin.ui.home

import android.os.Bundle
import xyz.doikki.videocontroller.StandardVideoController
import xyz.doikki.videocontroller.component.CompleteView
import xyz.doikki.videocontroller.component.ErrorView
import xyz.doikki.videocontroller.component.GestureView
import xyz.doikki.videocontroller.component.PrepareView
import xyz.doikki.videocontroller.component.TitleView
import xyz.doikki.videocontroller.component.VodControlView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityPlayerBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * 视频播放
 */
class PlayerActivity : BaseActivity() {
    /**
     * Stays null until onCreate inflates it, so every use goes through safe calls.
     */
    private var mViewBinding: ActivityPlayerBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)
        // Must run after setContentView, because setUrl reaches the player through the binding
        // assigned just above.
        setUrl()
        mViewBinding?.close?.setOnClickListener {
            // Closing happens only when CommonUtils.isSingleClick() returns true.
            if (CommonUtils.isSingleClick()) finishBrowser()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume and pause follow the activity lifecycle, so playback stops while the screen is
        // hidden and continues on return.
        mViewBinding?.player?.resume()
    }

    override fun onPause() {
        super.onPause()
        mViewBinding?.player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player when the activity is destroyed.
        mViewBinding?.player?.release()
    }

    override fun onBackPressed() {
        // The player gets the back press first; only when it returns false does the activity
        // close.
        if (mViewBinding?.player?.onBackPressed()!!) return
        finishBrowser()
    }

    private fun setUrl() {
        try {
            val url = "https://" + PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip") + "/api/v2/community/rpc" + intent.getStringExtra("url_data")
            // Sent with the video request, so the server receives the app_token as a token cookie.
            val headers = mutableMapOf(
                    Pair("Cookie", "token=" + PreferenceUtils.getInstance(this)?.getStringParam("app_token")),
                    Pair("Content-type", "application/json"))

            mViewBinding?.player?.run {
                val controller = StandardVideoController(this@PlayerActivity).apply {
                    setEnableOrientation(true)
                    addControlComponent(PrepareView(this@PlayerActivity))
                    addControlComponent(CompleteView(this@PlayerActivity))
                    addControlComponent(ErrorView(this@PlayerActivity))
                    addControlComponent(VodControlView(this@PlayerActivity).apply {
                        //是否显示底部进度条
                        showBottomProgress(true)
                    })
                    addControlComponent(GestureView(this@PlayerActivity))
                    addControlComponent(TitleView(this@PlayerActivity).apply {
                        // The title bar shows the "name" extra.
                        setTitle(intent.getStringExtra("name"))
                    })
                    setCanChangePosition(true)
                }
                // The controller is attached, then the URL and headers are set, and only then does
                // start() begin loading.
                setVideoController(controller)
                setUrl(url, headers)
                start()
            }
        }catch (e:Exception){
            // A failure during setup is only logged; the activity stays open without playback.
            LogCatUtil.log_exception(e)
        }
    }

    private fun finishBrowser() {
        // exit() comes from BaseActivity; the following transition override replaces the default
        // close animation with browser_exit_anim.
        exit()
        overridePendingTransition(0, R.anim.browser_exit_anim)
    }
}
