/*
 * data is untyped and nullable, so readers convert it before use.
 */
package com.torrilor.icommunity.kotlin.struct

/**
 * A device's configuration; data is read again as AvLinkConfigInfo.
 */
class ConfigInfo : BasicMessage() {
    var data: Any? = null
}
