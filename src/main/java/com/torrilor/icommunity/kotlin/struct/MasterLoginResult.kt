/*
 * Holds a login result: top-level city_id, token and uid, plus data_ext, which nests a status Bean
 * whose ret carries the account's SIP and permission details.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class MasterLoginResult : BasicMessage(){
    var city_id:String? = null
    var token:String? = null
    var uid:String? = null
    var data_ext: Bean = Bean()
    /**
     * Prints only the top-level token, not data_ext, so its nested token and SIP password stay out
     * of the output.
     */
    override fun toString(): String {
        return " token:" + token
    }

    class Bean: Serializable{
        var code:Int? = null
        var state:Int? = null
        var message:String? = null
        var token:String? = null
        var ret: Result = Result()
    }

    class Result: Serializable {
        var sipNo: String? = null
        var permission: String? = null
        var username: String? = null
        var commCloudId: String? = null
        var level: String? = null
        var parentId: String? = null
        var sipPassword: String? = null
        var privilege: String? = null
        var userId: String? = null
    }

}
