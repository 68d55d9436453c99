package listeners

import android.view.View
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet

/** The confirm button of a picker sheet (kind 1): closes the sheet and keeps what was picked. */
class DismissClickListener(private val sheet: BaseBottomSheet, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.dismissIfShowing()
    }
}
