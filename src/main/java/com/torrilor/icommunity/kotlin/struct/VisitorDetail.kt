/*
 * Wraps a single VisitorContent in ret, initialised empty rather than null.
 */
package com.torrilor.icommunity.kotlin.struct

class VisitorDetail : CommunityBase() {
    var ret: VisitorContent = VisitorContent()
}
