/*
 * Used as a Throwable handler: logs the throwable, then dismisses the dialog currently held in the
 * shared Ref, if there is one.
 */
package com.torrilor.icommunity.kotlin

import androidx.appcompat.app.AlertDialog

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

import kotlin.jvm.internal.Ref

internal class MonitorCameraErrorHandler(private val dialog: Ref.ObjectRef<AlertDialog?>) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
        dialog.element?.dismiss()
    }
}
