/*
 * Builds the call that updates one companion of the signed-in member, addressed by the token's
 * subject and the companion's own id, and passes the whole companion along.
 */
package app.user

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.models.user.HkeCompanion
import com.pritarel.tma.base.repository.UserRepository
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource

/**
 * Saves the changes to one of the signed-in member's companions.
 */
class CompanionUpdateLoader(
    private val userRepository: UserRepository,
    private val companion: HkeCompanion,
    private val remoteConfig: RemoteConfig
) : NetworkBoundSingleResource<HkeCompanion>(remoteConfig) {

    override fun shouldFetch() = true

    /**
     * A missing subject or companion id each goes out as an empty string rather than null.
     */
    override fun createCall() = userRepository.TMAService.updateHkeProfile(
        userRepository.sharedPreferencesHelper.accessToken.sub ?: "",
        companion.companionId ?: "",
        companion,
        remoteConfig.defaultHeaderMap()
    )
}
