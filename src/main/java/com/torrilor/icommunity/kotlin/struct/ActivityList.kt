/*
 * Holds one page of community activities in ret, with the reply's state, result and msg inherited
 * from CommunityBase.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * A page of community activities (events residents can join).
 */
class ActivityList : CommunityBase() {
    var ret: ArrayList<Activity> = ArrayList()

    class Activity : Serializable {
        var actInfoId: Int? = null
        var name: String? = null
        var address: String? = null
        /** Picture paths, comma-separated; the first is the cover. */
        var images: String? = null
        /** Places in all and places left; max - remain have joined. */
        var max: Int? = null
        // Example: max 30 and remain 12 mean 18 have joined; both are nullable, so either may be
        // absent.
        var remain: Int? = null
        /** Start and opening time, in seconds. */
        var timeFrom: Long? = null
        var openTime: Long? = null
        /** 0 while it runs, else finished. */
        var isFinish: Int? = null
    }
}
