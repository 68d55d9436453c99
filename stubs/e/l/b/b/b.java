package e.l.b.b;

/** Stand-in for the journey-analytics library's provider settings (none are read). */
public class b {
}
