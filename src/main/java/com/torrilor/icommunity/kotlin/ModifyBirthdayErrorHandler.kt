/*
 * Error callback that discards the throwable: nothing is logged or shown.
 */
package com.torrilor.icommunity.kotlin

internal object ModifyBirthdayErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
