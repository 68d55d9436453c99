package hashing

import app.checkin.CheckInGlobals

/** The bag-drop session's hashes: the SHA-256 hex of the text. */
object Hasher {
    fun hash(text: String): String = CheckInGlobals.utils.sha256Hex(text)
}
