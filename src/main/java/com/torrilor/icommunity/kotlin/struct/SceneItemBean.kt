/*
 * Plain item of id, title, content, image and icon; toString prepends the default object string.
 */
package com.torrilor.icommunity.kotlin.struct

class SceneItemBean (
    var id: Int,
    var title: String,
    var content: String,
    var image: Int = -1,
    var icon: Int = -2) {

    override fun toString(): String {
        return "${super.toString()}, title=$title, content=$content, image=$image, icon=$icon, id=$id"
    }
}
