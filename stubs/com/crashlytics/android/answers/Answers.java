// Stand-in for Fabric Answers (an analytics SDK that no reachable registry serves): custom events
// are kept in memory and sent nowhere.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public final class Answers {
    private static final Answers INSTANCE = new Answers();
    private final List<CustomEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        events.add(event);
    }
}
