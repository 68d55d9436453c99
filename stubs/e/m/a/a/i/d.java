package e.m.a.a.i;

/** Stand-in for the journey-analytics library's flight-search data. */
public class d {
    private final String origin;
    private final String destination;
    private final Long departure;
    private final Long returnDate;
    private final Boolean roundTrip;
    private final String currency;
    private final Integer passengers;

    public d(String origin, String destination, Long departure, Long returnDate, Boolean roundTrip, String currency, Integer passengers) {
        this.origin = origin;
        this.destination = destination;
        this.departure = departure;
        this.returnDate = returnDate;
        this.roundTrip = roundTrip;
        this.currency = currency;
        this.passengers = passengers;
    }

    public String d() { return origin; }

    public String a() { return destination; }

    public Long g() { return departure; }

    public Long b() { return returnDate; }

    public Boolean f() { return roundTrip; }

    public String e() { return currency; }

    public Integer c() { return passengers; }
}
