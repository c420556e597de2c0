/*
 * Gives the fixed path the share picture is saved to.
 */
package com.torrilor.icommunity.kotlin.utils

import android.content.Context
import java.io.File

object FileUtils {

    /**
     * The file a share picture is written to: share/share_image.jpg under the app's external cache
     * (its internal cache when there is no external storage). One file is reused, so old share
     * pictures do not pile up.
     */
    @JvmStatic
    fun resultShareImageFile(context: Context): File {
        val dir = File(context.externalCacheDir ?: context.cacheDir, "share")
        // The share folder is made on first use; writing the file itself is left to the caller.
        if (!dir.exists()) dir.mkdirs()
        return File(dir, "share_image.jpg")
    }
}
