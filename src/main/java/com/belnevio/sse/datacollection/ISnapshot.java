package com.belnevio.sse.datacollection;

import com.belnevio.sse.datacollection.snapshots.Snapshots;

/**
 * One kind of log that the SDK collects: its type, and a capture of the device's current state.
 */
public interface ISnapshot<T> {
    Snapshots getSnapshotType();

    T capture();
}
