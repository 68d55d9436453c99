/*
 * Callback contract for receiving a page state as three strings, or a reset.
 */
package app.payment

interface PageChangeListener {
    fun onPageChanged(state: Triple<String, String, String>)
    fun onReset()
}
