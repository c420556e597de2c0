/*
 * Error callback that logs the throwable and dismisses the dialog held in the shared Ref, if one
 * is set.
 */
package com.torrilor.icommunity.kotlin

import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import kotlin.jvm.internal.Ref

class CheckPermissionErrorHandler(
        private val dialog: Ref.ObjectRef<AlertDialog?>
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
        // Reading through the Ref picks up a dialog assigned after this handler was built; a null
        // element means nothing to dismiss.
        dialog.element?.dismiss()
    }
}
