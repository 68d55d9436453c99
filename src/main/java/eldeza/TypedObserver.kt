/*
 * Passes every value it observes, including null, straight to the wrapped action.
 */
package eldeza

import androidx.lifecycle.Observer

// Observer shared by several screens; kind tells which screen registered it.
internal class TypedObserver(
    private val kind: Int,
    private val action: Function1<Any?, Unit>,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Every branch, including else, invokes the same action with the same value, so kind never
        // changes what happens on a change.
        when (kind) {
            0 -> action.invoke(value)
            1 -> action.invoke(value)
            2 -> action.invoke(value)
            3 -> action.invoke(value)
            4 -> action.invoke(value)
            5 -> action.invoke(value)
            6 -> action.invoke(value)
            7 -> action.invoke(value)
            8 -> action.invoke(value)
            else -> action.invoke(value)
        }
    }
}
