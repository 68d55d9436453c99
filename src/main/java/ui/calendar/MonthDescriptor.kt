/*
 * Describes a month by number, year and date, with a mutable label.
 */
package ui.calendar

import java.util.Date

class MonthDescriptor(val month: Int, val year: Int, val date: Date, var label: String?) {
    /**
     * The debug string leaves out date.
     */
    override fun toString(): String {
        return "MonthDescriptor{" +
                "label='" + label + '\''.toString() +
                ", month=" + month +
                ", year=" + year +
                '}'.toString()
    }
}
