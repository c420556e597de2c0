package com.torrilor.icommunity.kotlin

import android.content.Intent
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class LoginObserver(private val activity: CloudDeviceOperationActivity) : ApiResponseObserver<BasicMessage?>(activity) {
    override fun onSuccess(value: BasicMessage?) {
        if (value?.code == 0) {
            //以商家身份登录
            PreferenceUtils.getInstance(activity)?.saveParam("identity", 2)
            activity.startActivity(Intent(activity, SellerHomeActivity::class.java))
        } else {
            activity.showSingleToast(R.string.request_fail)
        }
    }

}
