/*
 * Sealed base for seat entries, each subclass reporting validity through isValid.
 */
package app.seatmap

internal sealed class SeatItem {
    internal abstract fun isValid(): Boolean
}
