package com.drarelio.android.eventbus;

/**
 * Restart the booking flow
 *
 */
public class RestartBookingEvent
{ }
