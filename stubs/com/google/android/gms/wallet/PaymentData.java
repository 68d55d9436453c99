package com.google.android.gms.wallet;

/**
 * Stand-in for the wallet SDK's payment result (the SDK is not served here): the JSON the payment
 * sheet hands back.
 */
public class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData fromJson(String json) {
        return new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
