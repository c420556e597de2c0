/*
 * Holds the emergency dialog's views, a counter, the Emergency data and the RootActivity, and
 * passes them with the clicked view to handleEmergencyClick on every click. The counter is an
 * IntRef, so a value set during one click is still there on the next.
 */
package com.torrilor.icommunity.kotlin

import android.view.View
import android.widget.TextView
import com.torrilor.icommunity.kotlin.struct.Emergency
import kotlin.jvm.internal.Ref

class EmergencyDialogClickListener(
    private val firstView: View,
    private val counter: Ref.IntRef,
    private val firstText: TextView,
    private val emergency: Emergency,
    private val secondText: TextView,
    private val secondView: View,
    private val thirdText: TextView,
    private val activity: RootActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        handleEmergencyClick(firstView, counter, firstText, emergency, secondText, secondView, thirdText, activity, v)
    }
}
