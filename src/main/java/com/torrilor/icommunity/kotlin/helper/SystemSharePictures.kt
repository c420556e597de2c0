/*
 * Turns a view into a bitmap and stores that bitmap, either as a JPEG file or as a new MediaStore
 * image. createViewBitmap() feeds the two save methods. saveImageToGallery() reports the outcome
 * as the Int value of State, so Java callers can compare it with plain numbers.
 */
package com.torrilor.icommunity.kotlin.helper

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Pictures to share: a view drawn into a bitmap, written to a file or into the gallery.
 */
object SystemSharePictures {

    enum class State(val value: Int) {
        SUCCESS(0),
        FAILURE(1)
    }

    /** Draws the view, at its laid-out size, on a white ground. */
    @JvmStatic
    fun createViewBitmap(view: View?): Bitmap {
        // A null, unlaid-out or zero-sized view falls back to 1 px, because createBitmap rejects a
        // width or height of 0.
        val width = view?.width?.takeIf { it > 0 } ?: 1
        val height = view?.height?.takeIf { it > 0 } ?: 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // White is drawn first because JPEG has no alpha, so transparent parts would otherwise not
        // come out white.
        canvas.drawColor(Color.WHITE)
        view?.draw(canvas)
        return bitmap
    }

    /** Writes the bitmap as JPEG into file and gives the file back. */
    @JvmStatic
    fun saveImage(bitmap: Bitmap, file: File): File {
        try {
            // Creates any missing parent folders so that FileOutputStream can open the file.
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        } catch (e: IOException) {
            // The IOException is only logged, and the same File is returned on both paths.
            LogCatUtil.log_exception(e)
        }
        return file
    }

    /** Adds the bitmap to the gallery (Pictures); State.SUCCESS or State.FAILURE as value. */
    @JvmStatic
    fun saveImageToGallery(context: Context, bitmap: Bitmap): Int {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH exists only from Android 10, so older systems leave the location to
            // MediaStore.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: return State.FAILURE.value
        return try {
            val written = resolver.openOutputStream(uri)?.use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            } ?: false
            if (written) State.SUCCESS.value else State.FAILURE.value
        } catch (e: IOException) {
            LogCatUtil.log_exception(e)
            State.FAILURE.value
        }
    }
}
