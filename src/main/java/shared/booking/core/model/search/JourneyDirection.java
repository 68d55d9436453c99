package shared.booking.core.model.search;

/** Which way a journey of a search goes: out from the origin, or back to it. */
public enum JourneyDirection {
    OUTBOUND,
    INBOUND
}
