/*
 * Handles the server's reply to a request that turns the worker online or offline, and updates the
 * fragment's state badge or rolls back its switch. A reply counts as success only when code is 0
 * and state is 1. On success the badge's colour and text follow the requested state and the badge
 * is shown. Any other reply, including null, resets the switch and its label to the earlier state.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.graphics.Color
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

internal class SetOnlineStateObserver(activity: FragmentActivity,
                                      private val online: Boolean,
                                      private val fragment: NewWorkerHomeFragment)
    : ApiResponseObserver<CommunityBase>(activity) {
    override fun onSuccess(t: CommunityBase?) {
        // Both checks must hold, so a reply with code 0 but state 2, or a null reply, takes the
        // rollback branch.
        if (t?.code == 0 && t?.state?.toInt() == 1) {
            if (online) {
                fragment.mViewBinding?.workStateBg?.setCardBackgroundColor(Color.parseColor("#5BE7A0"))
                fragment.mViewBinding?.workState?.text = fragment.getString(R.string.worker_online)
            } else {
                fragment.mViewBinding?.workStateBg?.setCardBackgroundColor(Color.parseColor("#A7C9CE"))
                fragment.mViewBinding?.workState?.text = fragment.getString(R.string.worker_offline)
            }
            // The badge is made visible only here, after the server has confirmed the change.
            fragment.mViewBinding?.workStateBg?.visibility = View.VISIBLE
        } else {
            // On failure the switch is put back to its earlier state without sending that as a
            // change, and its label names that earlier state.
            fragment.mIsRevertingSwitch = true
            // The flag is raised only for this one assignment and lowered straight after it.
            fragment.mSwitch?.isChecked = !online
            fragment.mIsRevertingSwitch = false
            fragment.mSwitch?.text = fragment.getString(if (online) R.string.worker_offline else R.string.worker_online)
        }
    }
}
