// Stand-in for the passport scanner SDK's message holder (a camera device, not rebuilt): keeps the
// guide message that the scanner screen would show over the camera.
package external.mobile.ui

object ScannerMessages {
    var message: String? = null
        private set

    fun show(message: String?) {
        this.message = message
    }
}
