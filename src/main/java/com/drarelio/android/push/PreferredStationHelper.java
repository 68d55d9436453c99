package com.drarelio.android.push;

import android.content.SharedPreferences;

import com.drarelio.android.HKApplication;
import com.drarelio.android.dao.StationDAO;

import java.util.ArrayList;
import java.util.Set;

/**
 * Keeps the preferred arrival and departure station codes as string sets in the application
 * preferences, under the two keys below.
 */
public class PreferredStationHelper {

    public static final String KEY_PREFERRED_ARRIVAL_STATIONS = "push.arrival.station";
    public static final String KEY_PREFERRED_DEPARTURE_STATIONS = "push.departure.station";

    /**
     * Get the contents of the input set as a list of strings
     *
     * @return List of Strings
     */
    public static ArrayList<String> getPreferredStationList(String key) {

        Set<String> stations = getPreferredStationSet(key);

        // Null means nothing was ever stored for the key. A stored empty set gives an empty list.
        if (stations != null) {
            return new ArrayList<>(stations);
        }

        return null;
    }

    /**
     * Get the contents of the input set as a Set of strings
     *
     * @param key String Key
     * @return Set of Strings
     */
    public static Set<String> getPreferredStationSet(String key) {
        SharedPreferences prefs = HKApplication.getApplicationPreferences();
        // The returned set belongs to SharedPreferences and must not be modified; the list getter
        // copies it.
        return prefs.getStringSet(key, null);
    }

    /**
     * return the input key's set as a comma separated string
     *
     * @param key String Key
     * @return Comma Separated Station Codes
     */
    public static String getStationCodeString(String key) {

        Set<String> stations = getPreferredStationSet(key);

        // Unlike the list getter, a missing set becomes "". Order follows the set's unspecified
        // iteration order. A set of two codes X and Y gives "X,Y", with no spaces.
        if (stations != null) {
            StringBuilder stationCodes = new StringBuilder();

            for (String station : stations) {
                if (stationCodes.length() > 0) {
                    stationCodes.append(",");
                }

                stationCodes.append(station);
            }

            return stationCodes.toString();
        }

        return "";
    }

    /**
     * return the input key's set as a comma separated string
     *
     * @param key String Key
     * @return Comma Separated Station Names
     */
    public static String getStationNameString(String key) {
        Set<String> stations = getPreferredStationSet(key);

        if (stations != null) {
            StringBuilder stationNames = new StringBuilder();

            for (String station : stations) {
                // Names are joined with a comma and a space, each one looked up through
                // StationDAO.getName.
                if (stationNames.length() > 0) {
                    stationNames.append(", ");
                }

                stationNames.append(StationDAO.getName(station));
            }

            return stationNames.toString();
        }

        return "";
    }

    /**
     * Store the input set as a preference
     *
     * @param stations Set of strings
     * @param key String Key
     */
    public static void putPreferredStations(Set<String> stations, String key) {
        SharedPreferences.Editor editor = HKApplication.getApplicationPreferences().edit();

        // apply writes to disk in the background, and the new value is visible in memory at once.
        editor.putStringSet(key, stations);
        editor.apply();
    }
}
