/*
 * Picks a visual acuity value from 3.0 to 5.3 in steps of 0.1 on a DatePickerView wheel. picker()
 * finds the first DatePickerView in this layout, or adds a new one, when it is first needed. It
 * then fills the wheel with the 24 formatted values and caches it. show selects the index computed
 * from a value, and number reads the wheel's current text back as a float.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * 视力选择（五分记录 3.0 - 5.3，间隔 0.1）：布局中的 [DatePickerView] 为滚轮，没有时自建一个。
 */
class VisionPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mPicker: DatePickerView? = null

    /** 选中的视力值 */
    val number: Float
        get() = mPicker?.getCurrentSelected()?.toFloatOrNull() ?: DEFAULT_VALUE.toFloat()

    override fun onFinishInflate() {
        super.onFinishInflate()
        picker()
    }

    private fun picker(): DatePickerView {
        mPicker?.let { return it }
        val found = findPicker(this) ?: DatePickerView(context).also {
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        found.setIsLoop(false)
        // The tenths 30 to 53 are divided by 10. Locale.US keeps a dot as the decimal separator,
        // so toFloatOrNull can parse the values back.
        found.setData((MIN..MAX).map { String.format(java.util.Locale.US, "%.1f", it / 10f) })
        mPicker = found
        return found
    }

    /** 选中给定值（不在范围内时为 5.0）并显示 */
    fun show(value: String) {
        val picker = picker()
        // Rounding to tenths avoids float error. For example, "4.7" becomes 47, giving index 47 -
        // 30 = 17. A value outside 30..53, or text that is not a number, selects 5.0 at index 20.
        val tenths = value.toFloatOrNull()?.let { Math.round(it * 10) }
        val index = if (tenths != null && tenths in MIN..MAX) tenths - MIN else DEFAULT_VALUE.toTenths() - MIN
        picker.setSelected(index)
        visibility = View.VISIBLE
    }

    fun dismiss() {
        visibility = View.GONE
    }

    companion object {
        private const val MIN = 30
        private const val MAX = 53
        private const val DEFAULT_VALUE = "5.0"

        private fun String.toTenths() = Math.round(toFloat() * 10)

        /**
         * Depth-first search that returns the first DatePickerView in child order, checking the
         * view itself first.
         */
        internal fun findPicker(view: View): DatePickerView? {
            if (view is DatePickerView) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) findPicker(view.getChildAt(i))?.let { return it }
            }
            return null
        }
    }
}
