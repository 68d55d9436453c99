/*
 * Builds the call that adds one companion under the signed-in member, named by the stored access
 * token's subject, with the remote config's default headers.
 */
package app.user

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.models.user.HkeCompanion
import com.pritarel.tma.base.repository.UserRepository
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource

/**
 * Adds a companion to the signed-in member's profiles.
 */
class CompanionCreateLoader(
    private val userRepository: UserRepository,
    private val companion: HkeCompanion,
    private val remoteConfig: RemoteConfig
) : NetworkBoundSingleResource<HkeCompanion>(remoteConfig) {

    override fun shouldFetch() = true

    /**
     * A token with no subject sends an empty string rather than null as the member id.
     */
    override fun createCall() = userRepository.TMAService.addHkeProfile(
        userRepository.sharedPreferencesHelper.accessToken.sub ?: "",
        companion,
        remoteConfig.defaultHeaderMap()
    )
}
