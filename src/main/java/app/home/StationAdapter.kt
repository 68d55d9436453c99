/*
 * Lists stations as image cards titled with name and code; tapping a card passes its station to
 * the listener supplied at construction. There is one view type, so every holder is a
 * StationViewHolder, which is what lets onBindViewHolder cast without checking.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import app.boardingpass.ActionClickListener
import com.bumptech.glide.Glide
import com.drarelio.android.R
import com.pritarel.tma.base.models.station.Station

class StationAdapter(
    private val inflater: LayoutInflater,
    private val listener: (Station) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list does not notify the adapter; the caller has to request a redraw.
     */
    var stations: List<Station> = ArrayList()

    override fun getItemCount(): Int {
        return stations.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StationViewHolder).bind(stations[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, idx: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.list_item_home_station, parent, false)
        return StationViewHolder(itemView)
    }

    class StationViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        companion object {
            const val TYPE = 0
        }

        fun bind(station: Station, listener: (Station) -> Unit) {
            val view = this.itemView

            // Loads the station's large image, showing the placeholder until it arrives.
            Glide.with(view.getContext())
                .load(station.images.LARGE)
                .placeholder(R.drawable.home_station_placeholder)
                .into(view.findViewById<AppCompatImageView>(R.id.list_item_promotion_image))

            view.findViewById<TextView>(R.id.text_header).setText(
                view.getContext().getString(
                    R.string.home_station_list_title,
                    station.name,
                    station.code
                )
            )

            // The click listener is set on every bind so a recycled row reports the station now
            // bound to it.
            view.setOnClickListener(ActionClickListener(2, listener, station))
        }
    }
}
