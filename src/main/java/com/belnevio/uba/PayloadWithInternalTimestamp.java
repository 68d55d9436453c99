/*
 * Base for payloads that carry their own timestamp, set through a chainable withTimestamp.
 */
package com.belnevio.uba;

abstract class PayloadWithInternalTimestamp extends Payload {
    public PayloadWithInternalTimestamp() {
    }

    public abstract PayloadWithInternalTimestamp withTimestamp(long timestamp);
}
