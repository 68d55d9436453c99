package app.payment2

import android.text.InputFilter
import android.text.Spanned

/** Lets only digits and the grouping spaces of a card number through. */
class CardNumberInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isDigit() || it == ' ' }
        return if (kept.length == end - start) null else kept
    }
}

/** Lets only letters, spaces, hyphens and apostrophes of a card holder's name through. */
class CardHolderNameInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filter { it.isLetter() || it == ' ' || it == '-' || it == '\'' }
        return if (kept.length == end - start) null else kept
    }
}
