/*
 * Reports whether any cellular, Wi-Fi or Ethernet network is available, and calls nwConnectedBlock
 * only when that answer changes. Each CapabilityCallback requests one transport type and keeps its
 * own available flag. Every onAvailable or onLost runs the synchronized updateState, which ORs the
 * three flags and compares the result with lastConnected. start registers the callbacks and stop
 * unregisters them; between the two, a delayed main-thread report makes sure a first state is
 * delivered.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

class NetworkStateDetector constructor(
    private val context: Context,
    private val nwConnectedBlock: (isConnected: Boolean) -> Unit,
) {

    private var started = false
    /**
     * Null means nothing has been reported since start, so the first updateState always calls the
     * block, for example with true once wifi comes up.
     */
    private var lastConnected: Boolean? = null
    /**
     * When this is null, register and unregister do nothing, and only the delayed report from
     * start runs, giving false.
     */
    private val connectivityManager: ConnectivityManager? by lazy { connectivityManager(context) }

    @Synchronized
    private fun updateState() {
        val nwCellular: Boolean = cellularCallback.isAvailable()
        val nwWiFi: Boolean = wifiCallback.isAvailable()
        val nwEthernet: Boolean = ethernetCallback.isAvailable()
        val returnValue: Boolean = nwCellular || nwWiFi || nwEthernet
        // Only changes are reported: losing wifi while cellular is still available keeps the
        // result true, so the block is not called.
        if (returnValue != lastConnected) {
            // Drops the pending start report once a state has been delivered.
            reportHandler.cancelReports()
            lastConnected = returnValue
            nwConnectedBlock.invoke(returnValue)
            logDebug { "## NW OnOff detector - ${if (returnValue) "connected" else "disconnected"} - c:${nwCellular.logValue} w:${nwWiFi.logValue} e:${nwEthernet.logValue}" }
        }
    }

    @Synchronized
    fun start() {
        logDebug { "## NW OnOff detector - start (isStarted=$started)" }
        if (started) return
        started = true
        // Cleared along with the flags, so the next result is reported even if it matches the
        // state before stop.
        lastConnected = null
        cellularCallback.reset()
        wifiCallback.reset()
        ethernetCallback.reset()

        try {
            // Register cellular nw callback
            cellularCallback.register(connectivityManager)
            wifiCallback.register(connectivityManager)
            ethernetCallback.register(connectivityManager)

            // Runs 100 ms later on the main thread and reports only if no callback has produced a
            // state yet.
            reportHandler.postReport {
                if (lastConnected == null) updateState()
            }
        } catch (e: Exception) {
            logException(e) { "ERROR: requestNetwork failed!" }
        }
    }

    @Synchronized
    fun stop() {
        logDebug { "## NW OnOff detector - stop (isStarted=$started)" }
        if (!started) return
        started = false

        reportHandler.cancelReports()

        try {
            // Unregisters the same callback instances that start passed to requestNetwork.
            cellularCallback.unregister(connectivityManager)
            wifiCallback.unregister(connectivityManager)
            ethernetCallback.unregister(connectivityManager)
        } catch (e: Exception) {
            logException(e) { "ERROR: unregisterNetworkCallback failed!" }
        }
    }

    private val cellularCallback = CapabilityCallback(NetworkCapabilities.TRANSPORT_CELLULAR, "cellular") { updateState() }
    private val wifiCallback = CapabilityCallback(NetworkCapabilities.TRANSPORT_WIFI, "wifi") { updateState() }
    private val ethernetCallback = CapabilityCallback(NetworkCapabilities.TRANSPORT_ETHERNET, "ethernet") { updateState() }
    private val reportHandler = ReportHandler()

    private class CapabilityCallback(
        nwCapability: Int,
        private val debugName: String,
        private val block: () -> Unit
    ) : ConnectivityManager.NetworkCallback() {

        private val request: NetworkRequest = NetworkRequest.Builder().addTransportType(nwCapability).build()
        private var available = false
        fun isAvailable() = available

        fun register(mngr: ConnectivityManager?): Unit? {
            return mngr?.requestNetwork(request, this)
        }

        fun reset() {
            available = false
        }

        fun unregister(mngr: ConnectivityManager?): Unit? {
            return mngr?.unregisterNetworkCallback(this)
        }

        override fun onAvailable(network: Network) {
            logDebug { "## NW OnOff detector ## onAvailable - $debugName" }
            available = true
            block.invoke()
        }

        override fun onLost(network: Network) {
            logDebug { "## NW OnOff detector ## onLost - $debugName" }
            available = false
            block.invoke()
        }
    }

    /**
     * Every post runs on the main looper, and postReport cancels anything pending first, so at
     * most one report waits.
     */
    private class ReportHandler : Handler(Looper.getMainLooper()) {

        private companion object

        fun cancelReports() {
            removeCallbacksAndMessages(null)
        }

        fun postReport(reportBlock: () -> Unit) {
            cancelReports()
            postDelayed({ reportBlock.invoke() }, 100)
        }
    }
}
