// Stand-in for the monitoring agent's platform enum.
package profile

enum class Platform { ANDROID }
