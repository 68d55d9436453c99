/*
 * Holds one date's lowest fare from a DateMarketLowFare, adding taxes and fees when present, and
 * counts it as valid only with status "V" and both values set.
 */
package com.drarelio.android.fragments.booking.selectflight;

import com.pritarel.navitaire.booking.DateMarketLowFare;

import java.math.BigDecimal;
import java.util.Date;

public class LowFareItem {

    public boolean fetched = false;
    public BigDecimal fareAmount;
    public Date departureDate;
    public boolean isValidStatus;

    /**
     * Leaves every field unset, so isValid is false.
     */
    public LowFareItem() {
    }

    public boolean isValid() {
        return isValidStatus && fareAmount != null && departureDate != null;
    }

    @Override
    public String toString() {
        return String.valueOf(fareAmount) + " " + String.valueOf(departureDate) + " " + isValidStatus;
    }

    /**
     * A null lowFare leaves the fields unset, so isValid is false. Otherwise 100 plus 15 taxes
     * gives 115.
     */
    public LowFareItem(DateMarketLowFare lowFare) {
        if (lowFare != null) {
            fareAmount = lowFare.fareAmount;
            if (lowFare.taxesAndFeesAmount != null) {
                fareAmount = fareAmount.add(lowFare.taxesAndFeesAmount);
            }

            departureDate = lowFare.departureDate;
            isValidStatus = "V".equalsIgnoreCase(lowFare.statusCode);
        }
    }
}
