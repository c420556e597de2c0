/*
 * A ViewPager that ignores every touch: it never intercepts or consumes events, so swipes pass to
 * its children and parents, and the one-argument setCurrentItem always jumps without animation.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 不能用手势左右滑动的ViewPager，只由 setCurrentItem 切页（不带滑动动画）。
 */
class NoSlidingViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = false

    override fun setCurrentItem(item: Int) {
        // The two-argument overload is not overridden, so it still uses its own smoothScroll
        // argument.
        super.setCurrentItem(item, false)
    }
}
