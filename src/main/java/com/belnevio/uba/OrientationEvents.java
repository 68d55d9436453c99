/*
 * Callback contract receiving a time value and a DeviceOrientation for each orientation event.
 */
package com.belnevio.uba;

interface OrientationEvents {
    void orientationEvent(long time, DeviceOrientation deviceOrientation);
}
