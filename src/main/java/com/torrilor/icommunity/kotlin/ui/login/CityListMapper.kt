/*
 * Turns a city list response into DeviceInfo entries, pairing each city's name with its server.
 * The result is an empty list whenever the response code is not 0.
 */
package com.torrilor.icommunity.kotlin.ui.login

import com.torrilor.icommunity.kotlin.model.CityListInfo
import com.torrilor.icommunity.kotlin.model.DeviceInfo

/**
 * Map CityListInfo to List<DeviceInfo>.
 */
internal object CityListMapper : (CityListInfo) -> List<DeviceInfo> {
    override fun invoke(info: CityListInfo): List<DeviceInfo> {
        val dataList = ArrayList<DeviceInfo>()

        if (info.code == 0) {
            for (cityInfo in info.cities!!) {
                dataList.add(DeviceInfo(cityInfo.name.toString(), cityInfo.server))
            }
        }

        return dataList
    }
}
