/*
 * Opens the shop application flow from a review check reply with code 0 and state 1. The review's
 * check status picks the next screen, and the stored community id is passed along as the "id"
 * extra.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.base.BaseActivity
import android.content.Intent
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CheckReviewResult
import com.torrilor.icommunity.kotlin.ui.apply.OpenShopActivity
import com.torrilor.icommunity.kotlin.ui.apply.ShopTypeActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class BusinessResultObserver(private val activity: BaseActivity) : ApiResponseObserver<CheckReviewResult?>(activity) {
    override fun onSuccess(value: CheckReviewResult?) {
        if (value?.code == 0) {
            if (value.state != null && value.state == 1) {
                val intent = Intent()
                // Status 0 or 5 starts at the shop type choice. Status 1 or 3 opens the shop
                // screen with the status and the reply's description; for example, status 3 sends
                // status=3 and des as "content".
                if (value.ret.checkStatus == 0 || value.ret.checkStatus == 5) {
                    intent.setClass(activity, ShopTypeActivity::class.java)
                } else if (value.ret.checkStatus == 1 || value.ret.checkStatus == 3) {
                    intent.putExtra("status", value.ret.checkStatus)
                    intent.putExtra("content", value.ret.des)
                    intent.setClass(activity, OpenShopActivity::class.java)
                }

                // The community id is added whatever the status, and startActivity runs only when
                // a class was set.
                val instance = PreferenceUtils.getInstance(activity)
                intent.putExtra("id", instance?.getStringParam("community_id"))
                if (intent.component != null) {
                    activity.startActivity(intent)
                }
            }
        }
    }

}
