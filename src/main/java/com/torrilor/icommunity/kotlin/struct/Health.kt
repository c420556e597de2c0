/*
 * Records one person's health profile; every field is nullable and starts null, so any subset may
 * be set.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Health : Serializable {
    var healthId: Int? = null
    var userId: String? = null
    var operType: String? = null
    /**
     * Vision is kept as strings, while hearing uses Int values.
     */
    var leftVision: String? = null
    var rightVision: String? = null
    var leftHearing: Int? = null
    var rightHearing: Int? = null
    var height: Float? = null
    var weight: Float? = null
    var bloodType: Int? = null
    var disease: Int? = null
    var mediInsurance: Int? = null
    var walking: Int? = null
    var disability: Int? = null
    var mentalStatus: Int? = null
    var economics: Int? = null
    var des: String? = null
}
