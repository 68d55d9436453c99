/*
 * Finds a passenger's fees and builds sell, cancel and override requests for them. The newest fee
 * of a code is the one with the highest fee number. That number, together with the passenger
 * number, is what the cancel and override requests use to identify a fee. buildSellFeeRequest
 * nests a SellFeeRequestData inside SellFee, SellRequestData and SellRequest, with sell-by set to
 * Fee.
 */
package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.CancelRequestData;
import com.pritarel.navitaire.booking.FeeCancelData;
import com.pritarel.navitaire.booking.FeeRequest;
import com.pritarel.navitaire.booking.OverrideFeeRequest;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.SellFee;
import com.pritarel.navitaire.booking.SellFeeRequestData;
import com.pritarel.navitaire.booking.SellRequest;
import com.pritarel.navitaire.booking.SellRequestData;

import java.math.BigDecimal;

public class NVPassengerFeeHelper {

    public static PassengerFee getNewestPassengerFee(Booking booking, int passengerNumber, String feeCode) {
        PassengerFee newestFee = null;
        // Starting at -1 means the first matching fee with a number of 0 or more is always taken.
        // Fees numbered 2, 5 and 3 give the one numbered 5; on a tie the earlier fee stays because
        // the comparison is strict.
        int latestSequence = -1;
        // The result is null when no passenger has this number or the passenger has no fee with
        // this code.
        Passenger passenger = booking.getPassengerByNumber(passengerNumber);
        if (passenger != null) {
            for (PassengerFee fee : passenger.getPassengerFees()) {
                if (feeCode.equals(fee.getFeeCode())) {
                    if (fee.getFeeNumber() > latestSequence) {
                        latestSequence = fee.getFeeNumber();
                        newestFee = fee;
                    }
                }
            }
        }

        return newestFee;
    }

    public static SellRequest buildSellFeeRequest(String feeCode, int passengerNumber, String currencyCode, String feeType, String note) {
        SellRequest sellRequest = new SellRequest();
        SellRequestData sellRequestItem = new SellRequestData();
        sellRequestItem.setSellBy(NavitaireEnums.SellBy.Fee);

        SellFee feeRequest = new SellFee();

        SellFeeRequestData sellFee = new SellFeeRequestData();
        sellFee.setFeeCode(feeCode);
        sellFee.setSellFeeType(feeType);
        // A null currency or note is left unset rather than written as null.
        if (currencyCode != null) {
            sellFee.setCollectedCurrencyCode(currencyCode);
        }

        // The request field is a long, so the int passenger number is widened.
        sellFee.setPassengerNumber((long)passengerNumber);
        if (note != null) {
            sellFee.setNote(note);
        }

        feeRequest.setSellFeeRequestData(sellFee);
        sellRequestItem.setSellFee(feeRequest);
        sellRequest.setSellRequestData(sellRequestItem);

        return sellRequest;
    }

    public static CancelRequestData buildCancelRequestData(int passengerNumber, int sequence) {

        FeeRequest feeItem = new FeeRequest();
        // The sequence is a fee number, such as the one returned by getNewestPassengerFee; with
        // the passenger number it picks out the single fee to cancel.
        feeItem.setFeeNumber(sequence);
        feeItem.setPassengerNumber(passengerNumber);

        FeeCancelData feeCancelData = new FeeCancelData();
        feeCancelData.setFeeRequest(feeItem);

        CancelRequestData cancelRequest = new CancelRequestData();
        cancelRequest.setCancelBy(NavitaireEnums.CancelBy.Fee.toString());
        cancelRequest.setFeeCancelData(feeCancelData);

        return cancelRequest;
    }

    /**
     * The given amount replaces the fee's amount, in the given currency. The fee is identified by
     * passenger number and sequence.
     */
    public static OverrideFeeRequest buildOverrideFeeRequest(int passengerNumber, int sequence, BigDecimal amount, String currencyCode) {

        OverrideFeeRequest overrideFeeRequest = new OverrideFeeRequest();

        FeeRequest feeItem = new FeeRequest();
        feeItem.setCurrencyCode(currencyCode);
        feeItem.setPassengerNumber(passengerNumber);
        feeItem.setNetAmount(amount);
        feeItem.setFeeNumber(sequence);

        overrideFeeRequest.setFeeRequest(feeItem);

        return overrideFeeRequest;
    }

    /**
     * Compact log label: code BAG, detail X and passenger 1 give "BAG(X)1", with no separator
     * before the number.
     */
    public static String toString(PassengerFee fee, int passengerNumber) {
        return fee.getFeeCode() + "(" + fee.getFeeDetail() + ")" + passengerNumber;
    }

}
