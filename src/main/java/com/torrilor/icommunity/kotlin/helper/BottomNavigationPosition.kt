/*
 * Maps each of the four bottom navigation tabs to its index and its menu item id, which the id
 * property exposes.
 */
package com.torrilor.icommunity.kotlin.helper

import androidx.annotation.IdRes

import com.torrilor.icommunity.R

enum class BottomNavigationPosition(
        val position: Int,
        @IdRes private val navId: Int
) {
    HOME(0, R.id.navigation_home),
    SMART_HOME(1, R.id.navigation_smart_home),
    COMMUNITY(2, R.id.navigation_community),
    MY(3, R.id.navigation_my);

    val id: Int
        @IdRes get() {
            return navId
        }
}
