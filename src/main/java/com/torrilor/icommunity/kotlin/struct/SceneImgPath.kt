/*
 * BasicMessage carrying a list of picture path strings, empty by default.
 */
package com.torrilor.icommunity.kotlin.struct

class SceneImgPath : BasicMessage() {
    var picPath: List<String> = arrayListOf()
}
