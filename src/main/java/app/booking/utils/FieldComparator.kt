package app.booking.utils

class FieldComparator(val firstSelector: (Any?) -> Comparable<*>?, val secondSelector: (Any?) -> Comparable<*>?) :
    Comparator<Any?> {
    /**
     * Sorts by firstSelector and uses secondSelector only to break ties. compareValues puts null
     * keys first.
     */
    override fun compare(p0: Any?, p1: Any?): Int {
        var diff = compareValues(firstSelector(p0), firstSelector(p1))
        if (diff == 0) {
            diff = compareValues(secondSelector(p0), secondSelector(p1))
        }

        return diff
    }
}
