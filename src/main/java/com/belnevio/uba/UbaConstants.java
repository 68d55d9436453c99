/*
 * Holds three string keys, named as metadata tags, for a server URL, a send interval and a
 * clear-events-after setting.
 */
package com.belnevio.uba;

class UbaConstants {
    static final String UBA_CLEAR_EVENTS_AFTER_METADATA_TAG = "com.belnevio.uba.clear_events_after";
    static final String UBA_SEND_INTERVAL_METADATA_TAG = "com.belnevio.uba.send_interval";
    static final String UBA_URL_METADATA_TAG = "com.belnevio.uba.server_url";

    public UbaConstants() {
    }
}
