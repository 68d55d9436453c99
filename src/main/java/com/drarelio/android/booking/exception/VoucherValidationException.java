/*
 * Carries either a voucher error or service information. Each constructor sets only one of the
 * two, leaving the other null for its getter.
 */
package com.drarelio.android.booking.exception;

import com.pritarel.navitaire.booking.OtherServiceInformation;

public class VoucherValidationException extends Exception {
    private VoucherValidationError errors;
    private OtherServiceInformation otherServiceInformation;

    public VoucherValidationException(OtherServiceInformation ex) {
        otherServiceInformation = ex;
    }

    public VoucherValidationException(VoucherValidationError ex) {
        errors = ex;
    }

    public VoucherValidationError getVoucherValidationError() {
        return errors;
    }

    public OtherServiceInformation getVoucherValidationServiceInfo() {
        return otherServiceInformation;
    }

}
