package com.torrilor.icommunity.kotlin.ui.worker

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.WorkOrderList

class WorkerOrderListObserver(
    activity: FragmentActivity,
    private val fragment: WorkerHomeFragment
): ApiResponseObserver<WorkOrderList>(activity) {
    override fun onSuccess(value: WorkOrderList?) {
        value?.run {
            // Rows are appended only for code 0 and state 1; any response still unlocks the list
            // below.
            if (code == 0 && state == 1) {
                fragment.mData.addAll(ret)
                fragment.mAdapter.refresh(fragment.mData)

                fragment.mViewBinding?.workerPullRefresh?.showView(0)

                // Example with 20 per page: a total of 40 ends paging once page 2 is loaded; a
                // total of 45 ends it when a page returns fewer than 20 rows.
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
                // Fewer than one page of rows in total means there is nothing more to load.
                if (fragment.mData.size < fragment.mPerPage) {
                    fragment.mViewBinding?.workerPullRefresh?.setCanLoadMore(false)
                }
                if (fragment.mIsExist) {
                    // The page number advances only while more data exists, so the next load-more
                    // asks for the following page.
                    fragment.mIndexPage ++
                }

            }
        }
        if (!fragment.mIsExist) {
            fragment.mViewBinding?.workerPullRefresh?.setCanLoadMore(false)
        }
        // Runs for any response, including a failed code, so the screen never stays locked.
        fragment.mIsReturn = false
        fragment.mLayoutManager?.setScrollEnabled(true)
        if (fragment.mData.size <= 0) {
            fragment.mViewBinding?.workerPullRefresh?.showView(
                2,
                fragment.getString(R.string.no_repair_order)
            )
        }
    }
}
