/*
 * Predicate that is true when a string equals the item's title; a null item matches nothing.
 */
package com.torrilor.icommunity.kotlin.ui.community

import com.torrilor.icommunity.kotlin.model.DeviceInfo

class DeleteItemMatcher(private val item: DeviceInfo?) :(String) -> Boolean{
    override fun invoke(it: String) = item?.title == it
}
