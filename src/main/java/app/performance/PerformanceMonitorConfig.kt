/*
 * Holds fixed values: a 3000 ms interval and a frame drop threshold of 15.
 */
package app.performance

class PerformanceMonitorConfig {

    val intervalMillis = 3000L

    val frameDropThreshold = 15

}
