package app.main

import com.drarelio.android.ui.main.MainViewModel
import io.reactivex.disposables.Disposable

class ShowLoadingLambda(private val viewModel: MainViewModel) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        // postValue is safe to call from a background thread.
        viewModel.loading.postValue(true)
    }

}
