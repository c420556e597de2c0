/*
 * Pairs an image id, title and URL; it does not implement Serializable.
 */
package com.torrilor.icommunity.kotlin.struct

class ImageTitleBean {
    var imageId: Int = 0
    var title: String? = null
    var imageUrl: String? = null
}
