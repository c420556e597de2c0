package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * 改变结构时得加 implements Serializable
 */
class ShopsProTypeList : BasicMessage() {

    /**
     * state is an Int; the existing comment speaks of true and false, so check the numeric value
     * the server sends before testing it.
     */
    var state: Int? = null//true为成功，false为失败
    var total = 0//总数
    var ret = ArrayList<ShopsProTypeBean>()//存放商品信息的集合

    class ShopsProTypeBean : Serializable {
        var isHasProduct: Int? = null//店铺对应的商品类型数量，0关闭时不显示
        var proTypeId: Int? = null//商品类型Id
        var proTypeName: String? = null//商品类型名
        var proTypeNameEn: String? = null//英文名称
        var shopId: Int? = null//店铺Id
        // Client-side flag only, defaulting to false, so every bean starts collapsed after
        // parsing.
        var isPressed: Boolean = false     //该属性作为商品抽屉动画展开关闭使用
    }

}
