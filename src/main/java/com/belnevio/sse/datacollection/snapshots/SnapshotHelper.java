/*
 * Declares an empty final class with no fields or methods.
 */
package com.belnevio.sse.datacollection.snapshots;

public final class SnapshotHelper {
}
