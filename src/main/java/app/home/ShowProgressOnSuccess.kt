package app.home

import com.drarelio.android.ui.home.HomeViewModel
import cp.c_2

class ShowProgressOnSuccess(private val viewModel: HomeViewModel): (c_2) -> Unit {
  override fun invoke(event: c_2) {
    // Loading is set to true here too, whatever the event holds.
    viewModel.loading.postValue(true)
  }
}
