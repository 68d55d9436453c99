/*
 * Lists the five values a cell's rangeState can hold.
 */
package ui.calendar

enum class RangeState {
    NONE,
    FIRST,
    MIDDLE,
    LAST,
    MERGED
}
