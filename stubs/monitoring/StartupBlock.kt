// Stand-in for the monitoring agent's start-up job: there is nothing to send.
package monitoring

import kotlinx.coroutines.CoroutineScope

class StartupBlock(private val pending: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    }
}
