/*
 * Gathers request parameters for shop and product queries in one mutable, serializable object.
 * Callers set only the fields a given request needs and leave the rest null. Paging defaults to
 * page 1 with 20 items per page. The two comment fields default to empty strings rather than null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

 class ShopListBean : Serializable {


    /**
     * 用户id
     */
    var userId : String ?= null

    /**
     * 分页
     */
    var page : Int = 1

    /**
     * 分页
     */
    var perPage :Int = 20


    /**
     * 商店类型id
     */
    var shopTypeId  : Int ?= null

    /**
     * 黑名单标识
     */
    var blackType : String ?= null

    /**
     * 商品id
     */
    var proId  : Int ?= null

    /**
     * 访问统计标识
     */
    var isStatVisits : String ?= null

    var commUser : String ?= null

    /**
     * 商店Id
     */
    var shopId  : Int ?= null

    /**
     * 商品分类id
     */
    var proTypeId  : Int ?= null

    /**
     * 搜索信息
     */
    var context : String ?= null

    /**
     * 商家id
     */

    var appOwnerId : String ?= null


    /**
     * 商品是否在售标识
     */
    var isOnSale  : Int ?= null

    var commentId: String = ""

    // 评论标识
    var commFlag : String = ""
}
