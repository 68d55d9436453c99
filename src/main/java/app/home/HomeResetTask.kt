package app.home

import com.drarelio.android.ui.home.HomeViewModel
import rj.a_2

class HomeResetTask(
    private val viewModel: HomeViewModel
) : a_2 {
    override fun run() {
        // postValue lets this run off the main thread, and the value is delivered there later.
        viewModel.loading.postValue(false)
    }
}
