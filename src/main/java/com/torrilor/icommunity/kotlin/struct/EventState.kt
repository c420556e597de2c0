package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Body of the event-state change (ApiService.modifyEvent). No caller fills it yet.
 */
class EventState : Serializable
