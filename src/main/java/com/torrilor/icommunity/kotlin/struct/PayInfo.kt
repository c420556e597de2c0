/*
 * Holds a payment-information response: ret is a Result for one room, which nests a Service fee
 * record and a list of Car fee records, and all three nested types are Serializable.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PayInfo:CommunityBase(){
    /**
     * Starts as an empty Result, so ret is never null even before data is assigned.
     */
    var ret:Result = Result()

    class Result :Serializable{
        var buildingDesc:String? = null
        var buildingNo = ""
        // Empty list by default, holding one Car entry per car fee record.
        var carFee = ArrayList<Car>()
        var feeStdDes = ""
        var houseArea:Double? = null
        var payLimit:Int? = null
        var roomDesc:String? = null
        var roomNo = ""
        var serviceFee:Service = Service()
        var unitDesc:String? = null
        var unitNo = ""
    }

    class Service:Serializable{
        var payState:Int? = null
        var payTotal:Double? = null
        var serviceFeeExpire:Long? = null
        var serviceFeePerMonth:Double? = null
    }

    class Car:Serializable{
        var carFeeExpire:Long? = null
        var carFeePerMonth:Double? = null
        var carNo:String? = null
        var carPosId:Int? = null
        var payState:Int? = null
        var payTotal:Double? = null
    }
}
