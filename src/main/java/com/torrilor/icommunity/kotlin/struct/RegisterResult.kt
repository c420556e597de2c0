/*
 * Registration reply bean that adds one nullable token to BasicMessage.
 */
package com.torrilor.icommunity.kotlin.struct

/**
 * Reply of the registration: the session token of the new account.
 */
class RegisterResult : BasicMessage() {
    var token: String? = null
}
