/*
 * A LinearLayoutManager whose scrolling can be switched off; each can-scroll check ANDs the flag
 * with the parent's result, so the axis the orientation rules out stays off even when the flag is
 * on.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * 可以关闭滚动的LinearLayoutManager：数据加载期间 setScrollEnabled(false) 锁住列表。
 */
class MyLayoutManager(context: Context?) : LinearLayoutManager(context) {

    private var mScrollEnabled = true

    fun setScrollEnabled(enabled: Boolean) {
        mScrollEnabled = enabled
    }

    override fun canScrollVertically(): Boolean {
        return mScrollEnabled && super.canScrollVertically()
    }

    override fun canScrollHorizontally(): Boolean {
        return mScrollEnabled && super.canScrollHorizontally()
    }
}
