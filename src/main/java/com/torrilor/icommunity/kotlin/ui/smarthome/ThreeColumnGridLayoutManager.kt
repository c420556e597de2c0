/*
 * Lays out scene items in a three-column grid and turns off its own vertical scrolling.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager

// 场景Item适配布局(GridLayoutManager)
class ThreeColumnGridLayoutManager(context: FragmentActivity): GridLayoutManager(context, 3) {
    override fun canScrollVertically(): Boolean {

        // 不可滑动
        return false
    }
}
