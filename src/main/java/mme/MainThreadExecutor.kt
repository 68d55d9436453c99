package mme

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Runs work on the main thread (the bridge modules settle their promises there).
 */
class MainThreadExecutor private constructor() : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }

    companion object {
        private val instance = MainThreadExecutor()

        @JvmStatic
        fun instance(): MainThreadExecutor = instance
    }
}
