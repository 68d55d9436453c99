/*
 * Three status values; their declaration order fixes ordinals 0 to 2.
 */
package app.booking.utils

enum class NetworkStatus {
    normal,
    unavailable_exisitng,
    unavailable
}
