/*
 * Records one payment card use with a timestamp and writes them as JSON keys t and r, where r is
 * the use's getType value.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

class PaymentCardPayload extends PayloadWithInternalTimestamp {
    private UbaPaymentCardUse paymentCardUse;
    private long timestamp;

    public PaymentCardPayload(UbaPaymentCardUse ubaPaymentCardUse) {
        this.paymentCardUse = ubaPaymentCardUse;
        // A null use is replaced by OTHER here and in withPaymentCardUse, so serializeToJsonWriter
        // can call getType without a null check.
        if (this.paymentCardUse == null) {
            this.paymentCardUse = UbaPaymentCardUse.OTHER;
        }
    }

    public UbaPaymentCardUse getPaymentCardUse() {
        return this.paymentCardUse;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("t").value(this.timestamp);
        jsonWriter.name("r").value(this.paymentCardUse.getType());
        jsonWriter.endObject();
    }

    public PaymentCardPayload withPaymentCardUse(UbaPaymentCardUse ubaPaymentCardUse) {
        this.paymentCardUse = ubaPaymentCardUse;
        if (this.paymentCardUse == null) {
            this.paymentCardUse = UbaPaymentCardUse.OTHER;
        }
        return this;
    }

    /**
     * Narrows the inherited return type so calls can keep chaining PaymentCardPayload methods.
     */
    @Override
    public PaymentCardPayload withTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
