package com.torrilor.icommunity.kotlin.ui.worker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.WorkOrderList

class WorkerOrderListObserver(activity: FragmentActivity, private val owner: NewWorkerHomeFragment) :
    ApiResponseObserver<WorkOrderList>(activity) {

    override fun onSuccess(value: WorkOrderList?) {
        if (value != null && value.code == 0 && value.state == 1) {
            owner.mData?.addAll(value.ret)
            owner.mAdapter.refresh(owner.mData)
            owner.mViewBinding?.homePullRefresh?.showView(0)
            // With a total of 20 and 10 per page, the end is reached when page 2 has loaded; with
            // a total of 25, a page shorter than 10 marks the end.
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
            // Fewer loaded items than one page means nothing more can be fetched.
            if (owner.mData!!.size < owner.mPerPage) {
                owner.mViewBinding?.homePullRefresh?.setCanLoadMore(false)
            }
            // The page index advances only while more data exists, so the next request asks for
            // the following page.
            if (owner.mIsExist) {
                owner.mIndexPage++
            }
        }
        // Runs even when the response failed, so load-more stays off once the end is known.
        if (!owner.mIsExist) {
            owner.mViewBinding?.homePullRefresh?.setCanLoadMore(false)
        }
        // Clears the in-flight flag and re-enables scrolling on every result, including failures.
        owner.mIsReturn = false
        owner.mLayoutManager?.setScrollEnabled(true)
        if (owner.mData != null && owner.mData!!.size > 0) {
            owner.mViewBinding?.workerHomeRvEmpty?.visibility = View.GONE
        } else {
            owner.mViewBinding?.workerHomeRvEmpty?.visibility = View.VISIBLE
        }
    }
}
