package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.model.CityListInfo
import com.torrilor.icommunity.kotlin.model.DeviceInfo

/**
 * Turns the city list into name/server pairs. When code is nonzero the result is an empty list.
 */
internal object CityListMapper : (CityListInfo) -> List<DeviceInfo> {
    override fun invoke(info: CityListInfo): List<DeviceInfo> {
        val strings: MutableList<DeviceInfo> = ArrayList()
        if (info.code == 0) {
            // Throws if cities is null while code is 0.
            for (bean in info.cities!!) {
                val cityInfo = DeviceInfo(bean.name.toString(), bean.server)
                strings.add(cityInfo)
            }
        }
        return strings
    }
}
