/*
 * A row of dots for a pager: MagicIndicator forwards scroll and selection here, the view keeps the
 * page and its fraction, and onDraw grows and recolours the current and next dot by that fraction.
 * The width is sized to fit every dot at full radius, and a tap within the touch slop reports the
 * index of the dot whose centre is closest in x.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 圆点页码：一排圆点，当前页的圆点放大并用选中色，翻页时大小与颜色随滑动过渡；点击圆点回调其序号。
 */
class ScaleCircleNavigator(context: Context) : View(context), MagicIndicator.Navigator {

    interface OnCircleClickListener {
        fun onClick(index: Int)
    }

    private val mMinRadius = dp(3f)
    private val mMaxRadius = dp(4f)
    private val mSpacing = dp(8f)
    private var mCircleCount = 0
    private var mNormalColor = Color.LTGRAY
    private var mSelectedColor = Color.GRAY
    private var mCurrent = 0
    private var mOffset = 0f
    private var mListener: OnCircleClickListener? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mDownX = 0f
    private var mDownY = 0f

    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, resources.displayMetrics)

    fun setCircleCount(count: Int) {
        mCircleCount = count
        requestLayout()
        invalidate()
    }

    fun setNormalCircleColor(color: Int) {
        mNormalColor = color
        invalidate()
    }

    fun setSelectedCircleColor(color: Int) {
        mSelectedColor = color
        invalidate()
    }

    fun setCircleClickListener(listener: OnCircleClickListener?) {
        mListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width fits every dot at maximum radius plus the gaps: 3 dots at density 2 (radius
        // 8px, gap 16px) give 3*16 + 2*16 = 80px, plus padding.
        val width = if (mCircleCount == 0) 0 else (mCircleCount * mMaxRadius * 2 + (mCircleCount - 1) * mSpacing).toInt()
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize((mMaxRadius * 2).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    private fun circleX(index: Int): Float {
        val total = mCircleCount * mMaxRadius * 2 + (mCircleCount - 1) * mSpacing
        // Centres the row in the actual width, which can be larger than the measured width under
        // an EXACTLY spec.
        val start = (width - total) / 2f
        return start + mMaxRadius + index * (mMaxRadius * 2 + mSpacing)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cy = height / 2f
        for (i in 0 until mCircleCount) {
            // 当前页按 1-offset 放大，下一页按 offset 放大
            val fraction = when (i) {
                mCurrent -> 1f - mOffset
                mCurrent + 1 -> mOffset
                else -> 0f
            }
            // For the radius, fraction 0 gives mMinRadius and 1 gives mMaxRadius; at position 1
            // with offset 0.25, dot 1 is drawn at 0.75 of the way and dot 2 at 0.25, and the same
            // fraction is passed along with both colours to ArgbEvaluatorHolder.
            mPaint.color = ArgbEvaluatorHolder.eval(fraction, mNormalColor, mSelectedColor)
            canvas.drawCircle(circleX(i), cy, mMinRadius + (mMaxRadius - mMinRadius) * fraction, mPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no listener or no dots, touches get the default handling.
        if (mListener == null || mCircleCount == 0) return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.x
                mDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // Movement beyond the slop on either axis is not treated as a tap.
                if (abs(event.x - mDownX) <= mTouchSlop && abs(event.y - mDownY) <= mTouchSlop) {
                    var nearest = 0
                    // A linear scan for the closest centre; on a tie, the lower index is kept.
                    for (i in 1 until mCircleCount) {
                        if (abs(circleX(i) - event.x) < abs(circleX(nearest) - event.x)) nearest = i
                    }
                    mListener?.onClick(nearest)
                }
            }
        }
        // Returning true for DOWN is what lets this view receive the matching UP.
        return true
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        mCurrent = position
        mOffset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        mCurrent = position
        // Selection clears any partial offset, so the selected dot is drawn at full size.
        mOffset = 0f
        invalidate()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onAttachToMagicIndicator() {
        invalidate()
    }

    override fun onDetachFromMagicIndicator() {}
}
