/*
 * Extends CommunityBase with an untyped ret value; reading ret before it is assigned throws.
 */
package com.torrilor.icommunity.kotlin.struct

class CommunityMessage : CommunityBase() {
    lateinit var ret: Any
}
