/*
 * Builds the list of entries shown in a top navigation bar. addItem takes a string resource id for
 * each entry's name, resolves it through the held Context and appends the resulting DummyItem to
 * ITEMS in call order.
 */
package com.torrilor.icommunity.kotlin.dummy

import android.content.Context

import java.util.ArrayList

class TopNavContent(private val mContext: Context) {

    /**
     * The items of the top navigation.
     */
    val ITEMS: MutableList<DummyItem> = ArrayList()

    /**
     * An entry of the top navigation.
     */
    data class DummyItem(
        val id: Int,
        val imageID: Int,
        val name: String,
        val title: String = "",
        var checked: Boolean = false
    ) {
        override fun toString(): String = name
    }

    fun addItem(
        id: Int, imageID: Int, name: Int,
        title: String = "", checked: Boolean = false
    ) {
        ITEMS.add(createDummyItem(id, imageID, name, title, checked))
    }

    private fun createDummyItem(
        id: Int, imageID: Int, name: Int, title: String = "",
        checked: Boolean = false
    ): DummyItem {
        // The resource is resolved once, when the item is created, so later locale changes do not
        // reach an existing item.
        return DummyItem(id, imageID, mContext.getString(name), title, checked)
    }
}
