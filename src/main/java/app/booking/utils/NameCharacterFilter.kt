package app.booking.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Keeps only what a passenger name may hold: letters, spaces, apostrophes and hyphens. "O'Neil-2"
 * becomes "O'Neil-".
 */
class NameCharacterFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isLetter() || it == ' ' || it == '\'' || it == '-' }
        return if (kept.length == end - start) null else kept
    }
}
