package app.main

import com.drarelio.android.ui.main.MainViewModel
import kotlin.coroutines.cancellation.CancellationException

internal class ContentLoginTask(private val viewModel: MainViewModel) {
    /**
     * Suspends until the login call returns or throws, then completes normally unless cancelled.
     */
    suspend fun login() {
        // The login result is not used; failures are ignored
        try {
            viewModel.contentRepository.login(
                "content-app@login.example",
                "PASSWORD_PLACEHOLDER",
            )
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
        }
    }
}
