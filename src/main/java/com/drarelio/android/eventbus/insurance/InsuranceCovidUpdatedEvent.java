package com.drarelio.android.eventbus.insurance;

/**
 * This event, when dispatched, informs that the holder data
 * of Covid 19 insurance has been updated.
 * */
public class InsuranceCovidUpdatedEvent {
}
