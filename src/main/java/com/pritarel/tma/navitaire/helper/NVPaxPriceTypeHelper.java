/*
 * Builds the passenger price-type lists that the sell and pricing requests carry, with one entry
 * per traveller, taken either from search counts or from existing passengers.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.booking.PaxPriceType;
import com.pritarel.navitaire.booking.Passenger;

import java.util.ArrayList;
import java.util.List;

public class NVPaxPriceTypeHelper {
    /**
     * Adults come first, then children, so 2 adults and 1 child give ADT, ADT, CHD. Both counts at
     * zero give an empty list.
     */
    public static List<PaxPriceType> createPaxPriceTypes(int numAdults, int numChildren) {
        List<PaxPriceType> result = new ArrayList<>(numAdults + numChildren);
        for (int i = 0; i < numAdults; i++) {
            PaxPriceType item = new PaxPriceType();
            item.setPaxType("ADT");
            result.add(item);
        }
        for (int i = 0; i < numChildren; i++) {
            PaxPriceType item = new PaxPriceType();
            item.setPaxType("CHD");
            result.add(item);
        }
        return result;
    }

    /**
     * Only each passenger's type is copied, in passenger order, so the list size equals the
     * passenger count.
     */
    public static List<PaxPriceType> getPaxPriceTypes(List<Passenger> passengers) {
        List<PaxPriceType> result = new ArrayList<>(passengers.size());
        for (Passenger passenger : passengers) {
            PaxPriceType item = new PaxPriceType();
            item.setPaxType(passenger.getPaxType());
            result.add(item);
        }
        return result;
    }
}
