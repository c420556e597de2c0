package com.torrilor.icommunity.kotlin.ui.worker

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

/**
 * Handles the accept result: on code 0 it shows a toast chosen from state and reloads from page 1.
 */
class HandleWorkerOrderObserver(
    activity: FragmentActivity,
    private val fragment: WorkerHomeFragment
): ApiResponseObserver<CommunityBase>(activity) {
    override fun onSuccess(value: CommunityBase?) {
        value?.run {
            if (code == 0) {
                val stringRes : Int = when {
                    // States 601 to 603 get their own messages; null, 0 and unknown states count
                    // as failure.
                    this.state == null -> R.string.operate_failure
                    state == 0 -> R.string.operate_failure
                    state == 1 -> R.string.worker_accept_order_done
                    state == 603 -> R.string.worker_order_accepted
                    state == 601 -> R.string.worker_order_cancel
                    state == 602 -> R.string.worker_order_limit
                    else -> R.string.operate_failure

                }
                // The list is reloaded whatever the state, so it shows the current server status.
                fragment.getWorkerOrderList(1)
                fragment.showSingleToast(stringRes)
            }
        }
    }
}
