/*
 * Shows the signed-in member's account screen: the name, the default travel document's number and
 * expiry, and a swipeable list of the other saved profiles with an add button. onViewCreated
 * registers one observer on both the account result and the profiles result of the activity-shared
 * view model, then asks the view model to sync, so each emission redraws the whole screen from
 * viewModel.userResult. Swiping a row removes it from the adapter at once, and deleteProfile runs
 * only when the snackbar closes without UNDO. Tracking events are sent while the arguments flag is
 * true, and the flag is then cleared.
 */
package com.drarelio.android.ui.member

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import app.login.ProfilePickerAdapter
import app.login.ProfileSwipeCallback
import app.login.SelectProfileAction
import com.drarelio.android.R
import app.base.BaseHiltActivity
import com.drarelio.android.ui.base.HkeBaseFragment
import com.pritarel.tma.base.models.utils.TMADateUtils
import kotlinx.android.synthetic.main.fragment_my_account.*
import app.tracking.TrackingSession
import app.booking.utils.LocaleCodes
import java.text.ParseException
import java.util.Calendar

class MyAccountFragment : HkeBaseFragment(), ProfileSwipeCallback.SwipeListener {

    /**
     * activityViewModels gives this fragment the host activity's LoginViewModel, so results synced
     * elsewhere in the activity show up here too.
     */
    internal val viewModel: LoginViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_my_account, container, false)
    }

    override fun analyticsViewName() = "profile_view"


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The account and its family-and-friends list load apart; either one redraws the screen.
        val accountObserver = Observer<Any?> { res ->

            val default = 0
            // Both the name and the travel document come from the profile at index 0, so profiles
            // must not be empty here, because first() throws on an empty list.
            viewModel.userResult?.data?.let { cI ->

                val travelDoc = cI.profiles.first().travelDocuments.find { it.isDefault ?: false }

                // The last name comes first, so first "Ana" and last "Lee" show as "Lee Ana".
                tName.text = "${cI.profiles[default].name.last} ${cI.profiles[default].name.first}"

                //update passport number and expiry date
                if (travelDoc != null) {
                    //set passport
                    linear_layout_passport_number_expiry_date_my_account.visibility = View.VISIBLE

                    text_view_passport_number_my_account.text = " ${travelDoc.documentNumber}   "

                    //set expiry date
                    val cal = Calendar.getInstance()
                    val serverDateFormatter = TMADateUtils.formatServerBirthday()
                    // A missing expiry is parsed as an empty string. A ParseException yields null,
                    // and then the expiry text view keeps whatever it showed before.
                    val date = try { serverDateFormatter.parse(travelDoc.expiryDate ?: "") } catch (e: ParseException) { null }
                    date?.let {
                        val displayDateFmt = TMADateUtils.formatDisplayBirthday()
                        text_view_expiry_date_my_account.text = " ${displayDateFmt.format(it)}"
                    }

                } else {
                    // GONE hides the passport row without keeping its space in the layout.
                    linear_layout_passport_number_expiry_date_my_account.visibility = View.GONE
                }
                //end updating passport and expiry date

                layout_name.setOnClickListener {
                    // Replaces this fragment's whole arguments bundle, so any earlier keys,
                    // including the tracking flag read below, are gone afterwards.
                    arguments = bundleOf(
                        MemberProfileAction.OpenMemberProfileType to ""
                    )
                    getNavigationManager().openAction(MemberProfileAction(this), MemberProfileFragment())
                }

                layout_password.setOnClickListener {
                    arguments = bundleOf(
                        MemberProfileAction.OpenMemberProfileType to ""
                    )
                    val oldPasswordFragment = ChangePasswordFragment()
                    oldPasswordFragment.setEnterType(false)
                    getNavigationManager().openAction(MemberProfileAction(this), oldPasswordFragment)
                }

                layout_saved_card.setOnClickListener {

                    // Saved cards open in their own activity, not through the navigation manager.
                    val intent = Intent(this.context, PaymentSavedCardsContainerActivity::class.java)
                    startActivity(intent)
                }

                tAddNew.setOnClickListener {

                    // The form opens only when the view model invokes this command, passing
                    // whatever flow it holds, which may be null.
                    val command = object : CommandWithActivityFlow {
                        override fun invoke(flow: FlowBookingRead?) {
                            val fragment = FamilyFriendFormFragment.newInstance(FamilyFriendProfileData(
                                    CreateProfileType.AddNew,
                                    AddOrEditProfileType.Add))
                            getNavigationManager().openAction(SelectProfileAction(this@MyAccountFragment), fragment, flow)
                        }
                    }
                    viewModel.startCreateProfileFromMyAccount(command)
                    viewModel.productTrackEvent(null, viewModel.getSessionInfo().code, viewModel.getSessionInfo().currency, "MyAccount", "Add friend and family")

                }

                // The selected adult profile is removed so that only family and friends remain.
                // Any exception during removal is swallowed, and the list goes on as it stands.
                viewModel.userRepository.getAllUserProfiles(true).also {
                    try {
                        it.removeAll { profile -> viewModel.isSelectedAdultProfile(profile) }
                    } catch (e: Exception) {
                    }
                }.also {
                    // A new adapter is set on every emission, so the rows always match the latest
                    // profile list.
                    my_account_profile_list.adapter = ProfilePickerAdapter(it, SelectProfileAction(this))
                    my_account_profile_list.itemAnimator = DefaultItemAnimator()
                    // The observer can run many times for one view. A decoration count of zero
                    // marks the first run, so the divider and the swipe helper are attached once.
                    // Without this check, each emission would stack another divider and another
                    // touch helper.
                    val firstBind = my_account_profile_list.itemDecorationCount == 0
                    if (firstBind) my_account_profile_list.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))

                    tFamilyFriend.text = String.format(resources.getString(R.string.profile_family_friends), it.size)

                    // The add button is hidden at five or more profiles: four profiles still show
                    // it, five hide it.
                    if(it.size >= 5) {
                        tAddNew.visibility = View.GONE
                    } else {
                        tAddNew.visibility = View.VISIBLE
                    }

                    val callback = ProfileSwipeCallback(listener = this@MyAccountFragment)

                    if (firstBind) ItemTouchHelper(callback).attachToRecyclerView(my_account_profile_list)
                }

                //observe my account page load and send events to sitecore
                (arguments?.getBoolean("send_event_to_sitecore") ?: false).let {
                    // A missing flag counts as false. Setting it to false after sending keeps
                    // later emissions from sending the identity events again. The name and email
                    // fall back to empty strings when absent.
                    if (it) {

                        val tracking = TrackingSession(LocaleCodes.getUpperLanguageCode(requireContext()), viewModel.getSessionInfo().currency, "login page")
                        tracking.addIdentity(cI.profiles.firstOrNull()?.name?.first ?: "", cI.profiles.firstOrNull()?.name?.last
                                ?: "", cI.profiles.firstOrNull()?.email ?: "")
                        viewModel.sendEvents(tracking.events)
                        arguments?.putBoolean("send_event_to_sitecore", false)

                    }
                }

            }
        }
        // Observing with viewLifecycleOwner removes both observers when the view is destroyed and
        // adds them again when the view is recreated.
        viewModel.userRepository.userResult.observe(viewLifecycleOwner, accountObserver)
        viewModel.userRepository.userProfilesResult.observe(viewLifecycleOwner, accountObserver)

        // The count shows zero until the first emission with account data redraws it.
        tFamilyFriend.text = String.format(resources.getString(R.string.profile_family_friends), 0)

        //populate my account data
        viewModel.syncUserData()
    }

    override fun onPause() {
        // The cast needs the host to be a BaseHiltActivity. Any other host throws
        // ClassCastException here.
        super.onPause()
        (requireActivity() as BaseHiltActivity).showProgressDialog(false)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder?) {

        if (viewHolder is ProfilePickerAdapter.ProfileViewHolder) {

            val adapte = my_account_profile_list.adapter as ProfilePickerAdapter

            // The name is read before the row is removed, while adapterPosition still points at
            // this profile.
            val name = "${adapte.items[viewHolder.adapterPosition].name.first} ${adapte.items[viewHolder.adapterPosition].name.last}"
            // The position and the profile are captured before removal, so UNDO can put the
            // profile back in the same place and the delayed delete still knows which profile to
            // delete.
            val (position, profileToDelete) = viewHolder.adapterPosition.let {
                it to (my_account_profile_list.adapter as ProfilePickerAdapter).items[it]
            }

            (my_account_profile_list.adapter as ProfilePickerAdapter).also { adap ->
                with(adap) {

                    // Removal here is local only. The actual delete waits for the snackbar to
                    // close.
                    items.removeAt(viewHolder.adapterPosition)

                    adap.notifyItemRemoved(viewHolder.adapterPosition)

                    val snackbar = Snackbar.make(requireView(), "$name deleted!", Snackbar.LENGTH_LONG)
                    // The profile is deleted once the snackbar goes without UNDO.
                    snackbar.addCallback(object : Snackbar.Callback() {
                        override fun onDismissed(bar: Snackbar?, event: Int) {
                            // DISMISS_EVENT_ACTION means UNDO was tapped. A timeout, a swipe away,
                            // or being replaced by another snackbar all lead to deleteProfile.
                            if (event != DISMISS_EVENT_ACTION) viewModel.deleteProfile(profileToDelete)
                        }
                    })
                    // restore the removed profile at its old position
                    snackbar.setAction("UNDO") {
                        (my_account_profile_list.adapter as ProfilePickerAdapter).let { restored ->
                            restored.items.add(position, profileToDelete)
                            // Reinserting at the captured index restores the row where it was, for
                            // example back at index 2 if that was the one swiped.
                            restored.notifyItemInserted(position)
                        }
                    }

                    // UPDATE colors
                    ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView.setTextColor(Color.YELLOW)

                    // The snackbar is shown only after the callback and the UNDO action are set,
                    // so neither a dismissal nor a tap can be missed.
                    snackbar.show()

                }
            }

        }
    }

    override fun getScreenName(): String = ""


    companion object {
        /** The first page of the account's profile list. */
        const val DEFAULT_INDEX = 0
    }
}
