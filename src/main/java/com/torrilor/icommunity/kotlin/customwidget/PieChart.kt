/*
 * Draws filled wedges clockwise from twelve o'clock inside the largest square that fits centred in
 * the content area; setData copies the list and redraws. Angles are in degrees and are used as
 * given, with no scaling to a full circle.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.torrilor.icommunity.kotlin.model.PieChartBean

/**
 * 饼图：按 [PieChartBean] 的 angle（扇形角度）与 color 从 12 点方向顺时针依次画出各份；
 * 没有数据时画一个浅灰的整圆。
 */
class PieChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mData = ArrayList<PieChartBean>()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val mOval = RectF()

    fun setData(data: List<PieChartBean>?) {
        mData.clear()
        data?.let { mData.addAll(it) }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        val size = minOf(w, h).toFloat()
        if (size <= 0) return
        // Centres the square: a 300x200 view with no padding gives size 200, left 50 and top 0.
        val left = paddingLeft + (w - size) / 2
        val top = paddingTop + (h - size) / 2
        mOval.set(left, top, left + size, top + size)
        // Wedges with a null, zero or negative angle are skipped; if none remain, a light grey
        // full circle is drawn instead.
        val slices = mData.filter { (it.angle ?: 0f) > 0f }
        if (slices.isEmpty()) {
            mPaint.color = EMPTY_COLOR
            canvas.drawOval(mOval, mPaint)
            return
        }
        // drawArc measures angles from three o'clock, so -90 starts at the top, and each wedge
        // begins where the previous one ended.
        var start = -90f
        for (bean in slices) {
            val sweep = bean.angle ?: 0f
            mPaint.color = bean.color ?: Color.GRAY
            canvas.drawArc(mOval, start, sweep, true, mPaint)
            start += sweep
        }
    }

    companion object {
        private val EMPTY_COLOR = Color.parseColor("#EEEEEE")
    }
}
