package app.main

import com.drarelio.android.ui.main.MainViewModel
import io.reactivex.disposables.Disposable as c_2

/**
 * Raises the loading flag when subscribed. The disposable argument is not used.
 */
class ShowLoadingFlagLambda(private val viewModel: MainViewModel) : (c_2) -> Unit {
    override fun invoke(disposable: c_2) {
        viewModel.loading.postValue(true)
    }
}
