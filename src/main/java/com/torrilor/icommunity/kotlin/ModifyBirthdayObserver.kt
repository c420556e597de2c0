/*
 * Response observer whose onSuccess ignores the CommunityBase value entirely, so a successful
 * reply changes nothing here.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

class ModifyBirthdayObserver(activity: CloudDeviceOperationActivity) :
        ApiResponseObserver<CommunityBase?>(activity) {
    override fun onSuccess(value: CommunityBase?) {
    }
}
