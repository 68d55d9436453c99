/*
 * Connects the backend service, the two login managers, the user and profile DAOs and the
 * preferences helper, so callers can sign in, manage the account, its profiles and saved cards,
 * and read credit. Account-scoped calls pass the stored access token's sub as the user id, and
 * every request uses remoteConfig's default header map. Login methods write the returned token,
 * and optionally the raw credentials, into preferences; logout clears them together with the
 * LiveData holders. The profile list methods merge the online list held in userProfilesResult with
 * rows from ProfileDao, and this class itself only ever sets that holder to null in logout. Many
 * methods return the loadData stream of an anonymous NetworkBoundSingleResource or
 * NetworkBoundFlowableResource subclass that supplies the call and the cache hooks.
 */
package com.pritarel.tma.base.repository

import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.pritarel.tma.base.data.local.database.dao.ProfileDao
import com.pritarel.tma.base.data.local.database.dao.UserDao
import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.data.remote.AuthManager
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.data.remote.accesstoken.AuthManagerV3
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.authentification.AccessToken
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.payment.InvexCredit
import com.pritarel.tma.base.models.payment.UserCredit
import com.pritarel.tma.base.models.reset_password.ResetPasswordRequest
import com.pritarel.tma.base.models.reset_password.ResetPasswordResponse
import com.pritarel.tma.base.models.savedCard.SaveCardRequest
import com.pritarel.tma.base.models.savedCard.SavedCard
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.user.DeleteMemberRequest
import com.pritarel.tma.base.models.user.FormOfPayment
import com.pritarel.tma.base.models.user.LoginRequest
import com.pritarel.tma.base.models.user.Name
import com.pritarel.tma.base.models.user.Phone
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.user.User
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource
import com.pritarel.tma.base.utils.TMADateMinMaxHelper
import com.pritarel.tma.base.utils.datepicker.TmaDateTimeHelper

import java.io.IOException
import java.text.ParseException
import java.util.ArrayList
import java.util.HashMap

import kotlin.Deprecated
import kotlin.Throws

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import io.reactivex.Flowable
import io.reactivex.Single

import okhttp3.Headers
import okhttp3.ResponseBody

import retrofit2.Response

/**
 * Open, and getAllUserProfiles is open too, so a subclass can change how the user's own profile is
 * merged into the online list.
 */
open class UserRepository(
    val TMAService: TMAService, // access backends services
    private val authManager: AuthManager, // to access login V2 backend services
    private val authManagerV3: AuthManagerV3, // to access login V3 backend services
    private val userDao: UserDao,
    private val profileDao: ProfileDao,
    var remoteConfig: RemoteConfig,
    val sharedPreferencesHelper: PreferencesHelper,
) {

    /**
     * getAllUserProfiles reads the first entry of this user's profiles as the signed-in user's own
     * profile; logout resets it to null.
     */
    var userResult: MutableLiveData<Resource<User>> = MutableLiveData()

    /**
     * A null data value tells the profile merge methods that the online list has not loaded, so
     * they fall back to local profiles or return an empty list.
     */
    var userProfilesResult: MutableLiveData<Resource<ArrayList<Profile>>> = MutableLiveData()

    /**
     * Posted by saveLocalProfile and saveAndReplaceLocalProfile: true after an insert or a
     * name-matched update, false when the name pair blocks the save. Nothing is posted when a
     * profile with a positive primId is updated directly.
     */
    var insertProfileResultSuccess: MutableLiveData<Boolean> = MutableLiveData()

    var loginResult: MutableLiveData<Resource<AccessToken>> = MutableLiveData()

    @Deprecated(message = "Use userCredit:MutableLiveData<Resource<UserCredit>?>()")
    var invexCredit: MutableLiveData<Resource<InvexCredit>> = MutableLiveData()

    /**
     * Cleared to null on logout along with the other holders.
     */
    var userCredit: MutableLiveData<Resource<UserCredit>> = MutableLiveData()

    /**
     * Suspends on the service call and returns the raw Retrofit Response, so callers must check
     * isSuccessful and read the body or error body themselves.
     */
    suspend fun addSavedCard(fopBody: SaveCardRequest): Response<ArrayList<SavedCard>> {
        return TMAService.saveCard(
            sharedPreferencesHelper.accessToken.sub,
            fopBody,
            remoteConfig.defaultHeaderMap()
        )
    }

    /**
     * Always fetches. saveCallResult is empty and loadFromDb returns a blank Profile, so the
     * created profile is not written to the local profile table.
     */
    fun addUserProfile(profile: Profile): Single<Resource<Profile>> =
        object : NetworkBoundSingleResource<Profile>(remoteConfig) {
            override fun createCall(): Single<Response<Profile>> {
                return TMAService.addProfile(
                    sharedPreferencesHelper.accessToken.sub,
                    profile,
                    remoteConfig.defaultHeaderMap()
                )
            }

            override fun saveCallResult(item: Profile) {
            }

            override fun shouldFetch(): Boolean = true

            override fun loadFromDb(): Profile = Profile()

        }.loadData()

    fun changePassword(username: String, resetCode: String, newPassword: String): Single<Resource<String>> {

        // The reset code is sent in the password field of the credentials object, which is then
        // nested inside the body next to newPassword.
        val credentials = JsonObject().apply {
            addProperty("username", username)
            addProperty("password", resetCode)
            addProperty("domain", "WWW")
        }

        val changePasswordBody = JsonObject().apply {
            add("credentials", credentials)
            addProperty("newPassword", newPassword)
        }

        // flatMap into Single.just only wraps the success value in a Resource; a failed Single
        // still ends with its error rather than an error Resource.
        return TMAService.changePassword(changePasswordBody, remoteConfig.defaultHeaderMap()).flatMap {
            Single.just(Resource(it))
        }
    }

    /**
     * Clears only the local profile table; profiles on the server are not touched.
     */
    fun deleteAlProfiles() {
        profileDao.deleteAll()
    }

    fun deleteLocalProfile(profile: Profile) {
        profileDao.delete(profile)
    }

    /**
     * The request is built from the stored username and password pair; if no credentials are
     * stored, both fields are sent as empty strings. Returns success(true) only for a 2xx
     * response.
     */
    suspend fun deleteMember(profile: Profile): Resource<Boolean> {
        val user = getUserCredentials()
        val body = DeleteMemberRequest(user.first, user.second)
        // runCatching turns any exception from the call into a failed Result, so this method
        // reports failures as an error Resource instead of throwing; the call runs on the IO
        // dispatcher.
        val response = runCatching {
            withContext(Dispatchers.IO) {
                TMAService.deleteMember(
                    body,
                    remoteConfig.defaultHeaderMap()
                )
            }
        }

        return when {
            response.isSuccess -> {
                val data = response.getOrNull()
                if (data?.isSuccessful == true) {
                    Resource.success(true)
                } else {
                    val gson = Gson()
                    val type = object : TypeToken<BaseError>() {}.type
                    val errorResponse: BaseError? = runCatching {
                        // Parsing is wrapped as well, so a missing or malformed error body gives
                        // null instead of an exception.
                        gson.fromJson<BaseError?>(data?.errorBody()?.charStream(), type)
                    }.getOrNull()
                    // Falls back to a BaseError made from the HTTP code; for example, a 404 whose
                    // body isn't valid BaseError JSON yields BaseError(404), and -1 is used only
                    // if there is no response object.
                    Resource.error(errorResponse ?: BaseError(data?.code() ?: -1))
                }
            }
            else -> {
                val exception = response.exceptionOrNull()
                // An exception without a localized message becomes an error Resource with an empty
                // string.
                Resource.error(exception?.localizedMessage ?: "")
            }
        }
    }

    suspend fun deleteSavedCard(fop: String): Response<ResponseBody> {
        return TMAService.deleteSavedCard(
            sharedPreferencesHelper.accessToken.sub,
            fop,
            remoteConfig.defaultHeaderMap()
        )
    }

    /**
     * With a user, deletes only that row and returns early; with null, the default, it wipes the
     * whole user table.
     */
    suspend fun deleteUserFromDB(user: User? = null) {
        user?.let {
            userDao.delete(it)
            return
        }
        userDao.deleteAll()
    }

    /**
     * profile.id must be non-null, or the !! throws when the call is created. The result is not
     * cached locally.
     */
    fun deleteUserProfile(profile: Profile): Single<Resource<Profile>> =
        object : NetworkBoundSingleResource<Profile>(remoteConfig) {
            override fun createCall(): Single<Response<Profile>> {
                return TMAService.deleteProfile(
                    sharedPreferencesHelper.accessToken.sub,
                    profile.id!!,
                    remoteConfig.defaultHeaderMap()
                )
            }

            override fun saveCallResult(item: Profile) {
            }

            override fun shouldFetch(): Boolean = true

            override fun loadFromDb(): Profile = Profile()

        }.loadData()

    /**
     * Logged in, when useUser is set or the online list has loaded, it returns online profiles
     * plus local ones; useUser also puts the user's own profile first before sorting. If the
     * online list hasn't loaded, it calls getUserProfiles and returns local profiles only. When
     * logged out it always returns local profiles.
     */
    fun getAllOnlineAndOfflineProfiles(useUser: Boolean = false): ArrayList<Profile> {
        if (isUserLoggedIn()) {
            if (useUser || userProfilesResult.value?.data != null) {
                return ArrayList<Profile>().apply {
                    addAll(getAllUserProfiles(useUser))
                    addAll(profileDao.selectAll())
                    // Sorting by first name interleaves online and local entries; with online
                    // [Zoe] and local [Ana], the result is [Ana, Zoe].
                    if (size > 1) sortBy { it.name.first }
                }
            } else {
                getUserProfiles()
                return ArrayList(profileDao.selectAll())
            }
        } else {
            return ArrayList(profileDao.selectAll())
        }
    }

    /**
     * Unlike getOnlineAndOfflineProfiles, a logged-in caller whose online list hasn't loaded gets
     * an empty list, not local profiles. Local profiles are returned only when logged out, and by
     * default the user's own profile is included.
     */
    fun getAllProfiles(includedUser: Boolean = true): ArrayList<Profile> {
        if (isUserLoggedIn()) {
            if (userProfilesResult.value?.data != null) {
                return getAllUserProfiles(includedUser)
            } else {
                getUserProfiles()
                return arrayListOf()
            }
        } else {
            return ArrayList(profileDao.selectAll())
        }
    }

    /**
     * Keeps profiles that match the type (by parsed date of birth, else by stored paxType) and
     * have a non-blank first or last name. A date the formatter rejects propagates as the declared
     * ParseException.
     */
    @Throws(ParseException::class)
    fun getAllProfilesForPaxType(paxType: TmaPaxType, minMaxHelper: TMADateMinMaxHelper): List<Profile> {
        return getOnlineAndOfflineProfiles()
            .filter { getPaxFromDoB(it, paxType, minMaxHelper) && (it.name.first.isNotBlank() || it.name.last.isNotBlank()) }
    }

    /**
     * Returns the same list instance that userProfilesResult holds, so prepending the user's
     * profile also changes the cached list. The id check keeps repeated calls from adding it
     * twice.
     */
    open fun getAllUserProfiles(includesUser: Boolean = true): ArrayList<Profile> {
        val onlineProfiles = userProfilesResult.value?.data ?: arrayListOf()
        if (includesUser) {
            onlineProfiles.apply {

                // Check if the user has zero profiles
                if (isEmpty() && userResult.value?.data?.profiles?.getOrNull(0) != null) {
                    // With no online profiles, returns a new one-element list holding just the
                    // user's own profile, leaving the cached list empty.
                    return arrayListOf(userResult.value?.data?.profiles?.get(0)!!)
                }

                // Check if the user has profiles and the authenticated user profile is not the first element
                if (!userResult.value?.data?.profiles.isNullOrEmpty()) {
                    // The user's profile is prepended only when it isn't already first; online [B,
                    // C] with user profile A gives [A, B, C], and a second call sees A first and
                    // adds nothing.
                    if (onlineProfiles[0].id != userResult.value?.data?.profiles?.get(0)?.id){
                        onlineProfiles.add(0, userResult.value?.data?.profiles?.get(0)!!)
                    }
                }
            }
        }
        return onlineProfiles
    }

    fun getContactProfiles(): List<Profile> {
        return profileDao.findContacts()
    }

    fun getEmergencyContact(): List<Profile> {
        return profileDao.findEmergencyContacts()
    }

    /**
     * Only createCall is overridden, so the other hooks keep NetworkBoundFlowableResource's
     * defaults; loadData is called with true.
     */
    fun getFormOfPayments(): Flowable<Resource<ArrayList<FormOfPayment>>> = object : NetworkBoundFlowableResource<ArrayList<FormOfPayment>>(remoteConfig) {

        override fun createCall(): Flowable<Response<ArrayList<FormOfPayment>>> =
                TMAService.getFormOfPayments(
                        sharedPreferencesHelper.accessToken.sub, remoteConfig.defaultHeaderMap())

    }.loadData(true)

    fun getLocalProfile(id: Long): Profile {
        // The numeric id is looked up as a string, and a blank Profile is returned instead of null
        // when nothing matches.
        return profileDao.findById(id.toString()) ?: Profile()
    }

    fun getLocalProfiles(): ArrayList<Profile> {
        return ArrayList(profileDao.selectAll())
    }

    /**
     * Like getAllOnlineAndOfflineProfiles(false), but it never adds the user's own profile, and a
     * loaded but empty online list yields local profiles only.
     */
    fun getOnlineAndOfflineProfiles(): ArrayList<Profile> {
        if (!isUserLoggedIn()) {
            return ArrayList(profileDao.selectAll())
        }
        val onlineProfiles = userProfilesResult.value?.data
        if (onlineProfiles == null){
            getUserProfiles()
            return ArrayList(profileDao.selectAll())
        }else{
            if (onlineProfiles.size > 0){
                return ArrayList<Profile>().apply {
                    addAll(onlineProfiles)
                    addAll(profileDao.selectAll())
                    // With two or more entries, the merged list is ordered by first name, so
                    // online and local profiles end up mixed.
                    if (size > 1) sortBy { it.name.first }
                }
            }else {
                return ArrayList(profileDao.selectAll())
            }
        }
    }

    /**
     * A date of birth takes priority over the stored paxType: a parsed date is turned into epoch
     * millis and classified by minMaxHelper. A blank date, or a parse that returns null, falls
     * back to comparing the stored paxType string with the enum name.
     */
    @Throws(ParseException::class)
    fun getPaxFromDoB(profile: Profile, paxType: TmaPaxType, minMaxHelper: TMADateMinMaxHelper): Boolean {
        val dob = profile.dateOfBirth
        return if (dob.isNullOrBlank())
            profile.paxType == paxType.name
        else {
            val dobTime = TmaDateTimeHelper.formatDob.parse(dob)
            if (dobTime != null)
                minMaxHelper.getPaxTypeFromDOB(dobTime.time) == paxType
            else profile.paxType == paxType.name
        }
    }

    @Throws(ParseException::class)
    fun getProfilesByPaxType(paxType: TmaPaxType, minMaxHelper: TMADateMinMaxHelper): List<Profile> {
        // Differs from getPaxFromDoB in two ways: the source is getAllProfiles, which includes the
        // user's own profile, and a date that parses to null excludes the profile instead of
        // falling back to paxType.
        return getAllProfiles().filter { profile ->
            val dob = profile.dateOfBirth
            if (dob.isNullOrEmpty())
                paxType.name == profile.paxType
            else {
                val dobTime = TmaDateTimeHelper.formatDob.parse(dob)
                if (dobTime != null)
                    minMaxHelper.getPaxTypeFromDOB(dobTime.time) == paxType
                else false
            }
        }
    }

    /**
     * Returns the raw Response; callers handle the HTTP status themselves.
     */
    suspend fun getSavedCard(): Response<ArrayList<SavedCard>> {
        return TMAService.getSavedCards(
            sharedPreferencesHelper.accessToken.sub,
            remoteConfig.defaultHeaderMap(),
        )
    }

    /**
     * Always fetches. loadFromDb reads the user cached under the token's sub, and a successful
     * fetch is upserted.
     */
    fun getUser(forceLoad: Boolean, saveUserName: Boolean = false): Single<Resource<User>> {

        return object : NetworkBoundSingleResource<User>(remoteConfig) {

            override fun createCall(): Single<Response<User>> = TMAService.getUser(
                sharedPreferencesHelper.accessToken.sub,
                remoteConfig.defaultHeaderMap(),
            )

            override fun shouldFetch(): Boolean = true

            override fun loadFromDb(): User? = userDao.findById(sharedPreferencesHelper.accessToken.sub)

            override fun saveCallResult(item: User) {
                // Inserts when no row has this id and updates otherwise, so repeated fetches keep
                // a single row per user.
                if (userDao.exist(item.id) == 0) userDao.insert(item)
                else userDao.update(item)
                // With saveUserName set, the fetched username is also written to preferences.
                if (saveUserName) sharedPreferencesHelper.setUserName(item.username)
            }

        }.loadData()

    }

    fun getUserCredentials(): Pair<String, String> {
        // Returns a pair of empty strings when nothing is stored, so callers always get a pair.
        return sharedPreferencesHelper.getUserCredentials() ?: Pair("", "")
    }

    /**
     * The fetched list is not persisted and the local value is an empty list; loadData is called
     * with true.
     */
    fun getUserProfiles(): Flowable<Resource<ArrayList<Profile>>> {

        return object : NetworkBoundFlowableResource<ArrayList<Profile>>(remoteConfig) {

            override fun createCall(): Flowable<Response<ArrayList<Profile>>> {
                return TMAService.getProfiles(sharedPreferencesHelper.accessToken.sub,
                        remoteConfig.defaultHeaderMap())
            }

            override fun shouldFetch(): Boolean = true

            override fun loadFromDb(): ArrayList<Profile> = ArrayList()

            override fun saveCallResult(items: ArrayList<Profile>, headers: Headers?) {
            }
        }.loadData(true)

    }

    /**
     * Needs both a non-empty raw token string and a non-empty sub in the parsed token; for
     * example, a stored token whose sub is empty counts as logged out.
     */
    fun isUserLoggedIn(): Boolean {
        val token = sharedPreferencesHelper.stringAccessToken
        return !token.isNullOrEmpty() && sharedPreferencesHelper.accessToken.sub.isNotEmpty()
    }

    /**
     * Clears the stored token as soon as this method is called, before the Single is subscribed,
     * so the previous session's token doesn't outlive this call.
     */
    @Deprecated(message = "New Mobilevalidation structure, if updated for client use loginUserV3")
    fun loginUser(username: String, password: String, deviceId: String, extraType: String = "", versionName: String = "", saveCredentials: Boolean = false): Single<Resource<AccessToken>> {
        // reset to default
        sharedPreferencesHelper.setAccessToken("")

        return object : NetworkBoundSingleResource<AccessToken>(remoteConfig) {

            override fun createCall(): Single<Response<AccessToken>> {
                val clientId = remoteConfig.clientId
                val grantType = remoteConfig.grantType

                // request body as map
                val mapBody = LoginRequest(grantType, username, password, clientId, deviceId, extraType, versionName).toMap()

                // extra header
                val extraMap = mutableMapOf<String, String>()
                // The login-type header marks this as a member login and is merged into the
                // default headers.
                extraMap["login-type"] = "member"

                return TMAService.loginUser(mapBody, remoteConfig.defaultHeaderMap(extraMap))
            }

            override fun loadFromDb(): AccessToken? = sharedPreferencesHelper.accessToken

            // Stores the token, and the raw username and password only when saveCredentials is
            // set.
            override fun saveCallResult(item: AccessToken) {
                sharedPreferencesHelper.setAccessToken(item)
                if (saveCredentials)
                    sharedPreferencesHelper.setCredentials(username, password)
            }

        }.loadData()
    }

    @Deprecated(message = "New Mobilevalidation structure, if updated for client use loginUserV3")
    suspend fun loginUserV2(username: String, password: String, extraType: String = "", versionName: String = "", saveCredentials: Boolean = false): Response<AccessToken> {
        val clientId = remoteConfig.clientId
        val grantType = remoteConfig.grantType
        // The device id comes from remoteConfig's preference store and becomes an empty string
        // when none is stored.
        val deviceId = remoteConfig.sharedPreference.getDeviceId() ?: ""

        val mapBody = LoginRequest(grantType, username, password, clientId, deviceId, extraType, versionName).toMap()

        val extraMap = mutableMapOf<String, String>()
        extraMap["login-type"] = "member"

        // With usePlayIntegrity on, authManager performs the login; the form body and extra header
        // built above are used only for the direct service call.
        val responseObj = if (remoteConfig.usePlayIntegrity) authManager.loginUserV2(username, password, extraType) else TMAService.loginUserV2(mapBody, remoteConfig.defaultHeaderMap(extraMap))
        // The token is stored only for a 2xx response with a non-null body; the response is
        // returned unchanged either way.
        if (responseObj.isSuccessful) {
            val accessToken = responseObj.body()
            if (accessToken != null) {
                remoteConfig.sharedPreference.setAccessToken(accessToken)
                if (saveCredentials)
                    sharedPreferencesHelper.setCredentials(username, password)
            }
        }

        return responseObj
    }

    /**
     * Delegates to authManagerV3 and may throw the declared IOException. It stores the token and
     * credentials under the same rule as loginUserV2.
     */
    @Throws(IOException::class)
    suspend fun loginUserV3(username: String, password: String, socialLogin: Boolean = false, extraType: String = "", saveCredentials: Boolean = false): Response<AccessToken> {
        val responseObj = authManagerV3.loginUser(username, password, socialLogin, extraType)
        if (responseObj.isSuccessful) {
            val accessToken = responseObj.body()
            if (accessToken != null) {
                remoteConfig.sharedPreference.setAccessToken(accessToken)
                if (saveCredentials)
                    sharedPreferencesHelper.setCredentials(username, password)
            }
        }

        return responseObj
    }

    /**
     * Clears the token first, builds the form map by hand with keys such as grant_type and
     * device-id, and stores only the token, never the credentials.
     */
    @Deprecated(message = "Use LoginUser instead, formbody instead of queryparams")
    fun loginWithEmailAndPassword(username: String, password: String, deviceId: String, extraType: String = ""): Single<Resource<AccessToken>> {
        // reset to default
        sharedPreferencesHelper.setAccessToken("")

        return object : NetworkBoundSingleResource<AccessToken>(remoteConfig) {
            override fun createCall(): Single<Response<AccessToken>> {
                val clientId = remoteConfig.clientId
                val grantType = remoteConfig.grantType
                val mapBody = HashMap<String, String>()
                mapBody["grant_type"] = grantType
                mapBody["username"] = username
                mapBody["password"] = password
                mapBody["client_id"] = clientId
                mapBody["device-id"] = deviceId
                mapBody["type"] = extraType
                return TMAService.login(mapBody, remoteConfig.defaultHeaderMap())
            }

            override fun loadFromDb(): AccessToken? {
                return sharedPreferencesHelper.accessToken
            }

            override fun saveCallResult(item: AccessToken) {
                sharedPreferencesHelper.setAccessToken(item)
            }
        }.loadData()
    }

    /**
     * postValue hands the nulls to the main thread, so observers see cleared values later, while
     * the token and credentials in preferences are cleared at once. Local profiles and the cached
     * user row are kept.
     */
    fun logout() {
        userResult.postValue(null)
        invexCredit.postValue(null)
        userCredit.postValue(null)
        userProfilesResult.postValue(null)
        sharedPreferencesHelper.setAccessToken("")
        sharedPreferencesHelper.removeCredentials()
    }

    /**
     * A leftover token is cleared only when not logged in, so a signed-in session keeps its token.
     * The created user is inserted without the existence check that getUser uses.
     */
    fun register(user: User): Single<Resource<User>> {
        if (!isUserLoggedIn()) sharedPreferencesHelper.setAccessToken("")

        return object : NetworkBoundSingleResource<User>(remoteConfig) {

            override fun createCall(): Single<Response<User>> = TMAService.register(user, remoteConfig.defaultHeaderMap())

            override fun saveCallResult(item: User) {
                userDao.insert(item)
            }

        }.loadData()
    }

    /**
     * Sends a fixed domainCode and an empty alternateIdentifier with the username.
     */
    fun requestPasswordReset(username: String): Single<Resource<String>> {
        val body = JsonObject().apply {
            addProperty("username", username)
            addProperty("domainCode", "WWW")
            addProperty("alternateIdentifier", "")
        }
        return TMAService.requestPasswordReset(body, remoteConfig.defaultHeaderMap()).flatMap {
            Single.just(Resource(it))
        }
    }

    /**
     * Sends the reset token and the new password as a two-field JSON body.
     */
    fun resetPassword(token: String, password: String): Single<Resource<String>> {
        val body = JsonObject().apply {
            addProperty("token", token)
            addProperty("password", password)
        }
        return TMAService.resetPassword(body, remoteConfig.defaultHeaderMap()).flatMap { Single.just(Resource(it)) }
    }

    /**
     * Returns the raw Response for the caller to inspect.
     */
    suspend fun resetVolarisPassword(resetpasswordRequest: ResetPasswordRequest): Response<ResetPasswordResponse> {
        return TMAService.resetVolarisPassword(resetpasswordRequest, remoteConfig.defaultHeaderMap())
    }

    /**
     * A positive primId means the row exists and is updated directly. Otherwise a stored profile
     * with the same first and last name takes this profile's place: its primId is copied over, so
     * a new Ana Diaz overwrites the stored Ana Diaz instead of adding a duplicate.
     */
    fun saveAndReplaceLocalProfile(profile: Profile) {
        if (profile.primId > 0) {
            profileDao.update(profile)
        } else {
            if (profileDao.existProfileNameLastName(profile.name.first, profile.name.last) == 0) {
                profileDao.insert(profile)
                insertProfileResultSuccess.postValue(true)
            } else {
                val localProfile = profileDao.findByName(profile.name.first, profile.name.last)
                if (localProfile != null){
                    profile.primId = localProfile.primId
                    profileDao.update(profile)
                    insertProfileResultSuccess.postValue(true)
                }else{
                    insertProfileResultSuccess.postValue(false)
                }
            }
        }
    }

    /**
     * Same first-and-last-name check as saveAndReplaceLocalProfile, but a match is rejected and
     * false is posted instead of being overwritten.
     */
    fun saveLocalProfile(profile: Profile) {
        if (profile.primId > 0) {
            profileDao.update(profile)
        } else {
            if (profileDao.existProfileNameLastName(profile.name.first, profile.name.last) == 0) {
                profileDao.insert(profile)
                insertProfileResultSuccess.postValue(true)
            } else {
                insertProfileResultSuccess.postValue(false)
            }
        }
    }

    fun saveLocalUser(user: User) {
        userDao.update(user)
    }

    /**
     * Reuses the stored profile with the same name when there is one, so only name, email and
     * phones are overwritten and other fields keep their values. Phones become a one-entry list,
     * and missing contact fields become empty strings.
     */
    fun saveTmaContact(contact: Passenger){
        val profile = profileDao.findByName(contact.name?.first ?: "", contact.name?.last ?: "") ?: Profile()
        profile.apply {
            name = Name(
                first = contact.name?.first ?: "",
                last = contact.name?.last ?: "",
            )
            email = contact.email ?: ""
            phones = arrayListOf(Phone(
                nationalNumber = contact.phone?.nationalNumber ?: "",
                countryCode = contact.phone?.countryCode ?: ""
            ))
        }
        this.saveLocalProfile(profile)
    }

    /**
     * Like saveTmaContact, but it copies gender, paxType and dateOfBirth; gender and paxType are
     * assigned as given, and a missing date becomes an empty string.
     */
    fun saveTmaPassenger(passenger: Passenger){
        val profile = profileDao.findByName(passenger.name?.first ?: "", passenger.name?.last ?: "") ?: Profile()
        profile.apply {
            name = Name(
                first = passenger.name?.first ?: "",
                last = passenger.name?.last ?: "",
            )
            gender = passenger.gender
            paxType = passenger.paxType
            dateOfBirth = passenger.dateOfBirth ?: ""
        }
        this.saveLocalProfile(profile)
    }

    /**
     * Sends the username with the first and last names as a JSON body.
     */
    fun sendPasswordEmailLink(userName: String, firstName: String, lastName: String): Single<Resource<String>> {
        val body = JsonObject().apply {
            addProperty("username", userName)
            addProperty("firstname", firstName)
            addProperty("lastname", lastName)
        }
        return TMAService.sendEmailLink(body, remoteConfig.defaultHeaderMap()).flatMap { Single.just(Resource(it)) }
    }

    /**
     * Sends only the first entry of user.profiles, so an empty list throws when the call is
     * created. Nothing is cached, since saveCallResult is empty.
     */
    fun updateUserData(user: User): Single<Resource<User>> {
        return object : NetworkBoundSingleResource<User>(remoteConfig) {
            override fun createCall(): Single<Response<User>> = TMAService.updateUserData(
                sharedPreferencesHelper.accessToken.sub,
                user.profiles[0],
                remoteConfig.defaultHeaderMap()
            )

            override fun shouldFetch(): Boolean = true

            override fun loadFromDb(): User = User()

            override fun saveCallResult(item: User) {
            }

        }.loadData()
    }

    /**
     * The current password is sent next to the new one, under the token's sub.
     */
    fun updateUserPassword(newPassword: String, oldPassword: String): Single<Resource<User>> {
        val body = JsonObject().apply {
            addProperty("newPassword", newPassword)
            addProperty("currentPassword", oldPassword)
        }
        return TMAService.updatePassword(sharedPreferencesHelper.accessToken.sub, body, remoteConfig.defaultHeaderMap()).flatMap {
            Single.just(Resource(it))
        }
    }

    /**
     * profile.id must be non-null for the !!; the updated profile is not written to the local
     * table.
     */
    fun updateUserProfile(profile: Profile): Single<Resource<Profile>> {
        return object : NetworkBoundSingleResource<Profile>(remoteConfig) {

            override fun createCall(): Single<Response<Profile>> {
                return TMAService.updateProfile(sharedPreferencesHelper.accessToken.sub, profile.id!!, profile, remoteConfig.defaultHeaderMap())
            }

            override fun shouldFetch(): Boolean = true

            override fun loadFromDb(): Profile {
                return Profile()
            }

            override fun saveCallResult(item: Profile) {
            }

        }.loadData()
    }

    /**
     * Only createCall is overridden; the other hooks keep NetworkBoundSingleResource's defaults.
     */
    @Deprecated(message = "Use getUserCredit(optionalCurrency:String)")
    fun getInvexCredit(currency: String): Single<Resource<InvexCredit>> {
        return object : NetworkBoundSingleResource<InvexCredit>(remoteConfig) {
            override fun createCall(): Single<Response<InvexCredit>> {
                return TMAService.getInvexCredit(
                    sharedPreferencesHelper.accessToken.sub,
                    currency,
                    remoteConfig.defaultHeaderMap(),
                )
            }
        }.loadData()
    }

    /**
     * The currency defaults to USD, and the other hooks keep the base class defaults.
     */
    fun getUserCredit(currency: String = "USD"): Single<Resource<UserCredit>> {
        return object : NetworkBoundSingleResource<UserCredit>(remoteConfig) {
            override fun createCall(): Single<Response<UserCredit>> {
                return TMAService.getUserCredit(
                    sharedPreferencesHelper.accessToken.sub,
                    currency,
                    remoteConfig.defaultHeaderMap()
                )
            }
        }.loadData()
    }

}
