/*
 * Appends each page of work orders to the host fragment's list and updates the pager state that
 * decides whether another page is requested. Both fragment types share the same paging rules but
 * keep their own fields and refresh views. After any response it clears mIsReturn, re-enables
 * scrolling and updates the empty state.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.WorkOrderList

/** Serves both worker homes: NewWorkerHomeFragment and the older WorkerHomeFragment. */
class WorkerOrderListObserver(activity: FragmentActivity, private val host: BaseFragment) :
    ApiResponseObserver<WorkOrderList>(activity) {

    override fun onSuccess(value: WorkOrderList?) {
        // Any host other than NewWorkerHomeFragment is cast to WorkerHomeFragment, so a host of
        // another type throws.
        val owner = host as? NewWorkerHomeFragment ?: return onLegacySuccess(value, host as WorkerHomeFragment)
        if (value != null && value.code == 0 && value.state == 1) {
            // Rows are appended, not replaced, so earlier pages remain in mData.
            owner.mData?.addAll(value.ret)
            owner.mAdapter.refresh(owner.mData)
            owner.mViewBinding?.homePullRefresh?.showView(0)
            // End of data: with mPerPage 10 and total 20, page 2 ends paging. With total 25, a
            // third page of 5 rows ends it.
            if (value.total % owner.mPerPage == 0) {
                if (value.total == owner.mIndexPage * owner.mPerPage) {
                    owner.mIsExist = false
                }
            } else {
                if (value.ret.size < owner.mPerPage) {
                    owner.mIsExist = false
                }
            }
            if (owner.mIndexPage == 1) {
                owner.mViewBinding?.homePullRefresh?.setCanLoadMore(true)
            }
            // Fewer stored rows than one page means everything fits, so load-more is turned off.
            if (owner.mData!!.size < owner.mPerPage) {
                owner.mViewBinding?.homePullRefresh?.setCanLoadMore(false)
            }
            // mIndexPage advances only while more data exists, so the next request asks for the
            // following page.
            if (owner.mIsExist) {
                owner.mIndexPage++
            }
        }
        // Runs on failed responses too, so load-more stays off once the end was reached.
        if (!owner.mIsExist) {
            owner.mViewBinding?.homePullRefresh?.setCanLoadMore(false)
        }
        // Reset on every response, success or not, and scrolling is re-enabled.
        owner.mIsReturn = false
        owner.mLayoutManager?.setScrollEnabled(true)
        if (owner.mData != null && owner.mData!!.size > 0) {
            owner.mViewBinding?.workerHomeRvEmpty?.visibility = View.GONE
        } else {
            owner.mViewBinding?.workerHomeRvEmpty?.visibility = View.VISIBLE
        }
    }

    /**
     * Applies the same paging rules to the legacy fragment's workerPullRefresh. A null response
     * skips paging but still runs the reset below.
     */
    private fun onLegacySuccess(value: WorkOrderList?, fragment: WorkerHomeFragment) {
        value?.run {
            if (code == 0 && state == 1) {
                fragment.mData.addAll(ret)
                fragment.mAdapter.refresh(fragment.mData)

                fragment.mViewBinding?.workerPullRefresh?.showView(0)

                if (total % fragment.mPerPage == 0){
                    if (total == fragment.mIndexPage *fragment.mPerPage) { // 刚好整除
                        fragment.mIsExist= false
                    }
                } else{ // 如果剩余数量小于每页数量的时候(即没有更多数据了)
                    if (ret.size < fragment.mPerPage) {
                        fragment.mIsExist =false
                    }
                }
                if (fragment.mIndexPage == 1) {
                    fragment.mViewBinding?.workerPullRefresh?.setCanLoadMore(true)
                }
                if (fragment.mData.size < fragment.mPerPage) {
                    fragment.mViewBinding?.workerPullRefresh?.setCanLoadMore(false)
                }
                if (fragment.mIsExist) {
                    fragment.mIndexPage ++
                }

            }
        }
        if (!fragment.mIsExist) {
            fragment.mViewBinding?.workerPullRefresh?.setCanLoadMore(false)
        }
        fragment.mIsReturn = false
        fragment.mLayoutManager?.setScrollEnabled(true)
        // An empty list shows the pull-refresh view in state 2 with the no-repair-order message.
        if (fragment.mData.size <= 0) {
            fragment.mViewBinding?.workerPullRefresh?.showView(
                2,
                fragment.getString(R.string.no_repair_order)
            )
        }
    }
}
