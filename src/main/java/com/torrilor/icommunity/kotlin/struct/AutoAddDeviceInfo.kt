package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Body of the automatic device-add call (ApiService.autoAddDevice). No caller fills it yet.
 */
class AutoAddDeviceInfo : Serializable
