/*
 * Stores the monetary type under "money" when the response has code 0 and state 1. If that type is
 * null, nothing is written. A null response or any other code or state stores 1 instead.
 */
package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Money
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class MoneyObserver(private val activity: RootActivity) : ApiResponseObserver<Money>(activity) {
    override fun onSuccess(value: Money?) {
        if (value?.code == 0 && value.state == 1) {
            value.ret.monetaryType?.let {
                PreferenceUtils.getInstance(activity)?.saveParam("money", it)
            }
        } else {
            PreferenceUtils.getInstance(activity)?.saveParam("money", 1)
        }
    }
}
