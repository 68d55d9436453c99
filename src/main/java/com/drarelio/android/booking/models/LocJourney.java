/*
 * Groups the per-segment add-on state of one journey with its sell key, product class, direction
 * and round-trip flags and a sequence number. The constructor keeps the given list itself, so
 * later changes to that list show through.
 */
package com.drarelio.android.booking.models;

import java.util.List;

public class LocJourney {
    public List<LocSegment> locSSRSegments;
    public String journeySellKey;
    public String productClass;
    public boolean isOutboundJourney;
    public boolean isRoundTrip;
    public int fcSequence;

    public LocJourney(List<LocSegment> locSSRSegments, String journeySellKey, String productClass,
                      boolean isOutboundJourney, boolean isRoundTrip, int fcSequence) {
        this.locSSRSegments = locSSRSegments;
        this.journeySellKey = journeySellKey;
        this.productClass = productClass;
        this.isOutboundJourney = isOutboundJourney;
        this.isRoundTrip = isRoundTrip;
        this.fcSequence = fcSequence;
    }
}
