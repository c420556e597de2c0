/*
 * Wraps a single Health, defaulting to an empty instance rather than null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class HealthBean : Serializable {
    var health: Health = Health()
}
