/*
 * Wraps one private SharedPreferences file with typed reads, one catch-all write and a
 * per-application singleton. getInstance hands every caller the same wrapper for the same
 * application context.
 */
package com.torrilor.icommunity.kotlin.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings store: one SharedPreferences file holding the login state
 * (app_token, user_id, phone, ...), the server addresses (cloud_ip, mqtt_server, ...)
 * and the user's choices.
 */
class PreferenceUtils private constructor(private val context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    /**
     * A stored null falls back to the default, so this never returns null.
     */
    fun getStringParam(key: String, defaultValue: String = ""): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun getIntParam(key: String, defaultValue: Int = 0): Int = preferences.getInt(key, defaultValue)

    fun getBooleanParam(key: String, defaultValue: Boolean = false): Boolean =
        preferences.getBoolean(key, defaultValue)

    /**
     * The value's runtime type picks the editor call. Null removes the key, Long and Float keep
     * their types, and any other object is stored as its toString().
     */
    fun saveParam(key: String, value: Any?) {
        val editor = preferences.edit()
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() writes to disk in the background; a read made straight after already sees the
        // new value.
        editor.apply()
    }

    companion object {
        private const val PREFERENCE_NAME = "community_preferences"

        @Volatile
        private var instance: PreferenceUtils? = null

        fun getInstance(context: Context?): PreferenceUtils? {
            // With a null context only an existing instance can be returned, which is null before
            // the first call with a context.
            if (context == null) return instance
            // The application context is kept, so the singleton holds no Activity.
            val app = context.applicationContext ?: context
            // one store per application (a test host creates a new one for each test)
            return instance?.takeIf { it.context === app } ?: synchronized(this) {
                instance?.takeIf { it.context === app } ?: PreferenceUtils(app).also { instance = it }
            }
        }
    }
}
