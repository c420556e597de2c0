package com.torrilor.icommunity.kotlin

import android.content.Intent
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CheckReviewResult
import com.torrilor.icommunity.kotlin.ui.apply.OpenShopActivity
import com.torrilor.icommunity.kotlin.ui.apply.ShopTypeActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * Opens the shop flow that matches the review status, and only when the response has code 0 and
 * state 1.
 */
class BusinessResultObserver(private val activity: UserInfoActivity) :
        ApiResponseObserver<CheckReviewResult>(activity) {
    override fun onSuccess(value: CheckReviewResult?) {
        if (value != null && value.code == 0) {
            if (value.state != null && value.state == 1) {
                val intent = Intent()
                // Status 0 or 5 starts shop-type selection. Status 1 or 3 opens the application
                // screen with the status and description. Any other status starts an intent with
                // no target class.
                if (value.ret.checkStatus == 0 || value.ret.checkStatus == 5) {
                    intent.setClass(activity, ShopTypeActivity::class.java)
                } else if (value.ret.checkStatus == 1 || value.ret.checkStatus == 3) {
                    intent.putExtra("status", value.ret.checkStatus)
                    intent.putExtra("content", value.ret.des)
                    intent.setClass(activity, OpenShopActivity::class.java)
                }
                val sp = PreferenceUtils.getInstance(activity)
                // The community id may be null when the preference instance is missing.
                intent.putExtra("id", sp?.getStringParam("community_id"))
                activity.startActivity(intent)
            }
        }
    }

}
