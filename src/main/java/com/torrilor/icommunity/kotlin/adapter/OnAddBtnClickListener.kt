/*
 * Callback when an add button is pressed, with its AppBean.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.view.View
import com.torrilor.icommunity.kotlin.utils.AppBean

interface OnAddBtnClickListener {
    fun onClick(view: View, bean: AppBean)
}
