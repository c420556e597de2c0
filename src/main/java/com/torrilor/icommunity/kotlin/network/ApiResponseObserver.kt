package com.torrilor.icommunity.kotlin.network

import android.content.Context
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import io.reactivex.functions.Consumer

abstract class ApiResponseObserver<T>(private val mContext: Context) : Consumer<T> {

    abstract fun onSuccess(value: T?)

    @Throws(Exception::class)
    override fun accept(t: T) {
        if ((t as BasicMessage).code == 102) {
            CommonUtils.goLogin(mContext)
        } else {
            onSuccess(t)
        }
    }
}
