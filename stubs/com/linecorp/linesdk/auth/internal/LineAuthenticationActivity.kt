// Stand-in for the LINE SDK's login screen (the SDK is not served here; sign-in providers are not
// rebuilt): it answers every login request as cancelled.
package com.linecorp.linesdk.auth.internal

import android.app.Activity
import android.os.Bundle

class LineAuthenticationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
