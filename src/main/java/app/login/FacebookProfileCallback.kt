package app.login

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONObject

/**
 * Hands the e-mail of the Graph "me" answer and the stored Facebook token to onResult; with no
 * answer, both are null.
 */
class FacebookProfileCallback(
    private val target: GoogleSignInHelper,
    private val onResult: (String?, String?) -> Unit
) : GraphRequest.GraphJSONObjectCallback {
    override fun onCompleted(obj: JSONObject?, response: GraphResponse?) {
        val email = obj?.optString("email")?.takeIf { it.isNotEmpty() }
        onResult(email, if (email != null) target.token else null)
    }
}
