/*
 * Handles a click on the cast target by integer action code, mostly to dismiss a dialog or open a
 * picker. Code 9 validates the member edit screen, merges personal, document and contact details
 * into one Profile on the fragment, and then either sends it as the member's first profile through
 * an RxJava request or saves it through the login view model. Any unmatched code starts speech
 * recognition for the station dialog.
 */
package unnamed

import app.booking.airport.StationSelectionController
import android.content.Intent
import android.speech.RecognizerIntent
import android.util.Patterns
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.changedetails.ChangeDetailsPanel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.drarelio.android.ui.booking.addons.picker.MealsPicker
import com.drarelio.android.ui.booking.payment.ChoooseDetailsDialog
import com.drarelio.android.ui.booking.searchflight.TicketTypeFragmentDialog
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog
import com.drarelio.android.ui.home.HomeFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.EditInformationFragment
import com.drarelio.android.ui.member.MemberActivity
import com.drarelio.android.ui.member.ProfilePickerView
import com.drarelio.android.ui.more.NewsletterDialogFragment
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.passengers.Gender
import com.pritarel.tma.base.models.passengers.Title
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.user.Name
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.user.User
import com.pritarel.tma.base.models.utils.TMADateUtils
import com.pritarel.tma.base.utils.hideKeyboard
import com.pritarel.tma.stationpicker.StationDialogFragmentHilt
import app.login.LoginErrorHandler
import app.login.LoginLoadingHandler
import app.login.LoginStateResetRunnable
import app.login.LoginSuccessHandler
import repository.UpdateProfileRequest
import app.booking.utils.updatePaxTypeAndTitle
import java.util.Date

/**
 * Unlike the sibling listeners, target comes first and there is no extra, so callers must pass the
 * arguments in this order.
 */
class SwitchClickListener2(private val target: Any, private val action: Int) : View.OnClickListener {

	override fun onClick(view: View?) {
		when (action) {
			0 -> {
				val alertDialog = target as AlertDialog
				alertDialog.dismiss()
			}
			1 -> {
				// Clicks on the bottom sheet need no handling
				target as BaseBottomSheet
			}
			2 -> {
				val picker = target as MealsPicker
				val viewModel = picker.getViewModel()

				// The SSR changes for the picker's sub-group code are merged in the view model
				// before the picker is dismissed.
				viewModel.mergeSsrs(picker.subGroup.code)
				picker.dismiss()
			}
			3 -> {
				val changeDetailsForm = target as ChangeDetailsPanel
				changeDetailsForm.showDocumentTypePicker()
			}
			4 -> {
				val dialog = target as ChoooseDetailsDialog
				dialog.dismiss()
			}
			5 -> {
				val controller = target as StationSelectionController
				controller.showOriginDialog()
			}
			6 -> {
				val dialog = target as TicketTypeFragmentDialog
				// A child is added to the ticket, and the buttons are then refreshed to reflect
				// the change.
				dialog.observableTicket.plusChild()
				dialog.updateButtons()
			}
			7 -> {
				val dialog = target as WebviewFragmentDialog
				dialog.dismiss()
			}
			8 -> {
				val fragment = target as HomeFragment
				val activity = fragment.activity
				// A detached fragment has no activity, so the tab switch is skipped; otherwise the
				// bottom bar is moved to the my trips tab.
				if (activity != null) {
					((activity as MainActivity).findCachedViewById(R.id.bottom_bar) as BottomNavigationView)
						.selectedItemId = R.id.tab_my_trips
				}
			}
			9 -> {
				val activity = target as MemberActivity
				// The current fragment must be the edit screen, or this cast throws.
				val fragment = (activity.currentFragment as EditInformationFragment)
				val personalInfoForm = fragment.passengerForm

				// The contact e-mail is only checked once the personal details are valid; an empty e-mail is accepted
				val isValid = if (personalInfoForm != null && personalInfoForm.validateFields()) {
					val contactInfoForm = fragment.contactForm
					if (contactInfoForm != null) {
						val email = (contactInfoForm.findCachedView(R.id.input_contact_email) as TextInputEditText).text
						// Example: a non-empty "abc" fails the pattern, so the field shows the
						// error and nothing is saved.
						if (!email.isNullOrEmpty() && !Patterns.EMAIL_ADDRESS.matcher(
								(contactInfoForm.findCachedView(R.id.input_contact_email) as TextInputEditText).text.toString()
							).matches()
						) {
							(contactInfoForm.findCachedView(R.id.input_layout_contact_email) as TextInputLayout).error =
								contactInfoForm.containerView.context.getString(R.string.error_contact_email_invalid)
							false
						} else {
							true
						}
					} else {
						// Without a contact form the save is refused, even when the personal
						// details are valid.
						false
					}
				} else {
					false
				}

				if (isValid) {
					val editFragment = activity.currentFragment as EditInformationFragment
					val personalInfo = editFragment.passengerForm
					var profile: Profile?
					if (personalInfo != null) {
						// The fragment's existing profile is edited in place, or an empty one is
						// used when there is none.
						profile = editFragment.profile ?: Profile()
						val selectedTitle = personalInfo.getSelectedTitle()

						// First and last names are trimmed; Master is stored by its titleValue and
						// every other title by its enum name.
						val name = Name(

							(personalInfo.findCachedView(R.id.input_pax_first) as TextInputEditText).text.toString().trim(),

							(personalInfo.findCachedView(R.id.input_pax_last) as TextInputEditText).text.toString().trim(),

							title = when (selectedTitle) {

								Title.Master -> selectedTitle.titleValue

								else -> selectedTitle.name }
						)
						profile.name = name

						// Mr and Master give Male; Miss, Mrs and Ms give Female; any other title
						// leaves gender null.
						profile.gender = when (selectedTitle) {
							Title.Mr -> Gender.Male.name
							Title.Master -> Gender.Male.name
							Title.Miss -> Gender.Female.name
							Title.Mrs -> Gender.Female.name
							Title.Ms -> Gender.Female.name
							else -> null
						}

						// The birth date comes from the field's tag, not its text, and must be a
						// Date or the cast throws.
						profile.dateOfBirth = TMADateUtils.formatServerBirthday().format((personalInfo.findCachedView(R.id.input_pax_dob) as TextInputEditText).tag as Date)

						profile.nationality = (personalInfo.findCachedView(R.id.input_pax_nationality) as TextInputEditText).tag?.toString()
						profile.updatePaxTypeAndTitle()
					} else {
						// With no personal form the profile becomes null, and the steps below may
						// rebuild it from the other forms.
						profile = null
					}
					editFragment.profile = profile
					if (editFragment.passportForm != null) {
						val travelDocumentForm = editFragment.passportForm
						if (travelDocumentForm != null) {
							// Falls back to the form's account, then to an empty Profile, when the
							// personal step produced none.
							val updatedProfile = profile ?: travelDocumentForm.account ?: Profile()
							val document = travelDocumentForm.travelDocument()
							// The form's document replaces any passport already on the profile
							val passportDocument = updatedProfile.travelDocuments.find { item -> item.isPassport() }
							if (passportDocument != null) {
								updatedProfile.travelDocuments.remove(passportDocument)
							}
							updatedProfile.travelDocuments.add(document)

							editFragment.profile = updatedProfile
						}
					}
					val contactInfoForm = editFragment.contactForm
					if (contactInfoForm != null) {
						// The contact form builds the final profile from whatever the earlier
						// steps left, null included.
						editFragment.profile = contactInfoForm.buildProfile(editFragment.profile)
					}
					if (editFragment.profile?.paxType.isNullOrEmpty()) {
						editFragment.profile?.paxType = TmaPaxType.ADT.name
					}
					val savedProfile = editFragment.profile
					if (savedProfile != null) {
						if (editFragment.isMemberProfile) {
							val user = editFragment.user
							if (user != null) {

								// This index assignment throws when the user has no profiles.
								user.profiles[0] = savedProfile
								val viewModel = editFragment.loginViewModel
								val currentUser = editFragment.user!!
								val firstProfile = currentUser.profiles.firstOrNull()
								if (firstProfile != null) {
									// Titles other than Miss and Master are sent as an empty string
									firstProfile.name.title = when (firstProfile.name.title) {
										Title.Miss.name -> "MISS"
										Title.Master.name -> "MASTER"
										else -> ""
									}
									val disposables = viewModel.compositeDisposable
									val userRepository = viewModel.userRepository
									val remoteConfig = userRepository.remoteConfig
									val request = UpdateProfileRequest(userRepository, firstProfile, remoteConfig).loadData()
									val schedulers = viewModel.schedulersFacade
									// The request runs on the io scheduler and delivers on the ui
									// scheduler; the view model's composite disposable holds it,
									// and the reset runnable runs once the stream ends or is
									// disposed.
									disposables.add(request.subscribeOn(schedulers.io()).observeOn(schedulers.ui())
										.doOnSubscribe { LoginSuccessHandler(viewModel)(it) }
										.doFinally(LoginStateResetRunnable(viewModel, 1))
										.subscribe({ LoginLoadingHandler(viewModel)(it) }, LoginErrorHandler(viewModel)))
								}
							} else {
								// With no loaded user, the member profile takes the plain save
								// path.
								editFragment.loginViewModel.saveProfile(savedProfile)
							}
						} else {
							editFragment.loginViewModel.saveProfile(savedProfile)
						}
					}
					// Reached only after a valid submission.
					hideKeyboard(editFragment)
				}
			}
			10 -> {
				val pickerView = target as ProfilePickerView
				val activity = pickerView.requireActivity() as MainActivity
				// overridePendingTransition is called right after startActivity so the fade
				// applies to this launch.
				activity.startActivity(Intent(activity, MemberActivity::class.java))
				activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
				// The picker is not dismissed here; only its dismissRequested flag is set.
				pickerView.dismissRequested = true
			}
			11 -> {
				val dialog = target as NewsletterDialogFragment
				dialog.dismiss()
			}
			else -> {
				val stationDialog = target as StationDialogFragmentHilt
				// The recognition result comes back to the station dialog under its
				// speechRequestCode.
				val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
				speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, "free_form")
				speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Voice searching...")
				stationDialog.startActivityForResult(speechIntent, stationDialog.speechRequestCode)
			}
		}
	}
}
