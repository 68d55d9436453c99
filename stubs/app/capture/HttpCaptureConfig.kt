// Stand-in for the monitoring agent's HTTP capture setting.
package app.capture

enum class HttpCaptureConfig { AUTO, MANUAL, NONE }
