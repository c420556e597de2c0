/*
 * Linearly blends two packed ARGB colours, channel by channel.
 */
package com.torrilor.icommunity.kotlin.customwidget

object ArgbEvaluatorHolder {

    fun eval(fraction: Float, startValue: Int, endValue: Int): Int {
        val startA = startValue shr 24 and 0xff
        val startR = startValue shr 16 and 0xff
        val startG = startValue shr 8 and 0xff
        val startB = startValue and 0xff

        val endA = endValue shr 24 and 0xff
        val endR = endValue shr 16 and 0xff
        val endG = endValue shr 8 and 0xff
        val endB = endValue and 0xff
        // Each channel is start + fraction × (end − start), truncated and shifted back into place.
        // For example, fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives 0xFF7F7F7F, since 0.5 ×
        // 255 truncates to 127.
        return startA + (fraction * (endA - startA)).toInt() shl 24 or
                (startR + (fraction * (endR - startR)).toInt() shl 16) or
                (startG + (fraction * (endG - startG)).toInt() shl 8) or
                startB + (fraction * (endB - startB)).toInt()
    }
}
