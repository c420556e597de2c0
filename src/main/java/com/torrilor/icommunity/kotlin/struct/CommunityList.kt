/*
 * Result that carries a total count and the communities returned, each with a type, id, brand id,
 * name and brief info.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class CommunityList : BasicMessage() {
    /*
    列表总数
    */
    var total: Int = 0
    /**
     * Starts empty, so callers can iterate over it without a null check.
     */
    var apps: ArrayList<Community> = ArrayList()

    class Community : Serializable {
        var type: Int? = null
        var id: String? = null
        var brand_id: String? = null
        var name: String? = null
        var brief_info: String? = null
    }
}
