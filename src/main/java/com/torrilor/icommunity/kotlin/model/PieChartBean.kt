/*
 * Holds a nullable label, angle and color passed to the constructor; toString quotes only the
 * angle.
 */
package com.torrilor.icommunity.kotlin.model

class PieChartBean(var valuer: String?, var angle: Float?, var color: Int?) {

    override fun toString(): String {
        return "PieChartBean{" +
                "valuer=" + valuer +
                ", angle='" + angle + '\''.toString() +
                ", color=" + color +
                '}'.toString()
    }
}
