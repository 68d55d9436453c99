package app.login

/**
 * Neither method carries data; callers learn only success or failure.
 */
interface MemberCallback {
    fun onSuccess()
    fun onFailure()
}
