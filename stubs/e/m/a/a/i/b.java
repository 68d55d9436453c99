package e.m.a.a.i;

import java.util.List;

/** Stand-in for the journey-analytics library's check-in data: passengers, flight, record locator. */
public class b {
    private final List<String> passengers;
    private final String flight;
    private final String recordLocator;

    public b(List<String> passengers, String flight, String recordLocator) {
        this.passengers = passengers;
        this.flight = flight;
        this.recordLocator = recordLocator;
    }

    public List<String> a() { return passengers; }

    public String b() { return flight; }

    public String c() { return recordLocator; }
}
