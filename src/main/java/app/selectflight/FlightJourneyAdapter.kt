/*
 * Shows flight journeys in a RecyclerView as expandable rows, each holding a nested list of
 * bookable fares. Each bind resets the recycled row, sorts and filters the journey's products, and
 * picks the disclaimer text, the plane or ferry icons and a price summary. It then expands the row
 * only if its reference matches selectedJourney. Selection lives in the adapter's public fields
 * and is read during binding. JourneySelectHandler writes it back and calls notifyDataSetChanged,
 * so every change reaches the rows through a full rebind that also rebuilds each row's fare
 * adapter and listeners.
 */
package app.selectflight

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.utils.formatPrice
import app.booking.utils.getDayOffsetLabel
import app.booking.utils.isFerrySegment
import app.databinding.SelectFlightItemBinding
import com.drarelio.android.R
import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Product
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.utils.setOnSingleClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Currency
import java.util.Date
import android.widget.TextView
import net.cachapa.expandablelayout.ExpandableLayout

class FlightJourneyAdapter(
    internal val selectFlightViewModel: SelectFlightViewModel,
    private val inflater: LayoutInflater,
    private val listJourneys: ArrayList<Journey>,
    context: Context,
    val listener: (Journey?, Product) -> Unit,
    val detailListener: () -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Journey whose row is expanded. Rows match it by reference value, not by identity.
     * JourneySelectHandler sets it, replaceJourneys clears it, and null collapses every row.
     */
    var selectedJourney: Journey? = null
    /**
     * Product to show as chosen. Each bind looks it up in the row's fare list by identity hash, so
     * only the row holding that very instance marks it.
     */
    var selectedProduct: Product? = null
    /**
     * Reference of the journey treated as active for the fare colour and bundle label. The default
     * "-" marks no row unless a journey's reference is also "-".
     */
    var journeyRef: String = "-"

    override fun getItemCount() = listJourneys.size
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates JourneyViewHolder instances.
        val viewHolder = holder as JourneyViewHolder
        if (listJourneys.isNotEmpty()) {
            listJourneys[position].apply journey@{
                // Handlers are rebuilt on every bind and each keeps this adapter, so a selection
                // writes straight into its fields.
                val toggleListener: JourneySelectHandler = JourneySelectHandler(this@FlightJourneyAdapter)
                val selectProductListener: ProductSelectedHandler =
                    ProductSelectedHandler(this@FlightJourneyAdapter)
                val journeyDetailListener: (Journey) -> Unit =
                    JourneySelectedHandler(this@FlightJourneyAdapter)
                // Stored so the expand and price steps below compare against the journey this row
                // now shows.
                viewHolder.boundJourney = this

                // A recycled row may still be open from its last journey, so it is collapsed at
                // once, without animation, before the new state is decided.
                viewHolder.itemView.findViewById<ExpandableLayout>(R.id.select_flight_fare_container).setExpanded(false, false)
                // Sorts the journey's own product list in place by each product's first fare's
                // booking class, so the order persists across binds. Every product needs at least
                // one fare, or first() throws.
                if (products.size > 1) {
                    products.sortWith(ProductBookingClassComparator())
                }

                val legs = segments.flatMap { it.legs }
                // The row is highlighted when any leg of any segment is subject to government
                // approval.
                val isGovtApproval = legs.any { it.subjectToGovtApproval }
                viewHolder.binding.highlighted = isGovtApproval
                // A null or blank localized label falls back to the bundled string resource.
                viewHolder.binding.seatLabel = viewHolder.selectFlightViewModel
                    .localizationRepository.getString("government_approval_name").let {
                        if (it.isNullOrBlank())
                            viewHolder.itemView.context.getString(R.string.flight_government_approval)
                        else it
                    }

                viewHolder.binding.viewModel = viewHolder.selectFlightViewModel
                viewHolder.binding.journey = this

                // Each time is parsed with its own station: departure with origin and arrival with
                // destination. The day-offset label is then built from the pair.
                val origTime = viewHolder.selectFlightViewModel.parseTime(
                    departure,
                    TMADateUtils.SERVER_DATE_FORMAT,
                    origin
                )
                val destTime = viewHolder.selectFlightViewModel.parseTime(
                    arrival,
                    TMADateUtils.SERVER_DATE_FORMAT,
                    destination
                )
                viewHolder.binding.fareText =
                    getDayOffsetLabel(destTime, origTime)
                viewHolder.itemView.findViewById<TextView>(R.id.tSmallBagDisclaimer).text = viewHolder.selectFlightViewModel
                    .localizationRepository.getString("fare_bundle_small_bag_disclaimer")

                /* Check if the search starts in Korea to show the Korean fare bundle disclaimer */
                var isFromKR = false
                // Trace: isFromKR starts as whether the search origin's station country is exactly
                // "KR", compared case-sensitively. With a second leg, it becomes true only if the
                // first two selected dates share a calendar day and both destination and second
                // origin are HKG in any case. It is then forced to true if the station looked up
                // by origin is in "KR". Example: a second date one day later gives false from the
                // date check, and only that final station check can turn it back to true.
                viewHolder.selectFlightViewModel.apply {
                    isFromKR = this.getSearchFlightForm().origin.let { origin ->
                        this.stationRepository.getStation(origin).country.equals("KR", false)
                    }
                    /* For return searches from Korea, re-check against the selected dates and the journey's origin */
                    if ((!this.getSearchFlightForm().secondOrigin.isNullOrBlank() || !this.getSearchFlightForm().secondDestination.isNullOrBlank()) && isFromKR) {
                        /* This means we are dealing with a return flight */

                        val newDate: Date = this.getSearchFlightForm().selectedDates.getOrNull(0) ?: Date()
                        // With fewer than two selected dates, the missing one defaults to the
                        // current time, so a single date is compared with today.
                        val retDate: Date = this.getSearchFlightForm().selectedDates.getOrNull(1) ?: Date()

                        val sdf = SimpleDateFormat("yyyyMMddHHmmss")
                        val outputFormat = SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z")

                        /* Validate that both selected dates fall on the same day */
                        val cal1 = Calendar.getInstance()
                        val cal2 = Calendar.getInstance()

                        cal1.time = newDate
                        cal2.time = retDate
                        val isSameDay = cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
                                cal1[Calendar.MONTH] == cal2[Calendar.MONTH] &&
                                cal1[Calendar.DAY_OF_MONTH] == cal2[Calendar.DAY_OF_MONTH]

                        /* Destination and second origin of the search must both be HKG */
                        isFromKR = isSameDay &&
                            (this.getSearchFlightForm().destination.equals(
                                "HKG",
                                true
                            ) &&
                                    this.getSearchFlightForm().secondOrigin.equals(
                                        "HKG",
                                        true
                                    ))

                        this.stationRepository.getStation(origin).country.equals("KR", false).run {
                            if (this == true) {
                                isFromKR = true
                            }
                        }
                    }
                }

                viewHolder.itemView.findViewById<TextView>(R.id.tFareDisclaimer).text =
                    if (isFromKR == true) viewHolder.selectFlightViewModel
                        .localizationRepository.getString("fare_bundle_disclaimer_kr") else viewHolder.selectFlightViewModel
                        .localizationRepository.getString("fare_bundle_disclaimer")

                // A new layout manager and fare adapter are made on every bind. The adapter gets
                // only the products whose isAvailable check passes for the search's total ticket
                // count.
                viewHolder.itemView.findViewById<RecyclerView>(R.id.fareList).layoutManager =
                    LinearLayoutManager(viewHolder.itemView.context)
                viewHolder.fareAdapter = ProductAdapter(
                    viewHolder.selectFlightViewModel,
                    ArrayList(products.filter {
                        it.isAvailable(
                            viewHolder.selectFlightViewModel.getSearchFlightForm().ticket.total
                        )
                    }),
                    viewHolder.inflater,
                    viewHolder.itemView.context,
                    JourneyProductAction(selectProductListener, this)
                )
                viewHolder.itemView.findViewById<RecyclerView>(R.id.fareList).adapter = viewHolder.fareAdapter
                // Applies the bound values now instead of at the next frame, so they are on the
                // views before the direct edits that follow.
                viewHolder.binding.executePendingBindings()


                // A recycled row may still show the ferry of its last journey, so both start as planes.
                viewHolder.binding.secondIcon.setImageResource(R.drawable.ic_plane)
                viewHolder.binding.thirdIcon.setImageResource(R.drawable.ic_plane)
                // With two or more segments, only the first two decide the icons: segment 0 sets
                // the second icon and segment 1 sets the third, and later segments are ignored.
                // With one segment or none, firstOrNull may pass null to isFerrySegment.
                if (segments.size > 1) {
                    segments.forEachIndexed { index, elem ->
                        if (index == 0) {
                            if (viewHolder.selectFlightViewModel.stationRepository.isFerrySegment(elem)) {
                                viewHolder.binding.secondIcon.apply {
                                    setImageResource(R.drawable.ic_ferry)
                                }
                            }
                        } else if (index == 1) {
                            if (viewHolder.selectFlightViewModel.stationRepository.isFerrySegment(elem)) {
                                viewHolder.binding.thirdIcon.apply {
                                    setImageResource(R.drawable.ic_ferry)
                                }
                            }
                        }
                    }
                } else {
                    if (viewHolder.selectFlightViewModel.stationRepository.isFerrySegment(segments.firstOrNull())) {
                        viewHolder.binding.secondIcon.apply {
                            setImageResource(R.drawable.ic_ferry)
                        }
                    }
                }

                val mParent = viewHolder.itemView.findViewById<View>(R.id.select_flight_item_box)

                mParent.apply {
                    // Only a journey available for the total ticket count can be tapped to expand.
                    // Otherwise the listener is cleared, so a recycled row keeps no old one.
                    if (isAvailable(viewHolder.selectFlightViewModel.getSearchFlightForm().ticket.total)) {
                        this.setOnClickListener(
                            JourneyExpandClickListener(
                                viewHolder.itemView,
                                toggleListener,
                                this@journey
                            )
                        )
                    } else {
                        this.setOnClickListener(null)
                    }
                }

                // The info view hands this journey to JourneySelectedHandler through
                // JourneyDetailsClickListener.
                viewHolder.itemView.findViewById<View>(R.id.info).setOnSingleClickListener(
                    JourneyDetailsClickListener(journeyDetailListener, this)
                )

                // The text is made visible first, then hidden if the last line of its current
                // layout is ellipsized. Layout is null before the first layout pass, and the text
                // then stays visible.
                viewHolder.itemView.findViewById<TextView>(R.id.select_flight_duration).visibility = View.VISIBLE
                viewHolder.itemView.findViewById<TextView>(R.id.select_flight_duration).layout?.apply {
                    val line = this.lineCount - 1
                    if (line >= 0) {
                        if (this.getEllipsisCount(line) > 0) {
                            viewHolder.itemView.findViewById<TextView>(R.id.select_flight_duration).visibility = View.GONE
                        }
                    }
                }

                // Same ellipsis test, applied to the stop-count text.
                viewHolder.itemView.findViewById<TextView>(R.id.select_flight_duration_nb_stops).visibility = View.VISIBLE
                viewHolder.itemView.findViewById<TextView>(R.id.select_flight_duration_nb_stops).layout?.apply {
                    val line = this.lineCount - 1
                    if (line >= 0) {
                        if (this.getEllipsisCount(line) > 0) {
                            viewHolder.itemView.findViewById<TextView>(R.id.select_flight_duration_nb_stops).visibility =
                                View.GONE
                        }
                    }
                }

                // Snapshots the adapter's selection fields so the rest of this bind uses one
                // consistent set of values.
                val sJourney = selectedJourney
                val sProduct = selectedProduct
                val lRef = journeyRef

                // Cleared first, then set only to the entry whose System.identityHashCode equals
                // the chosen product's. Selection therefore follows the object rather than
                // equals().
                viewHolder.fareAdapter?.apply {
                    this.selectedProduct = null
                    sProduct?.let { product ->
                        this.products.firstOrNull { System.identityHashCode(it) == System.identityHashCode(product) }
                            ?.let {
                                this.selectedProduct = it
                            }
                    }
                }

                /* Expand the fare list only for the selected journey */
                if (sJourney != null) {
                    // A reference match decides it. The matching row expands with animation, and
                    // every other row collapses, also when nothing is selected.
                    viewHolder.binding.expanded =
                        viewHolder.boundJourney?.reference == sJourney.reference
                    if (viewHolder.binding.expanded == true) {
                        viewHolder.itemView.findViewById<ExpandableLayout>(R.id.select_flight_fare_container).setExpanded(true, true)
                    } else {
                        viewHolder.binding.expanded = false
                        viewHolder.itemView.findViewById<ExpandableLayout>(R.id.select_flight_fare_container).collapse()
                    }
                } else {
                    viewHolder.binding.expanded = false
                    viewHolder.itemView.findViewById<ExpandableLayout>(R.id.select_flight_fare_container).collapse()
                }

                val vContext = viewHolder.itemView.context

                viewHolder.boundJourney?.let { boundJourney ->
                    val activeJourney = (lRef == boundJourney.reference)
                    // Price source, in order: no adapter or no products gives null and the
                    // sold-out branch. A selected product wins. Otherwise the cheapest by
                    // displayPrice.totalPrice is used. Example: totals 120 and 95 with nothing
                    // selected show 95.
                    val mProduct = when {
                        viewHolder.fareAdapter == null -> null
                        viewHolder.fareAdapter?.products?.isEmpty() == true -> null
                        viewHolder.fareAdapter?.selectedProduct != null -> viewHolder.fareAdapter?.selectedProduct
                        else -> viewHolder.fareAdapter?.products?.minByOrNull { it.displayPrice.totalPrice }
                            ?: viewHolder.fareAdapter?.products?.firstOrNull()
                    }
                    mProduct?.let {
                        // The app currency drives both rounding and the label.
                        // Currency.getInstance throws for a code it does not know and otherwise
                        // returns the same ISO code.
                        val currencyCode = viewHolder.selectFlightViewModel.appCurrency
                        val roundingFactor =
                            viewHolder.selectFlightViewModel.currenciesRepository.getRoundingFactor(
                                currencyCode
                            )
                        val displayPrice = (mProduct.displayPrice.totalPrice)
                        val formattedPrice =
                            displayPrice.formatPrice(roundingFactor)
                        val displayCurrency = Currency.getInstance(currencyCode).currencyCode
                        // A product with no fares gives the "--" code. The bundle lookup may then
                        // return null, which keeps the bundle label hidden below.
                        val bundleCode =
                            mProduct.fares.firstOrNull()?.bookingClass ?: "--"

                        val bundle =
                            viewHolder.selectFlightViewModel.contentRepository.getBookingClass(
                                bundleCode
                            )
                        val matchesSelectedFlight =
                            sJourney?.reference == boundJourney.reference

                        val fareColor =
                            viewHolder.selectFlightViewModel.getFareColor(vContext, bundle?.code)

                        viewHolder.itemView.findViewById<TextView>(R.id.starting_price).text =
                            "$displayCurrency $formattedPrice"
                        viewHolder.itemView.findViewById<TextView>(R.id.starting_price).isSelected = true

                        // mutate() gives this row its own drawable state, so tinting it does not
                        // recolour other rows that share the resource. The fare colour tints only
                        // a row that is the active journey but not the expanded selection, and all
                        // others are white.
                        val mDr = ContextCompat.getDrawable(vContext, R.drawable.bg_fare_selection)?.mutate()
                        mDr?.setTint(if (!matchesSelectedFlight && activeJourney) fareColor else ContextCompat.getColor(vContext, R.color.white))
                        viewHolder.itemView.findViewById<View>(R.id.select_flight_item_box).background = mDr

                        // With an active journey and a known bundle, the "from" text gives way to
                        // the bundle name on a fare-coloured background, and the price takes the
                        // fare colour. Otherwise the price turns purple, "from" returns and the
                        // label hides.
                        if (activeJourney && bundle != null) {
                            viewHolder.itemView.findViewById<TextView>(R.id.text_from).visibility =
                                View.GONE
                            viewHolder.itemView.findViewById<TextView>(R.id.tSelectedProduct).visibility =
                                View.VISIBLE
                            viewHolder.itemView.findViewById<TextView>(R.id.tSelectedProduct).text =
                                bundle.name
                            viewHolder.itemView.findViewById<TextView>(R.id.tSelectedProduct).setBackgroundColor(
                                fareColor
                            )
                            viewHolder.itemView.findViewById<TextView>(R.id.starting_price).setTextColor(
                                fareColor
                            )
                        } else {
                            viewHolder.itemView.findViewById<TextView>(R.id.starting_price).setTextColor(
                                ResourcesCompat.getColor(vContext.resources, R.color.hk_purple, null)
                            )
                            viewHolder.itemView.findViewById<TextView>(R.id.text_from).visibility =
                                View.VISIBLE
                            viewHolder.itemView.findViewById<TextView>(R.id.tSelectedProduct).visibility =
                                View.GONE
                        }
                        // Makes the let block non-null, so the elvis branch below runs only when
                        // mProduct is null.
                        Unit
                    } ?: run {
                        viewHolder.itemView.findViewById<View>(R.id.select_flight_item_box).background =
                            ContextCompat.getDrawable(vContext, R.drawable.bg_fare_selection)?.mutate()
                                ?.apply { setTint(ContextCompat.getColor(vContext, R.color.white)) }
                        viewHolder.itemView.findViewById<TextView>(R.id.text_from).visibility =
                            View.VISIBLE
                        viewHolder.itemView.findViewById<TextView>(R.id.starting_price).text = vContext.getText(R.string.flight_selection_sold_out)
                        viewHolder.itemView.findViewById<TextView>(R.id.starting_price).isSelected = true
                        viewHolder.itemView.findViewById<TextView>(R.id.starting_price).setTextColor(
                            ResourcesCompat.getColor(
                                vContext.resources,
                                R.color.black,
                                null
                            )
                        )
                        viewHolder.itemView.findViewById<TextView>(R.id.text_from).isSelected = true
                        viewHolder.itemView.findViewById<TextView>(R.id.text_from).setTextColor(
                            ResourcesCompat.getColor(
                                vContext.resources,
                                R.color.black,
                                null
                            )
                        )
                        viewHolder.itemView.findViewById<TextView>(R.id.tSelectedProduct).visibility =
                            View.GONE
                    }
                }
                Unit
            }
        }
    }

    /**
     * Inflates through data binding without attaching to the parent, since RecyclerView adds the
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return JourneyViewHolder(
            inflater, DataBindingUtil.inflate(
                inflater,
                R.layout.list_item_select_flight,
                parent,
                false
            ), selectFlightViewModel
        )
    }

    /** Rebinds every row, so the picked fare and the expanded row show. */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Rewrites the list passed to the constructor in place, so any holder of that list sees the
     * change. selectedJourney is cleared, but selectedProduct and journeyRef are kept.
     */
    fun replaceJourneys(objects: List<Journey>) {
        listJourneys.clear()
        listJourneys.addAll(objects)
        selectedJourney = null
        notifyDataSetChanged()
    }

    /**
     * fareAdapter and boundJourney are set on each bind and read later in that same bind.
     */
    class JourneyViewHolder(
        val inflater: LayoutInflater,
        val binding: SelectFlightItemBinding,
        val selectFlightViewModel: SelectFlightViewModel
    ) :
        RecyclerView.ViewHolder(binding.root) {
        var fareAdapter: ProductAdapter? = null
        var boundJourney: Journey? = null
    }
}
