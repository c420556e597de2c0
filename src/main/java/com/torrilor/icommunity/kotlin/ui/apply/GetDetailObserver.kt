/*
 * On a successful detail reply, opens ShopTypeActivity with the shop id and the parsed detail,
 * then closes OpenShopActivity.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.content.Intent
import com.google.gson.Gson
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.ShopsBasicDetailRet
import java.io.Serializable

/**
 * Corresponds with {@link OpenShopActivity}.
 */
class GetDetailObserver(private val activity: OpenShopActivity) :
    ApiResponseObserver<CommunityMessage>(activity) {
    override fun onSuccess(value: CommunityMessage?) {
        if (value?.code == 0 && value.state == 1) {
            val intent = Intent(activity, ShopTypeActivity::class.java)
            intent.putExtra("id", activity.mId)
            // Writing ret back to JSON and parsing it as ShopsBasicDetail turns the loosely typed
            // payload into a typed object that the intent can carry as Serializable.
            val content = Gson().fromJson(
                Gson().toJson(value.ret),
                ShopsBasicDetailRet.ShopsBasicDetail().javaClass
            )
            intent.putExtra("content", content as Serializable)
            activity.startActivity(intent)
            // Runs after startActivity, so the next screen is already launched when this one
            // finishes.
            activity.exit()
        }
    }
}
