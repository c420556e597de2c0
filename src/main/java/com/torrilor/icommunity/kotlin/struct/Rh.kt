/*
 * Serializable wrapper for a single nullable auth string, null until assigned.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Rh : Serializable {
    var auth: String? = null
}
