/*
 * Binds one flight-selection list row by pushing five values (seat label, highlight state, fare
 * text, view model and journey) into the row's cached views. Each setter stores its value, ORs a
 * per-variable bit into dirtyFlags and requests a rebind. executeBindings later snapshots those
 * bits and refreshes only the views whose inputs changed. Bit 64 means invalidate-all, and every
 * mask that guards a view update includes it. Icon visibility and the stop text depend on the
 * journey's segment count, and the time and duration texts also need the view model for station
 * time zones and formatting.
 */
package app.databinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter

import com.drarelio.android.R
import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.utils.TMADateUtils

/**
 * The mapped view array is unpacked by position, so each index cast here must match the slot that
 * mapBindings assigned to that view before it is handed to the base binding.
 */
class SelectFlightItemBindingImpl private constructor(root: View, bindings: Array<Any>) : app.databinding.SelectFlightItemBinding(root, bindings[1] as LinearLayout, bindings[4] as ImageView, bindings[3] as ImageView, bindings[5] as ImageView, bindings[10] as TextView, bindings[11] as AppCompatTextView, bindings[12] as AppCompatTextView, bindings[6] as TextView, bindings[7] as AppCompatTextView, bindings[8] as TextView, bindings[9] as TextView) {

    /**
     * Scans the inflated hierarchy into 28 slots: 0–12 are the views cast above and below, and the
     * ids in sViewsWithIds take 13–27, so the count must exceed the highest index.
     */
    constructor(root: View): this(root, ViewDataBinding.mapBindings(null, root, 28, null, sViewsWithIds))

    val fareDisclaimerText: TextView
    /**
     * Pending-change bits: 1 seat label, 2 highlighted, 4 fare text, 16 view model, 32 journey, 64
     * rebind everything; the initial -1 is replaced in init.
     */
    var dirtyFlags = -1L

    /**
     * Clears the layout-supplied tags on each bound view before setRootTag attaches this binding
     * to the root, then sets only bit 64 so the first pass fills every view.
     */
    init {
        container.setTag(null)
        firstIcon.setTag(null)
        secondIcon.setTag(null)
        thirdIcon.setTag(null)
        (bindings[0] as CardView).setTag(null)
        fareDisclaimerText = bindings[2] as TextView
        fareDisclaimerText.setTag(null)
        titleText.setTag(null)
        subtitleText.setTag(null)
        detailText.setTag(null)
        priceText.setTag(null)
        durationText.setTag(null)
        arrowIcon.setTag(null)
        footerText.setTag(null)
        setRootTag(root)
        synchronized(this) { dirtyFlags = 64L }
        requestRebind()
    }

    /**
     * Each setter keeps the same order: store the value, set its bit under the lock that
     * executeBindings also takes, notify with the generated property id, then schedule the rebind
     * that will read that bit.
     */
    override fun setViewModel(viewModel: SelectFlightViewModel?) {
        this.viewModel = viewModel
        synchronized(this) { dirtyFlags = dirtyFlags or SelectFlightItemBindingImpl.VIEW_MODEL }
        notifyPropertyChanged(1)
        requestRebind()

    }
    override fun setHighlighted(highlighted: Boolean?) {
        this.highlighted = highlighted
        synchronized(this) { dirtyFlags = dirtyFlags or SelectFlightItemBindingImpl.HIGHLIGHTED }
        notifyPropertyChanged(10)
        requestRebind()
    }
    override fun setSeatLabel(seatLabel: String?) {
        this.seatLabel = seatLabel
        synchronized(this) { dirtyFlags = dirtyFlags or SelectFlightItemBindingImpl.SEAT_LABEL }
        notifyPropertyChanged(11)
        requestRebind()
    }
    override fun setJourney(journey: Journey?) {
        this.journey = journey
        synchronized(this) { dirtyFlags = dirtyFlags or SelectFlightItemBindingImpl.JOURNEY }
        notifyPropertyChanged(13)
        requestRebind()
    }
    override fun setFareText(fareText: String?) {
        this.fareText = fareText
        synchronized(this) { dirtyFlags = dirtyFlags or SelectFlightItemBindingImpl.FARE_TEXT }
        notifyPropertyChanged(23)
        requestRebind()
    }
    /**
     * Only stores the value; no dirty bit is set and no rebind is requested, and executeBindings
     * here never reads it.
     */
    override fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /**
     * Replaces the pending bits with 64 alone, which is enough for a full refresh because every
     * view-update mask contains 64.
     */
    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 64L }
        requestRebind()
    }

    /**
     * No generic variable ids are accepted, so values reach this binding only through the typed
     * setters.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun hasPendingBindings() = synchronized(this) {
        dirtyFlags != 0L
    }

    /**
     * No observable fields are registered, so field changes never mark anything dirty.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Snapshot and clear under the lock, so a setter that runs during this pass adds its bit
        // for the next pass instead of having it lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }

        var seatLabel = seatLabel
        var journey = journey
        var fareText = fareText
        var highlighted = highlighted
        var viewModel = viewModel

        val containerVisibility: Int
        // 0x42 is highlighted (2) or invalidate-all (64); true gives 0 (VISIBLE), while false or
        // null gives 8 (GONE).
        if((dirtyFlags and 0x42L) != 0L){
            val isHighlighted = highlighted ?: false
            dirtyFlags = dirtyFlags or if(isHighlighted) 256L else 128L
            containerVisibility = if(isHighlighted) 0 else 8
        } else{containerVisibility = 0}

        // 0x70 covers journey (32), view model (16) and invalidate-all, so these fields are
        // re-read whenever any of the three changed.
        val jArrivalString = if((dirtyFlags and 0x70L) != 0L){if(journey != null) {journey!!.arrival} else {null}} else{null}
        val jSegments = if((dirtyFlags and 0x60L) != 0L){if(journey != null) {journey!!.segments} else {null}} else{null}
        val jDepartureString = if((dirtyFlags and 0x70L) != 0L){if(journey != null) {journey!!.departure} else {null}} else{null}
        val jDestinationString = if((dirtyFlags and 0x70L) != 0L){if(journey != null) {journey!!.destination} else {null}} else{null}
        val jOriginString = if((dirtyFlags and 0x70L) != 0L){if(journey != null) {journey!!.origin} else {null}} else{null}
        val stationTimeZoneOrigin = if((dirtyFlags and 0x70L) != 0L){if(viewModel != null) {viewModel!!.getStationTimeZone(journey!!.segments.first().origin)} else {null}} else{null}

        val stationTimeZoneDestination = if((dirtyFlags and 0x70L) != 0L){if(viewModel != null) {viewModel!!.getStationTimeZone(journey!!.segments.last().destination)} else {null}} else{null}

        val formatTimeArrivalString: String?
        val formatTimeDepartureString: String?
        val formatString: String?
        if((dirtyFlags and 0x70L) != 0L){
            if(viewModel != null) {
                // Arrival is formatted against the destination station and departure against the
                // origin station, both with the hours-minutes pattern.
                formatTimeArrivalString = viewModel!!.formatTime(jArrivalString!!, subtitleText.getResources().getString(R.string.date_format_hours_minutes), jDestinationString!!)
                formatTimeDepartureString = viewModel!!.formatTime(jDepartureString!!, durationText.getResources().getString(R.string.date_format_hours_minutes), jOriginString!!)
            }
            else{
                formatTimeArrivalString = null
                formatTimeDepartureString = null
            }

            // The trip length comes from the departure and arrival strings plus the first
            // segment's origin and the last segment's destination time zones, using the localized
            // day, hour and minute formats, and is then wrapped in R.string.other.
            var displayedDuration = TMADateUtils.getDisplayedDuration(
                    stationTimeZoneOrigin, stationTimeZoneDestination, jDepartureString, jArrivalString,
                    arrowIcon.getResources().getString(R.string.time_day_format),
                    arrowIcon.getResources().getString(R.string.time_hours_format),
                    arrowIcon.getResources().getString(R.string.time_minutes_format))
            formatString = arrowIcon.getResources().getString(R.string.other, displayedDuration)


        } else {

            formatTimeArrivalString = null
            formatTimeDepartureString = null
            formatString = null
        }

        var stopCount: Int = 0
        var layoutTwoGone: Int = 0
        var gone: Int = 0
        var layoutTwoIsTwo: Boolean = false
        var layoutTwoIsDirect: Boolean = false
        var indirectText: String? = null
        // Example: three segments give stopCount 2 with neither equality true, so all three icons
        // are GONE and bit 0x200 selects the indirect text formatted with 2. Two segments show
        // secondIcon and thirdIcon. One segment gives stopCount 0, shows only firstIcon and takes
        // the direct text.
        if((dirtyFlags and 0x60L) != 0L){
            val segmentCount = jSegments?.size ?: 0

            stopCount = segmentCount - 1

            layoutTwoIsTwo = segmentCount == 2

            layoutTwoIsDirect = segmentCount == 1

            if((dirtyFlags and 0x60L) != 0L) {
                dirtyFlags = dirtyFlags or if(layoutTwoIsTwo) 4096L else 2048L
            }

            if((dirtyFlags and 0x60L) != 0L) {
                dirtyFlags = dirtyFlags or if(layoutTwoIsDirect) 16384L else 8192L
            }

            layoutTwoGone = if(layoutTwoIsTwo) View.VISIBLE else View.GONE

            gone = if(layoutTwoIsDirect) View.VISIBLE else View.GONE

            if((dirtyFlags and 0x60L) != 0L) {
                dirtyFlags = dirtyFlags or if(stopCount == 0) 0x400L else 0x200L
            }
        }

        if((dirtyFlags and 0x200L) != 0L){ indirectText = footerText.getResources().getString(
                R.string.flight_selection_indirect,
                stopCount ) }

        // Whenever there is exactly one segment, the direct string overrides whatever indirect
        // text was built above.
        if((dirtyFlags and 0x60L) != 0L){indirectText = if(layoutTwoIsDirect) footerText.getResources().getString(R.string.flight_selection_direct) else indirectText}

        if((dirtyFlags and 0x42L) != 0L) {

            container.setVisibility(containerVisibility)
        }
        // Journey changes drive icon visibility, the destination in titleText, the origin in
        // priceText and the stop summary in footerText.
        if((dirtyFlags and 0x60L) != 0L) {

            firstIcon.setVisibility(gone)


            secondIcon.setVisibility(layoutTwoGone)


            thirdIcon.setVisibility(layoutTwoGone)

                TextViewBindingAdapter.setText(titleText, jDestinationString)

                TextViewBindingAdapter.setText(priceText, jOriginString)

                TextViewBindingAdapter.setText(footerText, indirectText)
        }
        // The seat label is shown in fareDisclaimerText.
        if((dirtyFlags and 0x41L) != 0L) {

                TextViewBindingAdapter.setText(fareDisclaimerText, seatLabel)
        }
        // subtitleText receives arrival time, durationText departure time and arrowIcon the
        // duration sentence; all are null when no view model is set.
        if((dirtyFlags and 0x70L) != 0L) {

                TextViewBindingAdapter.setText(subtitleText, formatTimeArrivalString)

                TextViewBindingAdapter.setText(durationText, formatTimeDepartureString)

                TextViewBindingAdapter.setText(arrowIcon, formatString)
        }
        // The fare text is shown in detailText.
        if((dirtyFlags and 0x44L) != 0L) {

                TextViewBindingAdapter.setText(detailText, fareText)
        }
    }
    companion object {
        /**
         * Layout ids for mapBindings to locate, with the array index each one receives; this class
         * never reads those slots afterwards.
         */
        val sViewsWithIds = SparseIntArray()
        init {
            sViewsWithIds.put(R.id.select_flight_item_box, 13);
            sViewsWithIds.put(R.id.constraintLayout6, 14);
            sViewsWithIds.put(R.id.iDots, 15);
            sViewsWithIds.put(R.id.linearLayout8, 16);
            sViewsWithIds.put(R.id.info, 17);
            sViewsWithIds.put(R.id.separator, 18);
            sViewsWithIds.put(R.id.sf_list_item_right, 19);
            sViewsWithIds.put(R.id.tSelectedProduct, 20);
            sViewsWithIds.put(R.id.text_from, 21);
            sViewsWithIds.put(R.id.starting_price, 22);
            sViewsWithIds.put(R.id.select_flight_fare_container, 23);
            sViewsWithIds.put(R.id.layout_product, 24);
            sViewsWithIds.put(R.id.fareList, 25);
            sViewsWithIds.put(R.id.tSmallBagDisclaimer, 26);
            sViewsWithIds.put(R.id.tFareDisclaimer, 27);
        }
        /**
         * One dirty bit per variable; masks in executeBindings combine these with 64, e.g. 0x41 is
         * seat label or invalidate-all.
         */
        val VIEW_MODEL  = (1L shl 4)
        val HIGHLIGHTED  = (1L shl 1)
        val SEAT_LABEL  = (1L shl 0)
        val JOURNEY  = (1L shl 5)
        val FARE_TEXT  = (1L shl 2)
    }
}
