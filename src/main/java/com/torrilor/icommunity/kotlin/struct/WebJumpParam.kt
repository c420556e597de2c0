package com.torrilor.icommunity.kotlin.struct

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.ArrayList

/**
 * Carries only an empty subUrl until set; both nullable fields stay null unless a caller fills
 * them.
 */
class WebJumpParam : Serializable {
    var subUrl: String = ""
    var urlData: JsonObject? = null//url参数，不带cookie
    var cookieData: ArrayList<String>? = null//需要带的cookie类型

    // JsonObject is not Serializable, so Java serialization writes the fields by hand, urlData as
    // its JSON text; the field itself stays as it is for Gson.
    private fun writeObject(out: ObjectOutputStream) {
        out.writeObject(subUrl)
        out.writeObject(urlData?.toString())
        out.writeObject(cookieData)
    }

    @Suppress("UNCHECKED_CAST")
    private fun readObject(input: ObjectInputStream) {
        subUrl = input.readObject() as String
        urlData = (input.readObject() as String?)?.let { JsonParser.parseString(it).asJsonObject }
        cookieData = input.readObject() as ArrayList<String>?
    }
}
