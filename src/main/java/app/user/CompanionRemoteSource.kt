/*
 * Builds the call that lists the signed-in member's companions, keyed by the stored access token's
 * subject and sent with the remote config's default headers.
 */
package app.user

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.models.user.HkeCompanion
import com.pritarel.tma.base.repository.UserRepository
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource

/**
 * The signed-in member's companions (family and friends), read from the API each time.
 */
class CompanionRemoteSource(
    private val userRepository: UserRepository,
    remoteConfig: RemoteConfig
) : NetworkBoundFlowableResource<ArrayList<HkeCompanion>>(remoteConfig) {

    override fun shouldFetch() = true

    /**
     * A token with no subject sends an empty string as the member id.
     */
    override fun createCall() = userRepository.TMAService.getHkeProfiles(
        userRepository.sharedPreferencesHelper.accessToken.sub ?: "",
        remoteConfig.defaultHeaderMap()
    )
}
