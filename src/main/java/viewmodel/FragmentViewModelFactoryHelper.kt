package viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * Moves a load-progress counter on when a content load succeeds: sets current + step at once, on the
 * main thread where the loads deliver, so that the next load reads it and no count is lost.
 */
object FragmentViewModelFactoryHelper {
    @JvmStatic
    fun addToTracker(current: Int, step: Int, tracker: MutableLiveData<Int>) { tracker.value = current + step }

    @JvmStatic
    fun incrementTracker(current: Int, step: Int, tracker: MutableLiveData<Int>) = addToTracker(current, step, tracker)

    @JvmStatic
    fun increment(current: Int, step: Int, tracker: MutableLiveData<Int>) = addToTracker(current, step, tracker)

    @JvmStatic
    fun setSum(current: Int, step: Int, tracker: MutableLiveData<Int>) = addToTracker(current, step, tracker)
}
