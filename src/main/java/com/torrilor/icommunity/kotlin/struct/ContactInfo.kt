/*
 * Extends BasicMessage with one Contact result, which is never null, and a nullable integer state.
 */
package com.torrilor.icommunity.kotlin.struct

class ContactInfo : BasicMessage() {
    var ret: Contact = Contact()
    var state: Int? = null

}
