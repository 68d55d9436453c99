package app.payment

/**
 * Single stateless instance for places that take a String? callback but need no action.
 */
object NoOpStringLambda : (String?) -> Unit {
    override fun invoke(text: String?) {
        // Intentionally ignores the value.
    }
}
