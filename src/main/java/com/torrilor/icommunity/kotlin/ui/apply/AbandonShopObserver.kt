/*
 * Closes OpenShopActivity when the server reply signals success.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

/**
 * Corresponds with {@link OpenShopActivity}.
 */
class AbandonShopObserver(private val activity: OpenShopActivity) :
    ApiResponseObserver<CommunityBase>(activity) {
    override fun onSuccess(value: CommunityBase?) {
        // Needs code 0 and state 1; a null reply or any other pair does nothing.
        if (value?.code == 0 && value.state == 1) {
            activity.exit()
        }
    }
}
