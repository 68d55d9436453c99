package app.booking.utils

class Placeholders {
    /**
     * The companion is named PlaceholderType and has no members.
     */
    companion object PlaceholderType
}
