package e.l.b.c.b;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.BookingServiceCharge;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

/**
 * Sums of booking service charges, kept under the shared booking library's short names. Discounts
 * count against the sum and included taxes are already part of the fare, so they add nothing.
 */
public class ServiceChargeUtils {

    /** The discount charge types, which reduce a sum. */
    public static final Set<NavitaireEnums.ChargeType> b =
            EnumSet.of(NavitaireEnums.ChargeType.Discount, NavitaireEnums.ChargeType.PromotionDiscount);

    /** The sum of every charge. A null list sums to zero. */
    public static BigDecimal a(Collection<BookingServiceCharge> charges) {
        BigDecimal total = BigDecimal.ZERO;
        if (charges == null) {
            return total;
        }
        for (BookingServiceCharge charge : charges) {
            total = total.add(signed(charge));
        }
        return total;
    }

    /** The sum of the charges whose type is one of types. */
    public static BigDecimal a(Collection<BookingServiceCharge> charges, Set<NavitaireEnums.ChargeType> types) {
        return a(charges, types, EnumSet.noneOf(NavitaireEnums.ChargeType.class));
    }

    /** The sum of the charges whose type is one of types, less those whose type is one of deducted. */
    public static BigDecimal a(Collection<BookingServiceCharge> charges, Set<NavitaireEnums.ChargeType> types,
                               Set<NavitaireEnums.ChargeType> deducted) {
        BigDecimal total = BigDecimal.ZERO;
        if (charges == null) {
            return total;
        }
        for (BookingServiceCharge charge : charges) {
            if (charge == null || charge.Amount == null) {
                continue;
            }
            if (isOneOf(charge, types)) {
                total = total.add(signed(charge));
            } else if (isOneOf(charge, deducted)) {
                total = total.subtract(charge.Amount.abs());
            }
        }
        return total;
    }

    private static boolean isOneOf(BookingServiceCharge charge, Set<NavitaireEnums.ChargeType> types) {
        for (NavitaireEnums.ChargeType type : types) {
            if (type.name().equals(charge.ChargeType)) {
                return true;
            }
        }
        return false;
    }

    private static BigDecimal signed(BookingServiceCharge charge) {
        if (charge == null || charge.Amount == null
                || NavitaireEnums.ChargeType.IncludedTax.name().equals(charge.ChargeType)) {
            return BigDecimal.ZERO;
        }
        return isOneOf(charge, b) ? charge.Amount.abs().negate() : charge.Amount;
    }
}
