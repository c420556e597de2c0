/*
 * Base for the app's activities: onCreate registers each one with ActivityStack and picks the
 * status bar icon colours from the night-mode bit, while back, the toolbar home button and exit()
 * all leave through ActivityStack.popCurrent(). Font scale is pinned to 1 by the getResources()
 * override, which onConfigurationChanged triggers on purpose. Subclasses keep their Rx
 * subscription in mDisposable for onDestroy to dispose.
 */
package com.torrilor.icommunity.kotlin.base

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.kotlin.utils.ToolbarUtils
import io.reactivex.disposables.Disposable

/**
 * Activity基类
 */
abstract class BaseActivity : AppCompatActivity() {

    private var mToast: Toast? = null
    protected var mDisposable: Disposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.pushActivity(this)
        // Masking uiMode keeps only the night bits, so any value but UI_MODE_NIGHT_YES, including
        // undefined, takes the light branch.
        val mode = resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        if (mode == Configuration.UI_MODE_NIGHT_YES) {
            setAndroidNativeLightStatusBar(false)
        }else{
            setAndroidNativeLightStatusBar(true)
        }
    }

    protected fun initToolbar(toolbar : TitleBar){
             ToolbarUtils.initToolbar(toolbar, this)
    }

    val statusBarColor : Int
        get() {
            val typedValue = TypedValue()
            // With resolveRefs true, a colour reference in the theme is followed to its final
            // value, which data then holds.
            theme.resolveAttribute(android.R.attr.colorPrimary, typedValue , true)
            return typedValue.data
        }

    /**
     * 当状态栏也成为应用UI的一部分时，需要设置状态栏字体颜色
     * @param isLightMode 是否为白天模式
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun setAndroidNativeLightStatusBar(isLightMode : Boolean){
        if(isLightMode){
            // This asks for dark status bar icons and lets content draw under the status bar,
            // while the dark branch clears both flags.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }else{
            window.decorView.systemUiVisibility = 0
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        isOnBackPressed = false
        unsubscribe()
    }

    override fun onBackPressed() {
        // Back is routed to ActivityStack instead of the default back handling.
        isOnBackPressed = true
        ActivityStack.popCurrent()
    }

    fun exit(){
        ActivityStack.popCurrent()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var flag : Boolean
        // The toolbar's up arrow acts like exit(), and other items use the default handling.
        if (item.itemId == android.R.id.home){
            exit()
            flag = true
        }else{
            flag = super.onOptionsItemSelected(item)
        }
        return flag
    }

    /**解除订阅*/
    protected fun unsubscribe() {
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }

    /**默认字体为非系统字体状态*/
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1F) {
            // Reading resources runs the getResources() override below, which resets the font
            // scale before the framework applies the change.
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {
        val res = super.getResources()
        // Any system font size other than 1.0, such as 1.15, resets the configuration to defaults,
        // and setToDefaults resets every field, not only fontScale.
        if (res.configuration.fontScale != 1F) {
            val newConfig = Configuration()
            newConfig.setToDefaults()
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }

    /**在6.0不能使用此方法设置分辨率*/
    fun setDefaultDisplay(context : Context){
        // DENSITY_DEVICE_STABLE exists only from API 24, hence the strict check against M.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            val res = resources
            val configuration = res.configuration
            val dm = res.displayMetrics
            @Suppress("DEPRECATION")
            if (dm.densityDpi != DisplayMetrics.DENSITY_DEVICE_STABLE) {
                @Suppress("DEPRECATION")
                configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
                res.updateConfiguration(configuration, res.displayMetrics)
            }
        }
    }

    /**解决Toast延迟问题*/
    fun showSingleToast(resId: Int) {
        if (mToast != null) {
            // Cancelling the old toast lets the new text appear at once instead of queuing behind
            // it.
            mToast!!.cancel()
        }
        mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
        mToast!!.setText(resId)
        mToast!!.show()
    }

    protected fun showSingleToast(text: String) {
        if (mToast != null) {
            mToast!!.cancel()
        }
        mToast = Toast.makeText(applicationContext, null, Toast.LENGTH_SHORT)
        mToast!!.setText(text)
        mToast!!.show()
    }

    companion object {
        private var isOnBackPressed = false
    }

}
