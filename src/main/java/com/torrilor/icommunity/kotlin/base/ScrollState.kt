/*
 * Scroll state constants: 0 means idle, and 1 means the user is dragging.
 */
package com.torrilor.icommunity.kotlin.base

/**
 * 滚动状态常量
 */
interface ScrollState{
    companion object {
        const val SCROLL_STATE_IDLE = 0
        const val SCROLL_STATE_DRAGGING = 1
    }
}
