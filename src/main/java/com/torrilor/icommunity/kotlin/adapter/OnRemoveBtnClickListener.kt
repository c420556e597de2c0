/*
 * Callback when a remove button is pressed; the AppBean can be null.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.view.View
import com.torrilor.icommunity.kotlin.utils.AppBean

interface OnRemoveBtnClickListener {
    fun onClick(view: View, bean: AppBean?)
}
