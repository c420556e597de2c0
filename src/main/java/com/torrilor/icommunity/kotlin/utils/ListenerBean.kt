/*
 * A plain key and object pair; obj must be set before it is read.
 */
package com.torrilor.icommunity.kotlin.utils

/**
 * One registration in MassMessage: the topic key and the listener (or message) kept under it.
 */
class ListenerBean {
    var key: String = ""
    lateinit var obj: Any
}
