/*
 * Maps each supported language to the integer code stored in value: ZH is 1, EN is 2 and DE is 3.
 */
package com.torrilor.icommunity.kotlin.struct

enum class AppLanguage(val value:Int){
    ZH(1),
    EN(2),
    DE(3),
}
