package bootstrap

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/** The remote config settings block: fetch at most once an hour. */
class PaymentPassengerForm : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        builder.setMinimumFetchIntervalInSeconds(3600)
    }

    companion object {
        @JvmField
        val instance = PaymentPassengerForm()
    }
}
