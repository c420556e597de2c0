/*
 * Error callback that logs the throwable and closes the dialog held in the shared reference.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import kotlin.jvm.internal.Ref

internal class MultiPermissionErrorHandler(private val dialog: Ref.ObjectRef<AlertDialog?>) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
        // A null element means no dialog was stored, so only the log happens.
        dialog.element?.run {
            dismiss()
        }
    }
}
