package com.torrilor.icommunity.kotlin.model

import com.torrilor.icommunity.kotlin.struct.BasicMessage

/**
 * Reply of the alarm-event list (ApiService.getEvents). No caller reads it yet.
 */
class AlarmResult : BasicMessage()
