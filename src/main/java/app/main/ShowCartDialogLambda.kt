/*
 * Click handler that opens the cart dialog when ImageLoader.isValid rejects the request and the
 * fare price text is neither blank nor "-". The dialog is created once and kept in
 * activity.cartDialog with retainInstance set. It is shown only when not already added.
 */
package app.main

import android.view.View
import android.widget.TextView
import app.http.ImageLoader
import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartFragmentDialog
import com.drarelio.android.ui.main.MainActivity
import com.pritarel.tma.base.models.cart.CartRequest

class ShowCartDialogLambda(private val activity: MainActivity, private val request: CartRequest) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        if (!ImageLoader.isValid(request)) {
            val fare = activity.findViewById<TextView>(R.id.control_cart_fare_price).text
            if (!fare.isNullOrBlank() && activity.findViewById<TextView>(R.id.control_cart_fare_price).text != "-") {
                if (activity.cartDialog == null) {
                    val newInstance = CartFragmentDialog()
                    newInstance.retainInstance = true
                    activity.cartDialog = newInstance
                }
                if (activity.cartDialog?.isAdded == false) {
                    activity.cartDialog?.show(
                        activity.supportFragmentManager,
                        "CartFragmentDialog"
                    )
                }
                // Running pending transactions at once makes isAdded true right away, so a quick
                // second click does not show the dialog twice.
                activity.supportFragmentManager.executePendingTransactions()
            }
        }
    }
}
