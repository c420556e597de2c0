/*
 * Overrides only onSuccess, and leaves it empty. The response is ignored and any other handling
 * comes from ApiResponseObserver.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

class ModifyHealthInfoObserver(activity: CloudDeviceOperationActivity) :
    ApiResponseObserver<CommunityBase?>(activity) {

    override fun onSuccess(value: CommunityBase?) {
    }

}
