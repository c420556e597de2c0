/*
 * Error callback that logs the throwable and dismisses whatever dialog the shared reference holds.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import kotlin.jvm.internal.Ref

internal class CheckPermissionErrorHandler(private val dialog: Ref.ObjectRef<AlertDialog?>) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
        // The reference is read at failure time, so a dialog stored after construction still
        // closes.
        dialog.element?.run {
            dismiss()
        }
    }
}
