/*
 * Fills the order screen's recipient from the user profile; rejected replies leave both fields as
 * they were.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.UserDetail

/**
 * Fills the recipient name from the user profile on success.
 */
class ShopOrderGetInfoObserver(private val activity: ShopOrderActivity) :
    ApiResponseObserver<UserDetail>(activity) {
    override fun onSuccess(value: UserDetail?) {
        if (value?.code == 0 && value.state == 1) {
            // The label and the editable field both receive the same profile name.
            activity.mViewBinding?.recipientName?.text = value.ret.userName
            // mName is an editable field, so the user can change the prefilled name.
            activity.mName?.setText(value.ret.userName)
        }
    }
}
