/*
 * Runs on the UI thread once the Google token has been fetched. It logs in with the account email
 * and the token held in tokenRef.
 */
package app.login

import enums.IntEnumHelper
import app.booking.utils.SeatCache
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.drarelio.android.ui.member.LoginViewModel
import kotlin.jvm.internal.Ref

class GoogleLoginLambda(
    private val account: GoogleSignInAccount,
    private val viewModel: LoginViewModel,
    private val tokenRef: Ref.ObjectRef<String>
) : (LoginViewModel) -> Unit {
    override fun invoke(it: LoginViewModel) {
        // An account without an email ends the login silently.
        val email = account.email ?: return
        SeatCache.counter = 4
        // With counter just set to 4, the else branch is taken, so the login type comes from
        // IntEnumHelper.h.
        viewModel.loginUser(email, tokenRef.element, when (SeatCache.counter) {
            0 -> ""
            else -> IntEnumHelper.h(SeatCache.counter)
        })
    }
}
