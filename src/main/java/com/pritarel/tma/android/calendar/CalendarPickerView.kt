/*
 * Draws a vertical list of months as rows of day cells and keeps the picked days in selectedCals.
 * init sets the date bounds and the month list, and must run before anything that reads minDate or
 * maxDate. inMode, setValidDates and selectDate change state, and each ends in validateAndUpdate,
 * which redraws. A tap runs onCellClicked, which either reports an invalid day or goes through
 * selectDate and then the date listener.
 */
package com.pritarel.tma.android.calendar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import ui.calendar.MonthCellDescriptor
import ui.calendar.MonthDescriptor
import ui.calendar.RangeState
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * A scrolling list of months between a first and a last date, where the user picks one date
 * (SINGLE) or a start and an end date (RANGE). When valid dates are set ("d-M-yyyy", as AvailableDatesResponse.getValidDates gives them), only those
 * can be picked; a tap on any other day goes to the invalid-date listener.
 */
class CalendarPickerView(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {

    enum class SelectionMode { SINGLE, MULTIPLE, RANGE }

    interface OnDateSelectedListener {
        fun onDateSelected(date: Date)
        fun onDateUnselected(date: Date)
    }

    interface OnInvalidDateSelectedListener {
        fun onInvalidDateSelected(date: Date)
    }

    inner class FluentInitializer {
        fun inMode(mode: SelectionMode): FluentInitializer {
            selectionMode = mode
            validateAndUpdate()
            return this
        }
    }

    lateinit var minDate: Calendar
    lateinit var maxDate: Calendar
    lateinit var mDateFormat: DateFormat
    private var timeZone: TimeZone = TimeZone.getDefault()
    private var locale: Locale = Locale.getDefault()
    private var selectionMode = SelectionMode.SINGLE
    private val months = ArrayList<MonthDescriptor>()
    private var validDates: Set<String> = emptySet()
    /**
     * The key has no zero padding and uses the zone set in init, so valid-date strings must match
     * it: the fifth of March renders as 5-3 and the year, never 05-03.
     */
    private val dayKey = SimpleDateFormat("d-M-yyyy", Locale.US)

    /**
     * Kept in tap order. In RANGE mode, selectDate keeps at most two entries, with the first not
     * after the second, which rangeState relies on.
     */
    val selectedCals = ArrayList<Calendar>()
    val selectedDates: List<Date>
        get() = selectedCals.map { it.time }

    private var dateListener: OnDateSelectedListener? = null
    private var invalidDateListener: OnInvalidDateSelectedListener? = null

    fun setOnDateSelectedListener(listener: OnDateSelectedListener?) {
        dateListener = listener
    }

    fun setOnInvalidDateSelectedListener(listener: OnInvalidDateSelectedListener?) {
        invalidDateListener = listener
    }

    /**
     * Shows the months from min to max; dayNameFormat names the weekdays above each month.
     */
    fun init(min: Calendar, max: Calendar, zone: TimeZone, locale: Locale, dayNameFormat: DateFormat): FluentInitializer {
        timeZone = zone
        dayKey.timeZone = zone
        this.locale = locale
        // The bounds are copied and cut to midnight, so comparisons with midnight cell days
        // include the first and last day.
        minDate = (min.clone() as Calendar).apply { setMidnight() }
        maxDate = (max.clone() as Calendar).apply { setMidnight() }
        mDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, locale)
        // Builds one weekday name for each offset 0 to 6 from the locale's first day of week;
        // these names head every month.
        dayNames = (0 until 7).map { offset ->
            Calendar.getInstance(zone, locale).apply {
                set(Calendar.DAY_OF_WEEK, firstDayOfWeek + offset)
            }.let { dayNameFormat.format(it.time) }
        }
        // Selections are dropped here without calling onDateUnselected.
        selectedCals.clear()
        months.clear()
        val month = (minDate.clone() as Calendar).apply { set(Calendar.DAY_OF_MONTH, 1) }
        val monthName = SimpleDateFormat("MMMM yyyy", locale)
        // Each month is keyed on its first day at midnight and is included while that day is not
        // after maxDate: bounds of 15 March and 2 May give March, April and May.
        while (!month.after(maxDate)) {
            months.add(MonthDescriptor(month.get(Calendar.MONTH), month.get(Calendar.YEAR), month.time, monthName.format(month.time)))
            month.add(Calendar.MONTH, 1)
        }
        validateAndUpdate()
        return FluentInitializer()
    }

    private var dayNames: List<String> = emptyList()

    /**
     * Only these days ("d-M-yyyy") can be picked; an empty list allows every day in range.
     */
    fun setValidDates(dates: List<String>) {
        validDates = dates.toSet()
        validateAndUpdate()
    }

    /**
     * Selects a date as a tap would; returns false when it cannot be picked.
     */
    fun selectDate(date: Date): Boolean {
        val cal = Calendar.getInstance(timeZone, locale).apply { time = date; setMidnight() }
        // Out-of-range or unlisted days are refused before the selection changes.
        if (!isSelectable(cal)) return false
        when (selectionMode) {
            SelectionMode.RANGE -> {
                // A third date, or one before the start, begins a new range.
                if (selectedCals.size >= 2 || (selectedCals.size == 1 && cal.before(selectedCals[0]))) {
                    clearSelection()
                }
            }
            // SINGLE clears first, so onDateUnselected fires for the previous day even when that
            // same day is tapped again.
            SelectionMode.SINGLE -> clearSelection()
            SelectionMode.MULTIPLE -> Unit
        }
        if (selectedCals.none { sameDay(it, cal) }) selectedCals.add(cal)
        validateAndUpdate()
        return true
    }

    internal fun clearSelection() {
        // The old dates are captured before clearing, so each listener call comes after the list
        // is already empty.
        val old = selectedDates
        selectedCals.clear()
        old.forEach { dateListener?.onDateUnselected(it) }
    }

    private fun onCellClicked(cal: Calendar) {
        if (!isSelectable(cal)) {
            // Checking here first lets a refused day reach the invalid-date listener; selectDate
            // alone would just return false.
            invalidDateListener?.onInvalidDateSelected(cal.time)
        } else if (selectDate(cal.time)) {
            dateListener?.onDateSelected(cal.time)
        }
    }

    /**
     * Both bounds are inclusive, and an empty validDates set lets every day in range be picked.
     */
    private fun isSelectable(cal: Calendar): Boolean =
        !cal.before(minDate) && !cal.after(maxDate) &&
                (validDates.isEmpty() || dayKey.format(cal.time) in validDates)

    private fun sameDay(a: Calendar, b: Calendar) =
        a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)

    private fun Calendar.setMidnight() {
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    private fun rangeState(cal: Calendar): RangeState {
        if (selectionMode != SelectionMode.RANGE || selectedCals.size < 2) return RangeState.NONE
        val first = selectedCals[0]
        val last = selectedCals[selectedCals.size - 1]
        return when {
            sameDay(cal, first) -> RangeState.FIRST
            sameDay(cal, last) -> RangeState.LAST
            cal.after(first) && cal.before(last) -> RangeState.MIDDLE
            else -> RangeState.NONE
        }
    }

    /**
     * The cells of one month, six weeks from the first weekday on or before its first day.
     */
    private fun cellsOf(month: MonthDescriptor): List<MonthCellDescriptor> {
        val today = Calendar.getInstance(timeZone, locale).apply { setMidnight() }
        val cal = Calendar.getInstance(timeZone, locale).apply { time = month.date; setMidnight() }
        // Counts the days back to the week's first day. A month starting on a Wednesday with
        // Sunday first gives (4 - 1 + 7) % 7 = 3; with Monday first and a Sunday start it gives 6.
        val offset = (cal.get(Calendar.DAY_OF_WEEK) - cal.firstDayOfWeek + 7) % 7
        cal.add(Calendar.DATE, -offset)
        // Always 42 cells, six full weeks, so every month draws the same number of rows; cal moves
        // one day on after each copy is taken.
        return (0 until 42).map {
            val day = cal.clone() as Calendar
            cal.add(Calendar.DATE, 1)
            val selected = selectedCals.any { s -> sameDay(s, day) }
            val state = rangeState(day)
            // Days from neighbouring months still get their flags, but cellView draws them blank
            // and without a click listener.
            MonthCellDescriptor(day.time, day.get(Calendar.MONTH) == month.month, isSelectable(day), selected,
                sameDay(day, today), false, day.get(Calendar.DAY_OF_MONTH), state)
        }
    }

    internal fun validateAndUpdate() {
        // The first call installs the adapter; later calls only report changed data, so the list
        // rebuilds the visible months.
        if (adapter == null) adapter = MonthAdapter() else (adapter as MonthAdapter).notifyDataSetChanged()
    }

    private inner class MonthAdapter : BaseAdapter() {
        override fun getCount() = months.size
        override fun getItem(position: Int) = months[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val month = months[position]
            val view = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(8, 16, 8, 16) }
            view.addView(TextView(context).apply { text = month.label; textSize = 16f; gravity = Gravity.CENTER })
            view.addView(row(dayNames.map { name -> TextView(context).apply { text = name; gravity = Gravity.CENTER } }))
            cellsOf(month).chunked(7).forEach { week ->
                view.addView(row(week.map { cell -> cellView(cell) }))
            }
            return view
        }

        private fun row(cells: List<View>) = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            cells.forEach { addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)) }
        }

        private fun cellView(cell: MonthCellDescriptor) = TextView(context).apply {
            gravity = Gravity.CENTER
            setPadding(0, 12, 0, 12)
            if (cell.isCurrentMonth) {
                text = cell.value.toString()
                setTextColor(if (cell.isSelectable) Color.BLACK else Color.LTGRAY)
                when {
                    // Selection wins over range shading, and the range ends are selected days, so
                    // only MIDDLE days get the lighter background.
                    cell.isSelected -> { setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A)); setTextColor(Color.WHITE) }
                    cell.rangeState == RangeState.MIDDLE -> setBackgroundColor(Color.rgb(0xE1, 0xBE, 0xE7))
                }
                val day = Calendar.getInstance(timeZone, locale).apply { time = cell.date }
                setOnClickListener { onCellClicked(day) }
            }
        }
    }

    /** The day cells of every month shown, as the list draws them. */
    internal val cells: List<MonthCellDescriptor> get() = months.flatMap { cellsOf(it) }
}
