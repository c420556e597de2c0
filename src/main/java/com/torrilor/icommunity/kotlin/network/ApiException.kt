package com.torrilor.icommunity.kotlin.network

/**
 *  类名：请求接口异常信息定义
 */
class ApiException(detailMessage: String) : RuntimeException(detailMessage)
