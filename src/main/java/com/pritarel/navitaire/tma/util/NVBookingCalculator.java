package com.pritarel.navitaire.tma.util;

import com.pritarel.navitaire.NavitaireEnums.ChargeType;
import com.pritarel.navitaire.booking.BookingServiceCharge;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

/**
 * Sums of Navitaire service charges, read by the older booking code under several names: every
 * charge adds to the total except the discounts, which take off.
 */
public class NVBookingCalculator {

    /** The charge types that add to a price: every type but the discounts. */
    public static final Set<ChargeType> DEFAULT_ADD_CHARGE_TYPES = EnumSet.noneOf(ChargeType.class);

    static {
        for (ChargeType type : ChargeType.values()) {
            if (!isDiscount(type.name())) {
                DEFAULT_ADD_CHARGE_TYPES.add(type);
            }
        }
    }

    private static boolean isDiscount(String chargeType) {
        return chargeType != null && chargeType.endsWith("Discount");
    }

    /** The charges' total, discounts taken off; zero for none. */
    public static BigDecimal sumServiceCharges(Collection<BookingServiceCharge> charges) {
        BigDecimal total = BigDecimal.ZERO;
        if (charges != null) {
            for (BookingServiceCharge charge : charges) {
                if (charge != null && charge.Amount != null) {
                    total = isDiscount(charge.ChargeType) ? total.subtract(charge.Amount) : total.add(charge.Amount);
                }
            }
        }
        return total;
    }

    /** The total of the charges whose type is one of the given types only. */
    public static BigDecimal sumServiceCharges(Collection<BookingServiceCharge> charges, Set<ChargeType> chargeTypes) {
        BigDecimal total = BigDecimal.ZERO;
        if (charges != null) {
            for (BookingServiceCharge charge : charges) {
                if (charge != null && charge.Amount != null && charge.ChargeType != null) {
                    for (ChargeType type : chargeTypes) {
                        if (type.name().equals(charge.ChargeType)) {
                            total = total.add(charge.Amount);
                        }
                    }
                }
            }
        }
        return total;
    }
}
