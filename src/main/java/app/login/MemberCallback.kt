package app.login

/**
 * Neither method carries data; callers learn only success or failure.
 */
interface MemberCallback {
    fun onSuccess()
    fun onFailure()

    /** Shows or hides the caller's progress while a change is sent; callers without one ignore it. */
    fun onChangeProgressVisibility(visible: Boolean) {}
}
