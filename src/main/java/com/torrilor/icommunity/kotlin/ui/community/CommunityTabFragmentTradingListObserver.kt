/*
 * Appends one fetched page to the fragment's shared mData, redraws mAdapter, and updates the
 * fragment's paging state (mIndexPage, mIsExist) and the pull-refresh load-more switch. Whatever
 * the reply, it then clears mIsReturn, re-enables scrolling, and shows the empty view when no rows
 * are held.
 */
package com.torrilor.icommunity.kotlin.ui.community

import androidx.fragment.app.FragmentActivity

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ForumRet

internal class CommunityTabFragmentTradingListObserver(activity: FragmentActivity, private val fragment: CommunityTabFragment) :
    ApiResponseObserver<ForumRet>(activity) {
    override fun onSuccess(value: ForumRet?) {
        if (value != null && value.code == 0 && value.state != null && value.state == 1) {
            fragment.mData?.addAll(value.ret)
            fragment.mAdapter?.refresh(fragment.mData)
            fragment.mViewBinding?.pullRefresh?.showView(0)
            // Stop paging once the last page has been fetched
            if (value.total % fragment.mPerPage == 0) {
                // Example: total 40, mPerPage 20, mIndexPage 2 gives 40 == 2 * 20, so this was the
                // last page.
                if (value.total == fragment.mIndexPage * fragment.mPerPage) {
                    fragment.mIsExist = false
                }
            } else {
                // Example: total 45, mPerPage 20: a page of 5 rows is short, so it is the last
                // page.
                if (value.ret.size < fragment.mPerPage) {
                    fragment.mIsExist = false
                }
            }
            if (fragment.mIndexPage == 1) {
                fragment.mViewBinding?.pullRefresh?.setCanLoadMore(true)
            }
            // Fewer rows in all than one page means there is nothing more to load.
            if (fragment.mData!!.size < fragment.mPerPage) {
                fragment.mViewBinding?.pullRefresh?.setCanLoadMore(false)
            }
            // The index advances only while pages remain, so the next request fetches the
            // following page.
            if (fragment.mIsExist) fragment.mIndexPage += 1
        }
        // This also runs on a failed reply, keeping load-more off once paging has ended.
        if (!fragment.mIsExist) fragment.mViewBinding?.pullRefresh?.setCanLoadMore(false)
        fragment.mIsReturn = false
        fragment.mManager?.setScrollEnabled(true)
        if (fragment.mData == null || fragment.mData!!.size <= 0) {
            fragment.mViewBinding?.pullRefresh?.showView(2, fragment.getString(R.string.empty))
        }
    }
}
