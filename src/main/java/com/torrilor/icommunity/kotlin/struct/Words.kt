/*
 * Serializable record for rating a repair; every field starts null until assigned.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Words : Serializable {
    var serviceLevel: Int? = null
    var repairMasterId: Int? = null
    var starLevel: Int? = null
    var respLevel: Int? = null
    var comment: String? = null
}
