/*
 * Shows the outcome of a WeChat Pay request on the same result layout. onCreate builds the view
 * and toolbar before it creates the IWXAPI and hands it the launch intent, and onNewIntent routes
 * later intents the same way, so responses reach onResp after the binding exists. Only pay
 * responses change the screen: errCode 0 shows the done text with the success icon, and any other
 * code shows the failed text with the failure icon.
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
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    /**
     * Null until onCreate; the handlers use safe calls, so they do nothing to the view while it is
     * unset.
     */
    private var mViewBinding: ActivityWechatCallbackBinding? = null
    //IWXAPI是第三方App和微信通信的openApi接口
    private var api: IWXAPI? = null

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
        // Keeps getIntent() in step with the latest intent delivered to this existing instance.
        this.intent = intent
        api?.handleIntent(intent, this)
    }

    override fun onReq(p0: BaseReq?) {
        TODO("Not yet implemented")
    }

    override fun onResp(baseResp: BaseResp?) {
        // A null response or any other command type leaves the screen unchanged.
        if (baseResp != null && baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (baseResp.errCode != 0) {
                mViewBinding?.payResult?.text = getString(R.string.pay_failed)
                // The !! throws if the resource cannot be loaded; the bounds are then set to the
                // minimum size, because setCompoundDrawables draws with whatever bounds the
                // drawable already has.
                val drawable: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_update_f, null)!!
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mViewBinding?.payResult?.setCompoundDrawables(null, drawable, null, null)
            } else {
                mViewBinding?.payResult?.text = getString(R.string.pay_done)
                val drawable: Drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_update_s, null)!!
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mViewBinding?.payResult?.setCompoundDrawables(null, drawable, null, null)
            }
        }
    }
}
