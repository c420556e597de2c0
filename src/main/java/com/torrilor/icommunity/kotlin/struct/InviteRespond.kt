/*
 * Carries one reply to an invitation, identified by id.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class InviteRespond:Serializable {
    var id : Int? = null
    var action : Int? = null// 1 同意    2 拒绝
    var desc :String? = null// 用户拒绝时的理由
}
