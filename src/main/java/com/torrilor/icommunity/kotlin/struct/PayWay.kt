/*
 * Holds a payment-method response whose ret wraps a list of methods plus two nullable settings.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PayWay:CommunityBase(){
    var ret = PayWayRet()

    class PayWayRet:Serializable{
        var miniProgramType:Int? = null
        var wxAppUsername:String? = null
        // Starts empty and holds one PayWayBean per method; enable is an Int, not a Boolean.
        var list = ArrayList<PayWayBean>()
    }

    class PayWayBean:Serializable{
        var code:String? = null
        var enable:Int? = null
        var id:Int? = null
        var name:String? = null
    }
}
