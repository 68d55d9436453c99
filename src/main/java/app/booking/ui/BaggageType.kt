/*
 * Tells LocalBaggageStore how an entry is kept; codes in pbCodes are always stored as old.
 */
package app.booking.ui

enum class BaggageType {
    InBundle,
    normal,
    old,
}
