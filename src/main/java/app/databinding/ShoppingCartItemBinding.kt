/*
 * Binds one shopping-cart journey row into the views held by JourneyItemBaseBinding. Typed setters
 * store a value, OR a dirty bit into dirtyFlags and request a rebind. executeBindings then
 * snapshots and clears those bits, uses CartViewModel to derive station names, local times, date,
 * duration and stop texts from the journey, and writes only the views whose inputs changed.
 * Segment count picks the visible group: one segment shows the outbound views, two show the
 * inbound views, and more than one shows the title views. Bit 1024 means invalidate-all and is
 * part of every mask that guards a view update.
 */
package app.databinding

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter

import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.utils.TMADateUtils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Positions in the mapped array are cast to the typed views the base binding expects, so each
 * index must match the slot mapBindings assigned.
 */
class ShoppingCartItemBinding private constructor(root: View, bindings: Array<Any>) : app.databinding.JourneyItemBaseBinding(root, bindings[16] as TextView, bindings[17] as TextView, bindings[1] as AppCompatImageView, bindings[11] as ImageView, bindings[10] as ImageView, bindings[13] as ImageView, bindings[12] as ImageView, bindings[15] as TextView, bindings[2] as TextView, bindings[9] as TextView, bindings[7] as TextView, bindings[8] as TextView, bindings[6] as TextView, bindings[3] as TextView, bindings[5] as TextView, bindings[4] as TextView) {

    /**
     * Scans the hierarchy into 21 slots: 0–17 are the views cast here and in init, and the ids in
     * sViewsWithIds take 18–20.
     */
    constructor(root: View): this(root, ViewDataBinding.mapBindings(null, root, 21, null, sViewsWithIds))

    val durationText: TextView
    /**
     * Pending-change bits: 1 code, 2 selected, 4 title, 32 view model, 128 price, 256 journey,
     * 1024 rebind everything.
     */
    var dirtyFlags = -1L

    /**
     * Clears layout tags on each bound view, attaches this binding to the root, then sets only bit
     * 1024 so the first pass fills everything.
     */
    init {
        priceText.setTag(null)
        nameText.setTag(null)
        icon.setTag(null)
        arrowIcon.setTag(null)
        statusIcon.setTag(null)
        flagIcon.setTag(null)
        iconAlt.setTag(null)
        labelOne.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        durationText = bindings[14] as TextView
        durationText.setTag(null)
        labelTwo.setTag(null)
        labelThree.setTag(null)
        labelFour.setTag(null)
        labelFive.setTag(null)
        labelSix.setTag(null)
        labelSeven.setTag(null)
        labelEight.setTag(null)
        labelNine.setTag(null)
        setRootTag(root)
        synchronized(this) { dirtyFlags = 1024L }
        requestRebind()
    }

    /**
     * Same sequence in each setter: store, set the bit under the shared lock, notify with the
     * property id, then request a rebind that will pick the bit up.
     */
    override fun setViewModel(viewModel: CartViewModel?) {
        this.viewModel = viewModel
        synchronized(this) { dirtyFlags = dirtyFlags or ShoppingCartItemBinding.VIEW_MODEL }
        notifyPropertyChanged(3)
        requestRebind()

    }
    /**
     * Has no body, so the subtitle field is filled only by setPrice.
     */
    override fun setSubtitle(subtitle: String?) {

    }
    /**
     * resetState and clearState have no body and leave stored values and dirty bits unchanged.
     */
    override fun resetState() {

    }
    override fun setTitle(title: String?) {
        this.title = title
        synchronized(this) { dirtyFlags = dirtyFlags or ShoppingCartItemBinding.TITLE }
        notifyPropertyChanged(7)
        requestRebind()
    }
    override fun setJourney(journey: Journey?) {
        this.journey = journey
        synchronized(this) { dirtyFlags = dirtyFlags or ShoppingCartItemBinding.JOURNEY }
        notifyPropertyChanged(13)
        requestRebind()
    }
    override fun clearState() {

    }
    /**
     * The price is kept in the inherited subtitle field, and executeBindings reads it back as
     * price for nameText.
     */
    override fun setPrice(price: String?) {
        this.subtitle = price
        synchronized(this) { dirtyFlags = dirtyFlags or ShoppingCartItemBinding.PRICE }
        notifyPropertyChanged(15)
        requestRebind()
    }
    override fun setSelected(selected: Boolean?) {
        this.selected = selected
        synchronized(this) { dirtyFlags = dirtyFlags or ShoppingCartItemBinding.SELECTED }
        notifyPropertyChanged(20)
        requestRebind()
    }
    override fun setCode(code: String?) {
        this.code = code
        synchronized(this) { dirtyFlags = dirtyFlags or ShoppingCartItemBinding.CODE }
        notifyPropertyChanged(22)
        requestRebind()
    }

    /**
     * Replaces all pending bits with 1024, which every view-update mask contains, forcing a full
     * refresh.
     */
    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 1024L }
        requestRebind()
    }

    /**
     * No generic variable ids are handled; only the typed setters reach this binding.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun hasPendingBindings() = synchronized(this) {
        dirtyFlags != 0L
    }

    /**
     * Nothing observable is registered, so this never triggers a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    public override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Copy and clear under the lock so that bits set by setters during this pass survive for
        // the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags
            this.dirtyFlags = 0
        }

        var code = code
        var selected = selected
        var title = title
        var viewModel = viewModel
        var price = subtitle
        var journey = journey

        val iconImage: Drawable?
        if((dirtyFlags and 0x402L) != 0L){
            val isSelected = selected ?: false
            dirtyFlags = dirtyFlags or if(isSelected) 65536L else 32768L
            iconImage = if(isSelected) {
                AppCompatResources.getDrawable(icon.getContext(), R.drawable.ic_flight_depart)
            } else {
                AppCompatResources.getDrawable(icon.getContext(), R.drawable.ic_flight_return)
            }
        } else {
            iconImage = null
        }

        // 0x520 covers invalidate-all (1024), journey (256) and view model (32), so journey fields
        // are re-read when either input changes.
        val jArrivalString = if((dirtyFlags and 0x520L) != 0L){if(journey != null) {journey.arrival} else {null}} else{null}
        val jSegments = if((dirtyFlags and 0x520L) != 0L){if(journey != null) {journey.segments} else {null}} else{null}
        val jDepartureString = if((dirtyFlags and 0x520L) != 0L){if(journey != null) {journey.departure} else {null}} else{null}
        val jDestinationString = if((dirtyFlags and 0x520L) != 0L){if(journey != null) {journey.destination} else {null}} else{null}
        val jOriginString = if((dirtyFlags and 0x520L) != 0L){if(journey != null) {journey.origin} else {null}} else{null}

        // The last segment's destination and the first segment's origin supply the time zones that
        // getDisplayedDuration needs.
        val stationTimeZoneDestination = if((dirtyFlags and 0x520L) != 0L){if(viewModel != null) {viewModel.stationTimeZone(journey!!.segments.last().destination)} else {null}} else{null}
        val stationTimeZoneOrigin = if((dirtyFlags and 0x520L) != 0L){if(viewModel != null) {viewModel.stationTimeZone(journey!!.segments.first().origin)} else {null}} else{null}

        val cartSegmentLocationDestination: String?
        val cartSegmentLocationOrigin: String?
        val formattedDate: String?
        val formatStationTimeArrival: String?
        val formatStationTimeDeparture: String?
        val stationNameDestination: String?
        val stationNameOrigin: String?
        val originDestination: String?
        val displayedDuration: String?
        val indirectText: String?
        val layoutViewsIsDirect: Boolean
        var layoutViewsTitleRemoveGone: Int = 0
        var layoutViewsInboundGone: Int = 0
        var layoutViewsOutboundGone: Int = 0
        val layoutViewsHasLayover: String?
        if((dirtyFlags and 0x520L) != 0L){
            val sz = jSegments?.size ?: 0

            // Station names and local times require the view model; without one, those texts and
            // the date stay null, but the duration and stop texts below are still built.
            if(viewModel != null) {
                val stationRepository = viewModel.stationRepository
                stationNameDestination = stationRepository.getStationName(jDestinationString)
                formatStationTimeArrival = viewModel.formatStationTime(jArrivalString!!, labelFour.getResources().getString(R.string.date_format_hours_minutes), jDestinationString!!)
                formatStationTimeDeparture = viewModel.formatStationTime(jDepartureString!!, labelEight.getResources().getString(R.string.date_format_hours_minutes), jOriginString!!)

                val stationRepository1 = viewModel.stationRepository
                stationNameOrigin = stationRepository1.getStationName(jOriginString)

                viewModel.stationTimeZone(jOriginString)

                // The departure string is parsed with the server format and reformatted as weekday
                // plus day/month/year in the device's default locale.
                val dateFormat = TMADateUtils.parseTime(jDepartureString, TMADateUtils.SERVER_DATE_FORMAT)
                formattedDate = SimpleDateFormat("EEE, dd/MM/yyyy", Locale.getDefault()).format(dateFormat)

            } else {
                stationNameDestination = null
                formatStationTimeArrival = null
                formatStationTimeDeparture = null
                stationNameOrigin = null

                formattedDate = null
            }

            displayedDuration = TMADateUtils.getDisplayedDuration(
                    stationTimeZoneOrigin, stationTimeZoneDestination, jDepartureString, jArrivalString,
                    labelNine.getResources().getString(R.string.time_day_format),
                    labelNine.getResources().getString(R.string.time_hours_format),
                    labelNine.getResources().getString(R.string.time_minutes_format))

            // cart_segment_location is filled with a station name and its code, once for the
            // destination and once for the origin.
            cartSegmentLocationDestination =
                    String.format(
                            labelThree.getResources().getString(R.string.cart_segment_location),
                            stationNameDestination,
                            jDestinationString)

            originDestination = labelTwo.getResources().getString(
                    R.string.origin_destination,
                    stationNameOrigin,
                    stationNameDestination)

            cartSegmentLocationOrigin =
                    String.format(
                            labelSix.getResources().getString(R.string.cart_segment_location),
                            stationNameOrigin,
                            jOriginString)

            // The stop count is segments minus one, so two segments produce the indirect text with
            // 1.
            indirectText = labelNine.getResources().getString(
                    R.string.flight_selection_indirect,
                    sz-1 )

            // Direct means exactly one segment; the high flag bits only record which branch was
            // taken.
            layoutViewsIsDirect = sz - 1 == 0
            dirtyFlags = dirtyFlags or if(layoutViewsIsDirect) 1048576L else 524288L

            // Runs only for journey or invalidate-all (0x500), not for a view-model-only change,
            // because visibility depends on segment count alone. Example: 1 segment gives outbound
            // 0, inbound 8, title 8; 2 gives outbound 8, inbound 0, title 0; 3 gives outbound 8,
            // inbound 8, title 0.
            if((dirtyFlags and 0x500L) != 0L){
                val segmentCount = jSegments?.size ?: 0
                val layoutViewsIsTwo = segmentCount == 2
                val layoutViewsIsThree = segmentCount == 1
                val layoutViewsIsMultiple = segmentCount > 1

                if((dirtyFlags and 0x500L) != 0L) {
                    dirtyFlags = dirtyFlags or if(layoutViewsIsTwo) 4096L else 2048L
                }

                if((dirtyFlags and 0x500L) != 0L) {
                    dirtyFlags = dirtyFlags or if(layoutViewsIsThree) 16384L else 8192L
                }

                if((dirtyFlags and 0x500L) != 0L) {
                    dirtyFlags = dirtyFlags or if(layoutViewsIsMultiple) 262144L else 131072L
                }

                layoutViewsInboundGone = if(layoutViewsIsTwo) 0 else 8
                layoutViewsOutboundGone = if(layoutViewsIsThree) 0 else 8
                layoutViewsTitleRemoveGone = if(layoutViewsIsMultiple) 0 else 8
            }

            // The layover station is fetched only when the journey exists and the journey bits are
            // set.
            layoutViewsHasLayover = if((dirtyFlags and 0x500L) != 0L && journey != null) journey.getLayoverStation() else null
        }
        else
        {
            cartSegmentLocationDestination = null
            cartSegmentLocationOrigin = null
            originDestination = null
            displayedDuration = null
            indirectText = null
            layoutViewsIsDirect = false
            formattedDate = null
            formatStationTimeArrival = null
            formatStationTimeDeparture = null
            layoutViewsHasLayover = null
        }

        val jDurationDisplayedDuration: String?
        if((dirtyFlags and 0x520L) != 0L){
            // For one segment the first slot of shopping_cart_duration_text gets the direct
            // string; otherwise it gets the indirect text, which is also passed as the last
            // argument after the duration.
            val indirectOrDirectText = if(layoutViewsIsDirect) {
                labelNine.getResources().getString(
                        R.string.flight_selection_direct)
            } else {
                indirectText
            }
            jDurationDisplayedDuration = labelNine.getResources().getString(
                    R.string.shopping_cart_duration_text,
                    indirectOrDirectText,
                    displayedDuration,
                    indirectText)
        } else{jDurationDisplayedDuration = null}

        // The title is written into both priceText and durationText.
        if((dirtyFlags and 0x404L) != 0L) {

                TextViewBindingAdapter.setText(priceText, title)

            TextViewBindingAdapter.setText(durationText, title)
        }
        // Title group: priceText, nameText and labelOne. Outbound group: arrowIcon and
        // durationText. Inbound group: statusIcon, flagIcon and iconAlt. labelOne also receives
        // the layover station here.
        if((dirtyFlags and 0x500L) != 0L) {

            priceText.setVisibility(layoutViewsTitleRemoveGone)

            nameText.setVisibility(layoutViewsTitleRemoveGone)

            arrowIcon.setVisibility(layoutViewsOutboundGone)

            statusIcon.setVisibility(layoutViewsInboundGone)

            flagIcon.setVisibility(layoutViewsInboundGone)

            iconAlt.setVisibility(layoutViewsInboundGone)

                TextViewBindingAdapter.setText(labelOne, layoutViewsHasLayover)

            labelOne.setVisibility(layoutViewsTitleRemoveGone)


            durationText.setVisibility(layoutViewsOutboundGone)
        }
        // 0x480 is price or invalidate-all; the price goes to nameText.
        if((dirtyFlags and 0x480L) != 0L) {

                TextViewBindingAdapter.setText(nameText, price)
        }
        if((dirtyFlags and 0x402L) != 0L) {

            icon.setImageDrawable(iconImage)
        }
        // Journey or view-model changes rewrite the route, location, time, date and duration
        // labels together.
        if((dirtyFlags and 0x520L) != 0L) {

                TextViewBindingAdapter.setText(labelTwo, originDestination)

                TextViewBindingAdapter.setText(labelThree, cartSegmentLocationDestination)

            TextViewBindingAdapter.setText(labelFour, formatStationTimeArrival)

                TextViewBindingAdapter.setText(labelSix, cartSegmentLocationOrigin)

                TextViewBindingAdapter.setText(labelSeven, formattedDate)

                TextViewBindingAdapter.setText(labelEight, formatStationTimeDeparture)

                TextViewBindingAdapter.setText(labelNine, jDurationDisplayedDuration)
        }
        // The code is shown in labelFive.
        if((dirtyFlags and 0x401L) != 0L) {

                TextViewBindingAdapter.setText(labelFive, code)
        }
    }
    companion object {
        /**
         * Layout ids for mapBindings, with array indices 18–20; this class does not read those
         * slots later.
         */
        val sViewsWithIds = SparseIntArray()
        init {
            sViewsWithIds.put(R.id.layout_outbound, 18);
            sViewsWithIds.put(R.id.constraintLayout7, 19);
            sViewsWithIds.put(R.id.iDots, 20);
        }
        /**
         * Per-variable dirty bits; e.g. the mask 0x401 is code or invalidate-all.
         */
        val VIEW_MODEL  = (1L shl 5)
        val CODE  = (1L shl 0)
        val SELECTED  = (1L shl 1)
        val TITLE  = (1L shl 2)
        val JOURNEY  = (1L shl 8)
        val PRICE  = (1L shl 7)
    }
}
