/*
 * Adds a nullable name, user_count and user_limit to BasicMessage.
 */
package com.torrilor.icommunity.kotlin.struct

class CodeDetail : BasicMessage() {
    var name: String? = null
    var user_count: Int? = null
    var user_limit: Int? = null
}
