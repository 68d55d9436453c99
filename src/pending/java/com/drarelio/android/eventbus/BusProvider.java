package com.drarelio.android.eventbus;

import e.j.a.b;

/**
 * Global eventbus using single b to pass data from outside the
 * fragment/activity context.
 *
 */
public final class BusProvider {

    /** Shared bus */
    private static final b BUS = new b();

    /**
     * No instances; use getInstance.
     */
    private BusProvider() { }

    /**
     * Every caller gets this one bus, so posters and subscribers meet.
     */
    public static b getInstance() {
        return BUS;
    }
}
