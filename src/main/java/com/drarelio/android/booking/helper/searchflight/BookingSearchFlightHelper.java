/*
 * Builds the request that creates the passenger list for a flight search. Adults come first as
 * ADT, then children as CHD, and every entry is marked New. Infants are not listed as passengers;
 * they are attached to the leading adults.
 */
package com.drarelio.android.booking.helper.searchflight;

import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerInfant;
import com.pritarel.navitaire.booking.PassengerTypeInfo;
import com.pritarel.navitaire.booking.UpdatePassengersRequest;
import com.pritarel.navitaire.booking.UpdatePassengersRequestData;

import java.util.ArrayList;
import java.util.List;

public class BookingSearchFlightHelper {

    public static UpdatePassengersRequest buildUpdatePassengersRequest(int adultNumber, int childNumber, int infantNumber) {
        int passengersCount = adultNumber + childNumber;
        // Infants are capped at the number of adults, because each is attached to one adult.
        // Example: 2 adults, 1 child and 3 infants give 2 infants.
        int infantCount = infantNumber <= adultNumber ? infantNumber : adultNumber;
        List<Passenger> passengerList = new ArrayList<>(passengersCount);
        // Only adults and children become entries, so a total of zero gives an empty passenger
        // list.
        for (int i = 0; i < passengersCount; i++) {
            Passenger passenger = new Passenger();
            passenger.setState("New");
            // Because i < infantCount and infantCount ≤ adultNumber, infants go only to adults,
            // one each, starting with the first adult.
            if (i < infantCount) {
                PassengerInfant passengerInfant = new PassengerInfant();
                passengerInfant.setState("New");
                passenger.setInfant(passengerInfant);
            }

            PassengerTypeInfo passengerTypeInfo = new PassengerTypeInfo();
            if (i < adultNumber) {
                passengerTypeInfo.setPaxType("ADT");
            } else {
                passengerTypeInfo.setPaxType("CHD");
            }
            passenger.setPassengerTypeInfo(passengerTypeInfo);
            passengerList.add(passenger);
        }
        UpdatePassengersRequestData updatePassengersRequestData = new UpdatePassengersRequestData();
        updatePassengersRequestData.setPassengers(passengerList);

        UpdatePassengersRequest updatePassengersRequest = new UpdatePassengersRequest();
        updatePassengersRequest.setUpdatePassengerRequestData(updatePassengersRequestData);
        return updatePassengersRequest;
    }
}
