/*
 * Takes each ForumRet page returned for the CommunityTabFragment, adds its rows to mData, and
 * updates the pull-to-refresh state and paging counters held on the fragment. When a page is
 * accepted, the end of the list is detected from total and mPerPage, and mIndexPage advances only
 * while more pages exist. After any response, load-more is disabled if the end was reached,
 * mIsReturn is cleared, scrolling resumes, and an empty list shows the noCollect message.
 */
package com.torrilor.icommunity.kotlin.ui.community

import androidx.fragment.app.FragmentActivity

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ForumRet

class TradingCollectListObserver(activity : FragmentActivity, private val communityTab : CommunityTabFragment) : ApiResponseObserver<ForumRet>(activity) {
    override fun onSuccess(value: ForumRet?) {
        // Both code 0 and state 1 are required, and state may be null.
        if (null != value && value.code == 0 && null != value.state && value.state == 1) {
            if (null != communityTab.mData) {
                communityTab.mData!!.addAll(value.ret!!)
            }
            if (null != communityTab.mAdapter) {
                communityTab.mAdapter!!.refresh(communityTab.mData)
            }
            if (null != communityTab.mViewBinding) {
                communityTab.mViewBinding!!.pullRefresh.showView(0)
            }

            // Detect whether the last page has been reached
            if (value.total % communityTab.mPerPage == 0) {
                if (value.total == communityTab.mIndexPage * communityTab.mPerPage) {
                    communityTab.mIsExist = false
                }
            } else if (value.ret!!.size < communityTab.mPerPage) {
                communityTab.mIsExist = false
            }

            if (communityTab.mIndexPage == 1) {
                if (null != communityTab.mViewBinding) {
                    communityTab.mViewBinding!!.pullRefresh.setCanLoadMore(true)
                }
            }

            if (communityTab.mData!!.size < communityTab.mPerPage) {
                if (null != communityTab.mViewBinding) {
                    communityTab.mViewBinding!!.pullRefresh.setCanLoadMore(false)
                }
            }

            // This advances only while more pages exist, so the next request asks for the
            // following page.
            if (communityTab.mIsExist) {
                communityTab.mIndexPage++
            }
        }

        // This runs even for a rejected response, keeping load-more off after the end was found.
        if (!communityTab.mIsExist) {
            if (null != communityTab.mViewBinding) {
                communityTab.mViewBinding!!.pullRefresh.setCanLoadMore(false)
            }
        }

        communityTab.mIsReturn = false
        if (null != communityTab.mManager) {
            communityTab.mManager!!.setScrollEnabled(true)
        }
        // View 2 is the empty state, shown when mData is null or holds no rows.
        if (null == communityTab.mData || communityTab.mData!!.size <= 0) {
            if (null != communityTab.mViewBinding) {
                communityTab.mViewBinding!!.pullRefresh.showView(2, communityTab.getString(R.string.noCollect))
            }
        }
    }
}
