// Stand-in for the Facebook SDK's login screen (a sign-in service, not rebuilt): no Facebook
// answers on this machine, so it closes at once as cancelled.
package com.facebook

import android.app.Activity
import android.os.Bundle

class FacebookActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
