/*
 * Abstract base for an analytics backend. Subclasses supply every tracking operation, receiving
 * strings, activities or model objects together with EventParams. The base class only holds the
 * mapper given at construction.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.support.v4.media.EventMapper
import app.analytics.firebase.CartEventMapper
import checkin.CheckInModel
import eventparams.EventParam
import eventparams.EventParams
import search.SearchFlightModel

abstract class AnalyticsTracker(mapper: CartEventMapper) {

    @JvmField
    val eventMapper: EventMapper = mapper

    abstract fun init(application: Application)

    abstract fun logEvent(eventCart: String, evar60: String?, gaEvent: EventParams)

    abstract fun trackScreen(activity: Activity)

    abstract fun trackScreenEvent(
        activity: Activity?,
        screenName: String?,
        eventValue: String,
        gaEvent: EventParams
    )

    abstract fun trackCheckIn(checkinmodel: CheckInModel, vararg variable: EventParam)
    abstract fun trackSearchFlight(searchModel: SearchFlightModel, vararg variable: EventParam)
    abstract fun setUserId(userId: String)
}
