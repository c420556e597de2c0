/*
 * Adds two helpers to Material's BottomNavigationView. disableShiftMode uses reflection to turn
 * off the shifting animation on the menu view and on every item. active marks the item at a given
 * position as checked.
 */
package com.torrilor.icommunity.kotlin.extension

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

fun BottomNavigationView.disableShiftMode() {
    val menuView = getChildAt(0) as BottomNavigationMenuView
    try {
        // The lookup depends on a private field with exactly this name. If the field is absent,
        // getDeclaredField throws, the catch below logs the error, and the view stays as it was.
        val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
        shiftingMode.isAccessible = true
        shiftingMode.setBoolean(menuView, false)
        shiftingMode.isAccessible = false
        for (i in 0 until menuView.childCount) {
            val item = menuView.getChildAt(i) as BottomNavigationItemView
            item.setShifting(false)
            // set once again checked value, so view will be updated
            item.setChecked(item.itemData?.isChecked == true)
        }
    } catch (e: Throwable) {
        LogCatUtil.log_e("BottomNavigationHelper Unable to get shift mode field=$e")
    }
}

/**
 * position is a zero-based index into the menu, so it must be smaller than the menu's item count.
 */
fun BottomNavigationView.active(position: Int) {
    val menuItem = menu.getItem(position)
    menuItem.isChecked = true
}
