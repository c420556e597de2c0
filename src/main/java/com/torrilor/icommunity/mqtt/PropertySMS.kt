/*
 * Serializable message record: title and content default to empty strings, and every other field
 * is nullable.
 */
package com.torrilor.icommunity.mqtt

import java.io.Serializable

class PropertySMS : Serializable {
    var id: Int ?= null
    var title: String = ""
    var content: String = ""
    var cate: String ?= null
    var subcate: String ?= null
    var datetime: Long ?= null
    var important: Int ?= null
    var roomNo: String ?= null
}
