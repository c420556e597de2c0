/*
 * Request bean whose three fields are all nullable, so a request may set only some of them.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Names a visitor pass (id) or visitor (visitorId) in a request, with the status to set.
 */
class VisitorCodeState : Serializable {
    var id: Int? = null
    var visitorId: Int? = null
    var status: Int? = null
}
