package e.m.a.a;

/** Stand-in for the journey-analytics library's parameter names (K holds them). */
public class f_2 {
    public static final Keys K = new Keys();

    public static class Keys {
        public String g() { return "device_id"; }
        public String E() { return "method"; }
        public String D() { return "record_locator"; }
        public String z() { return "flight"; }
        public String q() { return "passengers"; }
        public String j() { return "label"; }
        public String p() { return "origin"; }
        public String f() { return "destination"; }
        public String F() { return "departure_date"; }
        public String h() { return "return_date"; }
        public String A() { return "round_trip"; }
        public String y() { return "currency"; }
        public String o() { return "number_of_passengers"; }
        public String J() { return "payment_method"; }
    }
}
