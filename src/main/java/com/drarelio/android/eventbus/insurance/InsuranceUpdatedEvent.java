package com.drarelio.android.eventbus.insurance;

/**
 * This event, when dispatched, informs that the insurance holder data
 * has been updated
 * */
public class InsuranceUpdatedEvent {
}
