/*
 * A CommunityBase response whose only payload is payUrl, which stays null until it is set.
 */
package com.torrilor.icommunity.kotlin.struct

class AlipayInfo : CommunityBase() {

    var payUrl: String? = null

}
