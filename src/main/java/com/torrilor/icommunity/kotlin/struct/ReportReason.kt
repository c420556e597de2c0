/*
 * Holds a list of report reasons; ret starts as an empty list, so it is never null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class ReportReason: CommunityBase() {
    var ret =  ArrayList<ReasonBean>()

    class ReasonBean : Serializable{
        var des:String? = null
        var fbTypeFlag:Int? = null
        var fbTypeId:Int? = null
        var fbTypeName:String? = null
        var fbTypeNameEN:String? = null
        var proId:Int? = null
        var userId:String? = null
        // This is the only non-null field of ReasonBean and defaults to false.
        var isChecked:Boolean = false
    }
}
