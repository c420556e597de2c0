/*
 * The callback MassMessage invokes with the sent key and payload.
 */
package com.torrilor.icommunity.kotlin.utils

interface OnMessageListener {
    fun onMessage (key: String,msg: Any)
}
