/*
 * Error callback that first dismisses the dialog the shared reference currently holds, if any, and
 * then logs the throwable.
 */
package com.torrilor.icommunity.service

import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import kotlin.jvm.internal.Ref

internal class InComingCallCameraErrorAction(private val dialog: Ref.ObjectRef<AlertDialog>) :
    (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        dialog.element?.dismiss()
        LogCatUtil.log_e("throwable=$throwable")
    }
}
