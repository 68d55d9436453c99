package app.seatmap

/**
 * Data class, so equality and copy() cover indicator and floatValue together.
 */
data class SeatPickerHeader(val indicator: String, val floatValue: Float)
