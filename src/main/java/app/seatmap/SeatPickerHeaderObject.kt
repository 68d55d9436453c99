package app.seatmap

/**
 * Data class, so equality and copy() cover indicator and float together.
 */
data class SeatPickerHeaderObject(val indicator: String, val float: Float)
