// Stand-in for the monitoring agent's URLConnection hooks: a connection is registered when opened
// and unregistered before it is closed; nothing is measured or sent.
package network

import java.net.URLConnection

object ConnectionUtil {
    @JvmStatic
    fun register(connection: URLConnection) {
    }

    @JvmStatic
    fun unregister(connection: URLConnection) {
    }
}
