package delegate

import androidx.lifecycle.MutableLiveData
import timber.log.Timber

/**
 * Moves a load-progress counter on when a content load fails, so that the start-up waits for every
 * load whatever its outcome; the error is logged.
 */
object DelegateHelper {
    @JvmStatic
    fun addToTrackerOnError(current: Int, step: Int, tracker: MutableLiveData<Int>, error: Throwable) {
        Timber.e(error)
        tracker.value = current + step
    }

    @JvmStatic
    fun incrementTrackerOnError(current: Int, step: Int, tracker: MutableLiveData<Int>, error: Throwable) =
        addToTrackerOnError(current, step, tracker, error)

    @JvmStatic
    fun incrementOnError(current: Int, step: Int, tracker: MutableLiveData<Int>, error: Throwable) =
        addToTrackerOnError(current, step, tracker, error)

    @JvmStatic
    fun setSumWithError(current: Int, step: Int, tracker: MutableLiveData<Int>, error: Throwable) =
        addToTrackerOnError(current, step, tracker, error)
}
