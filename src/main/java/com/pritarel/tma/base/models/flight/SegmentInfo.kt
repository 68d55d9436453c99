/*
 * Holds one segment's check-in window, cancel and rebook flags, passenger list and popup or
 * barcode switches; iatcStatus stays null unless set.
 */
package com.pritarel.tma.base.models.flight

data class SegmentInfo(
  var segmentRef: String = "",
  var checkInStart: String = "",
  var checkInEnd: String = "",
  var checkInEnabled: Boolean = false,
  var cancellable: Boolean = false,
  var rebookable: Boolean = false,
  var passengers: ArrayList<PassengerInfo> = arrayListOf(),
  var hasCheckedInPassengers: Boolean = false,
  var showCancellationPopup: Boolean = false,
  var barcodeAllowed: Boolean = false,
  var iatcStatus: Boolean? = null
) {
  /**
   * True when any passenger is not checked in; an empty list gives false.
   */
  fun hasUncheckedInPassengers(): Boolean = passengers.any { !it.checkedIn }
}
