package app.booking.utils

class FieldComparator(val f1: (Any?) -> Comparable<*>?, val f2: (Any?) -> Comparable<*>?) :
    Comparator<Any?> {
    /**
     * Sorts by f1 and uses f2 only to break ties. compareValues puts null keys first.
     */
    override fun compare(p0: Any?, p1: Any?): Int {
        var diff = compareValues(f1(p0), f1(p1))
        if (diff == 0) {
            diff = compareValues(f2(p0), f2(p1))
        }

        return diff
    }
}
