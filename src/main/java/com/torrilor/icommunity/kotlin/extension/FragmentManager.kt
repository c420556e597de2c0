/*
 * Lets a FragmentManager swap fragments in the single R.id.container host. detach takes the
 * current fragment out of the UI while the manager keeps it. attach either re-attaches a detached
 * fragment or adds a new one under the given tag.
 */
package com.torrilor.icommunity.kotlin.extension

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.torrilor.icommunity.R

fun FragmentManager.detach(){
    val local = findFragmentById(R.id.container)
    if (local != null) {
        beginTransaction().detach(local).commit()
    }
}

fun FragmentManager.attach(fragment: Fragment, tag: String){
    // Only a fragment that was detached earlier, for example by detach(), is re-attached. Any
    // other fragment is added with the tag.
    if (fragment.isDetached) {
        beginTransaction().attach(fragment).commit()
    } else {
        beginTransaction().add(R.id.container, fragment, tag).commit()
    }
    val transaction = beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
    transaction.commit()
}
