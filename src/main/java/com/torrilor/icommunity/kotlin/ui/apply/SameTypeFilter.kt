/*
 * Predicate that keeps only DeviceInfo entries whose type equals the one given at construction.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import com.torrilor.icommunity.kotlin.model.DeviceInfo

internal class SameTypeFilter(private val type: Int) : (DeviceInfo) -> Boolean {
    override fun invoke(info: DeviceInfo): Boolean {
        return info.type == type
    }
}
