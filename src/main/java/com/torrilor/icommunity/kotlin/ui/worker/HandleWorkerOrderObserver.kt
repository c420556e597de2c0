package com.torrilor.icommunity.kotlin.ui.worker

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

/**
 * Handles the accept result: on code 0 it shows a toast chosen from state and reloads from page 1.
 * Serves NewWorkerHomeFragment and the older WorkerHomeFragment (which names state 601 a cancel).
 */
class HandleWorkerOrderObserver(
    activity: FragmentActivity,
    private val owner: BaseFragment
) : ApiResponseObserver<CommunityBase>(activity) {
    override fun onSuccess(value: CommunityBase?) {
        if (value?.code == 0) {
            owner.run {
                // Reloads the first order page so the list shows the new order state.
                if (this is NewWorkerHomeFragment) getWorkerOrderList(1) else (this as WorkerHomeFragment).getWorkerOrderList(1)
                showSingleToast(
                    when (value.state) {
                        0 -> R.string.operate_failure
                        1 -> R.string.worker_accept_order_done
                        603 -> R.string.worker_order_accepted
                        601 -> if (this is NewWorkerHomeFragment) R.string.worker_order_changed else R.string.worker_order_cancel
                        602 -> R.string.worker_order_limit
                        else -> R.string.operate_failure
                    }
                )
            }
        }
    }
}
