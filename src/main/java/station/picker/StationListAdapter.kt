/*
 * Feeds a RecyclerView with header and station rows. The rows come from a separate displayedItems
 * copy of stations, which filter rebuilds using a case-insensitive substring match on name, code,
 * country or mapped display code. Rows under the NEARBY and RECENT pseudo-countries get special
 * secondary text: a distance, or the dates and origin - destination route of a matching recent
 * search. Each bound station row gets a StationClickListener that sets selectedStation and calls
 * stationListener. Check marks change only on the next bind, such as after refreshItems or filter.
 */
package station.picker

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.R
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.models.station.StationType
import com.pritarel.tma.base.repository.StationRepository
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * stations is the unfiltered source list. stationDisplayCode maps a station code to the code shown
 * to the user.
 */
internal class StationListAdapter(
    private val stationRepository: StationRepository,
    val stations: MutableList<ListItem>,
    var selectedStation: Station?,
    val searchForms: MutableList<SearchFlightForm>?,
    @DrawableRes private val checkedDrawableId: Int?,
    private val typeface: Typeface?,
    private val stationDisplayCode: Map<String, String>,
    var stationListener: ((Station, SearchFlightForm?) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copy that the list shows, so changes to stations appear only after filter is called.
     */
    private var displayedItems: MutableList<ListItem> = stations.toMutableList()
    /**
     * bindHeaderView uses these in place of countryName for the NEARBY and RECENT headers, so set
     * them before binding.
     */
    var nearbyHeaderText = ""
    var recentHeaderText = ""

    override fun getItemCount() = displayedItems.size

    override fun getItemViewType(position: Int) = displayedItems[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // ListItem's two subclasses produce only view types 0 and 1.
        when (holder.itemViewType) {
            0 -> bindHeaderView(holder, position)
            1 -> bindStationView(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any viewType other than 0 inflates a station row.
        return if (viewType == 0) {
            val headerView = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.list_header,
                    parent,
                    false
                )
            HeaderViewHolder(headerView)
        } else {
            val stationView = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.list_item_station,
                    parent,
                    false
                )
            StationViewHolder(stationView)
        }
    }

    fun filter(query: String) {
        // An empty query restores every row. Otherwise headers are tested against their own
        // station just like station rows, so a matching station can stay while its header is
        // dropped.
        displayedItems = if (query.isEmpty()) stations.toMutableList() else {
            stations.filterTo(mutableListOf()) {
                // Both the query and the fields are lowercased with the default locale, so
                // matching ignores case.
                val lowerCaseQuery = query.lowercase(Locale.getDefault())
                when (it.viewType) {
                    0 -> {
                        val station = (it as ListItem.HeaderItem).station
                        station.name.lowercase(Locale.getDefault()).contains(lowerCaseQuery) || station.code.lowercase(Locale.getDefault())
                            .contains(lowerCaseQuery) || station.country.lowercase(Locale.getDefault())
                            .contains(lowerCaseQuery) || getDisplayCode(station.code).lowercase(Locale.getDefault())
                            .contains(lowerCaseQuery)
                    }
                    1 -> {
                        val station = (it as ListItem.StationItem).station
                        station.name.lowercase(Locale.getDefault()).contains(lowerCaseQuery) || station.code.lowercase(Locale.getDefault())
                            .contains(lowerCaseQuery) || station.country.lowercase(Locale.getDefault())
                            .contains(lowerCaseQuery) || getDisplayCode(station.code).lowercase(Locale.getDefault())
                            .contains(lowerCaseQuery)
                    }
                    else -> false
                }
            }
        }
        // The whole list is rebound because no per-item difference is computed.
        notifyDataSetChanged()
    }

    /** Binds the displayed rows again, after the selection or the headers changed. */
    fun refreshItems() {
        notifyDataSetChanged()
    }

    private fun bindHeaderView(holder: RecyclerView.ViewHolder, position: Int) {
        val headerItem = displayedItems[position] as ListItem.HeaderItem
        val headerView = (holder as HeaderViewHolder).view
        // NEARBY and RECENT act as group markers in the country field; every other header shows
        // the station's countryName.
        headerView.findViewById<TextView>(R.id.text_header).text =
            when (headerItem.station.country) {
                "NEARBY" -> nearbyHeaderText
                "RECENT" -> recentHeaderText
                else -> headerItem.station.countryName
            }

        // When typeface is null, the layout's own font is kept.
        if (typeface != null) {
            headerView.findViewById<TextView>(R.id.text_header).typeface = typeface
        }
    }

    /**
     * Falls back to the raw code when no display code is mapped for it.
     */
    private fun getDisplayCode(code: String) = (stationDisplayCode[code] ?: code)

    private fun bindStationView(holder: RecyclerView.ViewHolder, position: Int) {
        val stationItem = displayedItems[position] as ListItem.StationItem
        val stationView = (holder as StationViewHolder).view

        // The separator is hidden directly below a header; the first row is left untouched
        val previousPosition = position - 1
        if (previousPosition != -1) {
            if (displayedItems[previousPosition] as? ListItem.HeaderItem != null) {
                stationView.findViewById<View>(R.id.separator).visibility = View.GONE
            } else {
                stationView.findViewById<View>(R.id.separator).visibility = View.VISIBLE
            }
        }

        // Default label of name and display code; it is replaced below for RECENT rows that match
        // a search form.
        var stationText = stationView.context.getString(
            R.string.station_name,
            stationItem.station.name,
            getDisplayCode(stationItem.station.code)
        )
        // Passed to the click listener; it stays null unless a recent search form matches this
        // row.
        val searchFlightForm = Ref.ObjectRef<SearchFlightForm?>()

        // The ferry icon shows for any stationType other than FLIGHT, compared ignoring case.
        if (stationItem.station.stationType.equals(StationType.FLIGHT.name, true)) {
            stationView.findViewById<ImageView>(R.id.iFerry).visibility = View.GONE
        } else {
            stationView.findViewById<ImageView>(R.id.iFerry).visibility = View.VISIBLE
        }

        if (stationItem.station.country == "NEARBY") {
            stationView.findViewById<TextView>(R.id.text_code).text =
                stationItem.station.displayedDistance
        } else if (stationItem.station.country == "RECENT") {
            // Cleared first, so a recycled view shows no old date when no form matches.
            stationView.findViewById<TextView>(R.id.text_code).text = ""
            // Recent searches show their travel dates and the origin - destination route
            searchForms?.forEach {
                // Forms are matched by destination; when several match, the last one decides the
                // form, the dates and the label.
                if (stationItem.station.code == it.destination) {
                    val df = SimpleDateFormat("dd MMM", Locale.getDefault())
                    searchFlightForm.element = it

                    if (it.selectedDates.size >= 1) {
                        val originDate = it.selectedDates.first()
                        var date = df.format(originDate)
                        // Within one month the first day is shortened: 3 and 9 March give "03 - 09
                        // Mar", while 28 March and 2 April give "28 Mar - 02 Apr".
                        if (it.isReturn) {
                            val returnDate = it.selectedDates[1]
                            date = if (returnDate.month == originDate.month) {
                                date.take(2) + " - " + df.format(returnDate)
                            } else {
                                date + " - " + df.format(returnDate)
                            }

                        }

                        stationView.findViewById<TextView>(R.id.text_code).text = date
                    }

                    // Label becomes the origin name and code followed by the destination's name
                    // and code, each built with station_name; the origin name comes from
                    // stationRepository.
                    stationText = stationView.context.getString(
                        R.string.station_name,
                        it.origin.let { code -> stationRepository.getStationName(code) },
                        getDisplayCode(it.origin)
                    ) + " - " + stationView.context.getString(
                        R.string.station_name,
                        stationItem.station.name,
                        getDisplayCode(
                            stationItem.station.code
                        )
                    )
                }
            }
        } else {
            // Other rows show no secondary text.
            stationView.findViewById<TextView>(R.id.text_code).text = ""
        }

        stationView.findViewById<TextView>(R.id.text_station).text = stationText

        if (typeface != null) {
            stationView.findViewById<TextView>(R.id.text_station).typeface = typeface
            stationView.findViewById<TextView>(R.id.text_code).typeface = typeface
        }

        // When an id is given, the check box background is replaced on every bind.
        checkedDrawableId?.let {
            holder.itemView.findViewById<CheckBox>(R.id.radioButton).background =
                holder.itemView.context.resources.getDrawable(it, null)
        }

        // A row is checked when its code equals the selected station's code; while a selection
        // exists, every bound row also requests focus.
        selectedStation?.let {
            stationView.findViewById<CheckBox>(R.id.radioButton).isChecked =
                stationItem.station.code == it.code
            stationView.requestFocus()
        }

        // A new listener on each bind captures this row's item and form, replacing any listener
        // left from the view's earlier row.
        stationView.setOnClickListener(StationClickListener(stationItem, this, searchFlightForm))
    }

    /**
     * Plain holders exposing the inflated view for the findViewById lookups in the bind methods.
     */
    internal class HeaderViewHolder(val view: View) : RecyclerView.ViewHolder(view)
    internal class StationViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
