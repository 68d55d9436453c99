/*
 * Holds five tracking values as a data class, with a no-argument constructor that fills them with
 * empty strings and zero.
 */
package app.booking.utils

data class AccertifyValue(
    val ubaID: String,
    val sessionId: String,
    val ubaSessionId: String,
    val fingerPrint: String,
    val pageId: Long
) {
    constructor() : this("", "", "", "", 0)

    /**
     * Combines every field with multiplier 31 in a fixed order, using the same fields that the
     * generated equals compares.
     */
    override fun hashCode(): Int {
        var result = ubaID.hashCode()
        result = result * 31 + pageId.hashCode()
        result = result * 31 + sessionId.hashCode()
        result = result * 31 + ubaSessionId.hashCode()
        result = result * 31 + fingerPrint.hashCode()
        return result
    }

    override fun toString(): String =
        "AccertifyValue(ubaID=$ubaID, pageId=$pageId, sessionId=$sessionId, ubaSessionId=$ubaSessionId, fingerPrint=$fingerPrint)"
}
