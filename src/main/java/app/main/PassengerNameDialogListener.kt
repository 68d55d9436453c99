/*
 * Handles a dialog click in one of two ways chosen by type. A type of 0 opens a FirebaseAppVersion
 * URL through MainActivity. Any other type stores a choice, built from the Passenger in data, into
 * the Ref.ObjectRef holder passed as target.
 */
package app.main

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.drarelio.android.ui.main.MainActivity
import com.zenlabex.sbd.Domain.PassengerNameDebug
import com.pritarel.tma.base.models.content.FirebaseAppVersion
import com.pritarel.tma.base.models.shared.Passenger
import kotlin.jvm.internal.Ref

class PassengerNameDialogListener(
    val type: Int,
    val target: Any,
    val data: Any
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        when (type) {
            0 -> {
                target as MainActivity
                data as FirebaseAppVersion
                target.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.url)))
                return
            }
            else -> {
                // target is a shared mutable holder, so any code holding the same ref sees the
                // choice in its element.
                val result = target as Ref.ObjectRef<PassengerNameDebug?>
                data as Passenger
                // Item index 3 clears the selection
                if (i == 3) {
                    result.element = null
                } else {
                    // The clicked index i becomes the second field. A missing last or first name
                    // becomes an empty string, and a missing passenger number becomes "0".
                    result.element = PassengerNameDebug(
                        data.name?.last ?: "",
                        i,
                        data.name?.first ?: "",
                        data.passengerNumber?.toString() ?: "0"
                    )
                }

            }
        }
    }

}
