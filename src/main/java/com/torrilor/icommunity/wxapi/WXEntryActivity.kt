/*
 * Shows the outcome of a WeChat mini-program launch on a result screen. onCreate builds the view
 * and toolbar before it creates the IWXAPI and passes it the launch intent, so the view binding
 * already exists when handleIntent calls onResp. onNewIntent sends later intents through the same
 * path. A mini-program response sets the result text and a top icon from its extMsg, while a null
 * response closes the screen through exit().
 */
package com.torrilor.icommunity.wxapi

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityWechatCallbackBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Null until onCreate runs; the handlers reach it through safe calls, so they leave the view
     * alone while it is unset.
     */
    private var mViewBinding: ActivityWechatCallbackBinding? = null

    //IWXAPI是第三方App和微信通信的openApi接口
    private var api: IWXAPI? = null

    /**
     * Order matters here: the content view must be attached before findViewById can find the
     * toolbar, and both must come before handleIntent can trigger onResp.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityWechatCallbackBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<View>(R.id.toolbar_no_scroll) as TitleBar
        initToolbar(toolbar)

        //通过WXAPIFactory工厂获取IWXApI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")

        //处理微信客户端启动时传入的Intent
        api?.handleIntent(intent, this)

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent() returning the newest intent delivered to this
        // running instance.
        this.intent = intent
        api?.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {
        //微信发送请求过来
    }

    override fun onResp(baseResp: BaseResp?) {
        //发送请求到微信，等待微信返回onResp
        when (baseResp?.type ?: 2) {
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                // The cast relies on the branch having matched the mini-program launch type.
                val resp = baseResp as WXLaunchMiniProgram.Resp
                //resp.extMsg 是小程序返回的拓展信息，"0"表示成功的返回
                if (resp.extMsg == "0") {
                    //小程序返回成功
                    mViewBinding?.payResult?.text = getString(R.string.pay_done)
                    val drawable: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_update_s, null)!!
                    // setCompoundDrawables draws with the bounds the drawable already has, so they
                    // are set to its minimum size first; without this the icon would not appear.
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    // The second argument is the top slot, so the icon sits above the result text.
                    mViewBinding?.payResult?.setCompoundDrawables(null, drawable, null, null)
                } else {
                    mViewBinding?.payResult?.text = getString(R.string.pay_failed)
                    val drawable: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_update_f, null)!!
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    mViewBinding?.payResult?.setCompoundDrawables(null, drawable, null, null)
                }
            }
            2 -> {exit()}
        }
    }
}
