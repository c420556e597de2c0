/*
 * Request bean that names one visitor record by a nullable id.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * A visitor record, named by id.
 */
class VisitorRecord : Serializable {
    var id: Int? = null
}
