/*
 * Serializable holder for a single delay value kept as a String.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class SceneDelay(var delay: String) : Serializable {
}
