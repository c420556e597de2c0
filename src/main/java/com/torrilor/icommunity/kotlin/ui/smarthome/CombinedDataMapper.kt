/*
 * Pairs each incoming Module with the single CommunityInfo fixed at construction, producing a
 * SmartHomeFragment.CombinedData; as a Function1 it can be passed wherever a
 * Module-to-CombinedData function is expected.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.struct.Module
import kotlin.jvm.functions.Function1

internal class CombinedDataMapper(private val communityInfo: CommunityInfo) : Function1<Module, SmartHomeFragment.CombinedData> {
    override fun invoke(module: Module): SmartHomeFragment.CombinedData {
        return SmartHomeFragment.CombinedData(communityInfo, module)
    }
}
