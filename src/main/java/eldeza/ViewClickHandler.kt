/*
 * Dispatches a click to one of eleven actions chosen by kind, casting target to the type that
 * action needs; the clicked view itself is never read. The actions dismiss dialogs, toggle an
 * expandable cart row, log check-in analytics, add an infant ticket, route to login or profile,
 * start Google sign-in, go back, and apply an empty member profile.
 */
package eldeza

import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.picker.SeatPickerFragmentDialog
import com.drarelio.android.ui.booking.mmb.boardingpass.ClaimTagDialog
import com.drarelio.android.ui.booking.mmb.checkin.CheckInActivity
import com.drarelio.android.ui.booking.searchflight.TicketTypeFragmentDialog
import com.drarelio.android.ui.home.HomeFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.LoginFragment
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.member.MyAccountFragment
import com.drarelio.android.ui.more.MoreFragment
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.stationpicker.StationDialogFragmentHilt

import app.cart.CartJourneyBinder

import net.cachapa.expandablelayout.ExpandableLayout

import unnamed.AlertDialogHelper

// Click listener shared by several screens; kind selects the action for target.
internal class ViewClickHandler(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // A target of any other type makes this cast throw ClassCastException; the same
                // holds for every branch below.
                val dialog = target as SeatPickerFragmentDialog
                dialog.dismiss()
            }
            1 -> {
                val holder = target as CartJourneyBinder
                // The arrow's selected state is flipped on its own; it is not derived from whether
                // the layout is expanded.
                holder.containerView.findViewById<AppCompatImageView>(R.id.expand_arrow).isSelected =
                    !holder.containerView.findViewById<AppCompatImageView>(R.id.expand_arrow).isSelected
                // Collapses an open section; otherwise expands it with animation, the second
                // argument of setExpanded.
                if (holder.containerView.findViewById<ExpandableLayout>(R.id.segment_container_expandable).isExpanded) {
                    holder.containerView.findViewById<ExpandableLayout>(R.id.segment_container_expandable).collapse()
                } else {
                    holder.containerView.findViewById<ExpandableLayout>(R.id.segment_container_expandable)
                        .setExpanded(true, true)
                }
            }
            2 -> {
                val dialog = target as ClaimTagDialog
                dialog.dismiss()
            }
            3 -> {
                val activity = target as CheckInActivity
                // postValue hands the loading flag to the main thread asynchronously, so it may be
                // delivered after the logging below.
                activity.getSharedViewModel().loadingEvent.postValue(true)
                // Creates the shared helper instance if it is absent before any event is logged.
                if (AlertDialogHelper.instance == null) {
                    AlertDialogHelper.instance = AlertDialogHelper()
                }
                // Falls back to a new CartRequest when the view model holds no cart, so logEvent
                // always receives a non-null request.
                val activeCart = (activity.getMmbViewModel().getCartRequest().value
                    ?: CartRequest())
                // The spread operator passes the analytics extras array as individual vararg
                // arguments.
                AlertDialogHelper.logEvent(
                    activity,
                    activeCart,
                    "checkin",
                    "passengers",
                    *activity.getDefaultAnalyticsExtras("passengers_view")
                )
            }
            4 -> {
                val dialog = target as TicketTypeFragmentDialog
                // The infant count changes before updateButtons runs, so the buttons reflect the
                // new count.
                dialog.observableTicket.plusInfant()
                dialog.updateButtons()
            }
            5 -> {
                val fragment = target as HomeFragment
                val activity = fragment.getActivity()
                // getActivity is null when the fragment is detached, and the click then does
                // nothing; a host other than MainActivity makes the cast throw.
                if (activity != null) {
                    (activity as MainActivity).showLoginOrProfile()
                }
            }
            6 -> {
                // Builds default sign-in options that also request the email, creates a client
                // from them and stores it on the login state helper.
                val helper = (target as LoginFragment).getViewModel().loginStateHelper
                val builder =
                    GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                val requestEmail = builder.requestEmail()
                val opts = requestEmail.build()
                val client = GoogleSignIn.getClient(
                    (target as LoginFragment).requireContext(),
                    opts
                )
                helper.googleSignInClient = client
                val signOutClient = helper.googleSignInClient
                // Signing out first clears any account already signed in with this client before
                // the sign-in intent is launched.
                if (signOutClient != null) {
                    signOutClient.signOut()
                }
                val launchClient = helper.googleSignInClient
                // The non-null assertion relies on the assignment above; the result comes back to
                // the fragment with request code 4900.
                val signInIntent = launchClient!!.signInIntent
                (target as LoginFragment).startActivityForResult(signInIntent, 4900)
            }
            7 -> {
                val activity = target as MemberActivity
                activity.onBackPressed()
            }
            8 -> {
                val fragment = target as MyAccountFragment
                val activityRaw = fragment.getActivity()
                // Throws if the fragment is detached (null activity) or hosted by anything other
                // than MemberActivity.
                val activity = activityRaw as MemberActivity
                activity.applyProfile(
                    Profile(),
                    true,
                    true,
                    false,
                    false
                )
            }
            9 -> {
                val fragment = target as MoreFragment
                val activity = fragment.getActivity()
                // Same routing as kind 5, but reached from the more screen.
                if (activity != null) {
                    (activity as MainActivity).showLoginOrProfile()
                }
            }
            else -> {
                // Every kind outside 0 to 9, negatives included, ends here and treats target as a
                // station dialog.
                val dialog = target as StationDialogFragmentHilt
                dialog.dismiss()
            }
        }
    }
}
