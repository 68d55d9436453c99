package enums

/**
 * Values kept as numbers from 1 (0: none), such as the login method in SeatCache.counter:
 * 1 Facebook, 2 Email, 4 Google.
 */
object IntEnumHelper {
    /** The position, from 0, of a value numbered from 1. */
    @JvmStatic
    fun b(value: Int): Int = value - 1

    /** The name of a login method. */
    @JvmStatic
    fun h(value: Int): String = when (value) {
        1 -> "Facebook"
        2 -> "Email"
        4 -> "Google"
        else -> ""
    }
}
