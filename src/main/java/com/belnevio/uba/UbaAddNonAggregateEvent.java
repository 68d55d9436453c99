/*
 * Sink that takes one UbaEvent at a time through addUbaEvent.
 */
package com.belnevio.uba;

interface UbaAddNonAggregateEvent {
    void addUbaEvent(UbaEvent ubaEvent);
}
