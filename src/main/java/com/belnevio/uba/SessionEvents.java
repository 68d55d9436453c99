/*
 * Callback contract receiving a time plus the screen size and the device and operating system
 * details for a session.
 */
package com.belnevio.uba;

interface SessionEvents {
    void sessionEvent(long time, int screenWidth, int screenHeight, String manufacturer, String model, String brand, String operatingSystem, String operatingSystemVersion, String securityPatch, String buildId);
}
