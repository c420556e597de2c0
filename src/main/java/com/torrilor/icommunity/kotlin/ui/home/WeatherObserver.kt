/*
 * Feeds the weather reply into the home view model as a list of two strings.
 */
package com.torrilor.icommunity.kotlin.ui.home

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.WeatherInfo

class WeatherObserver(activity: FragmentActivity, private val fragment: NewHomeFragment) :
    ApiResponseObserver<WeatherInfo>(activity) {
    /**
     * Posts icon number and temperature, in that order, for setWeather.
     */
    override fun onSuccess(value: WeatherInfo?) {
        // A null reply or a non-zero code posts nothing, so the weather value keeps its last list.
        if (value?.code == 0) {
            // imgNum is turned into text so both items fit one List<String>.
            fragment.mHomeViewModel?.weather?.value = listOf(
                value.ret.weather.imgNum.toString(),
                value.ret.weather.temperature
            )
        }
    }
}
