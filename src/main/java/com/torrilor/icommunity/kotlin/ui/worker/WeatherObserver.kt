/*
 * Pushes the weather icon number and temperature into the home view model on success, or hides the
 * weather area on failure.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.WeatherInfo

class WeatherObserver(activity: FragmentActivity, private val owner: NewWorkerHomeFragment) :
    ApiResponseObserver<WeatherInfo>(activity) {

    override fun onSuccess(value: WeatherInfo?) {
        if (value?.code == 0) {
            owner.mHomeViewModel?.weather?.value = listOf(
                value.ret.weather.imgNum.toString(),
                value.ret.weather.temperature
            )
        } else {
            // When the car view is visible, the weather area becomes INVISIBLE and keeps its
            // space; otherwise it is GONE.
            if (owner.mViewBinding?.car?.visibility == View.VISIBLE) {
                owner.mViewBinding?.weatherLayout?.visibility = View.INVISIBLE
            } else {
                owner.mViewBinding?.weatherLayout?.visibility = View.GONE
            }
        }
    }
}
