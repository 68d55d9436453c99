/*
 * Subscribe callback that sets loading to true, ignoring the Disposable it receives.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import io.reactivex.disposables.Disposable

class ShowLoadingFlagLambda(private val viewModel: MainViewModel) : (Disposable) -> Unit {
    override fun invoke(disposable: Disposable) {
        viewModel.loading.postValue(true)
    }
}
