// Stand-in for the passport scanner SDK's camera screen (a camera device, not rebuilt): there is
// no camera here, so the screen closes at once as cancelled and gives no MRZ result.
package com.ralrimex.passportScan.mrz

import android.app.Activity
import android.os.Bundle

class MrzScannerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
