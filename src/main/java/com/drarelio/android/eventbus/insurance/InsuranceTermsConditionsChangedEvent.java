package com.drarelio.android.eventbus.insurance;

/**
 * This event, when dispatched, informs that
 * Insurance Terms & Conditions has been changed.
 * */
public class InsuranceTermsConditionsChangedEvent {
}
