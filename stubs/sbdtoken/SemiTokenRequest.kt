package sbdtoken

import android.app.Activity

/*
 * Stand-in for the self-bag-drop SDK's semi-token request (its vendor server cannot be had):
 * every token comes back refused with code -1.
 */

/** One boarding pass with its passport data groups. */
class TokenList(val bcbp: String, val dg1: String, val dg2: String, val sod: String)

/** The outcome for one boarding pass: code 0 is a token issued. */
class TokenResult(val bcbp: String, val code: Int, val remark: String)

class SemiTokenRequest(
    private val tokens: ArrayList<TokenList>,
    private val appId: String,
    private val hashedApiKey: String,
    private val timestamp: String,
    private val activity: Activity,
) {
    fun send(callback: (result: Int, remarks: String, tokenResults: List<TokenResult>) -> Unit) {
        val remark = "semi-token service not available"
        callback(-1, remark, tokens.map { TokenResult(it.bcbp, -1, remark) })
    }
}
