package com.torrilor.icommunity.kotlin

/**
 * Shared values of the web replies that carry a "result" field.
 */
object Constants {
    object WebResult {
        /** "result" of a request the server carried out. */
        const val REQUEST_SUCCESS = 0
    }
}
