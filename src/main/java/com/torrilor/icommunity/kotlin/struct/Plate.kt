/*
 * Holds a single plate number string, empty by default and never null.
 */
package com.torrilor.icommunity.kotlin.struct

class  Plate{
    var num = ""
}
