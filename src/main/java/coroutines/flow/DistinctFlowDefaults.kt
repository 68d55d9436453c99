/*
 * Supplies the default key selector (identity) and equality check (==) as singleton function
 * objects that DistinctFlow uses as its defaults.
 */
package coroutines.flow

internal object DistinctFlowDefaults {
    val identitySelector: (Any?) -> Any? = IdentityFunction

    val defaultEquals: (Any?, Any?) -> Boolean = AreEqualFunction

    object IdentityFunction : (Any?) -> Any? {
        override fun invoke(value: Any?) = value
    }

    object AreEqualFunction : (Any?, Any?) -> Boolean {
        override fun invoke(a: Any?, b: Any?) = a == b
    }
}
