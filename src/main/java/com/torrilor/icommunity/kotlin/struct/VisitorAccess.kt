/*
 * Wraps a VisitorRecord in ret, initialised empty rather than null.
 */
package com.torrilor.icommunity.kotlin.struct

class VisitorAccess : CommunityBase() {
    var ret: VisitorRecord = VisitorRecord()
}
