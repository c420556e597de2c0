/*
 * Processes the server reply to a collect or cancel-collect request for the item at index in
 * fragment.mData. count is a shared Ref holding that item's collect count and is updated in place,
 * so the caller sees the new value. The reply first sets the item's fields and picks a tip string.
 * fragment.mType then decides whether to redraw the adapter or reload a list. A toast comes last.
 */
package com.torrilor.icommunity.kotlin.ui.community

import androidx.fragment.app.FragmentActivity

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage

import kotlin.jvm.internal.Ref

class CollectResultObserver(private val enable: Boolean, private val count: Ref.ObjectRef<Long>,
                            private val fragment: CommunityTabFragment, private val index: Int?, activity: FragmentActivity?)
    : ApiResponseObserver<CommunityMessage>(activity!!) {

    override fun onSuccess(value: CommunityMessage?) {
        // The tip is chosen in two steps: a null reply or a nonzero code counts as failure, and
        // otherwise value.state picks the branch.
        val tipResid: Int = when {
            value != null && value.code==0 -> {
                when(value.state){
                    // State 1 moves the count one step toward enable. With count 4, a collect
                    // gives 5 and isSelfCollect 1, and a cancel gives 3 and isSelfCollect 0. A
                    // null count stays null because of the safe call.
                    1-> {
                        if (enable) {
                            count.element = count.element?.plus(1)
                            fragment.mData?.get(index!!)?.collectCount = count.element
                            fragment.mData?.get(index!!)?.isSelfCollect = 1
                            R.string.collectSuccess
                        } else {
                            count.element = count.element?.minus(1)
                            fragment.mData?.get(index!!)?.collectCount = count.element
                            fragment.mData?.get(index!!)?.isSelfCollect = 0
                            R.string.cancel_succeeded
                        }
                    }
                    // State 0 counts as success for a collect only. For a cancel the item is left
                    // as it was and the tip is -1.
                    0-> {
                        if (enable) {
                            count.element = count.element?.plus(1)
                            fragment.mData?.get(index!!)?.collectCount = count.element
                            fragment.mData?.get(index!!)?.isSelfCollect = 1
                            R.string.collectSuccess
                        } else {
                            -1
                        }
                    }
                    // the post no longer exists
                    3 ->{
                        // Types 0, 3 and 6 get the post-deleted text, and every other type gets
                        // the trading text.
                        when(fragment.mType){
                            0,3,6 -> R.string.post_deleted
                            else -> R.string.trading_deleted
                        }
                    }
                    else ->{
                        // Any other state undoes the flag the same way the failure branch below
                        // does.
                        if (enable) {
                            fragment.mData?.get(index!!)?.isSelfCollect = 0
                            R.string.collectFail
                        } else {
                            fragment.mData?.get(index!!)?.isSelfCollect = 1
                            R.string.cancel_failed
                        }
                    }
                }
            }
            else -> {
                // A null reply or nonzero code: the flag goes back to its state before the
                // request.
                if (enable) {
                    fragment.mData?.get(index!!)?.isSelfCollect = 0
                    R.string.collectFail
                } else {
                    fragment.mData?.get(index!!)?.isSelfCollect = 1
                    R.string.cancel_failed
                }
            }
        }
        // For types 0 to 5, state 3 reloads page 1 of that type's list, and any other state
        // redraws the adapter. Types 6 to 8 reload their collect list at mIndexPage whatever the
        // state. Other types skip the refresh.
        when (fragment.mType) {
            0 -> {
                // A null value also passes this test, because value?.state is then null, which is
                // not 3.
                if (value?.state!=3)
                    fragment.mAdapter?.refresh(fragment.mData)
                else
                    fragment.getForumList(1)
            }
            1 -> {
                if (value?.state!=3)
                    fragment.mAdapter?.refresh(fragment.mData)
                else
                    fragment.getTradingList(1)
            }
            2 -> {
                if (value?.state!=3)
                fragment.mAdapter?.refresh(fragment.mData)
                else
                    fragment.getLeaseList(1)
            }
            3 -> {
                if (value?.state!=3)
                    fragment.mAdapter?.refresh(fragment.mData)
                else
                    fragment.getMyForumList(1)
            }
            4 -> {
                if (value?.state!=3)
                    fragment.mAdapter?.refresh(fragment.mData)
                else
                    fragment.getMyTradingList(1)
            }
            5 -> {
                if (value?.state!=3)
                    fragment.mAdapter?.refresh(fragment.mData)
                else
                    fragment.getMyLeaseList(1)
            }
            6 ->{
                fragment.getTradingCollectList(fragment.mIndexPage,0)
            }
            7 ->{
                fragment.getTradingCollectList(fragment.mIndexPage,1)
            }
            8 ->{
                fragment.getLeaseCollectList(fragment.mIndexPage)
            }
        }
        // The toast gets tipResid as chosen, including -1 from the cancel branch of state 0.
        fragment.showSingleToast(tipResid)
    }

}
