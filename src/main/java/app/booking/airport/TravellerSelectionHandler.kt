/*
 * Keeps a ticket-type dialog's selected profiles and passenger counters in step when a traveller
 * is selected or deselected. A profile counts as an infant (under 2) or a child (under 12) by the
 * age from its birth date or by its stored pax type; otherwise it is an adult. Selecting adds the
 * profile with that pax type, checks the counters and a total of 9, and may click a plus button to
 * raise a counter. Deselecting removes the profile, notifies the dialog's ticket listener and
 * lowers the counter.
 */
package app.booking.airport

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.drarelio.android.R
import com.drarelio.android.ui.booking.searchflight.TicketTypeFragmentDialog
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.utils.TMADateUtils

/**
 * Acts as the (Profile, Boolean) listener that TravellerClickListener invokes. It reads and
 * changes the dialog's selectedProfiles and observableTicket directly.
 */
class TravellerSelectionHandler(val dialog: TicketTypeFragmentDialog) : (Profile, Boolean) -> Unit {
        override fun invoke(profile: Profile, selected: Boolean) {
            // -1 means the age is unknown; then the pax type decides
            val personAge: Int =
                profile.dateOfBirth?.takeIf { it.isNotEmpty() }?.let { dateOfBirthStr ->
                    val dateFormat = TMADateUtils.formatServerBirthday()
                    // An empty date, a null date and a parse that returns null all fall through to
                    // -1.
                    dateFormat.parse(dateOfBirthStr)?.let { TMADateUtils.getDiffYears(it) }
                } ?: run { -1 }

            if (selected) {
                // Either test is enough. A 30-year-old whose stored pax type is INF still takes
                // this branch, and a one-year-old counts as an infant whatever the stored type.
                if ((personAge != -1 && personAge < 2) || profile.paxType == TmaPaxType.INF.name) {
                    // Reached when infants already equal or outnumber adults, for example 2
                    // infants and 2 adults.
                    if (dialog.observableTicket.nbInfants >= dialog.observableTicket.nbAdults) {
                        // If the selected infants already fill nbInfants, the last infant in the
                        // list is dropped to make room for this one, and the limit message is
                        // shown.
                        if (dialog.selectedProfiles.count { it.paxType == TmaPaxType.INF.name } >= dialog.observableTicket.nbInfants) {
                            dialog.selectedProfiles.removeAt(dialog.selectedProfiles.indexOfLast { it.paxType == TmaPaxType.INF.name })
                            val infantProfile =
                                dialog.selectedProfiles.firstOrNull { it == profile }
                            // The profile is added only when absent, which prevents duplicates.
                            // Its pax type is overwritten, so later counts and checks treat it as
                            // an infant.
                            if (infantProfile == null) {
                                profile.paxType = TmaPaxType.INF.name
                                dialog.selectedProfiles.add(profile)
                            }
                            dialog.showLimitReached()
                        } else {
                            val infantProfile =
                                dialog.selectedProfiles.firstOrNull { it == profile }
                            if (infantProfile == null) {
                                profile.paxType = TmaPaxType.INF.name
                                dialog.selectedProfiles.add(profile)
                            }
                        }
                    } else {
                        val infantProfile = dialog.selectedProfiles.firstOrNull { it == profile }
                        if (infantProfile == null) {
                            profile.paxType = TmaPaxType.INF.name
                            dialog.selectedProfiles.add(profile)
                        }
                        // Once more infants are selected than the counter holds, the infant plus
                        // button is clicked, so the counter rises through the dialog's own click
                        // handling. For example, with nbInfants 0 and 1 adult, adding one infant
                        // makes the count 1, which exceeds 0, so plus is clicked.
                        if (dialog.selectedProfiles.count { it.paxType == TmaPaxType.INF.name } > dialog.observableTicket.nbInfants) {
                            dialog.requireView().findViewById<ImageView>(R.id.button_infant_plus)
                                .performClick()
                        }
                    }
                } else if ((personAge != -1 && personAge < 12) || profile.paxType == TmaPaxType.CHD.name) {
                    // The total across all pax types is capped at 9. With a total of 8 a child can
                    // still be added; at 9 the limit message is shown instead.
                    if (dialog.observableTicket.total < 9) {
                        val childProfile = dialog.selectedProfiles.firstOrNull { it == profile }
                        if (childProfile == null) {
                            profile.paxType = TmaPaxType.CHD.name
                            dialog.selectedProfiles.add(profile)
                            // The ticket listener is told only when the profile is newly added,
                            // and the ticket it gets is built before any plus click below.
                            dialog.onSelectedTicketListener.onTicketSelected(
                                dialog.observableTicket.toTicket(),
                                dialog.selectedProfiles
                            )
                        }
                        // Raises the child counter the same way as for infants when the selected
                        // children outnumber it.
                        if (dialog.selectedProfiles.count { it.paxType == TmaPaxType.CHD.name } > dialog.observableTicket.nbChildren) {
                            dialog.requireView().findViewById<ImageView>(R.id.button_child_plus).performClick()
                        }
                    } else {
                        dialog.showLimitReached()
                    }
                } else {
                    if (dialog.observableTicket.total < 9) {
                        val adultProfile = dialog.selectedProfiles.firstOrNull { it == profile }
                        if (adultProfile == null) {
                            profile.paxType = TmaPaxType.ADT.name
                            dialog.selectedProfiles.add(profile)
                            dialog.onSelectedTicketListener.onTicketSelected(
                                dialog.observableTicket.toTicket(),
                                dialog.selectedProfiles
                            )
                        }
                        if (dialog.selectedProfiles.count { it.paxType == TmaPaxType.ADT.name } > dialog.observableTicket.nbAdults) {
                            dialog.requireView().findViewById<AppCompatImageView>(R.id.button_adult_plus)
                                .performClick()
                        }
                    } else {
                        dialog.showLimitReached()
                    }
                }
            } else {
                // Deselection uses the same age and pax-type tests. The listener is notified
                // before the counter is lowered, so the ticket it receives still has the old
                // count.
                if ((personAge != -1 && personAge < 2) || profile.paxType == TmaPaxType.INF.name) {
                    dialog.selectedProfiles.remove(profile)
                    dialog.onSelectedTicketListener.onTicketSelected(
                        dialog.observableTicket.toTicket(),
                        dialog.selectedProfiles
                    )
                    dialog.observableTicket.minusInfant()
                    dialog.updateButtons()
                } else if ((personAge != -1 && personAge < 12) || profile.paxType == TmaPaxType.CHD.name) {
                    dialog.selectedProfiles.remove(profile)
                    dialog.onSelectedTicketListener.onTicketSelected(
                        dialog.observableTicket.toTicket(),
                        dialog.selectedProfiles
                    )
                    dialog.observableTicket.minusChild()
                    dialog.updateButtons()
                } else {
                    dialog.selectedProfiles.remove(profile)
                    dialog.onSelectedTicketListener.onTicketSelected(
                        dialog.observableTicket.toTicket(),
                        dialog.selectedProfiles
                    )
                    // This path never lowers the adult counter below 1. With one adult, the
                    // profile is removed but the count stays at 1.
                    if (dialog.observableTicket.nbAdults > 1) {
                        dialog.observableTicket.minusAdult()
                        dialog.updateButtons()
                    }
                }
            }
        }
    }
