/*
 * A TextView that reads the removeDefaultPadding attribute, which is true when absent, and turns
 * off includeFontPadding when it is set.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torrilor.icommunity.R

/**
 * 去掉字体上下默认留白的TextView：removeDefaultPadding（默认开启）时不再给字体的
 * top/bottom 额外留白，文字高度只占 ascent 到 descent。
 */
class NoPaddingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.NoPaddingTextView)
        val removeDefaultPadding = a.getBoolean(R.styleable.NoPaddingTextView_removeDefaultPadding, true)
        // The TypedArray is recycled right after its single read, and the flag is then applied
        // from the local copy.
        a.recycle()
        if (removeDefaultPadding) includeFontPadding = false
    }
}
