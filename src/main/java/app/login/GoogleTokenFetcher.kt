/*
 * Runs inside an Anko async block. It fetches a token with the "oauth2:profile" scope for the
 * signed-in account and stores it in a Ref holder. It then hands the holder to GoogleLoginLambda
 * through uiThread.
 */
package app.login

import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.drarelio.android.ui.member.LoginViewModel
import kotlin.jvm.internal.Ref
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

class GoogleTokenFetcher(
    private val activity: FragmentActivity,
    private val account: GoogleSignInAccount,
    private val viewModel: LoginViewModel
) : (AnkoAsyncContext<LoginViewModel>) -> Unit {
    override fun invoke(asyncContext: AnkoAsyncContext<LoginViewModel>) {
        val tokenRef = Ref.ObjectRef<String>()
        // GoogleAuthUtil.getToken blocks and must not be called on the main thread, so it runs
        // here inside the async context.
        tokenRef.element = GoogleAuthUtil.getToken(
            activity,
            account.account,
            "oauth2:profile"
        )
        asyncContext.uiThread(GoogleLoginLambda(account, viewModel, tokenRef))
    }
}
