/*
 * Serves the app's intercom settings to other processes through a content provider that answers
 * only reads. A query on INTERCOM_URI reads each setting from PreferenceUtils and puts it into a
 * Bundle. That Bundle becomes the extras of a fresh IntercomCursor, which is what the query
 * returns. Insert, update, delete and getType do nothing and report no change.
 */
package com.torrilor.icommunity.kotlin.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class IntercomProvider:ContentProvider() {

    /**
     * Nothing is prepared at startup, and returning true reports the provider as loaded;
     * preferences are read anew on every query.
     */
    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Projection, selection, arguments and sort order are ignored, and the same fixed set of
     * settings is returned for every accepted call.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        LogCatUtil.log_i("query : $uri")
        val cursor = IntercomCursor()
        val bundle = Bundle()
        val localContext = context
        // Uri equality compares the full string form, so any other path or authority logs and then
        // throws IllegalArgumentException before any preference is read.
        if (INTERCOM_URI != uri)
            throw IllegalArgumentException("Invalid URI: $uri")
        // With ?.let the key is put only when PreferenceUtils returns an instance; a null instance
        // leaves "ringtone" out of the Bundle entirely.
        PreferenceUtils.getInstance(localContext!!)?.getIntParam("ringtone")?.let { it ->
            bundle.putInt("ringtone", it)
        }
        // Unlike the ?.let reads, !! here makes a null instance throw rather than skip the key;
        // "identity" below behaves the same way.
        bundle.putInt("ring_duration", PreferenceUtils.getInstance(localContext)!!.getIntParam("ring_duration"))
        // The true passed here is the value used when "save_photo" has never been stored.
        PreferenceUtils.getInstance(localContext)?.getBooleanParam("save_photo", true)?.let { it ->
            bundle.putBoolean("save_photo", it)
        }
        // String settings are put even when the lookup gives null, so the key exists with a null
        // value instead of being absent.
        bundle.putString("cloud_ip", PreferenceUtils.getInstance(localContext)?.getStringParam("cloud_ip"))
        bundle.putString("app_token", PreferenceUtils.getInstance(localContext)?.getStringParam("app_token"))
        bundle.putString("mqtt_server", PreferenceUtils.getInstance(localContext)?.getStringParam("mqtt_server"))
        bundle.putString("user_id", PreferenceUtils.getInstance(localContext)?.getStringParam("user_id"))
        bundle.putString("p2p_server", PreferenceUtils.getInstance(localContext)?.getStringParam("p2p_server"))
        bundle.putString("room_number", PreferenceUtils.getInstance(localContext)?.getStringParam("room_number"))
        bundle.putString("room_des", PreferenceUtils.getInstance(localContext)?.getStringParam("room_des"))
        bundle.putString("key_compound_name", PreferenceUtils.getInstance(localContext)?.getStringParam("key_compound_name"))
        PreferenceUtils.getInstance(localContext)?.getBooleanParam("is_background", true)?.let { it ->
            bundle.putBoolean("is_background", it)
        }
        bundle.putString("community_id", PreferenceUtils.getInstance(localContext)?.getStringParam("community_id"))
        bundle.putString("community_name", PreferenceUtils.getInstance(localContext)?.getStringParam("community_name"))
        bundle.putInt("identity", PreferenceUtils.getInstance(localContext)!!.getIntParam("identity"))
        // Attaching the Bundle as extras is how every setting reaches the caller; nothing is added
        // to the cursor here.
        cursor.extras = bundle
        return cursor
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Writes are not supported: null means no row was created, and update and delete report 0 rows
     * changed.
     */
    override fun insert(uri: Uri, contentValues: ContentValues?): Uri? {
        return null
    }

    override fun update(uri: Uri, contentValues: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    companion object {

        /**
         * INTERCOM_URI is built from this authority, so both change together.
         */
        private val AUTHORITY = "com.torrilor.icommunity.provider"

        /**
         * Exposed on the companion so callers can build the exact Uri that query accepts.
         */
        val INTERCOM_URI = Uri.parse("content://$AUTHORITY/intercomInfo")
    }
}
