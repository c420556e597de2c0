package com.torrilor.icommunity.kotlin.struct

/**
 * Reply of the user-property call (ApiService.getUserPro). No caller reads it yet.
 */
class UserPro : BasicMessage()
