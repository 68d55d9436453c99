/*
 * Builds a single Wi-Fi connection record for the snapshot pipeline: capture wraps the result of
 * captureWifiConnectionModel in a one-item list, or in an empty list when ACCESS_WIFI_STATE is not
 * granted. captureModel first fills capability flags from WifiManager, the supported concurrency
 * modes and Wi-Fi Aware availability, then reads the current connection. Below API level R it
 * reads WifiManager.connectionInfo; from R on it turns every ConnectivityManager network into a
 * per-network model and then takes the IP address and link details from the active network. Every
 * step writes onto one mutable WifiConnectionModel, so later steps overwrite values set by earlier
 * ones.
 */
package com.belnevio.sse.datacollection.snapshots

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.aware.WifiAwareManager
import android.os.Build
import androidx.core.content.getSystemService
import com.belnevio.sse.datacollection.ISnapshot
import com.belnevio.sse.datacollection.snapshots.models.ModelListWrapper
import com.belnevio.sse.datacollection.snapshots.models.ProxyModel
import com.belnevio.sse.datacollection.snapshots.models.WiFiNetworkModel
import com.belnevio.sse.datacollection.snapshots.models.WifiAwareModel
import com.belnevio.sse.datacollection.snapshots.models.WifiConnectionModel
import com.belnevio.sse.core.MMECore
import com.belnevio.sse.ext.permissionGranted
import com.belnevio.sse.logging.Bio
import java.net.Inet4Address

object WifiConnectionSnapshot : ISnapshot<ModelListWrapper<WifiConnectionModel>> {

    override fun getSnapshotType(): Snapshots {
        return Snapshots.WIFI_CONNECTION
    }

    /**
     * listOfNotNull turns a null model, which means the permission is missing, into an empty list
     * instead of a list holding null.
     */
    override fun capture(): ModelListWrapper<WifiConnectionModel> {
        val capturedModel = captureWifiConnectionModel()
        return ModelListWrapper(listOfNotNull(capturedModel))
    }

    /**
     * Returns null only when ACCESS_WIFI_STATE is missing; otherwise a model is always returned,
     * even when the WifiManager service is unavailable.
     */
    private fun captureWifiConnectionModel(): WifiConnectionModel? {
        val appContext = MMECore.instance.appContext
        return if (appContext.permissionGranted(Manifest.permission.ACCESS_WIFI_STATE)) {
            captureModel(appContext)
        } else {
            null
        }
    }

    /**
     * When getSystemService returns no WifiManager, the model comes back with none of its fields
     * set here, so every field keeps its WifiConnectionModel default.
     */
    private fun captureModel(appContext: Context): WifiConnectionModel {
        val pm = appContext.packageManager
        val model = WifiConnectionModel()
        val wifiManager = appContext.getSystemService<WifiManager>()
        if (wifiManager != null) {
            val connectivityManager = appContext.getSystemService<ConnectivityManager>()
            model.scanAlwaysAvailable = wifiManager.isScanAlwaysAvailable
            model.is5GhzBandSupported = wifiManager.is5GHzBandSupported
            model.enhancedPowerReportingSupported = wifiManager.isEnhancedPowerReportingSupported
            model.p2pSupported = wifiManager.isP2pSupported
            model.preferredNetworkOffloadSupported = wifiManager.isPreferredNetworkOffloadSupported
            model.tdlsSupported = wifiManager.isTdlsSupported
            // From P the RTT capability is read from the package manager's FEATURE_WIFI_RTT flag;
            // earlier levels fall back to the WifiManager property.
            model.deviceToApRttSupported = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pm.hasSystemFeature(PackageManager.FEATURE_WIFI_RTT)
            } else {
                wifiManager.isDeviceToApRttSupported
            }
            // Without ACCESS_NETWORK_STATE isActNetworkMetered is left untouched; with it, the
            // value is null when ConnectivityManager is unavailable.
            if (appContext.permissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
                model.isActNetworkMetered = connectivityManager?.isActiveNetworkMetered
            }
            // The list stays empty below S because these queries are only made on S and later;
            // each supported mode adds one tag, so a device that supports only STA/AP concurrency
            // yields ["STA_AP"].
            val concurrencyList = mutableListOf<String>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (wifiManager.isStaConcurrencyForLocalOnlyConnectionsSupported) {
                    concurrencyList.add("LOCALONLY")
                }
                if (wifiManager.isBridgedApConcurrencySupported) {
                    concurrencyList.add("BRIDGED_AP")
                }
                if (wifiManager.isStaApConcurrencySupported) {
                    concurrencyList.add("STA_AP")
                }
                if (wifiManager.isStaBridgedApConcurrencySupported) {
                    concurrencyList.add("STA_BRIDGED_AP")
                }
            }
            model.concurrency_modes_supported = concurrencyList
            val wifiAwareModel: WifiAwareModel
            // Aware is marked present only on O or later with the FEATURE_WIFI_AWARE system
            // feature; its resource counts are filled only on S or later and only when both the
            // manager and its available resources are non-null, otherwise they keep the model's
            // defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && pm.hasSystemFeature(PackageManager.FEATURE_WIFI_AWARE)) {
                wifiAwareModel = WifiAwareModel(true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    val awareManager = appContext.getSystemService<WifiAwareManager>()
                    if (awareManager != null) {
                        val awareResources = awareManager.getAvailableAwareResources()
                        if (awareResources != null) {
                            wifiAwareModel.availableDataPaths = awareResources.getAvailableDataPathsCount()
                            wifiAwareModel.availablePublishSessionsCount = awareResources.getAvailablePublishSessionsCount()
                            wifiAwareModel.availableSubscribeSessionsCount = awareResources.getAvailableSubscribeSessionsCount()
                        }
                    }
                }
            } else {
                wifiAwareModel = WifiAwareModel(false)
            }
            model.wifiaware = wifiAwareModel
            // Below R the connectionInfo path is used: quote characters are stripped from the
            // SSID, so a quoted "home" becomes home, and link speed, network id and RSSI are
            // stored as strings.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val connectionInfo: WifiInfo = wifiManager.connectionInfo
                model.ssid = connectionInfo.ssid?.replace("\"", "")
                model.linkSpeed = connectionInfo.linkSpeed.toString()
                model.networkId = connectionInfo.networkId.toString()
                model.rssi = connectionInfo.rssi.toString()
                // The address arrives packed in an int and is converted by intToIpString below.
                model.ipAddress = intToIpString(connectionInfo.ipAddress)
            } else {
                // From R both the per-network list and the active-network fields need
                // ConnectivityManager and ACCESS_NETWORK_STATE; without either, ssid, ipAddress
                // and networks are left unset.
                val connManager = appContext.getSystemService<ConnectivityManager>()
                if (connManager != null && appContext.permissionGranted(Manifest.permission.ACCESS_NETWORK_STATE)) {
                    val activeNetwork = connManager.activeNetwork
                    // Each pass that carries WifiInfo overwrites ssid, linkSpeed, networkId and rssi,
                    // so after the loop they hold the last Wi-Fi network's values. The active-network
                    // block below replaces them only when that network carries WifiInfo.
                    model.networks = connManager.allNetworks.map { network ->
                        val linkProps = connManager.getLinkProperties(network)
                        // transportInfo is cast with as?, so non-Wi-Fi networks or missing
                        // capabilities give a null wifiInfo, and that network's WiFiNetworkModel
                        // carries null SSID, BSSID and RSSI.
                        val networkCapabilities = connManager.getNetworkCapabilities(network)
                        val wifiInfo = networkCapabilities?.transportInfo as? WifiInfo
                        if (wifiInfo != null) {
                            model.ssid = wifiInfo.ssid?.replace("\"", "")
                            model.linkSpeed = wifiInfo.linkSpeed.toString()
                            model.networkId = wifiInfo.networkId.toString()
                            model.rssi = wifiInfo.rssi.toString()
                        }
                        // A ProxyModel is built only when the link reports an HTTP proxy, and
                        // blank exclusion entries are dropped from it.
                        val proxy = linkProps?.httpProxy?.let { proxyInfo ->
                            ProxyModel(
                                proxyInfo.isValid,
                                proxyInfo.pacFileUrl?.toString(),
                                proxyInfo.host,
                                proxyInfo.port,
                                proxyInfo.exclusionList?.filter { !it.isNullOrBlank() }?.toList(),
                            )
                        }
                        // mapNotNull drops entries whose hostAddress is null, so these lists can
                        // be shorter than the link's own address lists.
                        val dnsServers = linkProps?.dnsServers?.mapNotNull { it.hostAddress }
                        val dhcpServer = linkProps?.dhcpServerAddress?.hostAddress
                        val linkAddresses = linkProps?.linkAddresses?.mapNotNull { it.address?.hostAddress }
                        WiFiNetworkModel(
                            proxy,
                            dnsServers,
                            dhcpServer,
                            linkAddresses,
                            wifiInfo?.ssid?.replace("\"", ""),
                            wifiInfo?.bssid?.replace("\"", ""),
                            wifiInfo?.rssi,
                            networkCapabilities?.linkDownstreamBandwidthKbps,
                            networkCapabilities?.linkUpstreamBandwidthKbps,
                        )
                    }
                    // Prefer the first IPv4 address of the active network, else its first address
                    connManager.getLinkProperties(activeNetwork)?.let { linkProperties ->
                        val linkAddresses = linkProperties.linkAddresses
                        var ipAddress = linkAddresses.firstOrNull { it.address is Inet4Address }?.address?.hostAddress
                        if (ipAddress != null && linkAddresses.size > 1) {
                            val otherAddresses = linkAddresses.map { it.address.hostAddress }.filter { it != ipAddress }
                            linkAddresses.mapNotNull { it.address?.hostAddress }
                            Bio.i("This device has multiple addresses on the network. Only $ipAddress will be reported in the log. The other addresses, $otherAddresses, can be found in the \"networks\" list.")
                        }
                        if (ipAddress == null) {
                            ipAddress = linkAddresses.firstOrNull()?.address?.hostAddress
                        }
                        // ipAddress stays null only when the active link has no addresses or its
                        // first address has no host address, and null is then stored.
                        model.ipAddress = ipAddress
                    }
                    val networkCapabilities = connManager.getNetworkCapabilities(activeNetwork)
                    val forActiveNetwork = networkCapabilities?.transportInfo as? WifiInfo
                    if (forActiveNetwork != null) {
                        model.ssid = forActiveNetwork.ssid?.replace("\"", "")
                        model.linkSpeed = forActiveNetwork.linkSpeed.toString()
                        model.networkId = forActiveNetwork.networkId.toString()
                        model.rssi = forActiveNetwork.rssi.toString()
                    }
                }
            }
        }
        return model
    }

    private fun intToIpString(paramInt: Int): String {
        return (paramInt and 0xFF).toString() + "." + (paramInt shr 8 and 0xFF) + "." + (paramInt shr 16 and 0xFF) + "." + (paramInt shr 24 and 0xFF);
    }
}
