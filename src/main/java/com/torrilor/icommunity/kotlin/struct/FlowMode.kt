/*
 * Stream mode options; NULL is an ordinary constant, distinct from a Kotlin null.
 */
package com.torrilor.icommunity.kotlin.struct

/**
 * 码流方式
 */
enum class FlowMode{
    NULL, RTMP, P2P
}
