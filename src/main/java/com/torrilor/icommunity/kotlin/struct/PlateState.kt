/*
 * Pairs a plate number with an integer state.
 */
package com.torrilor.icommunity.kotlin.struct

class  PlateState{
    var num = ""
    /**
     * Stays -1 until a state is assigned.
     */
    var state = -1
}
