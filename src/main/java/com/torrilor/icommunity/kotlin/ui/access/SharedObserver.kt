/*
 * Receives CommunityMessage responses for AccessActivity; onSuccess takes no action on them.
 */
package com.torrilor.icommunity.kotlin.ui.access

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage

class SharedObserver(activity: AccessActivity) : ApiResponseObserver<CommunityMessage>(activity) {

    override fun onSuccess(value: CommunityMessage?) {
    }
}
