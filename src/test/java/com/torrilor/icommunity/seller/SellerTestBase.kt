/*
 * Helpers the seller tests share on top of the backend test base: reflective reads of private
 * fields, rows of lists that are laid out first, the next started activity, and the bodies of sent
 * requests.
 */
package com.torrilor.icommunity.seller

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.BackendTestBase
import org.robolectric.Shadows.shadowOf

/** What the seller tests share: a screen's private binding, a row of a list, the next screen started. */
abstract class SellerTestBase : BackendTestBase() {

    /**
     * getDeclaredField finds only fields declared on the owner's own class, not inherited ones;
     * the cast is unchecked, so a wrong T fails only where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> field(owner: Any, name: String = "mViewBinding"): T =
        owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T

    /** Row [position] of [list], laid out first (lists in popups and pages get no pass of their own). */
    fun row(list: RecyclerView, position: Int): View {
        // Measures to exactly 1000 by 2000 pixels; a row whose position falls outside that height
        // gets no holder, and the !! then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun next(activity: Activity): Intent {
        // peek leaves the intent queued; nextStartedActivity then removes it, so each started
        // intent is returned only once.
        waitUntil("the next screen") { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    fun sent(key: String): List<String> = backend.requests.filter { it.key == key }.map { it.body }
}
