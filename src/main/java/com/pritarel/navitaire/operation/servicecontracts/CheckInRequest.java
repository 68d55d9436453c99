package com.pritarel.navitaire.operation.servicecontracts;

import com.pritarel.navitaire.operation.datacontracts.CheckInPassenger;

/**
 * Check-in request for a single passenger.
 */
public class CheckInRequest {
    public CheckInPassenger passenger;
}
