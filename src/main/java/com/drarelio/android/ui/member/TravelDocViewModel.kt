/*
 * Supplies the passenger and travel-document screens with saved profiles, localized strings,
 * country names and passengers, and sends travel-document updates. Each passenger type's profiles
 * go to their own event. A signed-in user's profiles are filtered on the calling thread, and
 * otherwise the repository is queried on an IO coroutine. Updates also run on IO, return to the
 * main thread for success and report failure only through flag.
 */
package com.drarelio.android.ui.member

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.CountryRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.utils.SingleLiveEvent
import com.pritarel.tma.base.utils.MultiObserverSingleLiveEvent
import com.pritarel.tma.base.utils.TMADateMinMaxHelper
import com.pritarel.tma.base.repository.UserRepository
import app.booking.utils.filterValidNameProfiles
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class TravelDocViewModel(
    internal val bookingRepository: BookingRepository,
    internal val userRepository: UserRepository,
    private val localizationRepository: LocalizationRepository,
    private val countryRepository: CountryRepository,
) : ViewModel() {

    /**
     * This gets false when updateTravelDoc's request throws or its response is unsuccessful; no
     * shown method posts true.
     */
    val flag = MutableLiveData<Boolean>()
    /**
     * There is one event per passenger type, so each screen section observes only its own type's
     * list.
     */
    val adultProfiles =
        MultiObserverSingleLiveEvent<Resource<List<Profile>>>()
    val childProfiles =
        MultiObserverSingleLiveEvent<Resource<List<Profile>>>()
    val infantProfiles =
        MultiObserverSingleLiveEvent<Resource<List<Profile>>>()

    /**
     * Only loadContacts fills this, with the signed-in member's unfiltered profiles.
     */
    val profilesEvent = SingleLiveEvent<Resource<List<Profile>>>()
    val profilesByType = MultiObserverSingleLiveEvent<Resource<List<Profile>>>()

    val cartRequest = SingleLiveEvent<Resource<CartRequest>>()


    fun getPassengers(): List<Passenger> =
        bookingRepository.getPassengers()

    /**
     * When signed in, a profile is kept only if its paxType string equals the enum name and both
     * name parts are non-empty. For example, a "CHD" profile with an empty last name is left out
     * of the child list. Types other than ADT, CHD and INF post nothing on either path.
     */
    fun loadProfilesByPaxType(type: TmaPaxType) {
        if (userRepository.isUserLoggedIn()) {
            when (type) {
                TmaPaxType.ADT -> {
                    adultProfiles.postValue(Resource.success(userRepository.getAllUserProfiles().filter {
                        it.paxType == type.name && it.name.first.isNotEmpty() && it.name.last.isNotEmpty()
                    }))
                }
                TmaPaxType.CHD -> {
                    childProfiles.postValue(Resource.success(userRepository.getAllUserProfiles().filter {
                        it.paxType == type.name && it.name.first.isNotEmpty() && it.name.last.isNotEmpty()
                    }))
                }
                TmaPaxType.INF -> {
                    infantProfiles.postValue(Resource.success(userRepository.getAllUserProfiles().filter {
                        it.paxType == type.name && it.name.first.isNotEmpty() && it.name.last.isNotEmpty()
                    }))
                }
                else -> {}
            }
        } else {
            // When signed out, the query runs on an IO coroutine tied to the ViewModel's scope, so
            // it is cancelled if the ViewModel is cleared. The date helper gets the three
            // passenger-type names and is populated from today before the call.
            viewModelScope
                .launch(Dispatchers.IO) {
                    kotlin.runCatching {
                        userRepository.getProfilesByPaxType(
                            type,
                            TMADateMinMaxHelper()
                                .setPaxTypeText(
                                    TmaPaxType.ADT.name,
                                    TmaPaxType.CHD.name,
                                    TmaPaxType.INF.name
                                )
                                .apply { populateFromToday() }
                        ).filterValidNameProfiles()
                    }.onSuccess { profiles ->
                        when (type) {
                            TmaPaxType.ADT -> {
                                adultProfiles.postValue(Resource.success(profiles))
                            }
                            TmaPaxType.CHD -> {
                                childProfiles.postValue(Resource.success(profiles))
                            }
                            TmaPaxType.INF -> {
                                infantProfiles.postValue(Resource.success(profiles))
                            }
                            else -> {}
                        }
                    }.onFailure {
                        it.printStackTrace()
                    }
                }
        }

    }

    /**
     * An empty lookup result falls back to the key itself.
     */
    fun getLocalizedString(key: String): String =
        localizationRepository.getString(key).takeIf { it.isNotEmpty() } ?: key

    /**
     * The repository name is used when it is present and non-empty. A missing country or blank
     * name falls back to the Locale display name for the code, so "FR" yields "France" under an
     * English default locale.
     */
    fun getCountryName(countryCode: String): String =
        countryRepository
            .getCountry(countryCode)
            ?.name
            .takeIf { it?.isNotEmpty() ?: false }
            ?: Locale("", countryCode).getDisplayName()



    /** PUT api/v1/mmb/{cartId}/travel-doc for one passenger (and an infant's document with it); [onSuccess] runs on the main thread. */
    fun updateTravelDoc(doc: com.pritarel.tma.base.models.mmb.PassengerTravelDoc, onSuccess: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            kotlin.runCatching {
                // The request carries a one-element list holding this document, with its other two
                // arguments null.
                bookingRepository.updateTravelerDocuments(com.pritarel.tma.base.models.mmb.UpdateTravelerDocsRequest(listOf(doc), null, null))
            }.onSuccess {
                // A response that arrives but is unsuccessful is handled like a thrown error:
                // onSuccess is skipped and flag gets false.
                if (it.isSuccessful) kotlinx.coroutines.withContext(Dispatchers.Main) { onSuccess() }
                else flag.postValue(false)
            }.onFailure { flag.postValue(false) }
        }
    }

    /** The signed-in member's saved profiles, offered for the contact details. */
    fun loadContacts() {
        // Signed-out callers get no post.
        if (userRepository.isUserLoggedIn()) profilesEvent.postValue(Resource.success(userRepository.getAllUserProfiles()))
    }
}
