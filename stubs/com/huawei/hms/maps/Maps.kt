// Stand-in for HMS Map Kit (a map renderer on Huawei devices, not rebuilt; the kit is not served):
// the members the old route map and its line helper call. HMS Core is never available here, so
// no map is ever made ready and nothing is drawn.
package com.huawei.hms.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.huawei.hms.maps.model.LatLng
import com.huawei.hms.maps.model.Marker
import com.huawei.hms.maps.model.MarkerOptions
import com.huawei.hms.maps.model.Polyline
import com.huawei.hms.maps.model.PolylineOptions

object MapsInitializer {
    @JvmStatic
    fun initialize(context: Context?): Int = 0
}

fun interface OnMapReadyCallback {
    fun onMapReady(map: HuaweiMap)
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun onCreate(savedInstanceState: Bundle?) = Unit
    fun onStart() = Unit
    fun onResume() = Unit
    fun onPause() = Unit
    fun onStop() = Unit
    fun onDestroy() = Unit
    fun onLowMemory() = Unit
    fun onSaveInstanceState(outState: Bundle) = Unit

    /** Without HMS Core no map is ever ready, so the callback is not called. */
    fun getMapAsync(callback: OnMapReadyCallback) = Unit
}

class UiSettings {
    var isMyLocationButtonEnabled = false
    var isMapToolbarEnabled = false
}

class CameraUpdate internal constructor(val target: LatLng, val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLngZoom(target: LatLng, zoom: Float) = CameraUpdate(target, zoom)
}

class HuaweiMap {
    private val ui = UiSettings()
    val markers = mutableListOf<Marker>()
    private var myLocationEnabled = false

    fun getUiSettings(): UiSettings = ui
    fun setMyLocationEnabled(enabled: Boolean) { myLocationEnabled = enabled }
    fun addMarker(options: MarkerOptions): Marker = Marker(options).also { markers.add(it) }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) = Unit
    fun setOnInfoWindowClickListener(listener: OnInfoWindowClickListener?) = Unit
    fun setInfoWindowAdapter(adapter: InfoWindowAdapter?) = Unit
    fun animateCamera(update: CameraUpdate, callback: CancelableCallback?) { callback?.onFinish() }

    interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }
    interface OnInfoWindowClickListener { fun onInfoWindowClick(marker: Marker) }
    interface InfoWindowAdapter {
        fun getInfoWindow(marker: Marker): View?
        fun getInfoContents(marker: Marker): View?
    }
    interface CancelableCallback {
        fun onFinish()
        fun onCancel()
    }

    val polylines = mutableListOf<Polyline>()
    fun addPolyline(options: PolylineOptions): Polyline = Polyline(options, polylines).also { polylines.add(it) }
}
