/*
 * Loads contact profiles from the view model's user repository, keeps those that pass
 * filterValidNameProfiles, merges them into a profile list shared with the caller through the Ref,
 * and then posts that list as a success on profileEvent, even when nothing was added.
 */
package app.payment

import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.user.Profile
import app.booking.utils.filterValidNameProfiles
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class ContactProfilesLoad(private val scope: CoroutineScope, private val viewModel: PaymentViewModel, private val profiles: Ref.ObjectRef<MutableList<Profile>>) {
    operator fun invoke() {
        val contact = try {
            viewModel.userRepository.getContactProfiles()
                .filterValidNameProfiles()
        } catch (e: Throwable) {
            // A failure is only printed, and nothing is posted, so profileEvent observers get no
            // update from this call.
            e.printStackTrace()
            return
        }

        // skip when the contact profiles are already in the list
        if (contact.isNotEmpty() && !profiles.element.contains(contact[0])) {
            // Only contact[0] is checked, so if it is already present none of the rest are added;
            // otherwise all are appended as they come.
            profiles.element.addAll(contact)
        }

        viewModel.profileEvent.postValue(Resource.success(profiles.element))
    }
}
