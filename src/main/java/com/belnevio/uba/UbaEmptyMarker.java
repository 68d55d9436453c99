/*
 * Declares an empty final class that has no members or behaviour.
 */
package com.belnevio.uba;

public final class UbaEmptyMarker {}
