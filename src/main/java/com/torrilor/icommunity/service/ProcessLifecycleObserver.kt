/*
 * Forwards lifecycle events to a listener and logs each one first. ON_START calls
 * onEnterForeground, ON_STOP calls onEnterBackground and ON_DESTROY calls onDestroy, while
 * ON_CREATE is only logged. The annotated methods run only after an instance is added as an
 * observer to a Lifecycle.
 */
package com.torrilor.icommunity.service

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * 前后台切换监听
 */
class ProcessLifecycleObserver(private val mOnClickListener: OnClickListener) :
    LifecycleObserver {

    /**
     * Implemented by the owner; each method is called once the matching lifecycle event has been
     * logged.
     */
    interface OnClickListener {
        fun onEnterForeground();
        fun onEnterBackground();
        fun onDestroy();
    }

    /**
     * Has no listener counterpart, so create is only logged.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onProcessCreate() {
        // 执行Application创建时的逻辑
        LogCatUtil.log_d("ProcessLifecycleObserver", "onProcessCreate: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // 应用进入前台时的逻辑
        LogCatUtil.log_i("ProcessLifecycleObserver", "onEnterForeground: ")
        mOnClickListener.onEnterForeground()
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        // 应用进入后台时的逻辑
        LogCatUtil.log_i("ProcessLifecycleObserver", "onEnterBackground: ")
        mOnClickListener.onEnterBackground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // 应用销毁时的逻辑
        LogCatUtil.log_i("ProcessLifecycleObserver", "onDestroy: ")
        mOnClickListener.onDestroy()
    }

    companion object {
        private const val TAG = "ProcessLifecycleObserver"
    }
}
