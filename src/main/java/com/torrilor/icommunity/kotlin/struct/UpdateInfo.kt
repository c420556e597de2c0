/*
 * An update check result: whether a new version exists, the download URL, release notes, a sha1
 * string and two force flags.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * 检查更新返回信息对象
 */
class UpdateInfo : Serializable {
    var new_version: Boolean = false///true有新版本可更新
    var download_url: String? = null//更新下载URL
    var version: String? = null//版本号
    var force_update: Boolean = false
    var force_relogin: Boolean = false
    var release_note: String = ""
    var sha1: String? = null
    var id: Int? = null
}
