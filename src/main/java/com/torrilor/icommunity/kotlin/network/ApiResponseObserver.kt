/*
 * An RxJava consumer that screens each response before handing it to onSuccess.
 */
package com.torrilor.icommunity.kotlin.network

import android.content.Context
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.HTTP_UNAUTHORIZED
import io.reactivex.functions.Consumer

abstract class ApiResponseObserver<T>(private val mContext: Context) : Consumer<T> {

    abstract fun onSuccess(value: T?)

    @Throws(Exception::class)
    override fun accept(t: T) {
        // Every T must be a BasicMessage, or this cast throws. An unauthorized code sends the user
        // to login, and onSuccess is not called.
        if ((t as BasicMessage).code == HTTP_UNAUTHORIZED) {
            CommonUtils.goLogin(mContext)
        } else {
            onSuccess(t)
        }
    }
}
