package eldeza

import app.booking.ui.LocalBaggageStore

/** Called with the baggage picker's store whenever the passengers' baggage choice is concluded. */
typealias BaggageSelectionCallback = (LocalBaggageStore) -> Unit
