/*
 * An item decoration that reserves a gap under every item except the last and paints it as a light
 * grey bar inset from both sides; sizes are converted from dp once, at construction.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表分隔：每项下方留出间隔并画一条分隔线。
 * @param leftRight 分隔线左右缩进（dp）
 * @param space 间隔高度（dp），0 时为一条 1px 的细线
 */
class RecyclerDecoration(context: Context?, leftRight: Int, space: Int) : RecyclerView.ItemDecoration() {

    private val mInset: Int
    private val mHeight: Int
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = DIVIDER_COLOR
        style = Paint.Style.FILL
    }

    init {
        // Without a context, the system display metrics are used.
        val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        mInset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftRight.toFloat(), metrics).toInt()
        // A space of zero or less gives a 1px line; otherwise, for example, a space of 10 at
        // density 2 gives 20px.
        mHeight = if (space <= 0) 1
        else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space.toFloat(), metrics).toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // An item at NO_POSITION still gets the gap; with no adapter the count is 0, so no
        // positioned item gets one.
        val count = parent.adapter?.itemCount ?: 0
        // 最后一项下方不留分隔
        outRect.set(0, 0, 0, if (position == RecyclerView.NO_POSITION || position < count - 1) mHeight else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft + mInset
        val right = parent.width - parent.paddingRight - mInset
        val count = parent.adapter?.itemCount ?: 0
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Matches the offsets: no bar is drawn below the last item or below views that have no
            // position.
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // Adds translationY so the bar moves with its item during item animations.
            val top = child.bottom + params.bottomMargin + child.translationY.toInt()
            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), (top + mHeight).toFloat(), mPaint)
        }
    }

    companion object {
        private val DIVIDER_COLOR = Color.parseColor("#EEEEEE")
    }
}
