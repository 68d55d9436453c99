package com.drarelio.android.eventbus;

/**
 * Posted when the user's country code has been updated.
 *
 */
public class CountryCodeUpdatedEvent
{ }
