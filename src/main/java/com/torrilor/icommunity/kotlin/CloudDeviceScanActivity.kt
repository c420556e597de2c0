/*
 * Sends one WS-Discovery multicast probe on a background thread, gathers the XML answers for a
 * fixed window, and shows one list row per device. scan() starts probe() on the io scheduler and
 * delivers its list to the main thread, where the shared mData is refilled and handed to the
 * adapter. probe() owns the socket and the deadline, and passes each datagram to parse(). parse()
 * picks fields out of the ProbeMatch text with regexes and builds a Device by writing a Parcel in
 * the exact order the Device creators read it.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import android.os.Parcel
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.CloudActivityDeviceScanBinding
import com.torrilor.icommunity.kotlin.adapter.CloudDeviceScanAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.model.Device
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.net.DatagramPacket
import java.net.InetAddress
import java.net.MulticastSocket
import java.net.SocketTimeoutException
import java.net.URI
import java.util.UUID

/**
 * Finds the devices on the local network with a WS-Discovery probe and lists them; a device that
 * is added over Wi-Fi opens WifiDeviceOperationActivity from its row (CloudDeviceScanAdapter).
 */
class CloudDeviceScanActivity : BaseActivity() {

    private var mViewBinding: CloudActivityDeviceScanBinding? = null
    /**
     * Owned here and given to the adapter at creation; each scan clears and refills it in place.
     */
    private val mData = ArrayList<Device>()
    private var mAdapter: CloudDeviceScanAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = CloudActivityDeviceScanBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        title = getString(R.string.device_scan)
        mAdapter = CloudDeviceScanAdapter(this, mData)
        mViewBinding!!.rv.layoutManager = LinearLayoutManager(this)
        mViewBinding!!.rv.addItemDecoration(RecyclerDecoration(this, 0, 0))
        mViewBinding!!.rv.adapter = mAdapter
        scan()
    }

    private fun scan() {
        // Hides the empty view while a scan runs. It comes back only if the scan finds nothing or
        // fails.
        mViewBinding!!.empty.visibility = View.GONE
        unsubscribe()
        // probe() blocks for up to SCAN_TIME ms, so it runs on the io scheduler, and its result
        // comes back on the main thread to touch the views.
        mDisposable = Observable.fromCallable { probe() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { devices ->
                mData.clear()
                mData.addAll(devices)
                mAdapter?.refresh(mData)
                mViewBinding?.empty?.visibility = if (mData.isEmpty()) View.VISIBLE else View.GONE
            }, Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // Any failure inside probe(), such as a send with no network, ends here and shows
                // the empty view. The list is left as it was.
                mViewBinding?.empty?.visibility = View.VISIBLE
            })
    }

    /** Sends one probe and collects the answers for SCAN_TIME ms; one entry per device address. */
    private fun probe(): List<Device> {
        // Keyed by the device's device_ip, so a later answer with the same key replaces the
        // earlier one. Insertion order keeps the order in which devices first answered.
        val found = LinkedHashMap<String, Device>()
        // use closes the socket even when send or receive throws.
        MulticastSocket().use { socket ->
            socket.soTimeout = SCAN_TIME
            // Each probe gets a fresh UUID, filled into the MessageID placeholder of PROBE.
            val message = PROBE.format(UUID.randomUUID().toString()).toByteArray()
            socket.send(DatagramPacket(message, message.size, InetAddress.getByName(WS_DISCOVERY_ADDRESS), WS_DISCOVERY_PORT))
            val buffer = ByteArray(8192)
            val end = System.currentTimeMillis() + SCAN_TIME
            // soTimeout only limits each single receive, so this deadline bounds the whole window.
            // Steady answers still stop after 3000 ms, and 3000 ms of silence ends the loop
            // through the timeout.
            while (System.currentTimeMillis() < end) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(packet)
                } catch (e: SocketTimeoutException) {
                    break
                }
                // The text is built from the shared buffer before the next receive overwrites it.
                // Datagrams that are not a ProbeMatch give null and are dropped.
                parse(String(packet.data, 0, packet.length), packet.address.hostAddress ?: "")?.let {
                    found[it.device_ip ?: ""] = it
                }
            }
        }
        return found.values.toList()
    }

    /**
     * One ProbeMatch: the address from XAddrs (else the sender), the uuid of the endpoint, the
     * types, and the scopes ".../name/…", ".../hardware/…" (model), ".../mac/…", ".../type/…",
     * ".../id/…". Answers without a ProbeMatch are skipped.
     */
    private fun parse(xml: String, sender: String): Device? {
        if (!xml.contains("ProbeMatch")) return null
        fun tag(name: String) = Regex("<[^>]*:?$name[^>]*>([^<]*)</[^>]*$name>").find(xml)?.groupValues?.get(1)?.trim()
        val scopes = tag("Scopes")?.split(Regex("\\s+")) ?: emptyList()
        fun scope(key: String) = scopes.firstOrNull { it.contains("/$key/") }?.substringAfter("/$key/")
        // Uses the host of the first XAddrs URI. If XAddrs is missing, the URI does not parse, or
        // it has no host, the datagram's sender address is used.
        val host = tag("XAddrs")?.split(Regex("\\s+"))?.firstOrNull()?.let { runCatching { URI(it).host }.getOrNull() } ?: sender

        // Device and its scope are Parcelables read in their parcel order.
        val scopeParcel = Parcel.obtain()
        // These writes must match the DeviceScopeBean creator's read order field by field, or
        // values land in the wrong fields.
        scopeParcel.writeString(scope("mac"))
        scopeParcel.writeString(scope("hardware") ?: scope("model"))
        // A missing or non-numeric type scope is written as 0.
        scopeParcel.writeInt(scope("type")?.toIntOrNull() ?: 0)
        scopeParcel.writeString(scope("id"))
        scopeParcel.writeString(scope("name"))
        // Rewinds the parcel so the creator reads from the first written value rather than from
        // the end.
        scopeParcel.setDataPosition(0)
        val deviceScope = Device.DeviceScopeBean.CREATOR.createFromParcel(scopeParcel)
        scopeParcel.recycle()

        val parcel = Parcel.obtain()
        parcel.writeString(tag("Types"))
        parcel.writeString(host)
        parcel.writeString(tag("Address")?.removePrefix("urn:uuid:"))
        // Writes the scope as a nested Parcelable inside the Device parcel at this position in the
        // order.
        parcel.writeParcelable(deviceScope, 0)
        // The name falls back to the resolved host when there is no name scope.
        parcel.writeString(scope("name") ?: host)
        parcel.writeString(null)
        parcel.setDataPosition(0)
        val device = Device.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        return device
    }

    companion object {
        private const val WS_DISCOVERY_ADDRESS = "239.255.255.250"
        private const val WS_DISCOVERY_PORT = 3702
        /**
         * Used both as the per-receive timeout and as the total listening window, in milliseconds.
         */
        private const val SCAN_TIME = 3000
        private const val PROBE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<e:Envelope xmlns:e=\"http://www.w3.org/2003/05/soap-envelope\" " +
                "xmlns:w=\"http://schemas.xmlsoap.org/ws/2004/08/addressing\" " +
                "xmlns:d=\"http://schemas.xmlsoap.org/ws/2005/04/discovery\">" +
                "<e:Header><w:MessageID>uuid:%s</w:MessageID>" +
                "<w:To>urn:schemas-xmlsoap-org:ws:2005:04:discovery</w:To>" +
                "<w:Action>http://schemas.xmlsoap.org/ws/2005/04/discovery/Probe</w:Action></e:Header>" +
                "<e:Body><d:Probe/></e:Body></e:Envelope>"
    }
}
