/*
 * Holds the current community with a Conf that has one Service flag per feature. Conf and every
 * Service are created eagerly, so a freshly built instance reads enabled 0 for every service
 * rather than null.
 */
package com.torrilor.icommunity.kotlin.struct

import java.io.Serializable

/**
 * The current community: its id, name and which services it offers (conf).
 */
class CommunityInfo : BasicMessage() {
    /** The server sends a number; kept as text, the form in which pref community_id is read. */
    var id: String? = null
    var name: String? = null
    var conf: Conf = Conf()

    class Conf : Serializable {
        var visitingService: Service = Service()
        var information: Service = Service()
        var eshop: Service = Service()
        var repair: Service = Service()
        var booking: Service = Service()
        var access: Service = Service()
        var intercom: Service = Service()
        var monitor: Service = Service()
        var forum: Service = Service()
        var visitor: Service = Service()
        var delivery: Service = Service()
        var facility: Service = Service()
        var carportFee: Service = Service()
        var propertyFee: Service = Service()
        var government: Service = Service()
    }

    /** enabled 1 when the community offers the service. */
    class Service : Serializable {
        /**
         * Callers test this against 1; the default 0 reads as not offered.
         */
        var enabled: Int = 0
    }
}
