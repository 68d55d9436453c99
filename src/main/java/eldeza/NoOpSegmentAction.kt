/*
 * Implements the same three-argument segment action shape and ignores all of its inputs.
 */
package eldeza

internal object NoOpSegmentAction : (String, List<String>, Int) -> Unit {
    override fun invoke(a: String, b: List<String>, c: Int) = Unit
}
