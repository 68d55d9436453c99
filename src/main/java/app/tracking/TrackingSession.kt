/*
 * Collects JSON tracking events for one page. Each event is stamped by newEvent with the channel,
 * type, language, currency, page and point-of-sale fields fixed at construction. addView,
 * addPurchase and addIdentity build an event, add their own fields and append it to the instance's
 * events list in call order. The companion lists are shared by every session, and
 * SessionReset.clearAll empties all of them except itemIds.
 */
package app.tracking

import org.json.JSONObject

class TrackingSession(language: String, currency: String, page: String) {
    val events = ArrayList<JSONObject>()
    val language: String = language
    val currency: String = currency
    val page: String = page

    fun addView() {
        events.add(newEvent("VIEW"))
    }

    /**
     * The booking reference goes under reference_id and the status is always PURCHASED.
     */
    fun addPurchase(pnr: String) {
        newEvent("CHECKOUT").apply {
            put("reference_id", pnr)
            put("status", "PURCHASED")
        }.let(events::add)
    }

    fun addIdentity(firstName: String, lastName: String, email: String) {
        newEvent("IDENTITY").apply {
            put("email", email)
            put("firstname", firstName)
            put("lastname", lastName)
        }.let(events::add)
    }

    /**
     * Returns a fresh object without storing it, so callers must add it to events themselves.
     */
    fun newEvent(type: String): JSONObject {
        return JSONObject().apply {
            put("channel", "MOBILE_APP")
            put("type", type)
            put("language", language)
            put("currency", currency)
            put("page", page)
            put("pos", "Mobile App")
        }
    }

    object SessionReset {
        fun clearAll() {
            cachedEvents.clear()
            cachedIdentities.clear()
            cachedViews.clear()
            cachedPurchases.clear()
        }
    }

    companion object {
        val cachedEvents = ArrayList<JSONObject>()
        val cachedIdentities = ArrayList<JSONObject>()
        val cachedViews = ArrayList<Any>()
        val cachedPurchases = ArrayList<JSONObject>()
        val itemIds = ArrayList<String>()
    }

    /** The page-view event of the page (My Trips calls it so). */
    fun build() = addView()
}
