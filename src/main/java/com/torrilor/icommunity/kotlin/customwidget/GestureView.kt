/*
 * Lets a single finger drag the children of this frame: they follow the finger and shrink as they
 * move down, giving a swipe-down-to-close gesture. onInterceptTouchEvent takes the gesture from
 * the children only once it is a mainly downward drag beyond the touch slop. onTouchEvent then
 * moves the children and, on release, either reports downSwipe or animates them back. mDownX and
 * mDownY hold the raw start point for both paths, and mSwiping marks a drag in progress.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * 看图时下滑关闭：内容（如 PhotoView）可被竖直拖动，拖动中以下移距离（px）回调
 * [OnSwipeListener.onSwiping]；下滑超过阈值松手回调 [OnSwipeListener.downSwipe]，否则回弹并回调
 * [OnSwipeListener.overSwipe]。[OnCanSwipeListener.canSwipe] 为 false（如图片已放大）时不拦截手势。
 */
class GestureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnCanSwipeListener {
        fun canSwipe(): Boolean
    }

    interface OnSwipeListener {
        fun onSwiping(value: Float)
        fun overSwipe()
        fun downSwipe()
    }

    /**
     * The minimum movement before a drag counts, so taps and small jitters still reach the
     * children.
     */
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mCanSwipeListener: OnCanSwipeListener? = null
    private var mSwipeListener: OnSwipeListener? = null
    private var mDownX = 0f
    private var mDownY = 0f
    private var mSwiping = false
    private var mAnimator: ValueAnimator? = null

    fun setOnGestureListener(listener: OnCanSwipeListener?) {
        mCanSwipeListener = listener
    }

    fun setOnSwipeListener(listener: OnSwipeListener?) {
        mSwipeListener = listener
    }

    /**
     * Without an OnCanSwipeListener, swiping is always allowed.
     */
    private fun canSwipe() = mCanSwipeListener?.canSwipe() ?: true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.rawX
                mDownY = ev.rawY
                mSwiping = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Multi-finger gestures, and swipes that canSwipe vetoes, are left to the
                // children.
                if (ev.pointerCount > 1 || !canSwipe()) return false
                val dx = ev.rawX - mDownX
                val dy = ev.rawY - mDownY
                // Requires a downward move beyond the slop that is also larger than the sideways
                // move: dy 30 with dx 10 intercepts, but dy 30 with dx 40 does not.
                if (dy > mTouchSlop && dy > abs(dx)) {
                    mSwiping = true
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.rawX
                mDownY = event.rawY
                // Returning true on down keeps the rest of the gesture coming here when no child
                // consumed it.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!mSwiping) {
                    // Until the finger has moved down past the slop, moves are swallowed without
                    // moving anything.
                    if (!canSwipe() || event.rawY - mDownY <= mTouchSlop) return true
                    mSwiping = true
                }
                move(event.rawX - mDownX, event.rawY - mDownY)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (mSwiping) {
                    mSwiping = false
                    val dy = event.rawY - mDownY
                    // The release threshold is one sixth of the height: on a 1200px view, a drop
                    // of more than 200px closes and anything less springs back.
                    if (dy > height / 6f && dy > 0) {
                        mSwipeListener?.downSwipe()
                    } else {
                        restore(event.rawX - mDownX, dy)
                    }
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun move(dx: Float, dy: Float) {
        // Upward movement still translates the children but counts as 0 for scale and for
        // onSwiping. With a 1000px height, a 400px drop gives 1 - 400/2000 = 0.8, and 1000px
        // reaches the 0.5 floor.
        val down = dy.coerceAtLeast(0f)
        // 下移越多内容越小，最小到 0.5 倍
        val scale = (1f - down / (height.coerceAtLeast(1) * 2f)).coerceIn(0.5f, 1f)
        for (i in 0 until childCount) {
            getChildAt(i).apply {
                translationX = dx
                translationY = dy
                scaleX = scale
                scaleY = scale
            }
        }
        mSwipeListener?.onSwiping(down)
    }

    private fun restore(dx: Float, dy: Float) {
        mAnimator?.cancel()
        // Animates a factor from 1 to 0 that scales the release offset and recomputes the shrink
        // each frame, so the children glide back over 200ms. overSwipe is reported when the
        // animation starts, not when it ends.
        mAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            duration = 200
            addUpdateListener {
                val f = it.animatedValue as Float
                for (i in 0 until childCount) {
                    getChildAt(i).apply {
                        translationX = dx * f
                        translationY = dy * f
                        val scale = (1f - (dy * f).coerceAtLeast(0f) / (height.coerceAtLeast(1) * 2f)).coerceIn(0.5f, 1f)
                        scaleX = scale
                        scaleY = scale
                    }
                }
            }
            start()
        }
        mSwipeListener?.overSwipe()
    }
}
