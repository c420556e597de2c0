/*
 * Handles the nullify response. State 1 closes the activity through exit(), and states 103 and 501
 * show their own toasts. Any other state, a non-zero code or a null response shows
 * operate_failure.
 */
package com.torrilor.icommunity.kotlin.ui.access

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

class NullifyObserver(private val activity: AccessActivity) :
    ApiResponseObserver<CommunityBase>(activity) {

    override fun onSuccess(value: CommunityBase?) {
        if (value != null && value.code == 0) {
            when (value.state) {
                1 -> activity.exit()
                103 -> activity.showSingleToast(R.string.nullify_error_1)
                501 -> activity.showSingleToast(R.string.nullify_error_2)
                else -> activity.showSingleToast(R.string.operate_failure)
            }
        } else {
            activity.showSingleToast(R.string.operate_failure)
        }
    }
}
