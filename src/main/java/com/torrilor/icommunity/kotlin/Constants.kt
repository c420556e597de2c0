/*
 * Holds the shared numeric result code for community-service replies.
 */
package com.torrilor.icommunity.kotlin

object Constants {
    /** The result code a community-service reply gives on success. */
    object WebResult {
        const val REQUEST_SUCCESS = 0
    }
}
