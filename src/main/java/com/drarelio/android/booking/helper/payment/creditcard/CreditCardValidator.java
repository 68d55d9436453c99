package com.drarelio.android.booking.helper.payment.creditcard;

import com.pritarel.tma.base.models.utils.TMAPatterns;

public abstract class CreditCardValidator {

    /**
     * Keeps only characters that Character.isDigit accepts, so an input with no digits gives an
     * empty string.
     */
    private static String getDigitsOnly(String s) {
        StringBuffer digitsOnly = new StringBuffer();
        char c;
        for (int i = 0; i < s.length(); i++) {
            c = s.charAt(i);
            if (Character.isDigit(c)) {
                digitsOnly.append(c);
            }
        }

        return digitsOnly.toString();
    }

    // Luhn checksum
    public static boolean isValid(String cardNumber) {
        int sum = 0;
        boolean alternate = false;
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int n = Integer.parseInt(cardNumber.substring(i, i + 1));
            if (alternate) {
                n *= 2;
                // A doubled digit above 9 is replaced by its digit sum. For example, 7 doubled is
                // 14, and 14 % 10 + 1 = 5, which equals 1 + 4.
                if (n > 9) {
                    n = (n % 10) + 1;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return (sum % 10 == 0);
    }

    /**
     * Removes everything except digits and x/X, so "4111-1111 x" becomes "41111111x".
     */
    public static String replaceNonNumber(String str) {
        return str.replaceAll("[^xX0-9]", "");
    }

    public static boolean validate(String ccNumber, String type){
        //Remove all characters except digits and x/X.
        ccNumber = replaceNonNumber(ccNumber);
        // The brand check gets the digits only. A number that still holds x/X is rejected, and the
        // checksum runs only if the brand check passes and no x/X is left.
        return validateType(getDigitsOnly(ccNumber), type)
                && ccNumber.equals(getDigitsOnly(ccNumber)) && isValid(ccNumber);
    }

    // The given type is ignored; any supported card brand is accepted.
    private static boolean validateType(String ccNumber, String type){
        if (TMAPatterns.CREDIT_CARD_VI.matcher(ccNumber).matches())
            return true;
        else if (TMAPatterns.CREDIT_CARD_MC.matcher(ccNumber).matches())
            return true;
        else if (TMAPatterns.CREDIT_CARD_JB.matcher(ccNumber).matches())
            return true;
        else if (TMAPatterns.CREDIT_CARD_AX.matcher(ccNumber).matches())
            return true;
        return false;
    }
}
