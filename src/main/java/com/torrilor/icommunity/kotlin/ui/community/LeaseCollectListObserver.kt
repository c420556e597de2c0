/*
 * Adds one page of collected lease items to fragment.mData and redraws the adapter. It then works
 * out from total and the page size whether another page exists, and advances mIndexPage or turns
 * off load-more to match. mIsReturn and scrolling are reset on every reply, and an empty result
 * shows the no-collect text.
 */
package com.torrilor.icommunity.kotlin.ui.community

import androidx.fragment.app.FragmentActivity

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ForumRet

class LeaseCollectListObserver(activity: FragmentActivity?, private val fragment: CommunityTabFragment)
    : ApiResponseObserver<ForumRet>(activity!!) {

    override fun onSuccess(value: ForumRet?) {
        if (value != null && value.code == 0) {
            if (value.state != null && value.state == 1) {
                fragment.mData?.addAll(value.ret)
                fragment.mAdapter?.refresh(fragment.mData)
                fragment.mViewBinding?.pullRefresh?.showView(0)
                // When total divides evenly by mPerPage, the end is reached once mIndexPage *
                // mPerPage equals total (for example 60 = 3*20). Otherwise a short page ends it,
                // such as 7 items when mPerPage is 20.
                if (value.total % fragment.mPerPage == 0) {
                    if (value.total == fragment.mIndexPage * fragment.mPerPage) {
                        fragment.mIsExist = false
                    }
                } else {
                    if (value.ret.size < fragment.mPerPage) {
                        fragment.mIsExist = false
                    }
                }
                // Page 1 re-enables load-more before the checks below may turn it off again.
                if (fragment.mIndexPage == 1) {
                    fragment.mViewBinding?.pullRefresh?.setCanLoadMore(true)
                }
                if ((fragment.mData as ArrayList<ForumRet.ForumInfo>).size < fragment.mPerPage) {
                    fragment.mViewBinding?.pullRefresh?.setCanLoadMore(false)
                }
                // mIndexPage is left unchanged once the last page has arrived.
                if (fragment.mIsExist) {
                    fragment.mIndexPage = fragment.mIndexPage + 1
                }
            }
        }
        // This applies even if the reply failed or state was not 1.
        if (!fragment.mIsExist) {
            fragment.mViewBinding?.pullRefresh?.setCanLoadMore(false)
        }
        fragment.mIsReturn = false
        fragment.mManager?.setScrollEnabled(true)
        // If nothing is held after the reply, the pull-refresh view shows the no-collect text in
        // place of the list.
        if (fragment.mData == null || fragment.mData!!.size <= 0) {
            fragment.mViewBinding?.pullRefresh?.showView(2, fragment.getString(R.string.noCollect))
        }
    }
}
