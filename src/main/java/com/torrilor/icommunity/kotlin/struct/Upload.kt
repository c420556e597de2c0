/*
 * A CommunityBase response whose ret holds the returned URL, null until set.
 */
package com.torrilor.icommunity.kotlin.struct

/**
 * 上传文件返回信息对象
 */

class Upload : CommunityBase() {
    var ret: String? = null//存放返回的url值
}
