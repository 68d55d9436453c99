/*
 * Picks the default departure station code for the home screen. Only stations with at least one
 * market are candidates. With a known device location it returns the nearest candidate; without
 * one it returns the first candidate in StationDAO order. A null code falls back to "HKG".
 */
package com.drarelio.android.fragments.home.helpers;

import android.location.Location;

import com.drarelio.android.HKApplication;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.models.json.Coordinate;
import com.drarelio.android.models.json.Market;
import com.drarelio.android.models.json.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeHelper {

    public static final String SP_KEY_FROM_STATION = "home_from_station";
    private static final String DEFAULT_FROM_STATION = "HKG";

    public static String getInitialFromStation() {

        //Get location
        Location lastLocation = HKApplication.getInstance().getLocation();

        //Calculate distance between location and each station
        List<Station> stations = StationDAO.getStations();
        List<Station> sortStations = new ArrayList<>(stations.size());
        for (Station station : stations) {

            List<Market> markets = station.markets;
            // Stations whose market list is null or empty are dropped here.
            if (markets != null && markets.size() > 0) {
                float[] result = new float[3];
                if (lastLocation != null) {
                    Coordinate coordinate = station.coordinate;
                    // distanceBetween writes the distance in metres into result[0]; it is
                    // truncated to int and stored on the Station object itself.
                    Location.distanceBetween(coordinate.latitude, coordinate.longitude, lastLocation.getLatitude(), lastLocation.getLongitude(), result);
                    station.distance = (int) result[0];
                }
                sortStations.add(station);
            }
        }

        //Sort
        if (lastLocation != null) {
            // Sorts ascending by distance so index 0 is the nearest; when there is no location the
            // list stays in StationDAO order.
            Collections.sort(sortStations, new Comparator<Station>() {
                @Override
                public int compare(final Station lhs, final Station rhs) {
                    return lhs.distance - rhs.distance;
                }
            });
        }

        //Set departure
        String portCode = sortStations.get(0).code;
        if (portCode == null) {
            portCode = DEFAULT_FROM_STATION;
        }

        return portCode;
    }
}
