/*
 * Looks up a local IPv4 address by walking the device's network interfaces.
 */
package com.torrilor.icommunity.kotlin.utils

import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.SocketException

object NetworkUtil {

    /**
     * The phone's own IPv4 address on its active interfaces (the first that is not loopback), or
     * null when it has none.
     */
    @JvmStatic
    fun getLocalIPAddress(): String? {
        try {
            // getNetworkInterfaces returns null when no interfaces are found.
            val interfaces = NetworkInterface.getNetworkInterfaces() ?: return null
            for (networkInterface in interfaces) {
                // Interfaces that are down or loopback are skipped.
                if (!networkInterface.isUp || networkInterface.isLoopback) continue
                for (address in networkInterface.inetAddresses) {
                    // IPv6 addresses are passed over; the first IPv4 address found ends the
                    // search.
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress
                    }
                }
            }
        } catch (e: SocketException) {
            // A failed lookup is logged and reported as null, the same as finding no address.
            LogCatUtil.log_exception(e)
        }
        return null
    }
}
