/*
 * Loads the shop type list into OpenShopActivity's mTypeData, preselects the earlier type when
 * mInfo is set, and refreshes the adapter.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ShopTypeList

class ShopTypeObserver(private val activity: OpenShopActivity) :
    ApiResponseObserver<ShopTypeList>(activity) {
    override fun onSuccess(value: ShopTypeList?) {
        if (value?.code == 0 && value.state == 1) {
            // Clearing first makes a repeated reply replace the list rather than append
            // duplicates.
            activity.mTypeData.clear()
            activity.mTypeData.addAll(value.ret)
            // When mInfo is null, no position is set.
            activity.mInfo?.let {
                // Selects the row with the earlier application's type id; with none, the first row.
                activity.mTypeAdapter?.setPosition(value.ret.indexOfFirst { t -> t.shopTypeId == it.shopTypeId }.coerceAtLeast(0))
            }
            activity.mTypeAdapter?.refresh(activity.mTypeData)
        }
    }
}
