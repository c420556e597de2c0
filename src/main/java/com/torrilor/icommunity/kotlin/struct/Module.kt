/*
 * Holds two nullable string lists in data, which starts as an empty ModuleBean.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Module : BasicMessage() {
    var data: ModuleBean = ModuleBean()

    class ModuleBean : Serializable{
        var smart_module: List<String>? = null
        var module: List<String>? = null
    }
}
