/*
 * Holds one calendar cell's date, value and display flags, plus its rangeState. Only isSelected
 * and rangeState can change after construction.
 */
package ui.calendar

import java.util.Date

class MonthCellDescriptor(
    val date: Date,
    val isCurrentMonth: Boolean,
    val isSelectable: Boolean,
    var isSelected: Boolean,
    val isToday: Boolean,
    val isHighlighted: Boolean,
    val value: Int,
    var rangeState: RangeState
) {
    /**
     * Lists all eight fields for debugging, in a different order from the constructor.
     */
    override fun toString(): String {
        return ("MonthCellDescriptor{"
                + "date=" + date
                + ", value=" + value
                + ", isCurrentMonth=" + isCurrentMonth
                + ", isSelected=" + isSelected
                + ", isToday=" + isToday
                + ", isSelectable=" + isSelectable
                + ", isHighlighted=" + isHighlighted
                + ", rangeState=" + rangeState
                + '}')
    }
}
