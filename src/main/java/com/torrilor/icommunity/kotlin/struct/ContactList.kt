/*
 * Extends BasicMessage with a nullable integer state and a list of contacts that starts empty.
 */
package com.torrilor.icommunity.kotlin.struct

class ContactList : BasicMessage() {
    var state: Int? = null
    var ret: ArrayList<Contact> = ArrayList()
}
