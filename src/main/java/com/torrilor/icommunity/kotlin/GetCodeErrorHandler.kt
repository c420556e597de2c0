/*
 * Error callback that discards the throwable, showing and logging nothing.
 */
package com.torrilor.icommunity.kotlin

object GetCodeErrorHandler :
    ((Throwable) -> kotlin.Unit) {
    override fun invoke(e: Throwable) {
    }
}
