/*
 * Pairs visitor detail with its QR data, both initialised to empty objects.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

class VisitorRet : Serializable {
    var detail: VisitorContent = VisitorContent()
    var qr: VisitorQrcode = VisitorQrcode()
}
