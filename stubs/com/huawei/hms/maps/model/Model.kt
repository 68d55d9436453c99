// Stand-in for HMS Map Kit's marker and line model (a map renderer on Huawei devices, not rebuilt;
// the kit is not served): positions, markers and lines as plain values.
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

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var width = 10f
        private set
    var color = 0xFF000000.toInt()
        private set

    fun add(point: LatLng) = apply { points.add(point) }
    fun width(width: Float) = apply { this.width = width }
    fun color(color: Int) = apply { this.color = color }
}

/** A line shown on a map until it is removed. */
class Polyline(options: PolylineOptions, private val shownOn: MutableList<Polyline>) {
    val points = options.points.toList()

    fun remove() { shownOn.remove(this) }
}
