/*
 * Turns a city list response into device entries that pair each city's name with its server.
 */
package com.torrilor.icommunity.kotlin.ui.login

import com.torrilor.icommunity.kotlin.model.CityListInfo
import com.torrilor.icommunity.kotlin.model.DeviceInfo

internal object CityListConverter : Function1<CityListInfo, List<DeviceInfo>>  {
    override fun invoke(cityListInfo: CityListInfo): List<DeviceInfo> {
        val deviceInfoList = mutableListOf<DeviceInfo>()
        // A nonzero code returns an empty list, and a null city list or city entry throws.
        if (cityListInfo.code == 0) {
            for (city in cityListInfo.cities!!) {
                deviceInfoList.add(DeviceInfo(city!!.name.toString(), city.server))
            }
        }
        return deviceInfoList
    }
}
