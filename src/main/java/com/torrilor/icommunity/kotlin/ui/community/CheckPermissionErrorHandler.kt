/*
 * Error callback that logs the throwable and then dismisses whatever dialog the shared reference
 * holds at that moment, if any.
 */
package com.torrilor.icommunity.kotlin.ui.community

import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import kotlin.jvm.internal.Ref

class CheckPermissionErrorHandler(private val dialog: Ref.ObjectRef<AlertDialog?>) : (Throwable) -> Unit{
    override fun invoke(throwable: Throwable) {
        LogCatUtil.log_e("throwable="+throwable)
        dialog.element?.dismiss()
    }
}
