/*
 * Serializable pair of index and path, defaulting to -1 and empty.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class SceneBgImgBean(var index: Int = -1, var path: String = "") : Serializable{
}
