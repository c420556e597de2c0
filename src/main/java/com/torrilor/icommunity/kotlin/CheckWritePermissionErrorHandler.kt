/*
 * Logs the throwable, then dismisses the dialog held in the shared reference if it holds one. The
 * reference is read only when an error arrives, so a dialog stored after this handler was built is
 * still dismissed.
 */
package com.torrilor.icommunity.kotlin

import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import kotlin.jvm.internal.Ref

class CheckWritePermissionErrorHandler(private val dialog: Ref.ObjectRef<AlertDialog>): (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
        dialog.element?.dismiss()
    }
}
