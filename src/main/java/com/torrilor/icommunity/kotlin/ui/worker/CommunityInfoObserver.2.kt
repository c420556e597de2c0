package com.torrilor.icommunity.kotlin.ui.worker

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class CommunityInfoObserver(
    activity: FragmentActivity,
    private val fragment: WorkerHomeFragment
) : ApiResponseObserver<CommunityInfo>(activity) {
    /**
     * Shows and stores the community name only when code is 0; other responses are ignored.
     */
    override fun onSuccess(value: CommunityInfo?) {
        value?.run {
            if (code == 0) {
                fragment.mViewBinding?.toolbarNoScroll?.setMyCenterTitle(value.name)

                PreferenceUtils.getInstance(fragment.requireActivity())?.apply {
                    // Saved under key_compound_name so the name is available beyond this screen.
                    saveParam("key_compound_name", value.name)
                }
            }
        }
    }
}
