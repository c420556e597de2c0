/*
 * Handles the module list reply for NewHomeFragment's shortcut grid, writing straight into the
 * fragment's mFunctionData and then refreshing its adapter. Which modules appear depends on the
 * community config passed in at construction, which isEnabled checks for each module id.
 */
package com.torrilor.icommunity.kotlin.ui.home

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.struct.Module
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class ModuleObserver(
    private val activity: FragmentActivity,
    private val fragment: NewHomeFragment,
    private val info: CommunityInfo.Conf
) : ApiResponseObserver<Module>(activity) {
    /**
     * Fills the shortcut grid with the user's saved modules (AppCenterActivity saves them), or the
     * first enabled ones when none are saved; modules the community has turned off are left out,
     * and "more" always closes the grid.
     */
    override fun onSuccess(value: Module?) {
        // A null reply or any non-zero code leaves the grid untouched; after this check, value is
        // non-null.
        if (value?.code != 0) return
        val saved = value.data.module
        // Example: with nothing saved and only repair, visitor and payment enabled, the grid shows
        // those three; with all eleven enabled, only the first seven, repair through payment, are
        // shown. A saved list is filtered but never capped.
        val modules = (saved ?: ALL).filter { isEnabled(it) }.let { if (saved == null) it.take(MAX) else it }
        // The list is cleared and refilled in place, so the adapter is refreshed with the same
        // list object.
        fragment.mFunctionData.clear()
        modules.forEach { fragment.mFunctionData.add(DeviceInfo(it)) }
        fragment.mFunctionData.add(DeviceInfo("more"))
        fragment.mFunctionAdapter?.refresh(fragment.mFunctionData)
    }

    /** The same rules AppCenterActivity offers its modules by. */
    private fun isEnabled(uid: String): Boolean = when (uid) {
        "repair" -> info.repair.enabled == 1
        "booking" -> info.booking.enabled == 1
        "visitor" -> info.visitor.enabled == 1
        "eshop" -> info.eshop.enabled == 1
        "delivery" -> info.delivery.enabled == 1
        "facility" -> info.facility.enabled == 1
        "payment" -> info.carportFee.enabled == 1 || info.propertyFee.enabled == 1
        "mailbox", "guideline" -> info.government.enabled == 1
        "cpcLearning" -> info.government.enabled == 1 &&
                PreferenceUtils.getInstance(activity)?.getStringParam("face")?.contains("1") == true
        "access" -> info.access.enabled == 1
        else -> false
    }

    companion object {
        /**
         * Caps only the default list; a saved list may be longer.
         */
        private const val MAX = 7
        /**
         * This order decides which enabled modules fill the default grid; ids in a saved list that
         * isEnabled does not know are always dropped.
         */
        private val ALL = listOf(
            "repair", "booking", "visitor", "eshop", "delivery", "facility", "payment",
            "mailbox", "guideline", "cpcLearning", "access"
        )
    }
}
