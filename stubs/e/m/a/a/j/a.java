package e.m.a.a.j;

/** Stand-in for the journey-analytics library's parameter: a() is the key, b() the value. */
public class a {
    private final String key;
    private final String value;

    public a(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String a() { return key; }

    public String b() { return value; }
}
