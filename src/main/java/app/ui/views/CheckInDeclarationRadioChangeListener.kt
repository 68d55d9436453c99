/*
 * Calls updateConfirmButton on the declaration dialog on every radio selection change, ignoring
 * which group or button changed.
 */
package app.ui.views

import android.widget.RadioGroup
import com.drarelio.android.ui.booking.mmb.checkin.CheckInDeclarationFragmentDialog

class CheckInDeclarationRadioChangeListener(private val dialog: CheckInDeclarationFragmentDialog) : RadioGroup.OnCheckedChangeListener{
    override fun onCheckedChanged(group: RadioGroup?, position: Int) {
        dialog.updateConfirmButton()
    }
}
