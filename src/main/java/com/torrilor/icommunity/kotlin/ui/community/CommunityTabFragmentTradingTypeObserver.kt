/*
 * Rebuilds the fragment's mCate from a successful reply: first a leading entry titled with the
 * proType string, then one DeviceInfo per returned type holding its name as title and its id in
 * image. A failed reply leaves mCate untouched.
 */
package com.torrilor.icommunity.kotlin.ui.community

import androidx.fragment.app.FragmentActivity

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ShopsProTypeList

internal class CommunityTabFragmentTradingTypeObserver(activity: FragmentActivity, private val fragment: CommunityTabFragment) :
    ApiResponseObserver<ShopsProTypeList>(activity) {
    override fun onSuccess(value: ShopsProTypeList?) {
        if (value != null && value.code == 0 && value.state != null && value.state == 1) {
            // Clearing first stops repeated replies from piling up duplicate entries.
            fragment.mCate.clear()
            val item = DeviceInfo().apply {
                title = fragment.getString(R.string.proType)
                index = 2
            }
            fragment.mCate.add(item)
            fragment.mCate.addAll(value.ret.map { type ->
                DeviceInfo().apply {
                    // The string template turns a null proTypeName into the text "null".
                    title = "${type.proTypeName}"
                    index = 2
                    image = type.proTypeId!!
                }
            })
        }
    }

}
