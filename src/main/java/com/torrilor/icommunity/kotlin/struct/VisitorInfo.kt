/*
 * Pairs a VisitorContent with messageType, which defaults to "access/visitor".
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class VisitorInfo : Serializable {
    var messageType: String = "access/visitor"
    var content: VisitorContent = VisitorContent()
}
