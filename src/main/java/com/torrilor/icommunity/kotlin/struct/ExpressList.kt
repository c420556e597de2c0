/*
 * Express company list response; ret starts empty, and each Serializable ExpressCompany holds a
 * nullable id, code and name.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * func: 快递公司列表
 */
class ExpressList : BasicMessage(){
    var state: Int? = null
    var ret: ArrayList<ExpressCompany> = ArrayList()
    //快递公司实体类
    class ExpressCompany: Serializable{
        var expCompId: Int? = null
        var expCode: String? = null    //快递公司编号(唯一，SF,EMS...)
        var expName: String? = null //快递公司名称(中文)
    }
}
