/*
 * Two device orientations, each carrying a one-letter code returned by getOrientation.
 */
package com.belnevio.uba;

enum DeviceOrientation {

    LANDSCAPE("l"),
    PORTRAIT("p");

    private final String orientation;

    DeviceOrientation(String orientation) {
        this.orientation = orientation;
    }

    public String getOrientation() {
        return orientation;
    }
}
