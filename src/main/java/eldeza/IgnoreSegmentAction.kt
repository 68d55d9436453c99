/*
 * Segment action with the code, segment-list and count signature that discards every argument.
 */
package eldeza

internal object IgnoreSegmentAction : (String, List<String>, Int) -> Unit {
    override fun invoke(p1: String, p2: List<String>, p3: Int) = Unit
}
