/*
 * Subscribe handler used by the booking fetch to set loading to true when the request starts.
 */
package app.main

import com.drarelio.android.ui.main.MainViewModel
import io.reactivex.disposables.Disposable

class ShowLoadingLambda(private val viewModel: MainViewModel) : (Disposable) -> Unit {
    override fun invoke(it: Disposable) {
        viewModel.loading.postValue(true)
    }

}
