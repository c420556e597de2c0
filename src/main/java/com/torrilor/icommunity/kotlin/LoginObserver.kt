package com.torrilor.icommunity.kotlin

import android.content.Intent
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * On success the identity is stored as 2 and the seller home screen opens.
 * Serves both owners (UserInfoActivity, CloudDeviceOperationActivity) through their common type.
 */
class LoginObserver(private val activity: BaseActivity) : ApiResponseObserver<BasicMessage?>(activity) {
    override fun onSuccess(value: BasicMessage?) {
        if (value?.code == 0) {
            //以商家身份登录
            PreferenceUtils.getInstance(activity)?.saveParam("identity", 2)
            activity.startActivity(Intent(activity, SellerHomeActivity::class.java))
        } else {
            // A null response or nonzero code shows a failure toast.
            activity.showSingleToast(R.string.request_fail)
        }
    }

}
