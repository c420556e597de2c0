/*
 * Renders text as an ARGB_8888 QR code bitmap with ZXing, using caller-chosen dark and light
 * colours. Both entry points build an encode-hint table from the optional charset,
 * error-correction level and, in the framed version, margin. Each then encodes to a BitMatrix and
 * maps every bit to one pixel colour. The frameless variant first passes the matrix through
 * deleteWhite, so its bitmap size follows the dark area rather than the requested width and
 * height. Empty content, negative sizes or a WriterException give null.
 */
package com.torrilor.icommunity.kotlin.utils

import android.graphics.Bitmap
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

// 二维码
object QrCodeUtil {
    /**
     * 生成去除四周白边的二维码，颜色由 color_black / color_white 指定
     *
     */
    fun createQRCodeBitmapWithoutFrame(content: String, width: Int, height: Int,
                       character_set: String?, error_correction_level: Any?,
                       color_black: Int, color_white: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (TextUtils.isEmpty(content)) {
            return null
        }
        if (width < 0 || height < 0) {
            return null
        }
        try {
            // Hints are added only when supplied, so ZXing defaults apply to anything left null or
            // empty.
            val hints: Hashtable<EncodeHintType?, Any?> = Hashtable<EncodeHintType?, Any?>()
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set)
            }
            if (error_correction_level != null) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction_level)
            }
            val encode: BitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE,
                width, height, hints)
            // The cropped matrix sets the output size, so reWidth and reHeight are usually smaller
            // than the requested width and height.
            val deleteWhite: BitMatrix = deleteWhite(encode)
            val reWidth: Int = deleteWhite.getWidth()
            val reHeight: Int = deleteWhite.getHeight()
            val pixels = IntArray(reWidth * reHeight)
            //生成方形二维码
            for (y in 0 until reHeight) {
                for (x in 0 until reWidth) {
                    if (deleteWhite.get(x, y)) {
                        // The index is row-major: with reWidth 150, module (x=4, y=2) goes to
                        // pixels[304].
                        pixels[y * reWidth + x] = color_black //黑色像素点
                    } else {
                        pixels[y * reWidth + x] = color_white // 白色区域
                    }
                }
            }
            bitmap = Bitmap.createBitmap(reWidth, reHeight, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, reWidth, 0, 0, reWidth, reHeight)
        } catch (e: WriterException) {
            // Only WriterException is caught here; it is logged and the still-null bitmap is
            // returned.
            LogCatUtil.log_exception(e)
        }
        return bitmap
    }

    private fun deleteWhite(matrix: BitMatrix): BitMatrix { // 裁掉二维码四周的白边
        // The rectangle holds left, top, width and height of the dark modules, and its left and
        // top offsets shift each copied bit so the result starts at (0,0).
        val rec: IntArray = matrix.getEnclosingRectangle()
        val resWidth: Int = rec.get(2) + 1
        val resHeight: Int = rec.get(3) + 1
        val resMatrix = BitMatrix(resWidth, resHeight)
        resMatrix.clear()
        for (i in 0 until resWidth) {
            for (j in 0 until resHeight) {
                if (matrix.get(i + rec.get(0), j + rec.get(1))) resMatrix.set(i, j)
            }
        }
        return resMatrix
    }

    /**
     * 生成二维码，颜色由 color_black / color_white 指定
     *
     */
    fun createQRCodeBitmap(content: String, width: Int, height: Int,
                           character_set: String?, error_correction_level: Any?,
                           margin: Any?, color_black: Int, color_white: Int): Bitmap? {
        var bitmap: Bitmap? = null
        if (TextUtils.isEmpty(content)) { //字符串内容判空
            return null
        }
        if (width < 0 || height < 0) { //二维码的宽高小于0
            return null
        }
        try {
            /** 1.设置二维码相关配置  */
            val hints: Hashtable<EncodeHintType?, Any?> = Hashtable<EncodeHintType?, Any?>()
            //字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set)
            }
            //容错级别设置
            if (error_correction_level != null) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction_level)
            }
            //空白边距设置
            if (margin != null) {
                // Margin is the quiet-zone width in modules; when it is absent, ZXing's own
                // default border is kept.
                hints.put(EncodeHintType.MARGIN, margin)
            }
            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象  */
            val matrix: BitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值  */
            val pixels = IntArray(width * height)
            // Exactly width×height bits are read, so pixel (x, y) lands at index y*width+x; for
            // width 200, (5, 3) maps to 605.
            for (y in 0 until height) {
                for (x in 0 until width) {
                    //bitMatrix.get(x,y)方法返回true是黑色色块，false是白色色块
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = color_black //黑色色块像素设置
                    } else {
                        pixels[y * width + x] = color_white // 白色色块像素设置
                    }
                }
            }
            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象  */
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        } catch (e: WriterException) {
            LogCatUtil.log_exception(e)
        }
        return bitmap
    }
}
