/*
 * An error callback that logs the throwable and then dismisses whatever dialog the shared
 * reference holds at that moment, if any.
 */
package com.torrilor.icommunity.kotlin.ui.access

import androidx.appcompat.app.AlertDialog

import com.torrilor.icommunity.kotlin.utils.LogCatUtil

import kotlin.jvm.internal.Ref

internal class DismissDialogOnError(private val dialog: Ref.ObjectRef<AlertDialog?>) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        LogCatUtil.log_e("throwable=$e")
        dialog.element?.dismiss()
    }

}
