package com.pritarel.booking.service;

/**
 * An error that a booking service call reports; Logger takes it (written from its caller, which
 * reads no member).
 */
public class ServiceError {
}
