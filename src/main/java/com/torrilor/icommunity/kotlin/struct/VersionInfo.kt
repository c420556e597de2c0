/*
 * Carries a version string and download path; toString prints only the version and leaves out
 * download_path.
 */
package com.torrilor.icommunity.kotlin.struct

class VersionInfo : BasicMessage() {
    var download_path: String? = null
    var version: String? = null
    override fun toString(): String {
        return "VersionInfo{" +
                "version=" + version +
                '}'.toString()
    }
}
