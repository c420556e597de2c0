/*
 * Holds a state code and a list of shop types, each with an id and two name fields.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ShopTypeList : BasicMessage(){
    var state : Int ?= null
    var ret = arrayListOf<ShopTypeBean>()

    class ShopTypeBean : Serializable{
        var shopTypeId :Int?= null
        var shopTypeNameEN :String?= null
        var shopTypeName :String?= null
    }
}
