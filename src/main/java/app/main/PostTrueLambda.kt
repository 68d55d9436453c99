/*
 * Subscribe handler that sets the loading LiveData to true and ignores the Disposable it receives.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import io.reactivex.disposables.Disposable

class PostTrueLambda(private val viewModel: MainViewModel) : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        viewModel.loading.postValue(true)
    }
}
