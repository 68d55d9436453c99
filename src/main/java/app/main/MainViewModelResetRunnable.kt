/*
 * RxJava action that turns off the main view model's loading flag; both branches post false,
 * whatever infant holds.
 */
package app.main

import io.reactivex.functions.Action as ActionRunnable
import com.drarelio.android.ui.main.MainViewModel

class MainViewModelResetRunnable(private val viewModel: MainViewModel, private val infant: Int) :
    ActionRunnable {

    override fun run() {
        when (infant) {
            0 -> viewModel.loading.postValue(false)
            else -> viewModel.loading.postValue(false)
        }
    }
}
