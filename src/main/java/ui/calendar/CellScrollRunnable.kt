package ui.calendar

import com.pritarel.tma.android.calendar.CalendarPickerView

/**
 * Scrolls the calendar list to [position], either smoothly or directly.
 */
internal class CellScrollRunnable(
    private val view: CalendarPickerView,
    private val smoothScroll: Boolean, private val position: Int
) : Runnable {
    /**
     * The position is passed through unchecked; its range is left to the list.
     */
    override fun run() {
        if (smoothScroll) {
            view.smoothScrollToPosition(position)
        } else {
            view.setSelection(position)
        }
    }
}
