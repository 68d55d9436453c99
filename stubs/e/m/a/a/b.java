package e.m.a.a;

/** Stand-in for the journey-analytics library's action names (I holds them). */
public class b {
    public static final Actions I = new Actions();

    public static class Actions {
        public String p() { return "begin_checkout"; }
        public String q() { return "purchase"; }
    }
}
