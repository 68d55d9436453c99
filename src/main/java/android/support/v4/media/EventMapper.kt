package android.support.v4.media

import eventparams.EventParam
import eventparams.EventParams

/** Turns an app event and its data into the parameters a tracker sends. */
abstract class EventMapper {
    abstract fun buildEventParams(eventName: String, flowName: String?, data: Any, vararg additionalParams: EventParam): EventParams

    abstract fun buildPageParams(name: String, vararg additionalParams: EventParam): EventParams
}
