package com.pritarel.tma.navitaire.helper;

import com.pritarel.navitaire.ActionType;
import com.pritarel.navitaire.RequestType;
import com.pritarel.navitaire.data.Booking;
import com.pritarel.navitaire.data.CancelRequest;
import com.pritarel.navitaire.data.FeeCancelData;
import com.pritarel.navitaire.data.FeeItem;
import com.pritarel.navitaire.data.OverrideFeeRequest;
import com.pritarel.navitaire.data.Passenger;
import com.pritarel.navitaire.data.PassengerFee;
import com.pritarel.navitaire.data.SellFee;
import com.pritarel.navitaire.data.SellFeeRequest;
import com.pritarel.navitaire.data.SellRequest;
import com.pritarel.navitaire.data.SellRequestItem;

import java.math.BigDecimal;

public class NVPassengerFeeHelper {

    /**
     * Picks the fee with the highest sequence among those with this code. For example, sequences
     * 2, 5 and 3 give the fee with sequence 5. Starting at -1 lets sequence 0 qualify. On a tie
     * the first fee is kept. Returns null if the passenger or the code is not found.
     */
    public static PassengerFee getNewestPassengerFee(Booking booking, int passengerNumber, String feeCode) {
        PassengerFee newestFee = null;
        int latestSequence = -1;
        Passenger passenger = NVBookingHelper.getPassengerByNumber(booking, passengerNumber);
        if (passenger != null) {
            for (PassengerFee fee : passenger.getFees()) {
                if (feeCode.equals(fee.getFeeCode())) {
                    if (fee.getSequence() > latestSequence) {
                        latestSequence = fee.getSequence();
                        newestFee = fee;
                    }
                }
            }
        }

        return newestFee;
    }

    /**
     * Sells one fee to one passenger. Currency and note are left unset when they are null. The
     * passenger number is widened to long for SellFee.
     */
    public static SellRequest buildSellFeeRequest(String feeCode, int passengerNumber, String currencyCode, String feeType, String note) {
        SellRequest sellRequest = new SellRequest();
        SellRequestItem sellRequestItem = new SellRequestItem();
        sellRequestItem.setActionType(ActionType.Fee);

        SellFeeRequest feeRequest = new SellFeeRequest();

        SellFee sellFee = new SellFee();
        sellFee.setFeeCode(feeCode);
        sellFee.setFeeType(feeType);
        if (currencyCode != null) {
            sellFee.setCurrencyCode(currencyCode);
        }

        sellFee.setPassengerNumber((long)passengerNumber);
        if (note != null) {
            sellFee.setNote(note);
        }

        feeRequest.setSellFee(sellFee);
        sellRequestItem.setSellFeeRequest(feeRequest);
        sellRequest.setSellRequestItem(sellRequestItem);

        return sellRequest;
    }

    /**
     * The fee to cancel is identified only by passenger number and sequence, not by code.
     */
    public static CancelRequest buildCancelRequestData(int passengerNumber, int sequence) {

        FeeItem feeItem = new FeeItem();
        feeItem.setSequence(sequence);
        feeItem.setPassengerNumber(passengerNumber);

        FeeCancelData feeCancelData = new FeeCancelData();
        feeCancelData.setFeeItem(feeItem);

        CancelRequest cancelRequest = new CancelRequest();
        cancelRequest.setRequestType(RequestType.Fee);
        cancelRequest.setFeeCancelData(feeCancelData);

        return cancelRequest;
    }

    /**
     * The given amount replaces the fee's amount. The fee is identified by code, passenger number
     * and sequence.
     */
    public static OverrideFeeRequest buildOverrideFeeRequest(int passengerNumber, int sequence, BigDecimal amount, String feeCode) {

        OverrideFeeRequest overrideFeeRequest = new OverrideFeeRequest();

        FeeItem feeItem = new FeeItem();
        feeItem.setFeeCode(feeCode);
        feeItem.setPassengerNumber(passengerNumber);
        feeItem.setAmount(amount);
        feeItem.setSequence(sequence);

        overrideFeeRequest.setFeeItem(feeItem);

        return overrideFeeRequest;
    }

    /**
     * The passenger number follows with no separator, e.g. code "XYZ", description "d" and
     * passenger 2 give "XYZ(d)2".
     */
    public static String toString(PassengerFee fee, int passengerNumber) {
        return fee.getFeeCode() + "(" + fee.getDescription() + ")" + passengerNumber;
    }

}
