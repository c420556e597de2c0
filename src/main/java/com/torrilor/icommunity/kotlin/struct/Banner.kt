/*
 * A serializable banner entry with an ID, two position fields and a source code. The source code
 * selects local, FTP or HTTP, and it defaults to local (0).
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Banner : Serializable {
    /**
     * banner id
     */
    var bannerId: Int? = null
    /**
     * 位置
     */
    var pos: Int? = null
    var position: Int? = null
    /**
     * 0 本地
     * 1 FTP
     * 2 HTTP
     */
    var source: Int = 0
}
