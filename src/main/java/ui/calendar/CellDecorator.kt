/*
 * Single-method callback that receives a possibly null calendar cell view.
 */
package ui.calendar

import com.pritarel.tma.android.calendar.CalendarCellView

fun interface CellDecorator {
    fun decorate(cellView: CalendarCellView?)
}
