/*
 * A thin bar that fills its width in proportion to a progress value from 0 to 100. setWebProgress
 * clamps the value, shows the view and redraws it. hide sets full progress and removes the view
 * with GONE. onDraw fills a rectangle from the left edge.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

/**
 * 网页加载进度条：细长条按 setWebProgress(0-100) 的进度画出，hide() 在加载完成后隐藏。
 */
class WebProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mProgress = 0
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#3F8CFF")
        style = Paint.Style.FILL
    }

    fun setWebProgress(progress: Int) {
        // Values outside the range are clamped, so 150 draws a full bar and -5 an empty one.
        mProgress = progress.coerceIn(0, 100)
        visibility = VISIBLE
        invalidate()
    }

    fun hide() {
        mProgress = 100
        visibility = GONE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height defaults to 2dp unless the parent fixes it; resolveSize keeps it within an
        // AT_MOST limit.
        val defaultHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(defaultHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Float division keeps partial pixels: at width 1080 and progress 37, the bar is 399.6
        // pixels wide.
        canvas.drawRect(0f, 0f, width * mProgress / 100f, height.toFloat(), mPaint)
    }
}
