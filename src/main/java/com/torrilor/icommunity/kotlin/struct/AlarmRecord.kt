/*
 * A BasicMessage response with a nullable state, a total count and an AlarmBeanContent array that
 * starts empty.
 */
package com.torrilor.icommunity.kotlin.struct

class AlarmRecord : BasicMessage() {
    var state: Int? = null
    var total: Int = 0
    var ret: Array<AlarmBeanContent> = emptyArray()

}
