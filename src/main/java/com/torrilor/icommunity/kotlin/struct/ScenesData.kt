/*
 * BasicMessage listing Scene records with an Int total, zero and empty by default.
 */
package com.torrilor.icommunity.kotlin.struct

class ScenesData : BasicMessage() {
    var total: Int = 0
    var scenes: ArrayList<Scene> = arrayListOf()
}
