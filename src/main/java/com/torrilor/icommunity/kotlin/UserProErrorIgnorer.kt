/*
 * Error callback that discards every throwable without logging or rethrowing it.
 */
package com.torrilor.icommunity.kotlin

internal object UserProErrorIgnorer : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
    }
}
