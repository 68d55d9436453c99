/*
 * Replaces one stored companion of the member through a single remote call that the network-bound
 * resource base class takes from createCall.
 */
package user

import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.models.user.HkeCompanion
import com.pritarel.tma.base.repository.UserRepository
import com.pritarel.tma.base.repository.resources.NetworkBoundSingleResource
import io.reactivex.Single
import retrofit2.Response

/** Updates one of the signed-in member's companions (PUT api/v1/users/{userId}/profiles/{id}). */
class UpdateCompanionUseCase(
    private val userRepository: UserRepository,
    private val companion: HkeCompanion,
    private val remoteConfig: RemoteConfig
) : NetworkBoundSingleResource<HkeCompanion>(remoteConfig) {
    /**
     * The user id is the stored access token's subject, a companion without an id is sent with an
     * empty id instead of failing here, and the body carries the whole companion.
     */
    override fun createCall(): Single<Response<HkeCompanion>> = userRepository.TMAService.updateHkeProfile(
        userRepository.sharedPreferencesHelper.accessToken.sub, companion.companionId ?: "", companion,
        remoteConfig.defaultHeaderMap())
}
