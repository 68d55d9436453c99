/*
 * Shows a date-picker dialog in which the user chooses one date or a departure and return pair.
 * onViewCreated reads the arguments (MODE, DEPART, RETURN, keyMyBooking), initializes the
 * CalendarPickerView in that mode and preselects any passed dates, pinned to noon. It then calls
 * updateDateSelectionUi, which the selection listeners call again on every change to rebuild the
 * title, subtitle and confirm button from how many dates are selected. The clear button sends
 * onDatesCleared to listener and dismisses the dialog, and the estimated-price note takes its
 * currency from the activity-scoped SearchFlightViewModel.
 */
package com.drarelio.android.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import com.drarelio.android.R
import com.drarelio.android.ui.booking.searchflight.SearchFlightViewModel
import com.pritarel.tma.android.calendar.CalendarPickerView
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Callers set listener, and may change minCalendar, maxCalendar and timeZoneId, before the view is
 * created, because onViewCreated reads these only once, while initializing the picker.
 */
class CalendarFragmentDialog : BaseDialogFragmentHilt() {

  /**
   * onDatesCleared comes from the clear text button, just before the dialog dismisses itself.
   */
  interface SelectionCallback {
    fun onDatesSelected(start: Date, end: Date?)
    fun onDatesCleared()
  }

  var listener: SelectionCallback? = null
  /**
   * Scoped to the host activity, so this dialog reads the same SearchFlightViewModel instance as
   * that activity's other fragments; here it is used only for the currency note.
   */
  val viewModel by activityViewModels<SearchFlightViewModel>()

  private val viewCache: MutableMap<Int, View> = mutableMapOf()

  /**
   * Memoizes findViewById by id; when there is no view or the id is not found it returns null and
   * stores nothing, and found views stay cached until onDestroyView clears the map.
   */
  fun getCachedView(@IdRes id: Int): View? {
    if (viewCache[id] == null) {
      viewCache[id] = view?.findViewById<View>(id) ?: return null
    }
    return viewCache[id]
  }

  /**
   * Both bounds are taken at construction time and left unchanged here; init receives them
   * together with this zone.
   */
  var timeZoneId = TimeZone.getDefault().id
  var minCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId))
  var maxCalendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId))
  /**
   * dayMonthFormat gives text such as 05/03, while dayMonthRangeFormat appends a literal " - ", so
   * a range start renders as "05/03 - " ahead of the end date.
   */
  val dayMonthFormat = SimpleDateFormat("dd/MM", Locale.getDefault())
  val dayMonthRangeFormat = SimpleDateFormat("dd/MM - ", Locale.getDefault())

  override fun size() = DIALOG_SIZE.FIXED

  /**
   * With keyMyBooking the header is fixed: change-date title, no subtitle, enabled confirm button.
   * Otherwise selectedCals.size picks the branch: 0 hides the button, 1 offers one-way and shows
   * the first date, and 2 shows the range (for example 05/03 and 12/03 give "05/03 - " and "12/03"
   * through single_space_format). Any other count leaves the views unchanged.
   */
  fun updateDateSelectionUi() {
    // Comparing with true makes a missing bundle or a missing key fall through to the normal flow.
    if (arguments?.get("keyMyBooking") == true) {
      (getCachedView(R.id.dialog_title) as TextView).text =
        getString(R.string.mmb_change_flight_date_select_new_depart_date)
      (getCachedView(R.id.dialog_subtitle) as TextView).visibility =
        View.GONE
      (getCachedView(R.id.select_dates_button) as AppCompatButton).visibility =
        View.VISIBLE
      (getCachedView(R.id.select_dates_button) as AppCompatButton).text =
        getString(R.string.addons_addon_popup_confirm)
      (getCachedView(R.id.select_dates_button) as AppCompatButton).isEnabled =
        true
    } else {
      when {
        (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectedCals.isEmpty() -> {
          (getCachedView(R.id.select_dates_button) as AppCompatButton).visibility =
            View.GONE
          (getCachedView(R.id.dialog_title) as TextView).text =
            getString(R.string.date_selection_title_select_departure)
          (getCachedView(R.id.dialog_subtitle) as TextView).visibility =
            View.GONE
        }

        (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectedCals.size == 1 -> {
          (getCachedView(R.id.select_dates_button) as AppCompatButton).visibility =
            View.VISIBLE
          (getCachedView(R.id.select_dates_button) as AppCompatButton).text =
            getString(R.string.date_selection_one_way_flight)
          (getCachedView(R.id.select_dates_button) as AppCompatButton).isEnabled =
            true

          (getCachedView(R.id.dialog_title) as TextView).text =
            getString(R.string.date_selection_title_select_arrival)
          (getCachedView(R.id.dialog_subtitle) as TextView).visibility =
            View.VISIBLE
          (getCachedView(R.id.dialog_subtitle) as TextView).text = getString(
            R.string.select_flight_route,
            dayMonthFormat.format((getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectedCals.get(
              0
            ).time),
            getString(R.string.search_flight_return_date)
          )
        }

        (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectedCals.size == 2 -> {
          (getCachedView(R.id.select_dates_button) as AppCompatButton).visibility =
            View.VISIBLE
          (getCachedView(R.id.select_dates_button) as AppCompatButton).text =
            getString(R.string.addons_addon_popup_confirm)

          (getCachedView(R.id.dialog_title) as TextView).text =
            getString(R.string.date_selection_title_select_departure)

          (getCachedView(R.id.dialog_subtitle) as TextView).visibility =
            View.VISIBLE
          (getCachedView(R.id.dialog_subtitle) as TextView).text = getString(
            R.string.single_space_format,
            dayMonthRangeFormat.format((getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectedCals.get(
              0
            ).time),
            dayMonthFormat.format((getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectedCals.get(
              1
            ).time)
          )
          (getCachedView(R.id.select_dates_button) as AppCompatButton).isEnabled =
            true
        }
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // setStyle has to run before the dialog is created, which is why it sits in onCreate.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragment)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.dialog_calendar, container, false)
  }

  override fun onDestroyView() {
    val dialog = dialog
    // For a retained instance, clearing the dismiss message keeps the dialog from sending its
    // dismissal when the view is destroyed.
    if (dialog != null && retainInstance) {
      dialog.setDismissMessage(null)
    }
    super.onDestroyView()
    // Cleared after super, so the next onViewCreated looks up children of the new view instead of
    // the destroyed one.
    viewCache.clear()
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    (getCachedView(R.id.dialog_right_control) as ConstraintLayout).visibility =
      View.VISIBLE
    (getCachedView(R.id.dialog_left_control) as RelativeLayout).visibility =
      View.VISIBLE
    (getCachedView(R.id.dialog_subtitle) as TextView).visibility =
      View.VISIBLE
    (getCachedView(R.id.dialog_textbtn_right) as TextView).visibility =
      View.VISIBLE
    (getCachedView(R.id.dialog_imgbtn_right) as ImageView).visibility =
      View.GONE

    (getCachedView(R.id.dialog_textbtn_right) as TextView).text =
      getString(R.string.general_clear)
    (getCachedView(R.id.dialog_left_control) as RelativeLayout).setOnClickListener {
      // The left control only closes the dialog and reports nothing to listener.
      dismiss()
    }

    // Without arguments, or with an empty bundle, the picker is not initialized and no date is
    // preselected.
    if (arguments != null) {
      val args = requireArguments()

      if (!args.isEmpty) {
        // A non-empty bundle must carry MODE as a SelectionMode, because this non-null cast throws
        // otherwise.
        val mode = args.get("MODE") as CalendarPickerView.SelectionMode

        // Initialize the CalendarPickerView.
        // Get a reference for the calendar view.
        (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).run {
          // The day-name pattern comes from resources and is formatted in the default locale;
          // inMode then applies the requested mode.
          init(
            minCalendar,
            maxCalendar,
            TimeZone.getTimeZone(timeZoneId),
            Locale.getDefault(),
            SimpleDateFormat(
              context.getString(R.string.day_name_format),
              Locale.getDefault()
            )
          )
            .inMode(mode)

          (getCachedView(R.id.select_dates_button) as AppCompatButton).visibility =
            View.GONE

          // One Calendar is reused for DEPART and then RETURN; each epoch-millis value is moved to
          // 12:00:00.000 in the default zone, so a DEPART at 23:30 becomes noon of that same day.
          val c = Calendar.getInstance(TimeZone.getDefault())

          if (args.containsKey("DEPART")) {
            c.timeInMillis = args.get("DEPART") as Long
            c.set(Calendar.HOUR_OF_DAY, 12)
            c.set(Calendar.MINUTE, 0)
            c.set(Calendar.SECOND, 0)
            c.set(Calendar.MILLISECOND, 0)
            (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectDate(
              c.time
            )
          }

          // RETURN is read only in RANGE mode; in any other mode a passed return date is ignored.
          if (mode == CalendarPickerView.SelectionMode.RANGE) {
            if (args.containsKey("RETURN")) {
              c.timeInMillis = args.get("RETURN") as Long
              c.set(Calendar.HOUR_OF_DAY, 12)
              c.set(Calendar.MINUTE, 0)
              c.set(Calendar.SECOND, 0)
              c.set(Calendar.MILLISECOND, 0)
              (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).selectDate(
                c.time
              )
            }
          }
          // Called explicitly because the selection listeners are attached only later, so
          // selectDate above does not trigger them.
          updateDateSelectionUi()
        }
      }
    }

    // One picked date is a one-way trip (no end date), two a return; the listener closes the dialog.
    (getCachedView(R.id.select_dates_button) as AppCompatButton).setOnClickListener(app.addons.ClickDispatcher(this, 10))

    (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).setOnDateSelectedListener(
      object : CalendarPickerView.OnDateSelectedListener {

        // Both callbacks rebuild the whole header from selectedCals and ignore the date passed in.
        override fun onDateSelected(date: Date) {
          updateDateSelectionUi()
        }

        override fun onDateUnselected(date: Date) {
          updateDateSelectionUi()
        }
      }
    )

    (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).setOnInvalidDateSelectedListener(
      object : CalendarPickerView.OnInvalidDateSelectedListener {
        // The message states the allowed range using the picker's own mDateFormat, minDate and
        // maxDate.
        override fun onInvalidDateSelected(date: Date) {
          val minDate =
            (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).mDateFormat.format(
              (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).minDate.time
            )
          val maxDate =
            (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).mDateFormat.format(
              (getCachedView(R.id.dialog_calendarview) as CalendarPickerView).maxDate.time
            )
          Toast.makeText(
            context,
            context?.getString(R.string.error_invalid_date_calendar, minDate, maxDate), Toast.LENGTH_SHORT
          ).show()
        }
      }
    )

    (getCachedView(R.id.dialog_textbtn_right) as TextView).setOnClickListener {
      // Only reports the clearing; the picker's selection is not reset, since the dialog closes
      // right after.
      listener?.onDatesCleared()
      dismiss()
    }

    // If the currency lookup returns null, the note keeps its layout text.
    viewModel.getSearchFlightForm().currency.run {
      viewModel.currenciesRepository.getCurrencyForCode(this)
    }?.run {
      // The inner name shadows the currency's name property, which serves as the localization key;
      // when the lookup comes back empty, fallbackName is used instead.
      var name = viewModel.localizationRepository.getString(
        name
      )
      if (name.isEmpty()) {
        name = fallbackName
      }

      (getCachedView(R.id.calendar_estimated_prices) as TextView).text = context?.getString(
        R.string.search_flight_calendar_picker_estimated_price_note,
        name,
        currencyCode3C
      )
    }
  }

  companion object {
    const val NO_POSITION = 0
  }

}
