package app.main

import com.drarelio.android.ui.main.MainViewModel

internal class ContentLoginTask(private val viewModel: MainViewModel) {
    /**
     * Suspends until the login call returns or throws, then always completes normally.
     */
    suspend fun login() {
        // The login result is not used; failures are ignored
        try {
            viewModel.contentRepository.login(
                "content-app@login.example",
                "PASSWORD_PLACEHOLDER",
            )
        } catch (_: Throwable) {
        }
    }
}
