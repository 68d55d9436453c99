/*
 * Carries a list of payment validation errors and joins their descriptions into one message
 * string.
 */
package com.drarelio.android.booking.exception;

import com.pritarel.navitaire.booking.PaymentValidationError;

import java.util.List;

public class PaymentValidationException extends Exception {

    private List<PaymentValidationError> errors;

    public PaymentValidationException(List<PaymentValidationError> ex) {
        errors = ex;
    }

    /**
     * Each non-null description is preceded by a newline, so "A" and "B" give a newline, "A", a
     * newline, "B". A null or empty list gives an empty string.
     */
    public String getPaymentValidationErrors() {
        StringBuilder msg = new StringBuilder();
        if (errors != null) {
            for (PaymentValidationError e : errors) {
                if (e.getErrorDescription() != null) {
                    msg.append("\n").append(e.getErrorDescription());
                }
            }
        }
        return msg.toString();
    }
}
