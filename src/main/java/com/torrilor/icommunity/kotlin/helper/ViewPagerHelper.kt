/*
 * Adds one page-change listener that passes each pager callback to the indicator unchanged. The
 * listener is not returned, so it stays on the pager until the pager's listeners are cleared.
 */
package com.torrilor.icommunity.kotlin.helper

import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.kotlin.customwidget.MagicIndicator

/**
 * Lets the indicator follow the pager: each scroll, selection and state change of the pager is
 * handed to the indicator.
 */
object ViewPagerHelper {

    @JvmStatic
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager) {
        // addOnPageChangeListener keeps other listeners already on the pager working.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator.onPageScrollStateChanged(state)
            }
        })
    }
}
