package com.drarelio.android.eventbus;

import com.squareup.otto.Bus;

/**
 * Global eventbus using single Bus to pass data from outside the
 * fragment/activity context.
 *
 */
public final class BusProvider {

    /** Shared bus */
    private static final Bus BUS = new Bus();

    /**
     * No instances; use getInstance.
     */
    private BusProvider() { }

    /**
     * Every caller gets this one bus, so posters and subscribers meet.
     */
    public static Bus getInstance() {
        return BUS;
    }
}
