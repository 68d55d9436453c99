/*
 * Handles clicks for four unrelated screens from one listener class, picking the handler by the
 * integer action code. The owner and payload arrive untyped and each branch casts them to the
 * types it expects, so a mismatched pair throws a ClassCastException on click. Codes 0, 1 and 2
 * have their own branches, and every other code falls into the profile branch. The fare-info
 * branch shares the dialog through AlertDialogHelper.dialog, which its close button reads back
 * when clicked.
 */
package app.booking.cards

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.login.ShowEditProfileRunnable
import app.payment.InsuranceListAdapter
import app.payment2.InsuranceSection
import app.selectflight.FareItemAdapter
import com.drarelio.android.R
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.member.MyAccountFragment
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.content.FareInfo
import com.pritarel.tma.base.models.user.User
import kotlin.jvm.internal.Ref
import unnamed.AlertDialogHelper

/** Shared click listener; [action] selects which of the handlers below runs. */
class DispatchClickListener(val action: Int, val owner: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any action besides 0, 1 and 2, such as 7, reaches the else branch.
        when (action) {
            0 -> {
                val holder = owner as BookingCardHolder
                val item = payload as BookingCard

                holder.listener?.onBookingCardAction(item)
            }
            1 -> {
                val provider = owner as InsuranceListAdapter
                val item = payload as InsuranceSection

                // The toggled flag is read by the adapter during the redraw and also decides the
                // label below.
                provider.isCollapsed = !provider.isCollapsed

                provider.notifyDataSetChanged()

                // Swap the "read more / read less" label and arrow
                if (provider.isCollapsed)
                {
                    // The label is found on the section's container view, not on the clicked view.
                    val view = item.containerView
                    view.findViewById<TextView>(R.id.tRead).text = view.context.getText(R.string.axa_ins_read_less)
                    view.findViewById<TextView>(R.id.tRead).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.ic_arrow_up_primary,0)
                }
                else
                {
                    val view = item.containerView
                    view.findViewById<TextView>(R.id.tRead).text = view.context.getText(R.string.axa_ins_read_more)
                    view.findViewById<TextView>(R.id.tRead).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.button_arrow_up_down_primary,0)
                }
            }
            2 -> {
                val adapter = owner as FareItemAdapter
                // The fare is taken from the ref on each click, so the value last assigned to it
                // is the one shown.
                val item = payload as Ref.ObjectRef<FareInfo>

                // Show the fare's disclaimer in a non-cancelable benefit dialog
                val context = adapter.context
                // A null name or disclaimer is shown as empty text.
                val title = item.element.name ?: ""
                val description = item.element.disclaimer ?: ""
                val builder = AlertDialog.Builder(context)
                val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_benefit, null)
                val titleView = dialogView.findViewById<TextView>(R.id.dialog_title)
                val descriptionView = dialogView.findViewById<TextView>(R.id.dialog_description)
                val closeButton = dialogView.findViewById<ImageButton>(R.id.close_button)
                titleView.text = title
                descriptionView.text = description
                // Dismisses whatever dialog the helper holds when the button is clicked, which is
                // this one unless another has replaced it.
                closeButton.setOnClickListener { AlertDialogHelper.dialog?.dismiss() }
                builder.setView(dialogView)
                // With cancel turned off, the close button is the only way this layout offers to
                // close the dialog.
                builder.setCancelable(false)
                val dialog = builder.create()
                AlertDialogHelper.dialog = dialog
                dialog.show()
            }
            else -> {
                val provider = owner as MyAccountFragment
                val item = payload as User
                val member = provider.activity as MemberActivity

                // postValue delivers the flag to observers later, on the main thread.
                member.loginViewModel.profile.postValue(true)
                // The edit-profile runnable runs 50 ms later, so the profile assignment below is
                // already done when it runs.
                Handler(Looper.getMainLooper()).postDelayed(
                    ShowEditProfileRunnable(
                        member,
                        item,
                        false
                    ),
                    50L
                )
                // Only the first profile is used, and an empty list leaves the member's current
                // profile unchanged.
                if (item.profiles.size != 0) {
                    member.profile = item.profiles.first()
                }
            }
        }
    }
}
