package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * Body of the add-AV-link call (ApiService.addAvLink). No caller fills it yet.
 */
class AddAvlinkPara : Serializable
