/*
 * Image picker filter that reads a GIF's pixel size and byte size without loading its pixels, and
 * rejects a GIF outside the limits.
 */
package com.torrilor.icommunity.kotlin.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.OpenableColumns
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter

/**
 * Picker filter for GIFs: one smaller than minWidth x minHeight pixels or larger than maxSize
 * bytes can't be chosen; the picker shows the reason. Other images pass.
 */
class GifSizeFilter(private val mMinWidth: Int, private val mMinHeight: Int, private val mMaxSize: Int) : Filter() {

    override fun filter(context: Context, uri: Uri, mimeType: String?): String? {
        // Null means the item may be chosen, so every non-GIF passes unchecked.
        if (mimeType != MimeType.GIF.toString()) return null
        // inJustDecodeBounds fills outWidth and outHeight without decoding any pixels.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        // The byte size stays 0 when the provider reports none, so such a GIF passes the size
        // test.
        var size = 0L
        context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) size = it.getLong(0)
        }
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || size > mMaxSize) {
            return "GIF: ${mMinWidth}x$mMinHeight px at least, ${mMaxSize / K / K} MB at most"
        }
        return null
    }
}
