/*
 * A row that lays out its first child as content and its other visible children as menu buttons
 * beside it, then reveals the menus by scrolling the whole view horizontally between 0 and the
 * menu width. onInterceptTouchEvent detects a horizontal drag and takes it over; onTouchEvent then
 * follows the finger and, on release, snaps open or closed with a 200 ms animator. The static
 * viewCache holds the one row currently expanded: smoothExpand sets it, the close paths clear it,
 * and a down on any row closes the row it names.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import kotlin.math.abs

/**
 * 侧滑菜单行：第一个子View为内容，其余子View为菜单，排在内容右侧（leftSwipe=false 时在左侧）。
 * 横向滑动展开菜单，同一时间只有一个展开（记在 viewCache）；ios=true 时展开后点击内容先收起。
 */
class SwipeMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mSwipeEnable = true
    private val mIos: Boolean
    private val mLeftSwipe: Boolean
    private var mMenuWidth = 0
    private var mDownX = 0f
    private var mDownY = 0f
    private var mLastX = 0f
    private var mDragging = false
    private var mAnimator: ValueAnimator? = null

    init {
        val a = context.obtainStyledAttributes(attrs, com.torrilor.icommunity.R.styleable.SwipeMenuLayout, defStyleAttr, 0)
        mIos = a.getBoolean(com.torrilor.icommunity.R.styleable.SwipeMenuLayout_ios, true)
        mLeftSwipe = a.getBoolean(com.torrilor.icommunity.R.styleable.SwipeMenuLayout_leftSwipe, true)
        mSwipeEnable = a.getBoolean(com.torrilor.icommunity.R.styleable.SwipeMenuLayout_swipeEnable, true)
        a.recycle()
        // Being clickable makes this view consume a DOWN it receives directly, so it keeps getting
        // the MOVE and UP events that drag handling needs.
        isClickable = true
    }

    fun setSwipeEnable(enable: Boolean) {
        mSwipeEnable = enable
        // Disabling swipe also snaps an open menu shut.
        if (!enable) quickClose()
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var contentHeight = 0
        var contentWidth = 0
        mMenuWidth = 0
        if (childCount > 0) {
            val content = getChildAt(0)
            // The content is measured against the parent spec, and the menus are then given an
            // exact height equal to the content's full height including its margins.
            measureChildWithMargins(content, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = content.layoutParams as MarginLayoutParams
            contentWidth = content.measuredWidth + lp.leftMargin + lp.rightMargin
            contentHeight = content.measuredHeight + lp.topMargin + lp.bottomMargin
        }
        val menuHeightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            if (menu.visibility == GONE) continue
            val lp = menu.layoutParams as MarginLayoutParams
            menu.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp.width), menuHeightSpec)
            mMenuWidth += menu.measuredWidth + lp.leftMargin + lp.rightMargin
        }
        // The measured size covers only the content; the menus lie outside these bounds and appear
        // only through scrolling.
        setMeasuredDimension(
            resolveSize(contentWidth + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(contentHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (childCount == 0) return
        val content = getChildAt(0)
        val clp = content.layoutParams as MarginLayoutParams
        val left = paddingLeft + clp.leftMargin
        val top = paddingTop + clp.topMargin
        content.layout(left, top, left + content.measuredWidth, top + content.measuredHeight)
        // With mLeftSwipe, the menus start just past the content's right margin and run
        // rightwards; otherwise they are placed leftwards from the left padding edge, out of view
        // until scrolled.
        var menuLeft = if (mLeftSwipe) left + content.measuredWidth + clp.rightMargin else left - clp.leftMargin
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            if (menu.visibility == GONE) continue
            val lp = menu.layoutParams as MarginLayoutParams
            if (mLeftSwipe) {
                val ml = menuLeft + lp.leftMargin
                menu.layout(ml, paddingTop, ml + menu.measuredWidth, paddingTop + menu.measuredHeight)
                menuLeft = ml + menu.measuredWidth + lp.rightMargin
            } else {
                val mr = menuLeft - lp.rightMargin
                menu.layout(mr - menu.measuredWidth, paddingTop, mr, paddingTop + menu.measuredHeight)
                menuLeft = mr - menu.measuredWidth - lp.leftMargin
            }
        }
    }

    /**
     * Any non-zero scroll counts as open, even a partly dragged one.
     */
    private val isOpen: Boolean get() = scrollX != 0

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!mSwipeEnable) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.rawX
                mDownY = ev.rawY
                // mLastX starts at the down point, so the first drag step after interception
                // covers the whole distance moved since the down.
                mLastX = ev.rawX
                mDragging = false
                // 另一行的菜单展开时先收起它
                if (viewCache != null && viewCache !== this) viewCache?.smoothClose()
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.rawX - mDownX
                // Claims the gesture only when the move passes the touch slop and is more
                // horizontal than vertical; returning true sends the children a cancel and routes
                // the rest of the gesture to onTouchEvent.
                if (abs(dx) > mTouchSlop && abs(dx) > abs(ev.rawY - mDownY)) {
                    mDragging = true
                    // Stops a scrolling parent, such as a list, from taking over the horizontal
                    // drag.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                // ios 风格：菜单展开时点击内容区只收起菜单
                if (mIos && isOpen && isOnContent(ev.x)) {
                    // Intercepting the UP cancels the child's tap, so tapping the content only
                    // closes the menu.
                    smoothClose()
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    private fun isOnContent(x: Float): Boolean {
        val content = getChildAt(0) ?: return false
        // Adds scrollX to turn the touch x into the children's layout coordinates: with the row
        // scrolled 120px open, a tap at x 30 falls at 150.
        val sx = x + scrollX
        return sx >= content.left && sx <= content.right
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!mSwipeEnable) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = event.rawX
                mDownY = event.rawY
                mLastX = event.rawX
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - mDownX
                // The same test as in interception, for gestures that reach this view directly.
                if (!mDragging && abs(dx) > mTouchSlop && abs(dx) > abs(event.rawY - mDownY)) {
                    mDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (mDragging) {
                    // A finger moving left gives a positive step, which scrolls further toward
                    // menus placed on the right.
                    val step = (mLastX - event.rawX).toInt()
                    scrollTo(clampScroll(scrollX + step), 0)
                    mLastX = event.rawX
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (mDragging) {
                    mDragging = false
                    // Snaps open once past a third of the menu width: with a 180px menu, 61px or
                    // more expands and 60px or less closes.
                    if (abs(scrollX) > mMenuWidth / 3) smoothExpand() else smoothClose()
                    return true
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Keeps the scroll within one menu width: 0 to mMenuWidth for right-side menus, and
     * -mMenuWidth to 0 for left-side ones.
     */
    private fun clampScroll(x: Int): Int =
        if (mLeftSwipe) x.coerceIn(0, mMenuWidth) else x.coerceIn(-mMenuWidth, 0)

    private fun animateScroll(to: Int) {
        // Cancels any running animation first, so two animators never compete over scrollX.
        mAnimator?.cancel()
        mAnimator = ValueAnimator.ofInt(scrollX, to).apply {
            duration = 200
            addUpdateListener { scrollTo(it.animatedValue as Int, 0) }
            start()
        }
    }

    fun smoothExpand() {
        viewCache = this
        animateScroll(if (mLeftSwipe) mMenuWidth else -mMenuWidth)
    }

    fun smoothClose() {
        // Clears the shared reference only if it names this row, leaving another open row's record
        // intact.
        if (viewCache === this) viewCache = null
        animateScroll(0)
    }

    fun quickClose() {
        if (viewCache === this) viewCache = null
        mAnimator?.cancel()
        scrollTo(0, 0)
    }

    override fun onDetachedFromWindow() {
        // A detached row is reset to closed and is no longer held in the static reference.
        if (viewCache === this) viewCache = null
        mAnimator?.cancel()
        scrollTo(0, 0)
        super.onDetachedFromWindow()
    }

    companion object {
        /** 当前展开菜单的行 */
        @JvmStatic
        var viewCache: SwipeMenuLayout? = null
            private set

        /**
         * Java sees this getter as currentSwipeView, which keeps it apart from the explicit
         * getSwipeViewCache below.
         */
        val swipeViewCache: SwipeMenuLayout?
            @JvmName("currentSwipeView") get() = viewCache

        @JvmStatic
        fun getSwipeViewCache(): SwipeMenuLayout? = viewCache
    }
}
