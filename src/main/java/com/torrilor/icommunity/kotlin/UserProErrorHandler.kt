/*
 * Error callback that discards the throwable: nothing is logged or shown.
 */
package com.torrilor.icommunity.kotlin

internal object UserProErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
    }
}
