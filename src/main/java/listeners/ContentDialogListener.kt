package listeners

/**
 * Told when the content dialog's book action is tapped, with the content's code (a destination or
 * the promotion's route) and its promo code ("" when it has none).
 */
interface ContentDialogListener {
    fun onPromoSelected(code: String, promoCode: String)
}
