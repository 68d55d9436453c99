/*
 * Shows a date picker in a bottom sheet and reports the chosen date through onDateSelected when
 * the fragment stops. The factory puts the initial year, month, day and hideDay into the arguments
 * bundle. onCreate reads those values and then lets saved state override the date. onCreateView
 * falls back to today in UTC when year is UNSET, starts the picker and applies the min and max
 * bounds. The picker's listener writes each change back into the same fields that
 * onSaveInstanceState saves and onStop turns into a Calendar.
 */
package com.drarelio.android.ui.dialog.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import java.util.Calendar
import java.util.TimeZone

class TmaDatePickerDialog : BaseBottomSheet() {

    companion object {
        //companion object a.k.a static variable in kotlin
        const val UNSET = 0

    }

    // this instead is used for holding the private variables that are needed as state
    // like a bundle for example , but you can even make them public and reference them inside or outside the fragment by adding the @JvmField annotation
    private var year = UNSET
    private var monthOfYear = UNSET
    private var dayOfMonth = UNSET
    /**
     * When true, onCreateView hides the day spinner; this flag is read from the arguments but not
     * from saved state.
     */
    private var hideDay = false

    /**
     * Stays null until onCreateView runs, so every use goes through a safe call.
     */
    internal var datePicker: DatePicker? = null

    @JvmField
    var title: String? = null
    var onDateSelected: ((Calendar) -> Unit)? = null

    @JvmField
    var minDate: Long? = null
    @JvmField
    var maxDate: Long? = null

    object DatePickerDialogFactory {
        /**
         * monthOfYear is zero-based like Calendar.MONTH because it goes straight to
         * DatePicker.init; a year of 0 (UNSET) makes the picker open on today.
         */
        fun newInstance(year: Int, monthOfYear: Int, dayOfMonth: Int, hideDay: Boolean, title: String?, onDateSelected: ((Calendar) -> Unit)?): TmaDatePickerDialog {
            val dialog = TmaDatePickerDialog()
            val args = Bundle()
            args.putInt("year", year)
            args.putInt("monthOfYear", monthOfYear)
            args.putInt("dayOfMonth", dayOfMonth)
            args.putBoolean("hideDay", hideDay)
            dialog.arguments = args
            if (title != null) {
                // override default title
                dialog.title = title
            }
            // The callback is held on this instance and not in the bundle, so a fragment the
            // system recreates from saved state starts with it null.
            dialog.onDateSelected = onDateSelected

            return dialog
        }
    }

    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

    /**
     * Stores the bound so onCreateView can apply it later, and also applies it at once if the
     * picker already exists.
     */
    fun setMinDate(minDate: Long) {
        this.minDate = minDate
        datePicker?.minDate = minDate
    }

    override fun getTitle(): String? {
        return title
    }

    // Fragment lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.apply {
            year = getInt("year")
            monthOfYear = getInt("monthOfYear")
            dayOfMonth = getInt("dayOfMonth")
            hideDay = getBoolean("hideDay")
        }
        // This runs after the arguments are read, so a date picked before recreation replaces the
        // initial one.
        savedInstanceState?.apply {
            year = getInt("year")
            monthOfYear = getInt("monthOfYear")
            dayOfMonth = getInt("dayOfMonth")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        val root = inflater.inflate(R.layout.bs_date_picker, container, false)
        datePicker = root.findViewById(R.id.datePicker)
        if (hideDay) {
            // Looks up the framework's "day" view id; if it resolves to 0 or the picker has no
            // such child, the day spinner stays visible.
            val daySpinnerId = resources.getIdentifier("day", "id", "android")
            if (daySpinnerId != 0) {
                val daySpinner = datePicker?.findViewById<View>(daySpinnerId)
                if (daySpinner != null) daySpinner.visibility = View.GONE
            }
        }

        // A year of UNSET means no initial date was given, so today's date in UTC is used.
        if (this.year == UNSET) {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            this.year = calendar.get(Calendar.YEAR)
            this.monthOfYear = calendar.get(Calendar.MONTH) // getMonth() is zero-indexed
            this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        }

        datePicker?.apply {
            // keep the picked date so it can be saved and reported when the dialog stops
            init(this@TmaDatePickerDialog.year, this@TmaDatePickerDialog.monthOfYear, this@TmaDatePickerDialog.dayOfMonth) { _, year, monthOfYear, dayOfMonth ->
                this@TmaDatePickerDialog.year = year
                this@TmaDatePickerDialog.monthOfYear = monthOfYear
                this@TmaDatePickerDialog.dayOfMonth = dayOfMonth
            }
            // Bounds are epoch milliseconds and are applied only when they were set.
            this@TmaDatePickerDialog.maxDate?.let { maxDate = it }
            this@TmaDatePickerDialog.minDate?.let { minDate = it }
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSaveInstanceState(state: Bundle) {
        state.putInt("year", this.year)
        state.putInt("monthOfYear", this.monthOfYear)
        state.putInt("dayOfMonth", this.dayOfMonth)
        super.onSaveInstanceState(state)
    }

    override fun onStop() {
        // Clearing focus lets an edit still pending in a spinner reach the listener before the
        // fields are read.
        this.datePicker?.clearFocus()
        val cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        cal.set(Calendar.YEAR, this.year)
        cal.set(Calendar.MONTH, this.monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, this.dayOfMonth)
        // The date is built at noon UTC and then moved to the default zone; the instant stays the
        // same, so at UTC+2 it reads 14:00 and at UTC-5 it reads 07:00, both on the same day.
        cal.set(Calendar.HOUR_OF_DAY, 12)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.timeZone = TimeZone.getDefault()

        // Runs on every stop, so an unchanged sheet reports its initial or today's date.
        onDateSelected?.invoke(cal)

        super.onStop()
    }
}
