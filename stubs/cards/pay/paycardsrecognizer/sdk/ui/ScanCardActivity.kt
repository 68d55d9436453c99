// Stand-in for the PayCards card recognizer's scan screen (a camera card scanner, not rebuilt):
// no camera reads a card on this machine, so it closes at once as cancelled.
package cards.pay.paycardsrecognizer.sdk.ui

import android.app.Activity
import android.os.Bundle

class ScanCardActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
