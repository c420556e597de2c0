/*
 * Serves the guide pages straight from the given list by index; a null entry throws when its page
 * is requested, because getItem unwraps it with !!.
 */
package com.torrilor.icommunity.kotlin.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the first-run guide: one GuideFragment per page, in the order GuideActivity built them.
 */
class GuideFragmentPagerAdapter(fm: FragmentManager, private val mFragments: List<Fragment?>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return mFragments[position]!!
    }

    override fun getCount(): Int {
        return mFragments.size
    }
}
