/*
 * Holds one product's detail response; ret starts as an empty ProDetail, so it is non-null, while
 * every ProDetail field is nullable and starts null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ProDetailRet:BasicMessage(){
    var state:Int? = null
    var ret = ProDetail()

    class ProDetail:Serializable{
        // count, remainCount and soldCount are separate nullable Ints; nothing here keeps them
        // consistent.
        var count:Int? = null
        var des:String? = null
        var introduction:String? = null
        var newPrice:Double? = null
        var oldPrice:Double? = null
        var paramInfo:String? = null
        var picPath:String? = null
        var picTextInfo:String? = null
        var position:String? = null
        var proId:Int? = null
        var proName:String? = null
        var remainCount:Int? = null
        var shopName:String? = null
        var soldCount:Int? = null
    }
}
