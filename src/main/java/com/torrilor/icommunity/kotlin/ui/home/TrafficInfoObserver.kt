/*
 * Turns the traffic restriction response into the home screen's plate state: a restriction posts
 * the plate list to the view model's traffic value, and a failed reply hides the whole restriction
 * row. The plate list belongs to the caller and is refilled in place, so the same list object is
 * posted every time.
 */
package com.torrilor.icommunity.kotlin.ui.home

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage

class TrafficInfoObserver(
    activity: FragmentActivity,
    private val fragment: NewHomeFragment,
    private val plate: MutableList<String>
) : ApiResponseObserver<CommunityMessage>(activity) {
    override fun onSuccess(value: CommunityMessage?) {
        if (value?.code == 0 && value.state == 0) {
            // No restriction today: the empty list shows the "no limit" label
            fragment.mHomeViewModel?.traffic?.value = plate
        } else if (value?.code == 0 && value.state == 1) {
            // {"restriction": "1&6", ...} gives ["1", "6"]
            plate.clear()
            plate.addAll((value.ret as Map<*, *>)["restriction"].toString().split("&"))
            fragment.mHomeViewModel?.traffic?.value = plate
        } else {
            // Any code other than 0, or a state other than 0 or 1, lands here; the row's views are
            // made invisible and keep their space, while the no-limit label is removed from the
            // layout.
            fragment.mViewBinding?.apply {
                plateTitle.visibility = View.INVISIBLE
                plate1View.visibility = View.INVISIBLE
                plate2View.visibility = View.INVISIBLE
                noLimit.visibility = View.GONE
                car.visibility = View.INVISIBLE
            }
        }
    }
}
