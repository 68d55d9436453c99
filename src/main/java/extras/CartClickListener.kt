package extras

import android.view.View
import com.drarelio.android.ui.booking.cart.CartFragmentDialog
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity

/** Opens the extras flow's cart sheet from the bottom bar; one dialog is kept on the activity and reused. */
class CartClickListener(private val activity: ExtrasActivity) : (View) -> Unit {
    override fun invoke(p1: View) {
        val dialog = activity.cartDialog ?: CartFragmentDialog().also {
            it.retainInstance = true
            activity.cartDialog = it
        }
        // The isAdded check stops a second show while the dialog is attached.
        if (!dialog.isAdded) {
            dialog.show(activity.supportFragmentManager, "CartFragmentDialog")
            activity.supportFragmentManager.executePendingTransactions()
        }
    }
}
