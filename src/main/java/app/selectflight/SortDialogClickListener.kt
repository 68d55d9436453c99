/*
 * Turns a sort dialog choice into a FlightSortOption and posts it, showing the progress dialog
 * first.
 */
package app.selectflight

import android.content.DialogInterface
import androidx.lifecycle.MutableLiveData
import app.base.BaseHiltActivity
import com.drarelio.android.ui.booking.selectflight.SelectFlightFragment

/**
 * Listens to dropdown item selections to sort the flights list.
 */
class SortDialogClickListener(
    val fragment: SelectFlightFragment,
    val sortBy: MutableLiveData<FlightSortOption>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        (fragment.requireActivity() as BaseHiltActivity).showProgressDialog(true)
        // which is the clicked index, so dialog items must follow enum order; an out-of-range
        // index throws.
        sortBy.postValue(FlightSortOption.values()[which])
    }
}
