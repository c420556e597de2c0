/*
 * Holds a list of lift devices with number, address and floor; starts empty.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable
import java.util.ArrayList

class Lift : Serializable{
    var ret :ArrayList<Bean> = ArrayList()
    public class Bean:Serializable{
        var devNo : String? = null
        var ip: String? = null
        var floor: String? = null
    }
}
