/*
 * Hosts a seat map and keeps the seat chosen for each passenger. Clicks from the map pass through
 * the listener's shouldSelectSeat check, then updateSeatSelection stores the seat under the
 * passenger number, hands the same map to the SeatMapView and reports onSeatChanged.
 * applySeatAvailability lays an availability out on the map: grid size, compartment offsets, cell
 * size, headers and style paints. It waits for the map's first layout if needed. selectPassenger
 * switches the active passenger and, in chained mode, rewrites availability around the previous
 * passenger's row and lays it out again.
 */
package com.drarelio.android.ui.base.seatpickerview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.ScrollView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.doOnNextLayout
import com.drarelio.android.R
import com.pritarel.tma.base.models.seats.Seat
import com.pritarel.tma.base.models.seats.SeatAvailability
import com.pritarel.tma.base.models.shared.Passenger
import app.seatmap.SeatPickerHeader
import app.seatmap.SeatMapView
import app.seatmap.StyledSeatGroup

/**
 * Wrapper & controller for advanced seat selecting, lets you select seats for multiple passengers or switch between selected passengers etc
 */
@SuppressLint("RestrictedApi")
class SeatPickerView : ScrollView, SeatMapView.OnSeatClickedListener {

    /**
     * Every map-side step in this class is skipped while this is null, though the wrapper's own
     * state still changes.
     */
    internal var seatMap: SeatMapView? = null

    private var listener: SeatSelectionListener? = null
    internal var passengers: MutableList<Passenger> = mutableListOf()
    /**
     * Keyed by passenger number. After setSeatSelection or updateSeatSelection, the map view holds
     * this same map object through a cast, not a copy.
     */
    internal var selectedSeats: MutableMap<Int?, Seat> = mutableMapOf()

    /**
     * Kept so that selectPassenger can re-apply a rewritten availability with the same date.
     */
    private var departureDate: String = ""

    internal var overlays: List<StyledSeatGroup> = mutableListOf<StyledSeatGroup>()
    /**
     * Read from the seat size attribute with a default of 0. applySeatAvailability uses it as the
     * starting padding, and 0 skips padding entirely.
     */
    val seatSizePixels: Int

    /**
     * The passenger whose selection the map shows. selectPassenger sets it, and
     * applySeatAvailability copies it to the map.
     */
    var currentPassenger: Passenger? = null
    private var seatAvailability: SeatAvailability? = null

    var notes: MutableList<String> = mutableListOf()

    enum class SeatSelectionMode {
        @Suppress("UNUSED")
        SWITCHABLE, CHAINED
    }


    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val res = context.resources
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.SeatPickerView)
        val backgroundColor = a.getColor(R.styleable.SeatPickerView_seatPickerBackgroundColor, ResourcesCompat.getColor(res, R.color.seat_picker_view_background, null))
        val headerBackgroundColor = a.getColor(R.styleable.SeatPickerView_seatPickerHeaderBackgroundColor, ResourcesCompat.getColor(res, R.color.seat_picker_view_divider, null))
        val adultForegroundColor = a.getColor(R.styleable.SeatPickerView_seatPickerSelectedPassengerForegroundColor, R.style.CalendarTitle)
        val adultBackgroundColor = a.getColor(R.styleable.SeatPickerView_seatPickerSelectedPassengerBackgroundColor, ResourcesCompat.getColor(res, R.color.seat_picker_view_divider, null))
        val dividerVisible = a.getBoolean(R.styleable.SeatPickerView_seatPickerDividerVisible, true)
        val tabLayoutId = a.getResourceId(R.styleable.SeatPickerView_seatPickerTabLayoutId, 0)
        val tabTitleAppearance = a.getResourceId(R.styleable.SeatPickerView_seatPickerTabTitleAppearance, 0)
        val tabSelectedTitleAppearance = a.getResourceId(R.styleable.SeatPickerView_seatPickerTabSelectedTitleAppearance, 0)
        val headerTitleAppearance = a.getResourceId(R.styleable.SeatPickerView_seatPickerHeaderTitleAppearance, 0)
        val headerTypeface = a.getResourceId(R.styleable.SeatPickerView_seatPickerHeaderTypeface, 0)
        val selectedHeaderTitleAppearance = a.getResourceId(R.styleable.SeatPickerView_seatPickerSelectedHeaderTitleAppearance, 0)
        val selectedHeaderTypeface = a.getResourceId(R.styleable.SeatPickerView_seatPickerSelectedHeaderTypeface, 0)
        // All attributes must be read before the recycle below, since a recycled TypedArray may
        // not be used again.
        seatSizePixels = a.getDimensionPixelSize(R.styleable.SeatPickerView_seatPickerSeatSize, 0)

        a.recycle()

        setBackgroundColor(backgroundColor)
    }

    override fun onSeatClicked(seat: Seat?, passenger: Passenger, code: String?) {
        // apply returns the non-null listener, so the run branch below runs only when no listener
        // is set. With a listener, the seat is applied only when shouldSelectSeat returns true.
        listener?.apply {
            if (this.shouldSelectSeat(seat, passenger, code)) {
                updateSeatSelection(seat, passenger, code)
            }
        } ?: run {
            //listener == null
            updateSeatSelection(seat, passenger, code)
        }
    }

    /**
     * A null seat clears the passenger's entry. Otherwise passengerNumber must be non-null because
     * of the !! on insert.
     */
    internal fun updateSeatSelection(seat: Seat?, passenger: Passenger, code: String?) {
        if (seat == null) {
            selectedSeats.remove(passenger.passengerNumber)
        } else {
            selectedSeats[passenger.passengerNumber!!] = seat
        }
        seatMap?.apply {
            // The cast hands over the same map object, so the view sees later edits to
            // selectedSeats without being assigned again.
            this.seatsByPassenger = this@SeatPickerView.selectedSeats as MutableMap<Int, Seat?>
            this.invalidate()
        }
        // Called after the map is updated, including for clears, where the seat is null.
        listener?.onSeatChanged(seat, passenger, code)
    }

    fun applySeatAvailability(availability: SeatAvailability?, departureDate_: String) {
        seatAvailability = availability
        this.departureDate = departureDate_

        // A null availability is still stored together with the date, but leaves the map as it
        // was.
        availability?.let {
            // The cells are sized from the map's width: an availability that comes before the first layout waits for it
            seatMap?.takeIf { map -> map.measuredWidth == 0 }?.let { map ->
                map.doOnNextLayout { applySeatAvailability(availability, departureDate_) }
                // The return leaves the whole method. The relayed call after the next layout
                // repeats everything with the same arguments.
                return
            }
            seatMap?.apply {
                val previousSeatSelection = mutableMapOf<Int, Seat>()
                // Read through the outer reference, because inside apply the map is the receiver
                // and has passenger fields of its own.
                val activePassenger = this@SeatPickerView.currentPassenger
                val allPassengers = this@SeatPickerView.passengers

                this.departureDate = this@SeatPickerView.departureDate
                this.seatPadding = this@SeatPickerView.seatSizePixels.toFloat()
                this.seatAvailability = it
                this.compartments = it.compartments.toMutableList()
                // Totals and offset maps are reset, so applying again starts from zero instead of
                // adding onto the last layout.
                this.maxRowNumber = 0
                this.rowCount = 0
                this.columnCount = 0
                this.compartmentXOffsets = LinkedHashMap()
                this.compartmentYOffsets = LinkedHashMap()
                this.compartmentPoints = LinkedHashMap()

                // Seats of excluded types take no rows in the grid, so their height is taken off each compartment
                for (compartment in this.compartments) {
                    // Sums the heights of this compartment's seats whose type is listed in the
                    // map's deadSpaceTypes.
                    val hiddenHeight = compartment.seats
                            .filter { seat -> this.deadSpaceTypes.contains(seat.seatType) }
                            .sumOf { seat -> seat.height }
                    val hidden = hiddenHeight.toFloat()
                    // The running total, e.g. 30.
                    this.compartmentYOffsets[compartment.compartmentDesignator] = this.rowCount.toFloat()
                    this.compartmentYAdjust[compartment.compartmentDesignator] = hidden
                    // E.g. length 40, hidden height 2 and running total 30 give 40 − 2 + 30 = 68.
                    this.rowCount = compartment.length - hiddenHeight + this.rowCount
                    // After the loop, columnCount is the width of the widest compartment.
                    if (this.columnCount < compartment.width) {
                        this.columnCount = compartment.width
                    }
                }

                // Narrower compartments are centred on the widest one
                for (compartment in this.compartments) {
                    // For example, columnCount 10, compartment width 6 and seatScaleX 2 give an
                    // offset of (10 − 6) / 2 = 2.
                    this.compartmentXOffsets[compartment.compartmentDesignator] =
                            (this.columnCount - compartment.width) / this.seatScaleX
                }

                // With no compartments, columnCount is 0 and the division gives an infinite or NaN
                // width, which the isFinite check below keeps away from bitmap decoding.
                this.cellWidth = this.measuredWidth.toFloat() / this.columnCount
                if (this.seatPadding != 0f) {
                    // For example, measured width 1000, 10 columns and a seat size of 40 give
                    // padding 4 and cellWidth 100 − 8 = 92.
                    this.seatPadding = this.seatPadding / this.columnCount
                    this.cellWidth = this.cellWidth - this.seatPadding * 2
                }
                // Keeps the cell shape set by the seat scales; e.g. cellWidth 92 with seatScaleX 2
                // and seatScaleY 3 gives 138.
                this.cellHeight = this.cellWidth * (this.seatScaleY / this.seatScaleX)

                // Indexed as [column][row] and sized columnCount by rowCount. A null entry is an
                // empty cell.
                this.seatGrid = Array(this.columnCount) { arrayOfNulls<Seat>(this.rowCount) }
                this.headerContents = HashMap()
                for (compartment in this.compartments) {
                    val headerList = ArrayList<SeatPickerHeader>()
                    // -1 means no aisle seat has been found yet in this compartment. Only the
                    // first matching aisle seat sets it.
                    var aisleX = -1
                    for (seat in compartment.seats) {
                        // Only seats of this type go into the grid and count toward maxRowNumber.
                        if (seat.seatType == "NS") {
                            // For example, y 12 in a compartment with hidden height 2 and y offset
                            // 30 lands in grid row 12 − 2 + 30 = 40. The column is x plus the
                            // compartment's x offset.
                            val row = seat.y - (this.compartmentYAdjust[compartment.compartmentDesignator]?.toInt() ?: 0)
                            this.seatGrid[seat.x + this.compartmentXOffsets[compartment.compartmentDesignator]!!.toInt()][row + this.compartmentYOffsets[compartment.compartmentDesignator]!!.toInt()] = seat
                            if (seat.isAisleSeat() && aisleX == -1 && !seat.seatDesignator.startsWith("11")) {
                                aisleX = seat.x + 2
                            }
                            // Row number is the designator without its seat letters
                            val rowNumber = try {
                                // "12C" becomes "12", giving 12. A designator with no digits
                                // leaves an empty string, or lowercase letters survive the regex,
                                // and toInt then throws NumberFormatException, which yields -1.
                                seat.seatDesignator.replace(Regex("[A-Z]+"), "")?.toInt() ?: -1
                            } catch (e: NumberFormatException) {
                                -1
                            }
                            // Holds the highest row number parsed across all compartments,
                            // starting from the reset value 0.
                            if (rowNumber > this.maxRowNumber) {
                                this.maxRowNumber = rowNumber
                            }
                        } else if (seat.seatType == "LR" && seat.y == -2) {
                            // Column labels of the compartment
                            headerList.add(SeatPickerHeader(seat.seatDesignator, this.compartmentXOffsets[compartment.compartmentDesignator]!! + seat.x))
                        }
                    }
                    this.headerContents[compartment.compartmentDesignator] = headerList
                    // For example, width 10 with an aisle seat at x 3 gives aisleX 5 and Point(5,
                    // 5). A compartment without a matching aisle seat gives Point(-1, width + 1).
                    this.compartmentPoints[compartment.compartmentDesignator] = Point(aisleX, compartment.width - aisleX)
                }

                // isFinite is false for both infinity and NaN, so a layout with zero columns
                // decodes no bitmaps.
                if (this.cellWidth.isFinite() && this.cellHeight.isFinite()) {
                    // Each seat bitmap covers seatScaleX by seatScaleY cells.
                    val bitmapWidth = this.cellWidth * this.seatScaleX
                    val bitmapHeight = this.cellHeight * this.seatScaleY
                    for (style in this.styledSeatGroups) {
                        if (style.seatResource.isNotEmpty()) {
                            val bitmap = style.seatBitmap
                            // Both branches decode a new bitmap. A live old bitmap is recycled
                            // first, so its memory is released before it is replaced.
                            if (bitmap == null || bitmap.isRecycled) {
                                style.seatBitmap = this.decodeSeatBitmap(bitmapWidth, bitmapHeight, style.seatResource)
                            } else {
                                style.seatBitmap?.recycle()
                                style.seatBitmap = this.decodeSeatBitmap(bitmapWidth, bitmapHeight, style.seatResource)
                            }
                        }
                    }
                }

                for (style in this.styledSeatGroups) {
                    // A reference of 0 means no shape paint is built, and the style keeps whatever
                    // paint it already had.
                    if (style.shapeColorReference != 0) {
                        val paint = Paint()
                        paint.color = ResourcesCompat.getColor(this.resources, style.shapeColorReference, null)
                        style.shapePaint = paint
                    }
                    val textColor = style.foreGroundColor
                    // A non-empty colour string gets its own centred, anti-aliased paint.
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse.
                    if (textColor.isNotEmpty()) {
                        val typeface = if (this.typefaceId != 0) ResourcesCompat.getFont(this.context, this.typefaceId) else null
                        val textPaint = TextPaint()
                        style.textPaint = textPaint
                        textPaint.textAlign = Paint.Align.CENTER
                        style.textPaint?.color = Color.parseColor(textColor)
                        if (typeface != null) {
                            style.textPaint?.typeface = typeface
                        }
                        style.textPaint?.isAntiAlias = true
                        style.textPaint?.textSize = this.resources.getDimension(R.dimen.seat_picker_text_size)
                    } else {
                        // Styles without their own colour share the map's selected or plain text
                        // paint, chosen by their selected flag.
                        style.textPaint = if (style.selected) this.selectedTextPaint else this.textPaint
                    }
                }
                this.invalidate()

                for (key in previousSeatSelection.keys) {
                    val seat = previousSeatSelection[key]
                    this.seatsByPassenger[key] = this.seatAvailability?.getSeatByDesignator(seat?.seatDesignator)
                }

                // With no active passenger, -1 is passed to the map.
                this.currentPassengerNumber = activePassenger?.passengerNumber ?: -1
                this.passenger = activePassenger
                this.passengers = allPassengers

                // Row count and cell size may have changed the content height, so a new layout is
                // requested, not only a redraw.
                requestLayout()
                invalidate()
            }
        }
    }

    /**
     * A null passenger changes nothing. A non-null one always becomes the current passenger at the
     * end, whatever the flags are.
     */
    fun selectPassenger(isSelected: Boolean, passenger: Passenger?, isChained: Boolean) {
        passenger?.apply {
            val previousPassenger: Passenger? = currentPassenger

            // The seat rewrite runs only for a chained selection where the previous passenger
            // already holds a seat.
            if (isSelected && isChained) {
                val seatGrid = selectedSeats

                //Currently Selected
                val currentSelectedSeat = seatGrid[previousPassenger?.passengerNumber]
                val selectedSeat =
                        seatGrid[this.passengerNumber]

                currentSelectedSeat?.also { currentSeat ->
                    val seatArrayList = seatAvailability?.compartments?.firstOrNull()?.seats

                    val flattenedSeats = arrayListOf<Seat>()
                    if (seatArrayList != null) {
                        seatArrayList.forEach {
                            var b = it
                            //Same row, different column
                            if ((b.y == currentSeat.y) && (b.x != currentSeat.x)) {
                                //Same side of the aisle as the current seat
                                if (currentSeat.x <= 5 && b.x <= 5 || currentSeat.x >= 9 && b.x >= 9) {
                                    b.also { seat ->
                                        //Swap open and restricted, unless the newly selected seat is in this row
                                        if (selectedSeat == null || seat.y != selectedSeat.y) {
                                            if ((seat.seatAvailability.equals("open", true))) {
                                                // copy builds a new seat, so the seat list in the
                                                // current availability is not changed in place.
                                                b = seat.copy(seatAvailability = "RESTRICTED")
                                            } else if ((seat.seatAvailability.equals("restricted", true))) {
                                                b = seat.copy(seatAvailability = "OPEN")
                                            }
                                        }
                                    }
                                } else if (selectedSeat != null) {
                                    if (b.y == selectedSeat.y
                                            && b.x != selectedSeat.x) {
                                        if (b.seatAvailability.equals("restricted", true)) {
                                            b = b.copy(seatAvailability = "OPEN")
                                        }

                                    }
                                }
                            } else {
                                //Reopen restricted seats in the newly selected seat's row
                                selectedSeat?.also { newlySelectedSeat ->
                                    if (b.y == newlySelectedSeat.y && b.x != newlySelectedSeat.x && (b.seatAvailability.equals("restricted",
                                                    true))) {
                                        b = b.copy(seatAvailability = "OPEN")
                                    }
                                }
                            }
                            // Every seat is added, changed or not, so the rebuilt list keeps the
                            // original order and size.
                            flattenedSeats.add(b)
                        }

                        var compartmentArray = seatAvailability?.compartments?.subList(1, seatAvailability?.compartments?.size
                                ?: 0)?.toMutableList()

                        val compartment = seatAvailability?.compartments?.firstOrNull()
                        val rebuiltCompartment = compartment?.copy(seats = flattenedSeats.toList())

                        // The rebuilt first compartment goes back at index 0, so the compartment
                        // order is kept.
                        compartmentArray?.add(0, rebuiltCompartment!!)



                        seatAvailability?.also {
                            // applySeatAvailability stores this copy as the current availability,
                            // so the next chained switch works on the already rewritten seats.
                            val f = it.copy(compartments = compartmentArray?.toList() ?: listOf())
                            applySeatAvailability(f, departureDate)
                        }
                    }
                }
            }

            this.also {
                this@SeatPickerView.currentPassenger = it
                seatMap?.apply {
                    this.passenger = it
                    // passengerNumber must be non-null whenever a map is attached.
                    this.currentPassengerNumber = it.passengerNumber!!
                    invalidate()
                }
            }
        }

    }

    /**
     * Has no effect while no map is attached, and the currency is not kept for a map attached
     * later.
     */
    fun setSeatCurrency(currency: String?) {
        seatMap?.seatCurrency = currency
    }

    /**
     * Replaces the selection wholesale. The map view gets the same map object, so later clicks
     * edit the map passed in here.
     */
    fun setSeatSelection(seat: MutableMap<Int?, Seat>) {
        selectedSeats = seat
        seatMap?.apply {
            this.seatsByPassenger = seat as MutableMap<Int, Seat?>
            invalidate()
        }
    }

    /**
     * shouldSelectSeat can veto a click before anything is stored. onSeatChanged follows every
     * stored change, with a null seat meaning the passenger's seat was cleared.
     */
    interface SeatSelectionListener {
        fun shouldSelectSeat(s: Seat?, p: Passenger, code: String?): Boolean
        fun onSeatChanged(s: Seat?, p: Passenger, code: String?)
    }


    companion object {
        const val DEFAULT_INT = 0

    }

    /**
     * Setting this to null makes every click from the map apply without a check.
     */
    var onSeatSelectedListener: SeatSelectionListener?
        get() = listener
        set(value) { listener = value }
}
