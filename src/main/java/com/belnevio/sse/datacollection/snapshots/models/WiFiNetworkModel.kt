/*
 * Describes one Wi-Fi connection's proxy, DNS, DHCP, link addresses, signal and bandwidth for
 * Gson; annotated fields use the given snake_case JSON keys, and the others keep their property
 * names.
 */
package com.belnevio.sse.datacollection.snapshots.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a value that was not read stays null.
 */
data class WiFiNetworkModel(
    @SerializedName("http_proxy")
    val httpProxy: ProxyModel?,
    @SerializedName("dns_servers")
    val dnsServers: List<String?>?,
    @SerializedName("dhcp_server")
    val dhcpServer: String?,
    @SerializedName("link_addresses")
    val linkAddresses: List<String?>?,
    val ssid: String?,
    val bssid: String?,
    val rssi: Int?,
    @SerializedName("downstream_kbps")
    val downstreamBandwidthKbps: Int?,
    @SerializedName("upstream_kpbs")
    val upstreamBandwidthKbps: Int?
)
