/*
 * Holds a total count and a list of Card entries that starts empty. Each Card holds mode, owner,
 * status and lift and door text, and all of it is nullable.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable
import java.util.ArrayList

class CardList : CommunityBase() {
    var total: Int = 0
    var ret: ArrayList<Card> = ArrayList()

    /**
     * Card implements Serializable on its own, so each entry can be passed separately.
     */
    class Card : Serializable{
        var accModeType: Int? = null
        var accModeNo: String? = null
        var cardId: Int? = null
        var status: Int? = null
        var ownerName: String? = null
        var cardTypeName: String? = null
        var ownerId: Int? = null
        var remark: String? = null
        var detailTime: String? = null
        var commCloudId: String? = null
        var accessType: Int? = null
        var accInnerId: String? = null
        /**
         * 电梯信息
         */
        var liftInfo: String? = null
        /**
         * 进出门信息
         */
        var devInfo: String? = null
        var aciId: Int? = null

        var acpId: Int? = null

    }
}
