/*
 * Carries a page of party entries, where total is a count kept apart from ret's size and ret
 * starts empty.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class PartyList : CommunityBase() {

    var total: Int = 0

    var ret: ArrayList<Party> = ArrayList()

    class Party : Serializable {
        var title: String? = null
        var picPath: String? = null
        var content: String? = null
        var userId: String? = null
        var isNewFlag: Int? = null
        var author: String? = null
        var isOnSale: Int? = null
        var publishState: Int? = null
        // proFlag is non-null with a default of 0, while the other flags here are nullable.
        var proFlag: Int = 0
        var proId: Int? = null
        var proTypeId: Int? = null
        var id: Int? = null
        var shortContent: String? = null
        var price: String? = null
        var timeUnit: Int? = null
        var leaseState: Int? = null
        var des: String? = null
        var isPriceFace: Int? = null

        // Builds JSON-like text from only ten of the eighteen fields by plain concatenation,
        // appending values without quoting or escaping, so a null title yields "title":null and a
        // title of Foo yields "title":Foo.
        override fun toString(): String {
            return "{" + "\"picPath\":" + picPath + "," +
                    "\"title\":" + title + "," +
                    "\"content\":" + content + "," +
                    "\"price\":" + price + "," +
                    "\"isPriceFace\":" + isPriceFace + "," +
                    "\"isNewFlag\":" + isNewFlag + "," +
                    "\"proTypeId\":" + proTypeId + "," +
                    "\"timeUnit\":" + timeUnit + "," +
                    "\"des\":" + des + "," +
                    "\"proId\":" + proId + "}"
        }
    }
}
