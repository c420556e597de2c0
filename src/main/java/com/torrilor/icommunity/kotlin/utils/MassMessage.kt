/*
 * Delivers key-tagged objects to registered OnMessageListener instances through one lazily created
 * singleton. Listeners are stored with their keys in a shared list. sendMessage wraps the payload
 * in a ListenerBean and posts it to a Handler, which later calls each listener whose key matches
 * exactly or contains "/+/state". Delivery is asynchronous, on the Looper of the thread that first
 * built the instance.
 */
package com.torrilor.icommunity.kotlin.utils

import android.os.Handler
import android.os.Message

class MassMessage private constructor() {
    private val list: MutableList<ListenerBean?> = ArrayList()
    private val mHandler = MHandler()

    fun sendMessage(key: String, `object`: Any?) {
        // Empty keys and null payloads are dropped, and nothing is posted while no listener is
        // registered.
        if (key != "" && `object` != null) {
            if (list.size > 0) {
                val m = Message()
                val bean = ListenerBean()
                bean.key = key
                bean.obj = `object`
                m.obj = bean
                mHandler.sendMessage(m)
            }
        }
    }

    fun registerMessageListener(key: String, messageListener: OnMessageListener?) {
        add(key, messageListener)
    }

    fun unregisterMessageListener(messageListener: OnMessageListener?) {
        remove(messageListener)
    }

    private fun add(key: String, messageListener: OnMessageListener?) {
        if (messageListener != null && key != "") {
            val bean = ListenerBean()
            bean.key = key
            bean.obj = messageListener
            list.add(bean)
        }
    }

    private fun remove(messageListener: OnMessageListener?) {
        if (messageListener != null) {
            for (bean in list) {
                // Only the first entry holding this listener is removed, and break ends the loop
                // before the changed list is read again.
                if (bean!!.obj != null && bean.obj == messageListener) {
                    list.remove(bean)
                    break
                }
            }
        }
    }

    private class MHandler : Handler() {
        override fun handleMessage(msg: Message) {
            val bean = msg.obj as ListenerBean
            val util = instance!!
            // The loop walks a copy, so a listener can unregister itself inside onMessage without
            // disturbing delivery.
            for (b in ArrayList(util.list)) {
                // Listener keys containing "/+/state" act as wildcards and receive every message.
                if (b!!.key!!.contains("/+/state")) {
                    (b.obj as OnMessageListener).onMessage(bean.key, bean.obj)
                } else if (b.key.equals(bean.key, ignoreCase = false)) {
                    (b.obj as OnMessageListener).onMessage(bean.key, bean.obj)
                }
            }
            super.handleMessage(msg)
        }
    }

    companion object {
        //单例模式的类
        private var instance: MassMessage? = null
            private get() {
                if (field == null) field = MassMessage()
                return field
            }

        // 提供共有的静态方法，返回单例类的唯一实例 同步多线程通讯
        @Synchronized
        fun get(): MassMessage {
            return instance!!
        }
    }
}
