/*
 * Holds Activity references in the order they were pushed and finishes them in bulk. Every public
 * call prunes first, so none of them returns or finishes a screen that has already finished.
 */
package com.torrilor.icommunity.kotlin.utils

import android.app.Activity

/**
 * The app's own record of its open screens, newest last. BaseActivity pushes each screen; back and
 * exit go through popCurrent. Screens that finished on their own are dropped before each use, so
 * size() counts only the ones still open.
 */
object ActivityStack {
    private val mStack = ArrayList<Activity>()

    private fun prune() {
        // isDestroyed is checked along with isFinishing, so screens closed by the system also drop
        // out.
        mStack.removeAll { it.isFinishing || it.isDestroyed }
    }

    @JvmStatic
    fun pushActivity(activity: Activity) {
        prune()
        // Removing first keeps each screen on the list once, so pushing it again just moves it to
        // the top.
        mStack.remove(activity)
        mStack.add(activity)
    }

    @JvmStatic
    fun getTopStack(): Activity? {
        prune()
        return mStack.lastOrNull()
    }

    @JvmStatic
    fun size(): Int {
        prune()
        return mStack.size
    }

    /** Finishes the newest screen. */
    @JvmStatic
    fun popCurrent() {
        prune()
        mStack.removeLastOrNull()?.finish()
    }

    /** Finishes every other screen on the record and keeps this one, as the newest and only one. */
    @JvmStatic
    fun popEnd(activity: Activity) {
        prune()
        // Compared by reference, so another instance of the same class is finished too.
        mStack.filter { it !== activity }.forEach { it.finish() }
        mStack.clear()
        mStack.add(activity)
    }

    /** Finishes every open screen of the class. */
    @JvmStatic
    fun popActivity(cls: Class<out Activity>) {
        prune()
        // Exact class match: subclasses of cls are left open.
        val found = mStack.filter { it.javaClass == cls }
        mStack.removeAll(found)
        found.forEach { it.finish() }
    }

    /** Goes back to the newest screen of the class, finishing every screen above it. */
    @JvmStatic
    fun popFront(cls: Class<out Activity>) {
        prune()
        val index = mStack.indexOfLast { it.javaClass == cls }
        // No screen of the class means nothing is finished.
        if (index < 0) return
        while (mStack.size > index + 1) {
            // Finishes from the top down, leaving the match itself as the newest.
            mStack.removeAt(mStack.size - 1).finish()
        }
    }

    /** Finishes every screen but the newest (the one that asks). */
    @JvmStatic
    fun popAll() {
        prune()
        while (mStack.size > 1) {
            // Finishes from the oldest upward until one remains.
            mStack.removeAt(0).finish()
        }
    }
}
