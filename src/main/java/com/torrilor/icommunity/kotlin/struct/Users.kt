/*
 * Holds a user list message with a total count and users, each UserBean carrying identity, contact
 * and key fields, with role defaulting to -1 until a value is assigned.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Users : BasicMessage() {
    var total: Int = 0
    var users: ArrayList<UserBean> = ArrayList()

    class UserBean : Serializable {
        var code: String? = null
        var create_time: String? = null
        var deviceId: String? = null
        var email: String? = null
        var key: String? = null
        var key_id: Int? = null
        var name: String? = null
        var phone: String? = null
        var role: Int = -1
        var state: Int? = null
        var user_id: String? = null
    }
}
