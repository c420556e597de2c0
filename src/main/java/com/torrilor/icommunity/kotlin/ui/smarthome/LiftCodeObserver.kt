/*
 * Applies a lift-code response to SmartHomeFragment. When the code is 0 and at least one key is
 * present, the keys become floor entries and the first entry becomes the current device. The lift
 * panel then replaces the empty view. Any other response changes nothing.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CodeInfo
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class LiftCodeObserver(
    private val owner: SmartHomeFragment,
    private val name: String,
    private val id: String,
    activity: FragmentActivity
) : ApiResponseObserver<CodeInfo>(activity) {

    override fun onSuccess(t: CodeInfo?) {
        if (t?.code == 0 && t.keys?.isNotEmpty() == true) {
            // Each key becomes a DeviceInfo titled name-floor with the constructor's id, so name
            // "A" and floor 3 give "A-3"; the entries are appended to mFloors.
            owner.mFloors?.addAll(
                t.keys?.map { DeviceInfo("$name-${it.conf?.floor}", id) }
                    ?: return
            )
            owner.mViewBinding?.apply {
                // The first entry of mFloors becomes the selected device, and its title is shown.
                owner.mDevice = owner.mFloors?.get(0)
                liftName.text = owner.mDevice?.title
                val model =
                    PreferenceUtils.getInstance(owner.requireActivity())?.getIntParam("lift_mode")
                // Shown unless the stored lift_mode is 0; a null result from a missing preferences
                // instance also shows it.
                lift2.visibility = if (model != 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                liftLayout.visibility = View.VISIBLE
                noDevice.visibility = View.GONE
                // The floor filter appears only when mFloors holds more than one entry.
                liftFilter.visibility = if ((owner.mFloors?.size ?: 0) > 1) View.VISIBLE else View.GONE
            }
        }
    }
}
