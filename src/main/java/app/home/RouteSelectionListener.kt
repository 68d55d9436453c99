/*
 * Callback for when the selected origin and destination change.
 */
package app.home

interface RouteSelectionListener {
  fun onRouteChanged(origin: String, destination: String)
}
