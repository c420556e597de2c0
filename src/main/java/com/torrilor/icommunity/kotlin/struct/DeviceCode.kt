package com.torrilor.icommunity.kotlin.struct

/**
 * Body and reply of the smart-config code call (ApiService.getSmartConfigCode). No caller reads it
 * yet.
 */
class DeviceCode : BasicMessage()
