package e.m.a.a;

import java.util.List;

/** Stand-in for the journey-analytics library's provider factory: the app says which providers exist. */
public abstract class h_2 {
    public abstract List<g_2> generateProviders();

    public abstract List<g_2> generateCustomProviders();
}
