/*
 * Saves a profile through TMAService.updateUserData as a single network-bound resource; the call's
 * answer, a User, is the resource's result.
 */
package repository

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.models.user.User
import com.pritarel.tma.base.repository.UserRepository
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource

/**
 * Saves the signed-in member's own profile; the answer is the member with the saved profile.
 */
class UpdateProfileRequest(
    private val userRepository: UserRepository,
    private val profile: Profile,
    private val remoteConfig: RemoteConfig
) : NetworkBoundSingleResource<User>(remoteConfig) {

    override fun shouldFetch() = true

    /**
     * The member is named by the stored access token's sub, or an empty id when it has none; the
     * headers are the remote config's defaults.
     */
    override fun createCall() = userRepository.TMAService.updateUserData(
        userRepository.sharedPreferencesHelper.accessToken.sub ?: "",
        profile,
        remoteConfig.defaultHeaderMap()
    )
}
