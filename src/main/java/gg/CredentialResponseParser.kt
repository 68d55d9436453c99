package gg

import com.drarelio.model.CredentialResponse
import com.google.gson.Gson

/**
 * Reads the 3-D Secure lookup response (JSON with the CredentialResponse's field names).
 */
object CredentialResponseParser {
    fun parse(response: String): CredentialResponse = Gson().fromJson(response, CredentialResponse::class.java)
}
