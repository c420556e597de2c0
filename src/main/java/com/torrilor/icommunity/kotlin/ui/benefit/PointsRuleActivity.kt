/*
 * Shows the points usage rule fetched from the server in a scrollable text view. onCreate first
 * makes the status bar transparent with content drawn under it, then inflates the binding,
 * requests the rule and wires the back button. The request runs on an IO thread and its result
 * arrives on the main thread, where the text is set only for a successful response; the
 * subscription is kept in the inherited mDisposable field.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.view.WindowManager

import com.torrilor.icommunity.databinding.ActivityPointsRuleBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Rule
import com.torrilor.icommunity.kotlin.utils.CommonUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("CheckResult")
class PointsRuleActivity : BaseActivity() {
    private var mViewBinding: ActivityPointsRuleBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fullScreen()
        mViewBinding = ActivityPointsRuleBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        getRule()
        // Exit runs only when CommonUtils.isSingleClick returns true for this tap.
        mViewBinding?.pointsBack?.setOnClickListener {
            view ->

            if (CommonUtils.isSingleClick()){
                exit()
            }
        }
    }


    @SuppressLint("ObsoleteSdkInt")
    private fun fullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//版本大于6.0就全屏显示
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            // The night bits are masked out of uiMode; in night mode the light status bar flag is
            // left off, otherwise it is set so the status bar icons are drawn dark.
            if (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            } else {
                window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    private fun getRule(){
       val community = Community()
        // The endpoint path travels on the request object passed to getPointsRule.
        community.path = "regiapi/score/getUseRule"
        // If api() returns null the safe-call chain yields null, no request is made and
        // mDisposable is set to null.
        val mDisposable = RetrofitClient.api()
            ?.getPointsRule(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<Rule?>(this) {
                override fun onSuccess(rule: Rule?) {
                    if (rule != null) {
                        // Text is set only when code is 0 and state is exactly 1; any other
                        // response leaves the view unchanged.
                        if (rule.code == 0 && rule.state != null && rule.state == 1) {
                            mViewBinding?.pointsRule?.text = rule.ret.des
                            mViewBinding?.pointsRule?.movementMethod = ScrollingMovementMethod()
                        }
                    }

                }
            }) { throwable -> }
        this.mDisposable = mDisposable
    }
}
