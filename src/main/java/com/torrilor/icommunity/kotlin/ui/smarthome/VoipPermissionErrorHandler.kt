/*
 * Error callback that logs the throwable and dismisses the dialog in the shared reference. The
 * reference is read when the error arrives, so a dialog assigned after construction is seen; a
 * null element is skipped.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import kotlin.jvm.internal.Ref

class VoipPermissionErrorHandler(
    private val dialog: Ref.ObjectRef<AlertDialog?>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable=$throwable")
        dialog.element?.dismiss()
    }
}
