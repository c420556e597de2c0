package com.torrilor.icommunity.kotlin.ui.apply

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ShopTypeList

class ShopTypeObserver(private val activity: OpenShopActivity) :
    ApiResponseObserver<ShopTypeList>(activity) {
    override fun onSuccess(value: ShopTypeList?) {
        if (value?.code == 0 && value.state == 1) {
            // Clears before adding so repeated responses replace the list instead of duplicating
            // entries.
            activity.mTypeData.clear()
            activity.mTypeData.addAll(value.ret)
            activity.mInfo?.let {
                // Treats shopTypeId as 1-based, so id 3 selects adapter position 2; a null id
                // throws here.
                activity.mTypeAdapter?.setPosition(it.shopTypeId!! - 1)
            }
            activity.mTypeAdapter?.refresh(activity.mTypeData)
        }
    }
}
