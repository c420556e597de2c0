/*
 * A Gson type token that keeps the PlateState element type of the list for deserialization.
 */
package com.torrilor.icommunity.kotlin.ui.access

import com.google.gson.reflect.TypeToken
import com.torrilor.icommunity.kotlin.struct.PlateState

class PlateStateListToken internal constructor() : TypeToken<List<PlateState>>()
