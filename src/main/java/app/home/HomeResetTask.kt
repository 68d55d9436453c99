/*
 * RxJava Action that clears the home loading flag; postValue lets it run on any thread, with the
 * change delivered on the main thread.
 */
package app.home

import com.drarelio.android.ui.home.HomeViewModel
import io.reactivex.functions.Action

class HomeResetTask(
    private val viewModel: HomeViewModel
) : Action {
    override fun run() {
        viewModel.loading.postValue(false)
    }
}
