/*
 * Carries a nullable state and a ret holder whose monetaryType starts null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class Money :BasicMessage(){
    var state: Int? = null
    var ret: MoneyBean = MoneyBean()

    class MoneyBean: Serializable{
        var monetaryType: Int? = null
    }
}
