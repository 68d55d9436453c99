/*
 * Starts a view-model login of type "Facebook" only when both email and token are non-null, after
 * setting SeatCache.counter to 1.
 */
package app.login

import app.booking.utils.SeatCache
import com.drarelio.android.ui.member.LoginViewModel

class FacebookLoginLambda(private val viewModel: LoginViewModel) : (String?, String?) -> Unit { override fun invoke(email: String?, token: String?) { if (email != null && token != null) { SeatCache.counter = 1
                                        viewModel.loginUser(email, token, "Facebook") } } }
