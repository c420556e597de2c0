/*
 * Full-screen image viewer whose source depends on which intent extra is present. "photo" is a
 * local file path loaded with Picasso. "avatar" is a server path under the rpc prefix, and
 * "content" is appended directly to the host; both are loaded with Glide and carry the saved token
 * cookie. GestureView enables swipe-to-dismiss only while the photo is unzoomed, fading the
 * background as the drag grows. Tapping the photo, pressing back or finishing the swipe all close
 * the screen through finishBrowser, which plays the exit animation.
 */
package com.torrilor.icommunity.kotlin

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import io.getstream.photoview.PhotoView
import com.squareup.picasso.Picasso
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.GestureView
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.io.File

class PhotoBrowserActivity : AppCompatActivity() {
    private var mBg: RelativeLayout? = null
    private lateinit var mPhotoView: PhotoView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowFullScreen()
        setContentView(R.layout.activity_photo_browser)
        mPhotoView = findViewById(R.id.photo_view)
        val gestureView = findViewById<GestureView>(R.id.gesture)
        mBg = findViewById(R.id.browser_bg)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        // Extras are checked in order, and only the first match is used; with none of them, the
        // view stays empty.
        if (intent.hasExtra("photo")) {
            Picasso.get()
                .load(File(intent.getStringExtra("photo")!!))
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.icon_photo_error_big)
                .into(mPhotoView)
        } else if (intent.hasExtra("avatar")) {
            // Unlike the "content" branch, the avatar path is placed under
            // "/api/v2/community/rpc/".
            val builder = StringBuilder("https://" + PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip")).append("/api/v2/community/rpc/").append(intent.getStringExtra("avatar")).toString()
            val avatarUrl = GlideUrl(
                builder, LazyHeaders.Builder()
                    .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(this)?.getStringParam("app_token"))
                    .addHeader("Content-type", "application/json").build()
            )
            Glide.with(this)
                .load(avatarUrl)
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.icon_photo_error_big)
                .into(mPhotoView)
        } else if (intent.hasExtra("content")) {
            // No prefix is added here, so the "content" value must begin with its own leading
            // path.
            val builder = StringBuilder("https://" + PreferenceUtils.getInstance(this)?.getStringParam("cloud_ip")).append(intent.getStringExtra("content")).toString()
            val avatarUrl = GlideUrl(
                builder, LazyHeaders.Builder()
                    .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(this)?.getStringParam("app_token"))
                    .addHeader("Content-type", "application/json").build()
            )
            Glide.with(this)
                .load(avatarUrl)
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.icon_photo_error)
                .into(mPhotoView)
        }

        mPhotoView.setOnClickListener { finishBrowser() }
        gestureView.setOnGestureListener(object : GestureView.OnCanSwipeListener {
            override fun canSwipe(): Boolean {
                // Only an unzoomed photo can be swiped; once zoomed, drags go to PhotoView for
                // panning.
                return mPhotoView.scale == 1f
            }
        })
        gestureView.setOnSwipeListener(object : GestureView.OnSwipeListener {
            override fun onSwiping(value: Float) {
                // The background fades linearly with drag distance, clamped to [0.3, 1]. A drag of
                // 200 gives 0.6, a drag of 400 gives 0.2, which is raised to 0.3, and −100 gives
                // 1.2, which is cut to 1.0.
                var alpha = 1 - value / 500
                if (alpha < 0.3) {
                    alpha = 0.3f
                }
                if (alpha > 1.0f) {
                    alpha = 1.0f
                }
                mBg!!.alpha = alpha
            }

            override fun overSwipe() {
                // A swipe released short of dismissal restores the opaque background.
                mBg!!.alpha = 1.0f
            }

            override fun downSwipe() {
                finishBrowser()
            }
        })
    }

    override fun onBackPressed() {
        finishBrowser()
    }

    private fun setWindowFullScreen() {
        // Light status-bar icons require API 23, so older devices keep the default window.
        if (Build.VERSION.SDK_INT >= 23) {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // The assignment in the night/day branch below replaces this whole value rather than
            // adding to it.
            this.window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            this.window.statusBarColor = Color.BLACK
            // set status text dark
            val uiMode: Int =
                resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // In night mode the light-status-bar flag is left off, so icons stay light on the
            // black bar; otherwise they are drawn dark.
            if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                this.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                this.window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
        }
    }

    private fun finishBrowser() {
        finish()
        // Called right after finish so that the exit animation replaces the default transition;
        // the 0 means the screen behind gets no enter animation.
        overridePendingTransition(0, R.anim.browser_exit_anim)
    }
}
