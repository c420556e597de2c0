/*
 * Handles a traffic-restriction response. State 1 parses the restricted plate numbers, caches them
 * in a shared reference and publishes them to the view model; state 0 republishes the cached list;
 * a failure hides the plate views. Every path then requests the weather.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import kotlin.jvm.internal.Ref
import org.apache.commons.lang3.StringUtils

/**
 * numbers is a mutable holder shared with the caller, so a list parsed from one response is still
 * there for a later state-0 response.
 */
class TrafficInfoObserver(
    activity: FragmentActivity,
    private val fragment: NewWorkerHomeFragment,
    private val numbers: Ref.ObjectRef<List<String>>,
) : ApiResponseObserver<CommunityMessage>(activity) {
    override fun onSuccess(value: CommunityMessage?) {
        if (value?.code != 0) fragment.mViewBinding?.apply {
            plateTitle.visibility = View.INVISIBLE
            plate1View.visibility = View.INVISIBLE
            plate2View.visibility = View.INVISIBLE
            noLimit.visibility = View.GONE
            car.visibility = View.INVISIBLE
        }
        else when (value.state) {
            0 -> fragment.mHomeViewModel?.traffic?.value = numbers.element
            1 -> {
                // Takes the text of ret.toString() between "restriction=" and the next comma, then
                // splits it on &. For example, "{restriction=1&6, x}" gives "1&6", which becomes
                // ["1", "6"].
                numbers.element = StringUtils.substringBefore((StringUtils.substringAfter(value.ret.toString(), "restriction=")), ",").split("&")
                fragment.mHomeViewModel?.traffic?.value = numbers.element
            }
            else -> fragment.mViewBinding?.apply {
                plateTitle.visibility = View.INVISIBLE
                plate1View.visibility = View.INVISIBLE
                plate2View.visibility = View.INVISIBLE
                noLimit.visibility = View.GONE
                car.visibility = View.INVISIBLE
            }
        }
        // This runs after every branch, including the two that hide the plate views.
        fragment.getWeatherInfo()
    }
}
