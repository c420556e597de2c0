/*
 * Maps a city list reply to DeviceInfo entries in reply order, one per city. A reply whose code is
 * not 0 yields an empty list rather than an error.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.model.CityListInfo
import com.torrilor.icommunity.kotlin.model.DeviceInfo

internal object CityListMapper : (CityListInfo) -> List<DeviceInfo> {
    override fun invoke(info: CityListInfo): List<DeviceInfo> {
        val cities: ArrayList<DeviceInfo> = arrayListOf()
        if (info.code == 0) {
            for (city in info.cities!!) {
                //保存城市名和服务器地址
                cities.add(DeviceInfo(city.name.toString(), city.server))
            }
        }
        return cities
    }
}
