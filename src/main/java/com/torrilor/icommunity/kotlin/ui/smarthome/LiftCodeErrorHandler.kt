/*
 * Singleton (Throwable) -> Unit callback that takes no action, so any error passed to it changes
 * neither the screen nor the log.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

object LiftCodeErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // 忽略错误
    }
}
