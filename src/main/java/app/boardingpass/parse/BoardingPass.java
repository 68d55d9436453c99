package app.boardingpass.parse;

import com.obvonia.ssbd.common.util.bcbp.BPDecodeEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * A boarding pass waiting for its bags, as the flight selection shows it: the passenger's name
 * (LAST/FIRST) and the flight legs.
 */
public final class BoardingPass {

    public String rawData;
    public final List<Segment> segments = new ArrayList<>();

    public static BoardingPass of(String bcbp) throws Exception {
        com.obvonia.ssbd.common.util.bcbp.BoardingPass decoded = new BPDecodeEngine().decode(bcbp, false);
        BoardingPass pass = new BoardingPass();
        pass.rawData = decoded.getPax_name();
        for (com.obvonia.ssbd.common.util.bcbp.FlightSegment leg : decoded.getFlight_segment_list()) {
            Segment segment = new Segment();
            segment.carrier = leg.getOper_crr_des();
            segment.flightNumber = leg.getFlight_no();
            segment.destination = leg.getTo_airport_code();
            segment.flightDay = leg.getFlight_date();
            pass.segments.add(segment);
        }
        return pass;
    }

    public static final class Segment {
        public String carrier;
        public String flightNumber;
        public String destination;
        // Day of the year
        public String flightDay;
    }
}
