/*
 * Network callback singleton that publishes availability to isOnline through postValue, which can
 * be called from the callback thread; isOnline holds no value before the first callback.
 */
package app.booking.utils

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.MutableLiveData

object NetworkMonitor: ConnectivityManager.NetworkCallback()  {

    val isOnline = MutableLiveData<Boolean>()

    override fun onLost(network: Network) {
        isOnline.postValue(false)
    }

    override fun onAvailable(network: Network) {
        isOnline.postValue(true)
    }
}
