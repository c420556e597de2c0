/*
 * Hosts one Navigator as its only child and passes the three ViewPager page callbacks on to it.
 * Setting navigator detaches the old one, clears the children, adds the new one at full size when
 * it is a View, and then calls its attach hook. The host must route its pager's callbacks into the
 * three methods below, or the navigator never updates.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * 页面指示器容器：显示一个 [Navigator]（如 [ScaleCircleNavigator]），并把 ViewPager 的翻页事件
 * （onPageScrolled / onPageSelected / onPageScrollStateChanged）转给它。
 */
class MagicIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 指示器的绘制与交互部分 */
    interface Navigator {
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
        fun onPageSelected(position: Int)
        fun onPageScrollStateChanged(state: Int)
        fun onAttachToMagicIndicator()
        fun onDetachFromMagicIndicator()
    }

    var navigator: Navigator? = null
        set(value) {
            // Assigning the same instance again returns early, so it is not detached and
            // re-attached.
            if (field === value) return
            field?.onDetachFromMagicIndicator()
            field = value
            // This runs even when the new value is null or not a View, so the old navigator's view
            // never stays behind.
            removeAllViews()
            if (value is View) {
                addView(value, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
            value?.onAttachToMagicIndicator()
        }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }

    fun onPageScrollStateChanged(state: Int) {
        navigator?.onPageScrollStateChanged(state)
    }
}
