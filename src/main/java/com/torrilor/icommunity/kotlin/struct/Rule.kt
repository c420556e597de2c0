/*
 * CommunityBase response whose ret is a non-null RuleBean holding one nullable des string.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Rule : CommunityBase() {
    var ret: Rule.RuleBean = RuleBean()

    class RuleBean : Serializable {
        var des: String? = null
    }
}
