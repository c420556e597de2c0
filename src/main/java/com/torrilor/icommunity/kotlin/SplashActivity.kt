/*
 * Chooses the first screen from saved preferences and then closes itself. The checks run in order,
 * so the guide wins over login, login wins over the elderly home, and the elderly home wins over
 * the role homes.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torrilor.icommunity.kotlin.oldman.OldManHomeActivity
import com.torrilor.icommunity.kotlin.ui.login.ChooseCommunityActivity
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * Launcher, shown under SplashTheme (its window background is the whole screen). Routes at once:
 * the first run (first_time never written) to the guide, a user without app_token to login, and a
 * logged-in user to the home of the role stored at login.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if no preference helper is returned, since every branch needs it.
        val preferences = PreferenceUtils.getInstance(this)!!
        val cls: Class<*> = when {
            // GuideFragment writes first_time=false on its last page.
            preferences.getBooleanParam("first_time", true) -> GuideActivity::class.java
            // An empty token means the user is not logged in.
            preferences.getStringParam("app_token").isEmpty() -> LoginActivity::class.java
            // Elderly mode counts as on until it is turned off, as at login.
            preferences.getBooleanParam("old_man_mode", true) &&
                    preferences.getIntParam("old_man_flag") == 1 -> OldManHomeActivity::class.java
            else -> when (preferences.getIntParam("identity", 1)) {
                // logged in, no community chosen yet (user_flag 0)
                0 -> ChooseCommunityActivity::class.java
                // Identity 2 opens the seller home, 4 the worker home and 5 the master home. Any
                // other value, including the default 1, falls through to RootActivity.
                2 -> SellerHomeActivity::class.java
                4 -> WorkerActivity::class.java
                5 -> MasterActivity::class.java
                else -> RootActivity::class.java
            }
        }
        val intent = Intent(this, cls)
        // Only RootActivity receives the index extra, set to 0.
        if (cls == RootActivity::class.java) {
            intent.putExtra("index", 0)
        }
        startActivity(intent)
        // Finishing keeps the splash out of the back stack, so pressing back on the chosen screen
        // does not return here.
        finish()
    }
}
