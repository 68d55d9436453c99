// Stand-in for HMS Map Kit's marker model (a map renderer on Huawei devices, not rebuilt; the kit
// is not served): positions, marker options and markers as plain values.
package com.huawei.hms.maps.model

data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class BitmapDescriptor internal constructor(val resourceId: Int)

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromResource(resourceId: Int) = BitmapDescriptor(resourceId)
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var title: String? = null
        private set
    var icon: BitmapDescriptor? = null
        private set

    fun position(position: LatLng) = apply { this.position = position }
    fun title(title: String?) = apply { this.title = title }
    fun icon(icon: BitmapDescriptor?) = apply { this.icon = icon }
}

class Marker(options: MarkerOptions) {
    private val position = options.position
    private val title = options.title
    var isInfoWindowShown = false
        private set

    fun getPosition(): LatLng? = position
    fun getTitle(): String? = title
    fun showInfoWindow() { isInfoWindowShown = true }
}
