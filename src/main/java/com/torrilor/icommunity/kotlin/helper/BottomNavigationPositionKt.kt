/*
 * Converts between bottom navigation menu ids and BottomNavigationPosition, and gives each
 * position the fragment and tag for its screen. A selected menu id goes through
 * findNavigationPositionById to get a position, and that position's createFragment and tag then
 * build or find the matching screen.
 */
@file:JvmName("BottomNavigationPositionKt")

package com.torrilor.icommunity.kotlin.helper

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.torrilor.icommunity.kotlin.fragment.MyNewFragment
import com.torrilor.icommunity.kotlin.ui.community.CommunityFragment
import com.torrilor.icommunity.kotlin.ui.home.NewHomeFragment
import com.torrilor.icommunity.kotlin.ui.smarthome.SmartHomeFragment

/**
 * Any id that matches no tab falls back to HOME instead of failing.
 */
fun findNavigationPositionById(@IdRes id: Int): BottomNavigationPosition {
    return when (id) {
        BottomNavigationPosition.HOME.id -> BottomNavigationPosition.HOME
        BottomNavigationPosition.SMART_HOME.id -> BottomNavigationPosition.SMART_HOME
        BottomNavigationPosition.COMMUNITY.id -> BottomNavigationPosition.COMMUNITY
        BottomNavigationPosition.MY.id -> BottomNavigationPosition.MY
        else -> BottomNavigationPosition.HOME
    }
}

/**
 * Each when here and in tag lists every enum entry with no else branch, so a new position will not
 * compile until it is given a fragment and a tag. The tag comes from the same class as the
 * fragment, so a fragment found by tag is the type built for that position.
 */
fun BottomNavigationPosition.createFragment(): Fragment {
    return when (this) {
        BottomNavigationPosition.HOME -> NewHomeFragment.newInstance()
        BottomNavigationPosition.SMART_HOME -> SmartHomeFragment.newInstance()
        BottomNavigationPosition.COMMUNITY -> CommunityFragment.newInstance()
        BottomNavigationPosition.MY -> MyNewFragment.newInstance()
    }
}

val BottomNavigationPosition.tag: String
    get() {
        return when (this) {
            BottomNavigationPosition.HOME -> NewHomeFragment.TAG
            BottomNavigationPosition.SMART_HOME -> SmartHomeFragment.TAG
            BottomNavigationPosition.COMMUNITY -> CommunityFragment.TAG
            BottomNavigationPosition.MY -> MyNewFragment.TAG
        }
    }
