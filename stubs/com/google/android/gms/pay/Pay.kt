package com.google.android.gms.pay

import android.app.Activity
import android.content.Intent

/*
 * Stand-in for Google Pay's Passes API (play-services-pay, not served to this build): the client
 * asks the wallet app to save passes by starting its activity for a result; without a wallet app
 * the start fails with ActivityNotFoundException.
 */

object Pay {
    @JvmStatic
    fun getClient(activity: Activity): PayClient = PayClient()
}

class PayClient internal constructor() {
    fun savePasses(json: String, activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(ACTION_SAVE_PASSES).putExtra(EXTRA_PASSES, json), requestCode)
    }

    fun savePassesJwt(jwt: String, activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(ACTION_SAVE_PASSES).putExtra(EXTRA_PASSES_JWT, jwt), requestCode)
    }

    private companion object {
        const val ACTION_SAVE_PASSES = "com.google.android.gms.pay.SAVE_PASSES"
        const val EXTRA_PASSES = "passes"
        const val EXTRA_PASSES_JWT = "passes_jwt"
    }
}
