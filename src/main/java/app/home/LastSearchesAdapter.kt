/*
 * Binds recent flight searches into a RecyclerView. Each row shows a route title, a round
 * destination image loaded through Glide, and a short date label built from the search's selected
 * dates. Taps pass the row index back through onClick.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy

class LastSearchesAdapter(private val sharedViewModel: SharedViewModel,
                          private val items: List<SearchFlightForm>,
                          internal val onClick: (Int) -> Unit
): RecyclerView.Adapter<LastSearchesAdapter.LastSearchViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: LastSearchViewHolder, position: Int) {
        // The listener captures the position at bind time, so onClick receives the index into
        // items as of this bind.
        holder.itemView.setOnClickListener {
            onClick(position)
        }

        val searchForm = items[position]
        // BK1 is shown under the BKK code
        val originStation = if (searchForm.origin == "BK1") "BKK" else searchForm.origin
        // The mapping applies only to the displayed code; the name lookup below still uses the raw
        // destination.
        val destinationStation = if (searchForm.destination == "BK1") "BKK" else searchForm.destination
        val destinationName = sharedViewModel.stationRepository.getStationName(searchForm.destination)
        // An example with made-up codes: origin BK1, destination XYZ named "Name" gives "BKK -
        // Name (XYZ)". When the station name is empty, only the origin code is shown.
        holder.itemView.findViewById<TextView>(R.id.route_title).text =
            if (destinationName.isNotEmpty()) "$originStation - $destinationName ($destinationStation)" else originStation

        // The destination's large image is downsampled to fit inside the view and cropped to a
        // circle, with a round placeholder shown while it loads.
        Glide.with(holder.itemView.context).load(sharedViewModel.getStation(searchForm.destination).images.LARGE)
            .downsample(DownsampleStrategy.CENTER_INSIDE).transform(CircleCrop())
            .placeholder(R.drawable.placeholder_small_round)
            .into(holder.itemView.findViewById<ImageView>(R.id.destination_image))

        // No dates give an empty label, one date gives "dd MMM", and two or more use only the
        // first two dates.
        val duration: String = searchForm.selectedDates.run {
            if (isNotEmpty()) {
                if (size > 1) {
                    val startDate = Calendar.getInstance()
                    startDate.time = this[0]
                    val today = Calendar.getInstance()
                    // start day already passed in the current month: only the end date is shown
                    if (startDate.get(Calendar.MONTH) == today.get(Calendar.MONTH) && startDate.get(Calendar.DAY_OF_MONTH) < today.get(Calendar.DAY_OF_MONTH)){
                        // This check compares month and day only, not year. In an English locale,
                        // with dates 05 Mar to 12 Mar and today 10 Mar, the label is "12 Mar". If
                        // today is 01 Mar, the label is "05 - 12 Mar". Dates 28 Mar to 02 Apr give
                        // "28 Mar - 02 Apr".
                        this[1].formatDate("dd MMM")
                    } else if (this[0].month == this[1].month) {
                        "${this[0].formatDate("dd")} - ${this[1].formatDate("dd MMM")}"
                    } else {
                        "${this[0].formatDate("dd MMM")} - ${this[1].formatDate("dd MMM")}"
                    }
                } else {
                    this[0].formatDate("dd MMM")
                }
            } else {
                ""
            }
        }
        holder.itemView.findViewById<TextView>(R.id.route_duration).text = duration

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LastSearchViewHolder {
        // Inflates without attaching to the parent, because RecyclerView attaches the row itself.
        return LastSearchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_last_search, parent, false))
    }

    class LastSearchViewHolder(view: View): RecyclerView.ViewHolder(view)

  companion object {
    /**
     * Builds a new SimpleDateFormat on each call, using the device's default locale.
     */
    fun Date.formatDate(format: String): String {
      return SimpleDateFormat(format, Locale.getDefault()).format(this)
    }
  }
}
