package e.m.a.a.i;

/** Stand-in for the journey-analytics library's add-payment data: a() is the payment method. */
public class a {
    private final String paymentMethod;

    public a(String paymentMethod) { this.paymentMethod = paymentMethod; }

    public String a() { return paymentMethod; }
}
