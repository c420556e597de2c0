/*
 * Observer for the set-token call. Its success callback does nothing with the returned message.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage

class SetTokenObserver(activity: RootActivity) : ApiResponseObserver<BasicMessage>(activity) {
    override fun onSuccess(value: BasicMessage?) {

    }
}
