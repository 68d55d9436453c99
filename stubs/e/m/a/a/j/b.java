package e.m.a.a.j;

import android.os.Bundle;

import java.util.ArrayList;

/** Stand-in for the journey-analytics library's parameter list; g() gives it as a Bundle. */
public class b extends ArrayList<a> {
    public Bundle g() {
        Bundle bundle = new Bundle();
        for (a pair : this) {
            bundle.putString(pair.a(), pair.b());
        }
        return bundle;
    }
}
