/*
 * Seventeen constants with ordinals from 0 for None to 16 for Upgrade; inserting an entry shifts
 * every later ordinal.
 */
package com.torrilor.icommunity.kotlin.model

enum class LineNumber {
        None,
        Nickname,
        Model,
        DeviceId,
        DevPassWd,
        DevDetails,
        DeviceState,
        Location,
        CreateTime,
        Remark,
        VideoSource,
        SipId,
        Params,
        GateAddress,
        VideoChannel,
        TimeZone,
        Upgrade
}
