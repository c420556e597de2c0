package com.torrilor.icommunity.kotlin.ui.worker

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

class HandleWorkerOrderObserver(
    activity: FragmentActivity,
    private val owner: NewWorkerHomeFragment
) : ApiResponseObserver<CommunityBase>(activity) {
    override fun onSuccess(value: CommunityBase?) {
        if (value?.code == 0) {
            owner.run {
                // Reloads the first order page so the list shows the new order state.
                getWorkerOrderList(1)
                showSingleToast(
                    when (value.state) {
                        0 -> R.string.operate_failure
                        1 -> R.string.worker_accept_order_done
                        603 -> R.string.worker_order_accepted
                        601 -> R.string.worker_order_changed
                        602 -> R.string.worker_order_limit
                        else -> R.string.operate_failure
                    }
                )
            }
        }
    }
}
