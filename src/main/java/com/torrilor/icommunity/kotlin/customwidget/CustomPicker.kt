/*
 * Wraps a non-looping DatePickerView that lists the numbers 1 to 16 as text. The wheel is set up
 * lazily, after inflation or on the first show(), and then cached in mPicker. show() maps a number
 * to its row and makes the view visible; dismiss() only hides it.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * 数字选择（视频通道 1 - 16）：布局中的 [DatePickerView] 为滚轮，没有时自建一个。
 */
class CustomPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mPicker: DatePickerView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        picker()
    }

    private fun picker(): DatePickerView {
        mPicker?.let { return it }
        // A picker returned by VisionPicker.findPicker is reused; otherwise a new one is appended
        // at full width.
        val found = VisionPicker.findPicker(this) ?: DatePickerView(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        found.setIsLoop(false)
        found.setData((MIN..MAX).map { it.toString() })
        mPicker = found
        return found
    }

    /** 选中的数字 */
    fun getNumber(): String? = mPicker?.getCurrentSelected()

    /** 选中给定数字（空或不在范围内时为第一个）并显示 */
    fun show(value: String?) {
        val picker = picker()
        val number = value?.trim()?.toIntOrNull()
        // The row index is value minus MIN, so "5" selects row 4. Anything unparsable or outside
        // 1..16 selects row 0.
        picker.setSelected(if (number != null && number in MIN..MAX) number - MIN else 0)
        visibility = View.VISIBLE
    }

    fun dismiss() {
        visibility = View.GONE
    }

    companion object {
        private const val MIN = 1
        private const val MAX = 16
    }
}
