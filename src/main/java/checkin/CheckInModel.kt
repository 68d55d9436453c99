package checkin

/** A check-in as the trackers report it. */
class CheckInModel(val recordLocator: String, val segmentSellKeys: String, vararg val passengerNumbers: String)
