/*
 * A CommunityBase response carrying AccessDeviceInfo entries in ret, empty until it is filled.
 */
package com.torrilor.icommunity.kotlin.struct

class AccessPermissions : CommunityBase() {

    var ret: ArrayList<AccessDeviceInfo> = arrayListOf()
}
