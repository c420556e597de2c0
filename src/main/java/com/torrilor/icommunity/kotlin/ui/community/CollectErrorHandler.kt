/*
 * Handles a failed collect or cancel-collect request for the item at index in fragment.mData: it
 * logs the error, puts the item's isSelfCollect flag back, redraws or reloads the list, and shows
 * a failure dialog.
 */
package com.torrilor.icommunity.kotlin.ui.community

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

internal class CollectErrorHandler(private val enable: Boolean, private val fragment: CommunityTabFragment, private val index: Int?) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
        val tipResid: Int
        // When enable is true a collect attempt failed, so the flag goes back to 0; when it is
        // false a cancel failed, so the flag goes back to 1.
        if (enable) {
            fragment.mData?.get(index!!)?.isSelfCollect = 0
            tipResid = R.string.collectFail
        } else {
            fragment.mData?.get(index!!)?.isSelfCollect = 1
            tipResid = R.string.cancel_failed
        }
        // Types 6, 7 and 8 reload their collect list at mIndexPage; any other type just redraws
        // the adapter from mData.
        when (fragment.mType) {
            6 ->{
                fragment.getTradingCollectList(fragment.mIndexPage,0)
            }
            7 ->{
                fragment.getTradingCollectList(fragment.mIndexPage,1)
            }
            8 ->{
                fragment.getLeaseCollectList(fragment.mIndexPage)
            }
            else ->{
                fragment.mAdapter?.refresh(fragment.mData)
            }
        }
        fragment.showDeletePostDialog(tipResid)
    }

}
