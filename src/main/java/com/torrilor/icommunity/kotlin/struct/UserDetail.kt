/*
 * A CommunityBase response whose ret holds a user name that may be null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 *  根据token获取的用户信息
 */
class UserDetail : CommunityBase() {
    var ret: UserDetailBean = UserDetailBean()

    class UserDetailBean : Serializable {
        var userName: String? = null
    }
}
