package e.l.b.c.b;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Local fees of the shared booking library, kept under its short names: fees the app shows in the
 * cart before the booking engine has priced them (insurance, SMS, payment fee). A local fee's type
 * is "Loc" and its code, unless a type is given.
 */
public class BookingFeeUtils {

    /** One service charge of price in currency for the fee code. */
    public static List<BookingServiceCharge> a(String feeCode, BigDecimal price, String currency) {
        BookingServiceCharge charge = new BookingServiceCharge();
        charge.ChargeType = NavitaireEnums.ChargeType.ServiceCharge.name();
        charge.ChargeCode = feeCode;
        charge.Amount = price;
        charge.CurrencyCode = currency;
        List<BookingServiceCharge> charges = new ArrayList<>();
        charges.add(charge);
        return charges;
    }

    /** Removes the local fees with this code from every passenger. */
    public static void a(Booking booking, String feeCode) {
        for (Passenger passenger : booking.getPassengers()) {
            List<PassengerFee> fees = passenger.getPassengerFees();
            if (fees == null) {
                continue;
            }
            for (Iterator<PassengerFee> it = fees.iterator(); it.hasNext(); ) {
                PassengerFee fee = it.next();
                if (feeCode.equals(fee.getFeeCode()) && ("Loc" + feeCode).equals(fee.getFeeType())) {
                    it.remove();
                }
            }
        }
    }

    /** Removes the fees of this type from every passenger. */
    public static void b(Booking booking, String feeType) {
        for (Passenger passenger : booking.getPassengers()) {
            List<PassengerFee> fees = passenger.getPassengerFees();
            if (fees == null) {
                continue;
            }
            for (Iterator<PassengerFee> it = fees.iterator(); it.hasNext(); ) {
                if (feeType.equals(it.next().getFeeType())) {
                    it.remove();
                }
            }
        }
    }

    /** Adds a local fee with these charges to the passenger with this number. */
    public static void a(Booking booking, String feeCode, List<BookingServiceCharge> charges, int passengerNumber) {
        for (Passenger passenger : booking.getPassengers()) {
            if (passenger.getPassengerNumber() != null && passenger.getPassengerNumber() == passengerNumber) {
                add(passenger, feeCode, "Loc" + feeCode, charges);
            }
        }
    }

    /** Adds a fee of this type with these charges to the first passenger; no charges add nothing. */
    public static void a(Booking booking, String feeCode, String feeType, List<BookingServiceCharge> charges) {
        if (charges == null || booking.getPassengers().isEmpty()) {
            return;
        }
        add(booking.getPassengers().get(0), feeCode, feeType, charges);
    }

    private static void add(Passenger passenger, String feeCode, String feeType, List<BookingServiceCharge> charges) {
        if (passenger.getPassengerFees() == null) {
            return;
        }
        PassengerFee fee = new PassengerFee();
        fee.setFeeCode(feeCode);
        fee.setFeeType(feeType);
        fee.setServiceCharges(new ArrayList<>(charges));
        passenger.getPassengerFees().add(fee);
    }
}
