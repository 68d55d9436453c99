package com.drarelio

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.google.android.gms.pay.PayClient

/**
 * Saves passes to Google Wallet for GoogleWalletModule. The outcome comes back to the host
 * activity under GoogleWalletModule.addToGoogleWalletRequestCode; a save that cannot start is
 * reported through onError.
 */
class WalletViewModel : ViewModel() {
    private var client: PayClient? = null

    fun setClient(client: PayClient?) {
        this.client = client
    }

    fun savePass(pass: String, activity: Activity, onError: (String) -> Unit) =
        save(onError) { it.savePasses(pass, activity, GoogleWalletModule.addToGoogleWalletRequestCode) }

    fun savePassJwt(jwt: String, activity: Activity, onError: (String) -> Unit) =
        save(onError) { it.savePassesJwt(jwt, activity, GoogleWalletModule.addToGoogleWalletRequestCode) }

    private fun save(onError: (String) -> Unit, call: (PayClient) -> Unit) {
        val payClient = client ?: return onError("Google Wallet is not available")
        try {
            call(payClient)
        } catch (e: Exception) {
            onError(e.message ?: e.toString())
        }
    }
}
