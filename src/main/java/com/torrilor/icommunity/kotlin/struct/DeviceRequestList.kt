/*
 * Device list request: page 1 with 20 per page, and empty type and model lists.
 */
package com.torrilor.icommunity.kotlin.struct

class DeviceRequestList {
    var page: Int = 1
    var per_page: Int = 20

    var type: ArrayList<Int> = ArrayList()
    var model: ArrayList<String> = ArrayList()
}
