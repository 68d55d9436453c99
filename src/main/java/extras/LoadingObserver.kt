package extras

import androidx.lifecycle.Observer
import app.base.BaseHiltActivity

/** Shows the activity's progress dialog while loading is true (kind 0: the one loading flag). */
class LoadingObserver(private val activity: BaseHiltActivity, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        activity.showProgressDialog(value == true)
    }
}
