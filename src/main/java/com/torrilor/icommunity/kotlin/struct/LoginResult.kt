/*
 * Adds the nullable token field to the reply's code.
 */
package com.torrilor.icommunity.kotlin.struct

/**
 * Reply of the login: the session token.
 */
class LoginResult : BasicMessage() {
    var token: String? = null
}
