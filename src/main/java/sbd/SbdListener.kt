package sbd

import androidx.appcompat.app.AppCompatDialog

/** What a self-bag-drop session asks of the screen that hosts it. */
interface SbdListener {
    /** The session's hash token. */
    val sessionId: String

    fun onShowDialog(dialog: AppCompatDialog)

    fun onDismissDialog(dialog: AppCompatDialog)
}
