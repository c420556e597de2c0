/*
 * Reloads page one of one of the fragment's two lists after a successful API reply, choosing the
 * list by mType; any other reply shows an operate_failure toast.
 */
package com.torrilor.icommunity.kotlin.ui.community

import androidx.fragment.app.FragmentActivity

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage

internal class CommunityTabFragmentIsOnSaleObserver(private val fragment: CommunityTabFragment, activity: FragmentActivity) :
    ApiResponseObserver<CommunityMessage>(activity) {
    override fun onSuccess(value: CommunityMessage?) {
        // Success needs a non-null body, code 0 and state 1; a null state counts as failure.
        if (value != null && value.code == 0 && value.state != null && value.state == 1) {
            // mType 4 reloads the trading list; every other value reloads the lease list.
            if (fragment.mType == 4) {
                fragment.getMyTradingList(1)
            } else {
                fragment.getMyLeaseList(1)
            }
        } else {
            fragment.showSingleToast(R.string.operate_failure)
        }
    }

}
