/*
 * Applies the community configuration when the home screen loads. With code 0, it saves six
 * service flags, the name and the id to preferences, and shows the intercom button. It stores the
 * config on the fragment, where the other home observers read the information flag, then lets the
 * fragment set up modules. It also posts the address lines to the view model. plan() runs after
 * every response, including null or failed ones.
 */
package com.torrilor.icommunity.kotlin.ui.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class CommunityInfoObserver(
    activity: FragmentActivity,
    private val fragment: NewHomeFragment
) :
    ApiResponseObserver<CommunityInfo>(activity) {
    override fun onSuccess(value: CommunityInfo?) {
        if (value != null) {
            if (value.code == 0) {
                PreferenceUtils.getInstance(
                    fragment.requireActivity()
                )?.saveParam("visiting_service", value.conf.visitingService.enabled)
                PreferenceUtils.getInstance(
                    fragment.requireActivity()
                )?.saveParam("info_service", value.conf.information.enabled)
                PreferenceUtils.getInstance(
                    fragment.requireActivity()
                )?.saveParam("eshop_service", value.conf.eshop.enabled)
                PreferenceUtils.getInstance(
                    fragment.requireActivity()
                )?.saveParam("repair_service", value.conf.repair.enabled)
                PreferenceUtils.getInstance(
                    fragment.requireActivity()
                )?.saveParam("booking_service", value.conf.booking.enabled)
                PreferenceUtils.getInstance(
                    fragment.requireActivity()
                )?.saveParam("access_service", value.conf.access.enabled)
                // Any value other than 1 hides the button but keeps its space in the layout.
                fragment.mViewBinding?.callCenter?.visibility =
                    if (value.conf.intercom.enabled == 1) View.VISIBLE else View.INVISIBLE
                // The config must be set before getModule and before the other observers check the
                // information flag.
                fragment.mConfig = value.conf
                fragment.getModule(value.conf)
                val addressList = mutableListOf<String>()
                // For multi-room accounts the list has two entries, the community name and a room
                // description built from the saved room fields. Otherwise it has only the name, or
                // is empty when the name is null.
                if (PreferenceUtils.getInstance(fragment.requireActivity())?.getBooleanParam("multi_room") == true) {
                    val address = CommonUtils.getAddressDes(
                        PreferenceUtils.getInstance(
                            fragment.requireActivity()
                        )?.getStringParam("room_des").toString(),
                        PreferenceUtils.getInstance(
                            fragment.requireActivity()
                        )?.getStringParam("room_number").toString()
                    )
                    addressList.add(value.name.toString())
                    addressList.add(address)
                } else {
                    value.name?.let { addressList.add(it) }
                }
                // Observers of communityInfo receive the new list.
                fragment.mHomeViewModel?.communityInfo?.value = addressList
                PreferenceUtils.getInstance(
                    fragment.requireActivity()
                )?.saveParam("key_compound_name", value.name)
                PreferenceUtils.getInstance(fragment.requireActivity())?.saveParam("community_id", value.id)
            }
        }
        // This runs outside the code check, so the fragment continues its setup even when the
        // response failed or was null.
        fragment.plan()
    }
}
