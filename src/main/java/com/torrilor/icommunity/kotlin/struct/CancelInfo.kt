/*
 * Carries a nullable state and a Cancel whose isRegApp starts null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class CancelInfo : BasicMessage() {
    var state:Int? = null
    var ret:Cancel = Cancel()

    class Cancel : Serializable{
        var isRegApp: Int? = null
    }
}
