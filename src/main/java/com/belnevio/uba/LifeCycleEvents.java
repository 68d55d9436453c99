/*
 * Callback contract notified, with a time value, when the app goes to background or foreground.
 */
package com.belnevio.uba;

interface LifeCycleEvents {
    void appMovedToBackground(long time);

    void appMovedToForeground(long time);
}
