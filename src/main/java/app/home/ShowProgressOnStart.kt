package app.home

import com.drarelio.android.ui.home.HomeViewModel
import pj.c_2

class ShowProgressOnStart(private val viewModel: HomeViewModel): (c_2) -> Unit {
  override fun invoke(event: c_2) {
    // Any event of this type turns loading on, and its contents are ignored.
    viewModel.loading.postValue(true)
  }
}
