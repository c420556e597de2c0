/*
 * Handles a community-info response for whichever worker home fragment owns it. For
 * NewWorkerHomeFragment it stores the config, sets call-center visibility, publishes the community
 * name to the view model, saves name, id and service flags to preferences, and then calls plan().
 * For WorkerHomeFragment it only sets the toolbar title and saves the name.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/** Serves both worker homes: NewWorkerHomeFragment and the older WorkerHomeFragment. */
class CommunityInfoObserver(activity: FragmentActivity, private val owner: BaseFragment) : ApiResponseObserver<CommunityInfo>(activity) {
    override fun onSuccess(value: CommunityInfo?) {
        // An owner that is neither fragment type throws ClassCastException on the cast to
        // WorkerHomeFragment.
        val fragment = owner as? NewWorkerHomeFragment ?: return onLegacySuccess(value, owner as WorkerHomeFragment)
        if (value?.code == 0) {
            fragment.mConfig = value.conf
            // The call center is visible only when intercom.enabled is exactly 1; a null config or
            // intercom makes it INVISIBLE, which keeps its layout space.
            fragment.mViewBinding?.callCenter?.apply { visibility = if (fragment.mConfig != null && fragment.mConfig?.intercom != null && fragment.mConfig?.intercom?.enabled == 1) View.VISIBLE else View.INVISIBLE }

            fragment.mHomeViewModel?.communityInfo?.value = listOf(value.name.toString())
            // Each value is saved under its own key; the three service flags are read straight
            // from value.conf.
            PreferenceUtils.getInstance(fragment.requireActivity())?.saveParam("key_compound_name", value.name)
            PreferenceUtils.getInstance(fragment.requireActivity())?.saveParam("community_id", value.id)
            PreferenceUtils.getInstance(fragment.requireActivity())?.saveParam("booking_service", value.conf.booking.enabled)
            PreferenceUtils.getInstance(fragment.requireActivity())?.saveParam("info_service", value.conf.information.enabled)
            PreferenceUtils.getInstance(fragment.requireActivity())?.saveParam("repair_service", value.conf.repair.enabled)
        }
        // plan() runs whether or not code is 0, so the fragment continues even after a failed
        // response.
        fragment.plan()
    }

    private fun onLegacySuccess(value: CommunityInfo?, fragment: WorkerHomeFragment) {
        // A null value does nothing, and a non-zero code leaves the title and the preferences
        // unchanged.
        value?.run {
            if (code == 0) {
                fragment.mViewBinding?.toolbarNoScroll?.setMyCenterTitle(value.name)

                PreferenceUtils.getInstance(fragment.requireActivity())?.apply {
                    saveParam("key_compound_name", value.name)
                }
            }
        }
    }
}
