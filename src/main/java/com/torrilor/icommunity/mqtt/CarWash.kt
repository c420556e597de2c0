/*
 * Serializable record of five nullable fields, each null until assigned.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

class CarWash : Serializable {
    var orderMstId: Int? = null
    var orderNo: String? = null
    var boxId: Int? = null
    var boxStatus: Int? = null
    var boxNo: String? = null
}
