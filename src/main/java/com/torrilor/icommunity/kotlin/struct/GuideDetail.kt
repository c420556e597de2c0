/*
 * Holds one GuideList.Guide, defaulting to an empty instance so ret is non-null.
 */
package com.torrilor.icommunity.kotlin.struct

class GuideDetail : CommunityBase() {
    var ret: GuideList.Guide = GuideList.Guide()
}
