/*
 * Both fields are nullable strings that start null and are set by the caller.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Names a user (userid, the phone) and, on upload, carries the picture as a data URL (captcha).
 */
class Avatar : Serializable {
    var userid: String? = null
    var captcha: String? = null
}
