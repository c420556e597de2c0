/*
 * Draws a list of strings as a vertical wheel, with no child views. mCurrent is the centred row
 * and mOffset the pixel shift of the drag in progress. Touch moves feed moveBy, which turns each
 * half-row of offset into a change of mCurrent. On release, settle animates the leftover offset
 * back to zero and reports the current text. setData and setSelected reset the offset and never
 * call the listener.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 滚轮选择列：选中项居中、放大加深，上下各两项渐小渐淡；上下拖动切换，松手对齐到最近一项并回调
 * [OnSelectListener.onSelect]。setIsLoop(true) 时首尾相接循环滚动；setCanScroll(false) 时不响应拖动。
 */
class DatePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnSelectListener {
        fun onSelect(text: String?)
    }

    private val mData = ArrayList<String>()
    private var mCurrent = 0
    /**
     * moveBy keeps this within about half a row of zero. Positive values shift rows downward,
     * revealing earlier items.
     */
    private var mOffset = 0f
    private var mLastY = 0f
    private var mCanScroll = true
    private var mIsLoop = true
    private var mListener: OnSelectListener? = null
    private var mAnimator: ValueAnimator? = null

    private val mRowHeight = dp(40f)
    private val mMaxTextSize = sp(20f)
    private val mMinTextSize = sp(14f)
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics)
    private fun sp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, resources.displayMetrics)

    fun setOnSelectListener(listener: OnSelectListener?) {
        mListener = listener
    }

    fun setData(data: List<String>) {
        mData.clear()
        mData.addAll(data)
        // The old index is kept when still valid and clamped otherwise, so shrinking a 31-item
        // list to 28 moves row 30 to row 27.
        mCurrent = if (mData.isEmpty()) 0 else mCurrent.coerceIn(0, mData.size - 1)
        mOffset = 0f
        invalidate()
    }

    /** 按位置选中（不回调） */
    fun setSelected(selected: Int) {
        if (mData.isEmpty()) return
        mCurrent = selected.coerceIn(0, mData.size - 1)
        mOffset = 0f
        invalidate()
    }

    /** 按文字选中（不回调）；找不到时不变。数字文字按数值比较，"05" 与 "5" 视为相同 */
    fun setSelected(selected: String) {
        var index = mData.indexOf(selected)
        if (index < 0) {
            val number = selected.toIntOrNull()
            if (number != null) index = mData.indexOfFirst { it.toIntOrNull() == number }
        }
        if (index >= 0) setSelected(index)
    }

    fun getCurrentSelected(): String? = mData.getOrNull(mCurrent)

    fun setCanScroll(canScroll: Boolean) {
        mCanScroll = canScroll
    }

    fun setIsLoop(isLoop: Boolean) {
        mIsLoop = isLoop
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = resolveSize(dp(60f).toInt(), widthMeasureSpec)
        // The preferred height is five rows; resolveSize lets an exact or at-most parent
        // constraint override it.
        val height = resolveSize((mRowHeight * VISIBLE_ROWS).toInt(), heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mData.isEmpty()) return
        val centerY = height / 2f
        val centerX = width / 2f
        // One extra row beyond the two on each side is drawn, with i running from -3 to 3, so a
        // row sliding in during a drag is already painted.
        val half = VISIBLE_ROWS / 2 + 1
        for (i in -half..half) {
            val index = indexAt(mCurrent + i) ?: continue
            val y = centerY + i * mRowHeight + mOffset
            // Distance is measured in units of two rows. The centre row gets scale 1, and a row
            // two rows away gets scale 0, which means 14sp text and alpha 80.
            val distance = abs(y - centerY) / (mRowHeight * (VISIBLE_ROWS / 2f))
            val scale = (1f - distance).coerceIn(0f, 1f)
            mPaint.textSize = mMinTextSize + (mMaxTextSize - mMinTextSize) * scale
            // Only the row within half a row of centre gets the dark colour. The highlight
            // therefore switches at the same point where moveBy changes mCurrent.
            mPaint.color = if (abs(y - centerY) < mRowHeight / 2) SELECTED_COLOR else NORMAL_COLOR
            mPaint.alpha = (80 + 175 * scale).roundToInt()
            val fm = mPaint.fontMetrics
            // Subtracting half of ascent plus descent centres the glyphs vertically on y.
            val baseline = y - (fm.ascent + fm.descent) / 2
            canvas.drawText(mData[index], centerX, baseline, mPaint)
        }
    }

    /** 循环时取模，不循环时超出范围为 null */
    private fun indexAt(position: Int): Int? {
        val size = mData.size
        if (size == 0) return null
        // The double modulo keeps negative positions in range: position -1 with 5 items gives 4.
        return if (mIsLoop) ((position % size) + size) % size
        else if (position in 0 until size) position else null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!mCanScroll || mData.isEmpty()) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mAnimator?.cancel()
                mLastY = event.y
                // Stops parents such as scrolling containers from taking over the vertical drag.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                moveBy(event.y - mLastY)
                mLastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> settle()
        }
        // Consumes the whole gesture once scrolling is allowed and data exists.
        return true
    }

    private fun moveBy(dy: Float) {
        mOffset += dy
        // Each half-row of positive offset steps to the previous item and subtracts a full row:
        // with 40px rows, an offset of 25 becomes -15 on the previous item. At the first item of a
        // non-looping list, the offset is capped at half a row instead.
        while (mOffset > mRowHeight / 2) {
            if (!mIsLoop && mCurrent == 0) {
                mOffset = mOffset.coerceAtMost(mRowHeight / 2)
                break
            }
            mCurrent = indexAt(mCurrent - 1) ?: 0
            mOffset -= mRowHeight
        }
        while (mOffset < -mRowHeight / 2) {
            if (!mIsLoop && mCurrent == mData.size - 1) {
                mOffset = mOffset.coerceAtLeast(-mRowHeight / 2)
                break
            }
            mCurrent = indexAt(mCurrent + 1) ?: (mData.size - 1)
            mOffset += mRowHeight
        }
        invalidate()
    }

    private fun settle() {
        mAnimator?.cancel()
        // Animates the remaining offset to zero over 150ms. The listener is called right away with
        // the already chosen item, not at the end of the animation.
        mAnimator = ValueAnimator.ofFloat(mOffset, 0f).apply {
            duration = 150
            addUpdateListener {
                mOffset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
        mListener?.onSelect(getCurrentSelected())
    }

    override fun onDetachedFromWindow() {
        // Cancelling stops the animator from invalidating a view that is no longer attached.
        mAnimator?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val VISIBLE_ROWS = 5
        private val SELECTED_COLOR = Color.parseColor("#333333")
        private val NORMAL_COLOR = Color.parseColor("#999999")
    }
}
