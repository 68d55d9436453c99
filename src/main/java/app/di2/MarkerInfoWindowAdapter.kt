/*
 * Supplies Google Maps with a custom marker info window: each call inflates info_window_layout
 * without a parent and shows the marker's snippet, not its title, in the title TextView.
 */
package app.di2

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.drarelio.android.R

class MarkerInfoWindowAdapter(private val inflater: LayoutInflater) : GoogleMap.InfoWindowAdapter {
    override fun getInfoContents(marker: Marker): View {
        val view: View = inflater.inflate(R.layout.info_window_layout, null)
        val title =
            view.findViewById<View>(R.id.title) as TextView
        title.text = marker.snippet
        return view
    }

    /**
     * A non-null view returned here is used by the map as the whole window in place of its default
     * frame; a new view is inflated on every call.
     */
    override fun getInfoWindow(marker: Marker): View {
        val view: View = inflater.inflate(R.layout.info_window_layout, null)
        val title =
            view.findViewById<View>(R.id.title) as TextView
        title.text = marker.snippet
        return view
    }
}
