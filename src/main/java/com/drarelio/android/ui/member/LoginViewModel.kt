/*
 * Drives the member sign-in and account screens. It signs the member in, reloads the user and
 * their companion profiles into UserRepository's LiveData, saves or deletes profiles, and logs
 * out. Work runs in two styles. Coroutines on Dispatchers.IO block on Rx calls and report with
 * postValue. Rx chains subscribe on the io scheduler, observe on the ui scheduler and stay in
 * compositeDisposable until onCleared clears it. Profile changes go through the remote loaders
 * when isLoggedIn is true and through the repository's local store otherwise; a delete also edits
 * the shared traveller list and search form.
 */
package com.drarelio.android.ui.member

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.booking.utils.SeatCache
import app.booking.utils.updatePaxTypeAndTitle
import app.login.GoogleSignInHelper
import app.login.loginUser
import app.login.sendEvents
import app.tracking.TrackingSession
import org.json.JSONObject
import java.util.Locale
import com.pritarel.tma.base.data.local.preferences.TMAPreferences
import app.user.CompanionCreateLoader
import app.user.CompanionUpdateLoader
import app.user.CompanionRemoteSource
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.authentification.AccessToken
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.user.User
import com.pritarel.tma.base.repository.ArbitraryValueRepository
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.UserRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

/**
 * Repositories come from the caller; flightRepository is private and is reached only through
 * searchFlightForm.
 */
class LoginViewModel(
    val hkePreferences: TMAPreferences,
    val userRepository: UserRepository,
    val bookingRepository: BookingRepository,
    private val flightRepository: FlightRepository,
    val schedulersFacade: SchedulersFacade,
    val arbitraryValueRepository: ArbitraryValueRepository,
    val remoteConfig: RemoteConfig
) : ViewModel() {

    /**
     * Spinner flag for syncUserData, saveProfile and deleteProfile; refreshUser uses the separate
     * isLoading flag instead.
     */
    val loading = MutableLiveData<Boolean?>()

    /**
     * Carries the outcome of syncUserData and the error messages from the remote profile save and
     * delete calls.
     */
    val loginResult = MutableLiveData<Resource<Boolean>?>()

    val apiLogin = MutableLiveData<Resource<AccessToken>>()

    val profileUpdated = MutableLiveData<Boolean>()

    val userEvent = SingleLiveEvent<Resource<User>>()

    /**
     * Created on first use; clearing it in onCleared disposes every save or delete subscription
     * still pending.
     */
    val compositeDisposable by lazy { CompositeDisposable() }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Reads through to the repository's LiveData, so it stays null until some load has posted a
     * result.
     */
    val userResult: Resource<User>?
        get() = userRepository.userResult.value

    internal val loginStateHelper by lazy { GoogleSignInHelper() }

    val searchFlightForm: SearchFlightForm
        get() = flightRepository.searchFlightForm

    val updateProfileEvent = MutableLiveData<Boolean>()

    val deleteProfileEvent = MutableLiveData<Boolean>()

    /**
     * True while a login or user load runs; MemberActivity shows the progress dialog from it.
     */
    val isLoading = MutableLiveData<Boolean>()

    /**
     * Alias for isLoading; observing either name observes the same LiveData.
     */
    val state: MutableLiveData<Boolean>
        get() = isLoading

    /**
     * Fires once the signed-in user is loaded, so the member screen can leave.
     */
    val exitLiveData = SingleLiveEvent<Boolean>()

    /**
     * Loads the signed-in user, then signals exit.
     */
    fun refreshUser() {
        // Runs on IO because blockingGet blocks the thread; results are posted rather than set
        // because this is off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            isLoading.postValue(true)
            try {
                // Both flags go straight to getUser; each profile is then normalised with
                // updatePaxTypeAndTitle before the user is posted.
                val user = userRepository.getUser(true, true).blockingGet()
                user.data?.profiles?.forEach { it.updatePaxTypeAndTitle() }
                userRepository.userResult.postValue(user)
            } catch (e: Exception) {
                // The user stays as it was; the sign-in itself has already succeeded.
            }
            // Reached whether or not the load threw, so exitLiveData fires even when the user
            // could not be reloaded.
            isLoading.postValue(false)
            exitLiveData.postValue(true)
        }
    }

    /**
     * Signs in through the member token call; the result is posted to apiLogin.
     */
    fun loginUser(userName: String, password: String, extraType: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Calls the top-level app.login.loginUser and passes this view model to it as the
            // target.
            loginUser(true, this@LoginViewModel, userName, password, extraType)
        }
    }

    /**
     * The member's own profile, which the family-and-friends list leaves out.
     */
    fun isSelectedAdultProfile(profile: Profile): Boolean =
        profile.id == userResult?.data?.profiles?.firstOrNull()?.id

    fun startCreateProfileFromMyAccount(command: CommandWithActivityFlow) = command.invoke(null)

    class SessionInfo(val code: String, val currency: String)

    /**
     * The language is upper-cased from the default locale, so "en" becomes "EN"; the currency
     * comes from the current search form.
     */
    fun getSessionInfo() = SessionInfo(Locale.getDefault().language.uppercase(), searchFlightForm.currency)

    fun sendEvents(events: List<JSONObject>) {
        // The two-argument call resolves to the imported app.login.sendEvents, not to this
        // one-argument method, so it does not recurse.
        viewModelScope.launch(Dispatchers.IO) { sendEvents(this@LoginViewModel, events) }
    }

    /**
     * Records a tap on a product of a page, e.g. "Add friend and family" on "MyAccount".
     */
    fun productTrackEvent(product: Any?, language: String, currency: String, page: String, action: String) {
        // Builds a throwaway session, adds one TAP event carrying the action, and sends the
        // session's event list on IO.
        val session = TrackingSession(language, currency, page)
        session.events.add(session.newEvent("TAP").put("action", action))
        sendEvents(session.events)
    }

    fun isLoggedIn(): Boolean  {
        return (if (userRepository.isUserLoggedIn()) 1 else 0) != 0
    }

    fun syncUserData() {
        // Posted before the coroutine starts, so observers see the spinner at once.
        loading.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Both loads run concurrently in this IO scope, and awaitAll waits for both before
                // success is posted.
                listOf(
                    async {
                        // Each branch checks login on its own; when logged out, neither does
                        // anything and the method still reports success.
                        if (userRepository.isUserLoggedIn()) {
                            try {
                                val user = userRepository.getUser(true).blockingGet()
                                user.data?.let { user ->
                                    if (!user.profiles.isNullOrEmpty()) {
                                        user.profiles.forEach { profile ->
                                            profile.updatePaxTypeAndTitle()
                                        }
                                    }
                                }
                                // Failures in either branch are swallowed there, so loginResult is
                                // success even if both loads failed; the outer catch sees only
                                // errors outside them.
                                userRepository.userResult.postValue(user)
                            } catch (e: Exception) {
                                //Don't emit any value
                            }
                        }
                    },
                    async {
                        val profiles = arrayListOf<Profile>()
                        if (userRepository.isUserLoggedIn()) {
                            try {
                                // singleOrError turns the companion stream into a Single, which
                                // fails when the stream emits nothing or more than one item.
                                val res = CompanionRemoteSource(userRepository, userRepository.remoteConfig)
                                    .loadData(true)
                                    .singleOrError()
                                    .blockingGet()
                                res.data?.forEach { companion ->
                                    val profile = companion.toProfile()
                                    profile.updatePaxTypeAndTitle()
                                    profiles.add(profile)
                                }
                                // Posted even when res.data is null, as a success with an empty
                                // list.
                                userRepository.userProfilesResult.postValue(Resource.success(profiles))
                            } catch (e: Exception) {
                                //Don't emit any value
                            }
                        }
                    }
                ).awaitAll()
                loading.postValue(false)
                loginResult.postValue(Resource.success(true))
            } catch (ex: Exception) {
                loading.postValue(false)
                loginResult.postValue(Resource.error(ex.localizedMessage))
            }
        }
    }

    fun saveProfile(profile: Profile) {
        // check if user loggedIn
        if (isLoggedIn()) {
            // A profile with a null or empty id goes to the create loader; any other id goes to
            // the update loader.
            if (profile.id.isNullOrEmpty()) {
                // loading is set with value, not postValue. doOnSubscribe runs on the thread
                // calling saveProfile, so this path needs the main thread.
                compositeDisposable.add(
                    CompanionCreateLoader(
                        userRepository,
                        profile.toHkeCompanion(),
                        userRepository.remoteConfig
                    )
                        .loadData()
                        .subscribeOn(schedulersFacade.io())
                        .observeOn(schedulersFacade.ui())
                        .doOnSubscribe { loading.value = true }
                        .doFinally { loading.value = false }
                        .subscribe({
                            // Both flags fire on success, so observers of either the edit result
                            // or the list refresh are notified.
                            updateProfileEvent.value = true
                            profileUpdated.value = true
                        }) { resourceException ->
                            loginResult.value =
                                Resource.error(resourceException.localizedMessage)
                        })
            } else {
                compositeDisposable.add(
                    CompanionUpdateLoader(
                        userRepository,
                        profile.toHkeCompanion(),
                        userRepository.remoteConfig
                    )
                        .loadData()
                        .subscribeOn(schedulersFacade.io())
                        .observeOn(schedulersFacade.ui())
                        .doOnSubscribe { loading.value = true }
                        .doFinally { loading.value = false }
                        .subscribe({
                            updateProfileEvent.value = true
                            profileUpdated.value = true
                        }) { resourceException ->
                            loginResult.value =
                                Resource.error(resourceException.localizedMessage)
                        })
            }
        } else {
            // When logged out, the profile is stored locally and profileUpdated is posted at once,
            // with no loading state.
            userRepository.saveLocalProfile(profile)
            profileUpdated.postValue(true)
        }
    }

    fun deleteProfile(profile: Profile) {
        if (isLoggedIn()) {
            compositeDisposable.add(
                userRepository
                .deleteUserProfile(profile)
                .subscribeOn(schedulersFacade.io())
                .observeOn(schedulersFacade.ui())
                .doOnSubscribe {
                    loading.value = true
                }
                .doFinally {
                    loading.value = false
                }
                .subscribe({
                    // Only deleteProfileEvent fires here, while the local path below posts
                    // profileUpdated instead.
                    deleteProfileEvent.value = true
                }, { resourceException ->
                    loginResult.value =
                        Resource.error(resourceException.localizedMessage)
                })
            )
        } else {
            userRepository.deleteLocalProfile(profile)
            profileUpdated.postValue(true)
        }

        // only the first matching traveller is removed
        for (traveller in bookingRepository.travellersSelected) {
            if (traveller.name.first == profile.name.first && traveller.name.last == profile.name.last) {
                bookingRepository.travellersSelected.remove(traveller)
                // Removal is followed straight by break, so the loop never advances its iterator
                // after the list changes.
                when(traveller.paxType) {
                    "CHD" -> searchFlightForm.ticket.nbChildren--
                    "ADT" -> {
                        // An adult count of exactly 1 is kept. Deleting the only adult leaves
                        // nbAdults at 1 while the traveller is still removed.
                        if(searchFlightForm.ticket.nbAdults != 1) {
                            searchFlightForm.ticket.nbAdults--
                        }
                    }
                    "INF" -> searchFlightForm.ticket.nbInfants--
                }
                break
            }
        }
    }

    fun logout() {
        // Selected travellers are cleared before both repositories log out. The booking flow is
        // then sent back to SEARCH_FLIGHT and the seat counter reset.
        bookingRepository.travellersSelected.clear()
        bookingRepository.logout()
        userRepository.logout()
        // signOut is skipped when the helper holds no sign-in client.
        loginStateHelper.googleSignInClient?.signOut()
        bookingRepository.bookingState.postValue(BookingState.SEARCH_FLIGHT)
        SeatCache.counter = 0
    }

    /** Set when the member opens a profile for editing. */
    val profile = MutableLiveData<Boolean>()

    /** Readies a Facebook login: its answer signs the member in through loginUser. */
    fun facebookLogin() {
        // The callback is assigned, not added, so each call replaces the one set before it.
        com.facebook.login.r_2.f.a().callback =
            app.login.FacebookLoginCallback(loginStateHelper, app.login.FacebookLoginLambda(this))
    }
}
