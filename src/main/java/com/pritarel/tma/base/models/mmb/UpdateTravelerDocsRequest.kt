/*
 * Groups passengers' travel documents with an emergency contact, which defaults to a new one, and
 * an optional destination.
 */
package com.pritarel.tma.base.models.mmb

data class UpdateTravelerDocsRequest(var passengersTravelDoc: List<PassengerTravelDoc>,
                                     var emergencyContact: EmergencyContact? = EmergencyContact(),
                                     var travellingTo: TravellingTo? = null)
