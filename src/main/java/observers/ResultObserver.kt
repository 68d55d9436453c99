package observers

import androidx.lifecycle.Observer
import com.drarelio.android.ui.member.EditInformationFragment

/**
 * Observes a screen's result; type decides what target is. Type 4: the profile editor, which goes
 * back once its profile is saved on the device.
 */
class ResultObserver(private val target: Any, private val type: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (type) {
            4 -> if (value == true) EditInformationFragment.BackPressAction(target as EditInformationFragment)()
        }
    }
}
