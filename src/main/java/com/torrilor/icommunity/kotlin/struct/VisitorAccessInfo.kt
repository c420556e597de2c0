/*
 * Wraps a VisitorRet, pairing visitor detail with its QR data, in ret.
 */
package com.torrilor.icommunity.kotlin.struct

class VisitorAccessInfo : CommunityBase() {
    var ret: VisitorRet = VisitorRet()
}
