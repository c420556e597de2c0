package com.torrilor.icommunity.kotlin.utils

import android.content.Context
import android.graphics.BitmapFactory
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.filter.Filter
import com.zhihu.matisse.internal.entity.IncapableCause
import com.zhihu.matisse.internal.entity.Item

/**
 * Picker filter for GIFs: one smaller than minWidth x minHeight pixels or larger than maxSize
 * bytes can't be chosen; the picker shows why in a dialog.
 */
class GifSizeFilter(private val mMinWidth: Int, private val mMinHeight: Int, private val mMaxSize: Int) : Filter() {

    override fun constraintTypes(): Set<MimeType> = setOf(MimeType.GIF)

    override fun filter(context: Context, item: Item): IncapableCause? {
        if (!needFiltering(context, item)) return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(item.contentUri)?.use {
            BitmapFactory.decodeStream(it, null, options)
        }
        if (options.outWidth < mMinWidth || options.outHeight < mMinHeight || item.size > mMaxSize) {
            return IncapableCause(
                IncapableCause.DIALOG,
                "GIF: ${mMinWidth}x$mMinHeight px at least, ${mMaxSize / Filter.K / Filter.K} MB at most"
            )
        }
        return null
    }
}
