package com.torrilor.icommunity.mqtt

import com.torrilor.icommunity.IMqttAidlInterface

/**
 * Global and nullable: it stays null until something assigns it, so callers must check it first.
 */
var AppMqttAidlInterface: IMqttAidlInterface? = null
