/*
 * Shows the worker's duty badge from the worker data response: a coloured card with a status
 * label, or no card when the response is missing or unsuccessful.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.WorkerData

class WorkerDataObserver(activity: FragmentActivity, private val owner: NewWorkerHomeFragment) :
    ApiResponseObserver<WorkerData>(activity) {

    override fun onSuccess(value: WorkerData?) {
        // A null response, a nonzero code or a state other than 1 each hide the card.
        if (value == null || value.code != 0 || value.state != 1) {
            owner.mViewBinding?.workStateBg?.visibility = View.GONE
        } else {
            owner.mViewBinding?.workStateBg?.let {
                // isRest 1 gives the teal card with the worker_online text, and any other value
                // gives the grey card with worker_offline.
                if (value.ret.isRest == 1) {
                    it.setCardBackgroundColor(Color.parseColor("#5CB8B0"))
                    owner.mViewBinding?.workState?.text = owner.getString(R.string.worker_online)
                } else {
                    it.setCardBackgroundColor(Color.parseColor("#C3D1D5"))
                    owner.mViewBinding?.workState?.text = owner.getString(R.string.worker_offline)
                }
                it.visibility = View.VISIBLE
            }
        }
    }
}
