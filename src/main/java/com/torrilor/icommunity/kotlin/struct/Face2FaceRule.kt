/*
 * Wraps the service rule text in ret, which starts as a Rule whose serviceRule is null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * func:面对面的规则
 */
class Face2FaceRule: CommunityBase(){
    var ret = Rule()

    class Rule: Serializable {
        var serviceRule: String? = null
    }
}
